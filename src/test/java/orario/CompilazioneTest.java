/*
 * Exercises the monthly compilation window from opening to saving. Opening a month builds a
 * ModelloTabellaMensile, and edits on its rows are saved and read back. Deletion asks for
 * confirmation only on a row that holds an entry. Ore clones keep their own listeners, and the
 * notes report fills from Ore beans. avvio empties the tables involved, then stores three causes,
 * one holiday, a company for ANNO and one employee with 8 hours Monday to Friday in a single
 * transaction. Opening and saving finish asynchronously, so the tests poll comp.modello.
 */
package orario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.junit.BeforeClass;
import org.junit.Test;
import org.odmg.Transaction;

import zentedor.main.Dialoghi;
import zentedor.main.Main;

public class CompilazioneTest {

    /**
     * ANNO fixes the calendar, so it decides which weekday each day column falls on and therefore
     * whether a cell holds 8 or is empty.
     */
    static final int ANNO = 2027;
    static Azienda azienda;
    static Causale ordinario, straordinario;

    /**
     * Persists a cause of type OP with the given code; it is called only inside the transaction
     * opened in avvio, which commits it.
     */
    static Causale causale(int codice, String descrizione, boolean extra) {
        Causale c = new Causale();
        c.setCodice(codice);
        c.setDescrizione(descrizione);
        c.setTipo("OP");
        c.setStraordinario(extra);
        Main.db.makePersistent(c);
        return c;
    }

    @BeforeClass
    public static void avvio() throws Exception {
        Main.getMainFrame();
        Dialoghi.visti.size();
        OrarioProva.verificaArchivi();
        // These deletes go through a raw JDBC connection, outside the ODMG transaction that
        // follows: history and employees first, then companies, causes and holidays.
        java.sql.Connection c = Main.pb.serviceConnectionManager().getConnection();
        c.createStatement().execute("DELETE FROM STORICO");
        c.createStatement().execute("DELETE FROM ANAGRAFICA");
        c.createStatement().execute("DELETE FROM AZIENDA");
        c.createStatement().execute("DELETE FROM CAUSALE");
        c.createStatement().execute("DELETE FROM FESTE");
        Transaction tx = Main.odmg.newTransaction();
        tx.begin();
        ordinario = causale(1, "ORDINARIO", false);
        straordinario = causale(2, "STRAORDINARIO", true);
        causale(3, "FESTE", false);
        Feste capodanno = new Feste();
        capodanno.setMese(new Integer(1));
        capodanno.setGiorno(new Integer(1));
        capodanno.setDescrizione("CAPODANNO");
        Main.db.makePersistent(capodanno);
        azienda = new Azienda();
        azienda.setCodiceFiscale("COMPILA");
        azienda.setAnno(ANNO);
        azienda.setRagioneSociale("COMPILA SRL");
        azienda.setPatrono("0501");
        // Every cause code the company needs points at one of the three causes above: ordinary and
        // leave at 1, all holiday and patron codes at 3.
        azienda.setCodiceOrdinario(1);
        azienda.setCodiceFeste(3);
        azienda.setCodiceFerie(1);
        azienda.setCodiceFesteNonGodute(3);
        azienda.setCodicePatrono(3);
        azienda.setCodicePatronoNonGoduto(3);
        Main.db.makePersistent(azienda);
        Anagrafica a = new Anagrafica(azienda, 1, 1);
        a.setCodiceAzienda(1);
        a.setCognome("ROSSI");
        a.setNome("MARIO");
        BigDecimal otto = new BigDecimal("8");
        BigDecimal zero = new BigDecimal("0");
        a.setLunedi(otto);
        a.setMartedi(otto);
        a.setMercoledi(otto);
        a.setGiovedi(otto);
        a.setVenerdi(otto);
        a.setSabato(zero);
        a.setDomenica(zero);
        a.setDomenicaFestiva(zero);
        Main.db.makePersistent(a);
        tx.commit();
        OrarioProva.imposta("ADMINISTRATOR", 1, ANNO);
    }

    /**
     * Clears the model, asks Compilazione to open, then polls every 100 ms, at most 200 times
     * (about 20 s), for a new model; it returns null if none arrives in time.
     */
    static ModelloTabellaMensile apri(Compilazione comp) throws Exception {
        comp.modello = null;
        comp.apri();
        for (int x = 0; x < 200 && comp.modello == null; x++)
            Thread.sleep(100);
        return comp.modello;
    }

    @Test
    public void ilMeseSiCreaSiCompilaESiRilegge() throws Exception {
        Compilazione comp = new Compilazione();
        comp.aziende.setSelectedIndex(0);
        ModelloTabellaMensile m = apri(comp);
        // 4 gennaio 2027 e' lunedi': 8 ore; il 2 e' sabato; il 5 e' il patrono
        assertEquals("ROSSI MARIO", m.getValueAt(0, 0).toString());
        assertEquals("8", m.getValueAt(0, 5));
        assertEquals("", m.getValueAt(0, 3));
        int righe = m.getRowCount();
        // una voce sulla riga vuota in fondo
        m.setValueAt(straordinario, righe - 1, 1);
        assertEquals(righe + 1, m.getRowCount());
        // la nuova riga vuota ha il colore del suo dipendente
        assertTrue(((Riga) m.righe.get(righe)).colora);
        m.setValueAt("10", righe - 1, 5);
        // Here the column index is the day plus one. Column 5 is day 4, where 8 ordinary hours
        // plus the 10 extra make the 18 named in the message after saving. Column 6 is day 5,
        // which gets 3 hours. verifica then reports exactly one entry.
        m.setValueAt("3", 0, 6);
        assertEquals(1, m.verifica().length);
        comp.salva();
        assertTrue(Dialoghi.attendi("Giorno: 4 Ore: 18"));
        // Saving replaces the model. The loop waits until comp.modello is non-null and a different
        // instance from m before reading it back.
        for (int x = 0; x < 200 && (comp.modello == m || comp.modello == null); x++)
            Thread.sleep(100);
        m = comp.modello;
        assertEquals("3", m.getValueAt(0, 6));
        // The row order after reloading is not assumed: the rows are scanned for cause 2, keeping
        // the last match.
        int riga = -1;
        for (int x = 0; x < m.getRowCount(); x++)
            if (m.getValueAt(x, 1) instanceof Causale && ((Causale) m.getValueAt(x, 1)).getCodice() == 2)
                riga = x;
        assertEquals("10", m.getValueAt(riga, 5));
        comp.annulla();
    }

    @Test
    public void laRigaVuotaNonHaImporto() throws Exception {
        Compilazione comp = new Compilazione();
        comp.aziende.setSelectedIndex(0);
        ModelloTabellaMensile m = apri(comp);
        int ultima = m.getRowCount() - 1;
        // The last column is read-only on the trailing empty row but editable on the first
        // employee row.
        assertTrue(!m.isCellEditable(ultima, m.getColumnCount() - 1));
        assertTrue(m.isCellEditable(0, m.getColumnCount() - 1));
        comp.annulla();
    }

    @Test
    public void siCancellaSoloUnaRigaConLaVoce() throws Exception {
        Compilazione comp = new Compilazione();
        comp.aziende.setSelectedIndex(0);
        ModelloTabellaMensile m = apri(comp);
        int righe = m.getRowCount();
        // Clearing the list under its own lock lets the isEmpty check below prove that no dialog
        // was shown.
        synchronized (Dialoghi.visti) {
            Dialoghi.visti.clear();
        }
        // la riga per aggiungere una voce non ha niente da cancellare: non si chiede nulla
        m.setValueAt("CANCELLA", righe - 1, 1);
        assertEquals(righe, m.getRowCount());
        assertTrue(Dialoghi.visti.isEmpty());
        // Once the empty row has a cause, CANCELLA does ask for confirmation. The row count then
        // returns to its earlier value and the last row's cause is null again.
        m.setValueAt(straordinario, righe - 1, 1);
        m.setValueAt("CANCELLA", righe - 1, 1);
        assertTrue(Dialoghi.attendi("cancellare la voce"));
        assertEquals(righe, m.getRowCount());
        assertTrue(m.getValueAt(righe - 1, 1) == null);
        comp.annulla();
    }

    @Test
    public void laCopiaDiUnaRigaHaIPropriAscoltatori() throws Exception {
        // cambiando la voce di una riga si lavora su una copia delle sue ore
        Ore o = Ore.nuovo(Anagrafica.get("COMPILA", 1, 1, 1, ANNO), ordinario, 1);
        // The clone must not share listeners: a change on the original fires nothing on the copy's
        // listener, and a change on the copy fires exactly once, with the copy as the source.
        Ore copia = (Ore) o.clone();
        final ArrayList sorgenti = new ArrayList();
        copia.addPropertyChangeListener(e -> sorgenti.add(e.getSource()));
        o.setNote("ORIGINALE");
        assertTrue(sorgenti.isEmpty());
        copia.setNote("COPIA");
        assertTrue(sorgenti.size() == 1 && sorgenti.get(0) == copia);
    }

    @Test
    public void stampaNote() throws Exception {
        Anagrafica a = Anagrafica.get("COMPILA", 1, 1, 1, ANNO);
        Ore o = Ore.nuovo(a, ordinario, 1);
        o.setNote("CERTIFICATO MEDICO");
        ArrayList righe = new ArrayList();
        righe.add(o);
        HashMap param = new HashMap();
        param.put("data_stampa", new java.util.Date());
        // Fills the compiled notes report with one Ore bean and a data_stampa parameter and
        // expects one page. It then exports note.pdf to the working directory and expects the file
        // to exceed 500 bytes.
        JasperPrint p = JasperManager.fillReport(JasperManager.loadReport("reports/note.jasper"), param,
                new JRBeanCollectionDataSource(righe));
        assertEquals(1, p.getPages().size());
        JasperExportManager.exportReportToPdfFile(p, "note.pdf");
        assertTrue(new File("note.pdf").length() > 500);
    }
}
