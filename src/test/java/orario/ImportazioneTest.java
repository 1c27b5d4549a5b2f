/*
 * Drives the fixed-width presence import through the ImportaDBD panel and its importaTutto method.
 * It checks what reaches Ore and what the summary window reports. avvio stores causes 11 and 12 if
 * they are missing, a company for ANNO whose ordinary cause is 11, and two employees keyed by
 * their fiscal-code field, then sets month MESE. riga builds one record and file writes records to
 * a temporary file. importa sets the panel's fields, presses its button and returns the summary
 * text.
 */
package orario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;
import org.odmg.Transaction;

import zentedor.comuni.OutputTesto;
import zentedor.main.Dialoghi;
import zentedor.main.Main;

public class ImportazioneTest {

    static final int ANNO = 2028, MESE = 3;

    @BeforeClass
    public static void avvio() throws Exception {
        Main.getMainFrame();
        Dialoghi.visti.size();
        OrarioProva.verificaArchivi();
        Transaction tx = Main.odmg.newTransaction();
        tx.begin();
        if (Causale.get(11, false) == null) {
            Causale c = new Causale();
            c.setCodice(11);
            c.setDescrizione("ORDINARIO");
            Main.db.makePersistent(c);
            c = new Causale();
            c.setCodice(12);
            c.setDescrizione("MALATTIA");
            Main.db.makePersistent(c);
        }
        Azienda azienda = new Azienda();
        azienda.setCodiceFiscale("IMPORTA");
        azienda.setAnno(ANNO);
        azienda.setPatrono("0501");
        azienda.setCodiceOrdinario(11);
        Main.db.makePersistent(azienda);
        // Each code is 16 characters long, filling exactly the 16-wide employee field that riga
        // pads.
        String[] cf = { "AAAAAAAAAAAAAAA1", "BBBBBBBBBBBBBBB2" };
        for (int x = 0; x < 2; x++) {
            Anagrafica a = new Anagrafica(azienda, 1, x + 1);
            a.setCodiceAzienda(1);
            a.setCodiceFiscale(cf[x]);
            Main.db.makePersistent(a);
        }
        tx.commit();
        OrarioProva.imposta("ADMINISTRATOR", MESE, ANNO);
    }

    static String riga(String dipendente, int mese, int voce, String tipo, String giorno1) {
        StringBuilder sb = new StringBuilder();
        // A record is laid out as follows: company padded to 16, 9 blanks, employee padded to 16,
        // month in 2 digits, year in 4, cause in 4, type padded to 4, a 13-wide amount, then 31
        // day fields of width 5 and a 120-wide note. Only day 1 gets a value. The assertions below
        // show it as hours times 100: 800 is read back as 8 and 750 as 7.5.
        sb.append(String.format("%-16s%9s%-16s%02d%04d%04d%-4s%13s", "IMPORTA", "", dipendente, mese, ANNO, voce, tipo, "12.50"));
        sb.append(String.format("%5s", giorno1));
        for (int x = 1; x < 31; x++)
            sb.append(String.format("%5s", ""));
        sb.append(String.format("%-120s", "NOTA " + dipendente));
        return sb.toString();
    }

    /**
     * Reads a private field declared on the object's own class only; unlike the helper in
     * ImpostazioniTest, it does not search superclasses.
     */
    static Object campo(Object o, String nome) throws Exception {
        Field f = o.getClass().getDeclaredField(nome);
        f.setAccessible(true);
        return f.get(o);
    }

    static File file(String[] righe) throws Exception {
        File file = File.createTempFile("dbd", ".txt");
        FileWriter w = new FileWriter(file);
        for (int x = 0; x < righe.length; x++)
            w.write(righe[x] + "\n");
        w.close();
        return file;
    }

    /** Importa il file come il pulsante Importa e ritorna il riepilogo. */
    static String importa(String[] righe, boolean esterno) throws Exception {
        // Summary windows from earlier runs are disposed first, so the window found afterwards
        // belongs to this import.
        File file = file(righe);
        for (Frame f : Frame.getFrames())
            if (f instanceof OutputTesto)
                f.dispose();
        ImportaDBD imp = null;
        // Importazione is built only to reach its ImportaDBD child component, whose private fields
        // are then set by reflection.
        for (java.awt.Component c : new Importazione().getComponents())
            if (c instanceof ImportaDBD)
                imp = (ImportaDBD) c;
        ((JTextField) campo(imp, "nomeFile")).setText(file.getPath());
        ((AbstractButton) campo(imp, "campoImportaEsterno")).setSelected(esterno);
        JButton importa = (JButton) campo(imp, "importa");
        importa.doClick();
        // The button stays disabled while the import runs. Polling up to 100 times at 100 ms waits
        // for it to be enabled again, and the extra 300 ms gives the summary window time to
        // appear.
        for (int x = 0; x < 100 && !importa.isEnabled(); x++)
            Thread.sleep(100);
        Thread.sleep(300);
        for (Frame f : Frame.getFrames())
            if (f instanceof OutputTesto && f.isDisplayable())
                return ((JTextArea) ((JScrollPane) ((OutputTesto) f).getContentPane().getComponent(0)).getViewport().getView()).getText();
        return null;
    }

    @Test
    public void importaLePresenzeDiDueDipendenti() throws Exception {
        String log = importa(new String[] { riga("AAAAAAAAAAAAAAA1", MESE, 0, "OP", "800"),
                riga("BBBBBBBBBBBBBBB2", MESE, 0, "OP", "750") }, false);
        // Splitting on the heading and subtracting one counts its occurrences: one heading for a
        // file with two records.
        assertEquals(1, log.split("Importazione presenze").length - 1);
        assertTrue(log.contains("Importazione completata"));
        Ore o = Ore.get(Anagrafica.get("IMPORTA", "BBBBBBBBBBBBBBB2", ANNO), Causale.get(11, false), MESE);
        assertEquals("7.5", o.getOre1());
        assertEquals("NOTA BBBBBBBBBBBBBBB2", o.getNote());
    }

    @Test
    public void daProceduraEsternaLaVoceEQuellaDelFile() throws Exception {
        // With esterno true the stored cause is the record's own 12, even with type XX, and 400 is
        // read back as 4.
        importa(new String[] { riga("AAAAAAAAAAAAAAA1", MESE, 12, "XX", "400") }, true);
        Ore o = Ore.get(Anagrafica.get("IMPORTA", "AAAAAAAAAAAAAAA1", ANNO), Causale.get(12, false), MESE);
        assertEquals("4", o.getOre1());
    }

    @Test
    public void unaRigaDiUnAltroMeseFermaLImportazioneSenzaLasciarneLeRighe() throws Exception {
        String buona = riga("BBBBBBBBBBBBBBB2", MESE, 12, "XX", "300");
        // The second record carries month MESE + 1, which stops the import; the valid first record
        // must not be saved either.
        String log = importa(new String[] { buona, riga("AAAAAAAAAAAAAAA1", MESE + 1, 0, "OP", "100") }, true);
        assertTrue(log.contains("non contiene i dati del mese corrente"));
        assertTrue(!log.contains("Importazione completata"));
        Anagrafica a = Anagrafica.get("IMPORTA", "BBBBBBBBBBBBBBB2", ANNO);
        assertNull(Ore.get(a, Causale.get(12, false), MESE));
        // la stessa riga, importata poi da un file buono, si salva
        importa(new String[] { buona }, true);
        // The cache is cleared so that Ore.get reads the archive instead of objects held from the
        // earlier run.
        Main.pb.clearCache();
        assertEquals("3", Ore.get(a, Causale.get(12, false), MESE).getOre1());
    }

    @Test
    public void ilMeseSiEliminaSoloSeLImportazioneRiesce() throws Exception {
        Anagrafica a = Anagrafica.get("IMPORTA", "AAAAAAAAAAAAAAA1", ANNO);
        importa(new String[] { riga("AAAAAAAAAAAAAAA1", MESE, 0, "OP", "800") }, false);
        // fermata da una riga di un altro mese: il mese resta com'era
        new ImportaDBD().importaTutto(file(new String[] { riga("AAAAAAAAAAAAAAA1", MESE, 0, "OP", "500"),
                riga("BBBBBBBBBBBBBBB2", MESE + 1, 0, "OP", "100") }).getPath(), true, false);
        Main.pb.clearCache();
        assertEquals("8", Ore.get(a, Causale.get(11, false), MESE).getOre1());
        // riuscita: le presenze di prima si eliminano
        new ImportaDBD().importaTutto(file(new String[] { riga("BBBBBBBBBBBBBBB2", MESE, 0, "OP", "700") }).getPath(), true, false);
        Main.pb.clearCache();
        assertNull(Ore.get(a, Causale.get(11, false), MESE));
    }

    @Test
    public void lImportazioneSolarisNonEAbilitata() throws Exception {
        new ImportaSolaris().importaTutto();
        assertTrue(Dialoghi.attendi("Importazione non abilitata"));
    }
}
