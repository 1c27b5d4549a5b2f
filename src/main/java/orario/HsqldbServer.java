/*
 * Starts an HSQLDB network server whose database name and port come from dbdserver.properties; if
 * that file cannot be read, the defaults are used and written back to it. Before starting, it
 * registers a shutdown hook that connects over JDBC and sends SHUTDOWN when the JVM exits, and it
 * sends standard error to dbdserver.err.
 */
package orario;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.DriverManager;
import java.util.Properties;

import org.hsqldb.Server;

/**
 * Avvia il server hsqldb con i parametri letti da dbdserver.properties
 * (creato con i valori predefiniti se mancante) e lo arresta alla chiusura.
 */
public class HsqldbServer {

    public static void main(String[] args) {
        final String connString;

        Properties props = new Properties();
        try {
            // The file is read from the working directory.
            FileInputStream in = new FileInputStream("dbdserver.properties");
            props.load(in);
            in.close();
        } catch (IOException e) {
            // setup a default config
            props.setProperty("dbname", "database");
            props.setProperty("dbport", "9001");

            try {
                FileOutputStream out = new FileOutputStream("dbdserver.properties");
                props.store(out, "Parametri server Day by day");
                out.close();
            } catch (IOException ex) {
            }
        }

        // The defaults here also cover a file that exists but lacks one of the keys.
        final String dbname = props.getProperty("dbname", "database");
        final String dbport = props.getProperty("dbport", "9001");
        // The hook connects to localhost on the same port the server is started with, so both
        // always agree.
        connString = "jdbc:hsqldb:hsql://localhost:" + dbport;

        // arresta il database alla chiusura del programma
        Runtime.getRuntime().addShutdownHook(
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            System.out.println("Arresto...");
                            Class.forName("org.hsqldb.jdbcDriver");
                            // The hook logs in as sa with an empty password and sends SHUTDOWN;
                            // any error is printed to the redirected stderr.
                            DriverManager.getConnection(connString, "sa", "").
                                    createStatement().
                                    execute("SHUTDOWN");
                            System.out.println("OK");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );

        try {
            // The file is opened in append mode and the stream flushes automatically, so each run
            // adds to the previous log.
            System.setErr(
                    new PrintStream(
                            new FileOutputStream("dbdserver.err", true), true));
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }

        Server.main(new String[]{
                    "-database", dbname, "-port", dbport
                });
    }
}
