/*
 * Starts the HSQLDB server with the given arguments, first registering a shutdown hook that
 * connects over JDBC to the server on localhost as "sa" and runs SHUTDOWN when the JVM exits.
 */
package zentedor.hsqldb;

import java.sql.DriverManager;

import org.hsqldb.Server;

public class HsqldbServer {

    public static void main(String[] args) {
        Runtime.getRuntime().addShutdownHook(new Thread() {

            public void run() {
                try {
                    System.out.println("Arresto...");
                    Class.forName("org.hsqldb.jdbcDriver");
                    DriverManager.getConnection("jdbc:hsqldb:hsql://localhost", "sa", "").createStatement().execute("SHUTDOWN");
                    System.out.println("OK");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        Server.main(args);
    }
}
