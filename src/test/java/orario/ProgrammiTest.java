/*
 * Runs the standalone programs as separate JVM processes inside a temporary working folder that
 * holds copies of the configuration files and reports. The class setup fills the folder and runs
 * the adaptation program once, so the database files exist before any test. Most tests then launch
 * a program through esegui and check what it printed or wrote. Every run writes to the same output
 * file in that folder, and esegui reads it back after the process ends.
 */
package orario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

import com.linuxense.javadbf.DBFField;
import com.linuxense.javadbf.DBFWriter;

/**
 * I programmi a se', ciascuno in un processo suo, avviati da una cartella con i file di lavoro.
 */
public class ProgrammiTest {

    /**
     * Set once by the class setup and used as the working directory of every launched process.
     */
    static File cartella;

    @BeforeClass
    public static void cartella() throws Exception {
        // The source files are read relative to the directory the tests run from; reports are
        // copied with REPLACE_EXISTING after the empty reports folder is created.
        cartella = Files.createTempDirectory("orario").toFile();
        String[] file = { "OJB.properties", "repository.xml", "db.xml", "registro.xml" };
        for (String f : file)
            Files.copy(new File(f).toPath(), new File(cartella, f).toPath());
        new File(cartella, "reports").mkdir();
        for (File f : new File("reports").listFiles())
            Files.copy(f.toPath(), new File(cartella, "reports/" + f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        // il database nuovo prende le tabelle dal programma di adattamento
        esegui(90, "orario.AdattamentoCommandLine");
    }

    /** Avvia il programma nella cartella e ritorna cio' che ha scritto. */
    static String esegui(int secondi, String... comando) throws Exception {
        // Builds the command line from this JVM's java binary, the current class path, then the
        // caller's arguments, which may start with -D options before the main class.
        String[] riga = new String[comando.length + 3];
        riga[0] = System.getProperty("java.home") + "/bin/java";
        riga[1] = "-cp";
        riga[2] = System.getProperty("java.class.path");
        System.arraycopy(comando, 0, riga, 3, comando.length);
        // Standard error is merged into standard output, and both go to uscita.txt, which each run
        // overwrites.
        Process p = new ProcessBuilder(riga).directory(cartella).redirectErrorStream(true)
                .redirectOutput(new File(cartella, "uscita.txt")).start();
        // A process still running after the given seconds is destroyed; the second waitFor makes
        // sure it has ended before its output is read.
        if (!p.waitFor(secondi, TimeUnit.SECONDS))
            p.destroy();
        p.waitFor();
        return new String(Files.readAllBytes(new File(cartella, "uscita.txt").toPath()));
    }

    @Test
    public void adattamentoEStart() throws Exception {
        // Both files come from the adaptation run in the class setup.
        assertTrue(new String(Files.readAllBytes(new File(cartella, "database.script").toPath())).contains("TABLE STORICO"));
        assertTrue(new String(Files.readAllBytes(new File(cartella, "db.xml").toPath())).contains("batch-mode=\"false\""));
        String uscita = esegui(90, "orario.Start");
        assertTrue(uscita, uscita.contains("0\n[]"));
    }

    @Test
    public void cento() throws Exception {
        // The jdbc.drivers property lets DriverManager load the HSQLDB driver in the child JVM.
        String uscita = esegui(120, "-Djdbc.drivers=org.hsqldb.jdbcDriver", "orario.prova");
        assertTrue(uscita, uscita.contains("Thread 100 connesso."));
    }

    @Test
    public void serverHsqldb() throws Exception {
        // Written before the server starts, so the port below, 9137, matches the one given in the
        // file.
        Files.write(new File(cartella, "dbdserver.properties").toPath(), "dbname=server\ndbport=9137\n".getBytes());
        String[] riga = { System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), "orario.HsqldbServer" };
        Process p = new ProcessBuilder(riga).directory(cartella).start();
        try {
            Class.forName("org.hsqldb.jdbcDriver");
            Connection c = null;
            // Up to 50 attempts 200 ms apart, about ten seconds, while the server starts
            // listening.
            for (int x = 0; x < 50 && c == null; x++) {
                try {
                    c = DriverManager.getConnection("jdbc:hsqldb:hsql://localhost:9137", "sa", "");
                } catch (Exception e) {
                    Thread.sleep(200);
                }
            }
            ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SYSTEM_TABLES");
            rs.next();
            assertTrue(rs.getInt(1) > 0);
            c.close();
        } finally {
            p.destroy();
            p.waitFor();
        }
    }

    @Test
    public void compilaReport() throws Exception {
        File jasper = new File(cartella, "reports/presenze3.jasper");
        // Deleting the compiled report first makes the size check prove that this run produced it.
        jasper.delete();
        esegui(120, "CompilaReport", "reports/presenze3.jrxml");
        assertTrue(jasper.length() > 1000);
        new File(cartella, "reports/note.jasper").delete();
        // The second compiler is given a whole folder instead of one file.
        esegui(120, "zentedor.CompilaReport", "reports");
        assertTrue(new File(cartella, "reports/note.jasper").length() > 1000);
    }

    @Test
    public void laChiaveDelLicenziatarioVieneRifiutata() throws Exception {
        DBFWriter w = new DBFWriter();
        DBFField[] campi = new DBFField[3];
        for (int x = 0; x < 3; x++) {
            campi[x] = new DBFField();
            campi[x].setName("C" + x);
            campi[x].setDataType(DBFField.FIELD_TYPE_C);
            campi[x].setFieldLength(20);
        }
        w.setFields(campi);
        w.addRecord(new Object[] { "ID", "CHIAVE", "SOLARIS" });
        // The DBF data, three character fields of length 20 with one record, is written inside the
        // working folder under the literal name given, before the program runs.
        OutputStream out = new FileOutputStream(new File(cartella, "c:\\chiavi_all.dbf"));
        w.write(out);
        out.close();
        String uscita = esegui(60, "prova");
        assertTrue(uscita, uscita.contains("Licenza non disponibile"));
    }

    @Test
    public void generatore() throws Exception {
        esegui(60, "zentedor.repositoryEditor.generatore.Generatore");
        String base = new String(Files.readAllBytes(new File(cartella, "orario/BaseAzienda.java").toPath()));
        assertTrue(base.contains("public void setCodiceOrdinario(int codiceOrdinario)"));
        assertTrue(base.contains("java.util.Collection getDipendenti()"));
        assertTrue(new File(cartella, "orario/AnagraficaInterface.java").exists());
    }

    @Test
    public void presenzeInAnteprima() throws Exception {
        // Touching the static field loads and initializes Dialoghi before NewMain starts.
        zentedor.main.Dialoghi.visti.size();
        // Runs NewMain inside this JVM; the cast to Object passes the empty array as the single
        // String[] argument instead of spreading it as varargs.
        Class.forName("NewMain").getMethod("main", String[].class).invoke(null, (Object) new String[0]);
        java.awt.Frame anteprima = null;
        for (java.awt.Frame f : java.awt.Frame.getFrames())
            if (f.isShowing() && f instanceof net.sf.jasperreports.view.JasperViewer)
                anteprima = f;
        assertTrue(anteprima != null);
        anteprima.dispose();
    }

    @Test
    public void identificativoECopia() throws Exception {
        String uscita = esegui(60, "zentedor.utilities.Utilities");
        assertTrue(uscita.contains("9999: {"));
        assertEquals("0.5", esegui(60, "zentedor.comuni.XMLSerializer").trim());
    }
}
