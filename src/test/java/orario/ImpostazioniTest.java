/*
 * Covers the settings windows: colours, server connection, export settings, users and passwords,
 * lock cleanup, the database panels, and table export and reimport. Each window is built directly
 * and its private buttons are pressed through reflection, either on the calling thread with clic
 * or on the event thread with clicEventi. Dialoghi.prima and Dialoghi.file supply what a user
 * would type or choose in the dialogs that open. Results are read from Main.registro, db.xml, the
 * archive or the windows themselves.
 */
package orario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;

import org.apache.ojb.broker.query.Criteria;
import org.apache.ojb.broker.query.QueryFactory;
import org.apache.ojb.odmg.locking.LockEntry;
import org.junit.BeforeClass;
import org.junit.Test;
import org.odmg.Transaction;

import zentedor.editors.CampoGenerico;
import zentedor.main.Dialoghi;
import zentedor.main.Main;

public class ImpostazioniTest {

    @BeforeClass
    public static void avvio() throws Exception {
        Main.getMainFrame();
        Dialoghi.visti.size();
        OrarioProva.verificaArchivi();
        Orario.imposta("ADMINISTRATOR", 2, 2030);
    }

    /**
     * Starts at the object's own class and moves up through getSuperclass until a class declares
     * the name, so private fields inherited from a superclass are reachable too.
     */
    static Object campo(Object o, String nome) throws Exception {
        Class c = o.getClass();
        while (true) {
            try {
                Field f = c.getDeclaredField(nome);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
    }

    static void clic(Object o, String nome) throws Exception {
        ((AbstractButton) campo(o, nome)).doClick();
    }

    /** Sul thread degli eventi, come nel programma. */
    static void clicEventi(Object o, String nome) throws Exception {
        // invokeAndWait runs doClick on the event dispatch thread and blocks until it returns, so
        // any modal dialog the click opens is closed before the test goes on.
        java.awt.EventQueue.invokeAndWait(((AbstractButton) campo(o, nome))::doClick);
    }

    @Test
    public void iColoriSalvatiArrivanoAllaTabella() throws Exception {
        Impostazioni imp = new Impostazioni();
        ((AbstractButton) campo(imp, "jButton1")).setBackground(new Color(10, 20, 30));
        clic(imp, "jButton5");
        assertEquals("" + new Color(10, 20, 30).getRGB(), Main.registro.getProperty("Registro.procedura.Colori.ColoreRiga1"));
        // The constructor is reached by reflection and called with a null Compilazione, only to
        // check that the saved colour appears as colore1.
        Constructor c = ModelloTabellaMensile.class.getDeclaredConstructor(Compilazione.class);
        c.setAccessible(true);
        ModelloTabellaMensile m = (ModelloTabellaMensile) c.newInstance(new Object[] { null });
        assertEquals(new Color(10, 20, 30), m.colore1);
    }

    @Test
    public void laConnessioneAlServerVaInDbXml() throws Exception {
        // The current db.xml bytes are kept here and written back in finally, together with the
        // in-memory alias, so later tests keep the original connection.
        byte[] prima = Files.readAllBytes(new File("db.xml").toPath());
        try {
            ImpostaDB db = new ImpostaDB();
            ((JTextField) campo(db, "jTextField1")).setText("localhost");
            ((JComboBox) campo(db, "jComboBox1")).setSelectedIndex(0);
            clic(db, "jButton1");
            String xml = new String(Files.readAllBytes(new File("db.xml").toPath()));
            assertTrue(xml, xml.contains("dbalias=\"hsql://localhost\""));
            assertEquals("zentedor.database.adattamento.AdattamentoArchiviHSQLDB",
                    Main.registro.getProperty("Registro.procedura.Database.AdattamentoArchivi"));
        } finally {
            // ImpostaDB cambia anche la connessione in memoria: vale dal riavvio, qui si rimette
            Files.write(new File("db.xml").toPath(), prima);
            org.apache.ojb.broker.metadata.MetadataManager.getInstance().connectionRepository()
                    .getDescriptor(org.apache.ojb.broker.PersistenceBrokerFactory.getDefaultKey()).setDbAlias("database");
        }
    }

    @Test
    public void leImpostazioniDiEsportazioneSiRileggono() throws Exception {
        ImpostaExport exp = new ImpostaExport();
        ((CampoGenerico) campo(exp, "campoCodiceFiliale")).setValue("07");
        clic(exp, "jButton1");
        // A fresh ImpostaExport must show the saved value, proving it was stored and read back
        // rather than only kept in the first window.
        assertEquals("07", ((CampoGenerico) campo(new ImpostaExport(), "campoCodiceFiliale")).getValue());
    }

    @Test
    public void utenti() throws Exception {
        GestioneUtenti g = new GestioneUtenti();
        // nessuno e' scelto: Elimina e Altra password non si possono premere
        assertFalse(((AbstractButton) campo(g, "cancella")).isEnabled());
        // ADMINISTRATOR senza utente si da' la password
        final Object[] campi = { campo(g, "jPasswordField1"), campo(g, "jPasswordField2"), campo(g, "jPasswordField3"),
                campo(g, "jTextField1"), campo(g, "jPasswordField5"), campo(g, "jPasswordField6"),
                campo(g, "jButton1"), campo(g, "jButton2") };
        // Dialoghi.prima receives the window of the dialog being opened. The lambda fills both
        // new-password fields and presses jButton1 only when that button belongs to this window.
        Dialoghi.prima = w -> {
            ((JTextField) campi[1]).setText("segreta");
            ((JTextField) campi[2]).setText("segreta");
            if (((AbstractButton) campi[6]).getTopLevelAncestor() == w)
                ((AbstractButton) campi[6]).doClick();
        };
        clicEventi(g, "passwordUtente");
        // The password set through the dialog is now accepted, and an empty one is refused.
        assertTrue(Orario.accesso("ADMINISTRATOR", "segreta"));
        assertFalse(Orario.accesso("ADMINISTRATOR", ""));
        // il codice e' salato: la stessa password non da' lo stesso codice
        Utenti prova = new Utenti();
        prova.setPassword(null, "segreta");
        assertTrue(prova.checkPassword("segreta"));
        assertFalse(prova.getCodice().equals(Utenti.get("ADMINISTRATOR").getCodice()));
        // un codice MD5 di prima si legge ancora
        prova.setCodice(new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest("vecchia".getBytes())).toString(16));
        assertTrue(prova.checkPassword("vecchia"));
        // The new-user dialog gets a name and two matching passwords, and jButton2 is pressed only
        // when it sits in the dialog's own window.
        Dialoghi.prima = w -> {
            ((JTextField) campi[3]).setText("LUCA");
            ((JTextField) campi[4]).setText("luca");
            ((JTextField) campi[5]).setText("luca");
            if (((AbstractButton) campi[7]).getTopLevelAncestor() == w)
                ((AbstractButton) campi[7]).doClick();
        };
        clicEventi(g, "nuovo");
        // chiuso senza OK: nessun utente nuovo
        Dialoghi.prima = w -> ((JTextField) campi[3]).setText("ANNA");
        clicEventi(g, "nuovo");
        assertNull(Utenti.get("ANNA"));
        assertTrue(Orario.accesso("LUCA", "luca"));
        JList lista = (JList) campo(g, "jList1");
        // Selects the user just created by its display text, so that the buttons acting on the
        // chosen user apply to it.
        for (int x = 0; x < lista.getModel().getSize(); x++)
            if (lista.getModel().getElementAt(x).toString().equals("LUCA"))
                lista.setSelectedIndex(x);
        // cambio password chiuso senza OK: la password resta
        Dialoghi.prima = null;
        clicEventi(g, "altraPassword");
        assertTrue(Orario.accesso("LUCA", "luca"));
        clicEventi(g, "cancella");
        assertNull(Utenti.get("LUCA"));
    }

    @Test
    public void iLockSiRilascianoELeTransazioniSiAnnullano() throws Exception {
        // una transazione lasciata aperta da un altro thread, con un lock
        final Transaction tx = Main.odmg.newTransaction();
        // Another thread begins the transaction and takes a write lock, then ends, leaving both
        // the transaction and the lock open for LockManager to deal with.
        Thread t = new Thread() {
            public void run() {
                tx.begin();
                Feste f = new Feste();
                f.setMese(new Integer(2));
                f.setGiorno(new Integer(2));
                tx.lock(f, Transaction.WRITE);
            }
        };
        t.start();
        t.join();
        Criteria tutti = new Criteria();
        // Held locks are stored as LockEntry rows; at least one must exist before jButton2 is
        // pressed and none afterwards.
        assertTrue(Main.pb.getCount(QueryFactory.newQuery(LockEntry.class, tutti)) > 0);
        LockManager lm = new LockManager();
        clicEventi(lm, "jButton2");
        assertEquals(0, Main.pb.getCount(QueryFactory.newQuery(LockEntry.class, new Criteria())));
        // jButton1 must then abort the transaction left open by the other thread.
        clicEventi(lm, "jButton1");
        assertFalse(tx.isOpen());
    }

    @Test
    public void gestioneDatabaseMostraIlModuloHsqldb() throws Exception {
        zentedor.database.GestioneDatabase g = new zentedor.database.GestioneDatabase();
        // The module panel's first component must be the HSQLDB panel.
        assertTrue(((java.awt.Container) campo(g, "pannelloModulo")).getComponent(0) instanceof zentedor.database.GestioneHSQLDB);
    }

    @Test
    public void unaTabellaSiEsportaESiReimporta() throws Exception {
        Transaction tx = Main.odmg.newTransaction();
        tx.begin();
        Causale c = new Causale();
        c.setCodice(77);
        c.setDescrizione("DA ESPORTARE");
        Main.db.makePersistent(c);
        tx.commit();
        zentedor.comuni.GestioneDatabase g = new zentedor.comuni.GestioneDatabase();
        clic(g, "espTab");
        JList lista = (JList) campo(g, "jList1");
        for (int x = 0; x < lista.getModel().getSize(); x++)
            if (lista.getModel().getElementAt(x).equals("orario.Causale"))
                lista.setSelectedIndex(x);
        ((AbstractButton) campo(g, "jCheckBox1")).setSelected(true);
        // Dialoghi.file answers the file dialog with this temporary file. The export writes the
        // chosen path plus .gz, and the loop polls up to 10 s until that file exceeds 100 bytes,
        // followed by another 500 ms.
        File file = File.createTempFile("causali", ".xml");
        Dialoghi.file = file;
        clic(g, "jButton7");
        File gz = new File(file.getPath() + ".gz");
        for (int x = 0; x < 100 && gz.length() < 100; x++)
            Thread.sleep(100);
        Thread.sleep(500);
        // The table is emptied by raw SQL and the cache cleared, so the assertNull proves cause 77
        // is gone before the reimport.
        Main.pb.serviceConnectionManager().getConnection().createStatement().execute("DELETE FROM CAUSALE");
        Main.pb.clearCache();
        assertNull(Causale.get(77, false));
        // The .gz file is chosen for the import. The loop waits up to 10 s for cause 77 to
        // reappear, then Dialoghi.file is reset so that later dialogs are not answered with it.
        Dialoghi.file = gz;
        clic(g, "impTab");
        for (int x = 0; x < 100 && Causale.get(77, false) == null; x++)
            Thread.sleep(100);
        Dialoghi.file = null;
        assertEquals("DA ESPORTARE", Causale.get(77, false).getDescrizione());
    }
}
