/*
 * Drives the archive windows for companies, holidays, causals and employees as a user would, plus
 * the search dialog and the employee reports, against the database that OrarioProva brings up to
 * date. Every record belongs to the year ANNO, whose rows the class setup deletes so each run
 * starts empty. Fields are reached by reflection through campo, and registra registers keys by
 * calling a field's input verifier. Salva waits for the event thread, so the saved record can be
 * read back from the database right after.
 */
package orario.gestioneArchiviNuova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.math.BigDecimal;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.apache.ojb.broker.query.Criteria;
import org.apache.ojb.broker.query.QueryFactory;
import org.junit.BeforeClass;
import org.junit.Test;
import org.odmg.Transaction;

import orario.Anagrafica;
import orario.Azienda;
import orario.Causale;
import orario.Feste;
import orario.OrarioProva;
import zentedor.comuni.Ricerca2;
import zentedor.editors.CampoGenerico;
import zentedor.main.Dialoghi;
import zentedor.main.Main;

public class ArchiviTest {

    /**
     * All records the tests create or read use this year.
     */
    static final int ANNO = 2031;

    @BeforeClass
    public static void avvio() throws Exception {
        Main.getMainFrame();
        Dialoghi.visti.size();
        // Order matters: the archives are adapted, once per JVM, before the user and period are
        // set and before rows are deleted through a service connection.
        OrarioProva.verificaArchivi();
        OrarioProva.imposta("ADMINISTRATOR", 1, ANNO);
        // l'anno delle prove riparte vuoto
        java.sql.Connection c = Main.pb.serviceConnectionManager().getConnection();
        String[] tabelle = { "AZIENDA", "ANAGRAFICA", "STORICO" };
        for (int x = 0; x < tabelle.length; x++) {
            java.sql.PreparedStatement s = c.prepareStatement("DELETE FROM " + tabelle[x] + " WHERE ANNO=?");
            s.setInt(1, ANNO);
            s.execute();
            s.close();
        }
        // Holidays are cleared for every year, not only ANNO.
        c.createStatement().execute("DELETE FROM FESTE");
    }

    static Object campo(Object o, String nome) throws Exception {
        // getDeclaredField looks only at the object's own class, so a field declared in a
        // superclass is not found here; that is why modificaAttiva is read from
        // GestioneArchivi.class directly.
        Field f = o.getClass().getDeclaredField(nome);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Lascia il campo chiave: il suo controllo registra la chiave. */
    static void registra(zentedor.baseGestione.GestioneArchivi g, String chiave) throws Exception {
        JComponent c = (JComponent) campo(g, chiave);
        // The verifier is called directly instead of moving focus away, which needs no visible
        // window; a rejected key fails the test at once.
        assertTrue(c.getInputVerifier().verify(c));
    }

    /** Salva come il tasto F5 e attende il salvataggio sul thread degli eventi. */
    static void salva(zentedor.baseGestione.GestioneArchivi g) throws Exception {
        g.salva();
        // invokeAndWait on an empty task returns only when every event queued before it has been
        // handled.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    static Azienda azienda(String codice) throws Exception {
        // Returns the company for this tax code and ANNO, creating it in its own committed
        // transaction when missing, so several tests can share one company by code.
        Azienda a = Azienda.getAzienda(codice, ANNO);
        if (a == null) {
            Transaction tx = Main.odmg.newTransaction();
            tx.begin();
            a = new Azienda();
            a.setCodiceFiscale(codice);
            a.setAnno(ANNO);
            a.setRagioneSociale("AZIENDA " + codice);
            a.setPatrono("2906");
            Main.db.makePersistent(a);
            tx.commit();
        }
        return a;
    }

    @Test
    public void aziendaNuovaSalvataEScorribile() throws Exception {
        Locale locale = Locale.getDefault();
        // Only the window's construction runs with the Italian default locale, and the earlier
        // locale is restored before any value is entered. The test then relies on the comma in 7,5
        // being read as the decimal separator.
        Locale.setDefault(Locale.ITALY);
        GestioneAziende g = new GestioneAziende();
        Locale.setDefault(locale);
        g.nuovo();
        ((CampoGenerico) campo(g, "campoCodiceFiscale")).setValue("RSSMRA80A01H501U");
        // Fields are taken by position in the window's array: index 0 and index 13 are checked
        // below through getRagioneSociale and getCodiceOrdinario, and the eighth field from the
        // end through getLunedi.
        CampoGenerico[] campi = (CampoGenerico[]) campo(g, "campi");
        campi[0].setValue("ROSSI SRL");
        campi[12].setValue("2906");
        campi[13].setValue(new Integer(7));
        CampoGenerico lunedi = campi[campi.length - 8];
        lunedi.setText("7,5");
        // commitEdit parses the typed text into the field's value.
        lunedi.commitEdit();
        registra(g, "campoCodiceFiscale");
        salva(g);
        Azienda a = Azienda.getAzienda("RSSMRA80A01H501U", ANNO);
        assertEquals("ROSSI SRL", a.getRagioneSociale());
        assertEquals(7, a.getCodiceOrdinario());
        // le ore del lunedi' si salvano e si mostrano con i decimali
        assertEquals(0, new BigDecimal("7.5").compareTo(a.getLunedi()));
        assertEquals("7,5", lunedi.getText());
        // Moving to the first record must land on a company of ANNO.
        g.primo();
        assertEquals(ANNO, ((Azienda) g.getItem()).getAnno());
        g.dispose();
    }

    @Test
    public void aziendaSenzaPatronoNonSiSalva() throws Exception {
        GestioneAziende g = new GestioneAziende();
        g.nuovo();
        ((CampoGenerico) campo(g, "campoCodiceFiscale")).setValue("BNCLGU70B02F205X");
        // Saving without a patron value raises the warning. The event-thread wait is not needed
        // here because the test waits for the message instead.
        g.salva();
        assertTrue(Dialoghi.attendi("Patrono non valido"));
        // chiudendo la finestra si sceglie di salvare: il controllo fallisce ancora, la domanda non
        // torna e i dati restano da correggere nella finestra aperta
        synchronized (Dialoghi.visti) {
            // Earlier messages are dropped under the list's own lock, so the count below sees only
            // what closing the window produces.
            Dialoghi.visti.clear();
        }
        SwingUtilities.invokeAndWait(() -> {
            g.setVisible(true);
            g.esci();
        });
        assertTrue(Dialoghi.attendi("Patrono non valido"));
        // The pause and the empty event task give a repeated question time to appear before
        // exactly one Salvare il record? is required.
        Thread.sleep(500);
        SwingUtilities.invokeAndWait(() -> { });
        synchronized (Dialoghi.visti) {
            assertEquals(1, Dialoghi.visti.stream().filter(s -> s.contains("Salvare il record?")).count());
        }
        assertTrue(g.isVisible());
        assertNull(Azienda.getAzienda("BNCLGU70B02F205X", ANNO));
        assertEquals("BNCLGU70B02F205X", ((CampoGenerico) campo(g, "campoCodiceFiscale")).getValue());
        Field modifica = zentedor.baseGestione.GestioneArchivi.class.getDeclaredField("modificaAttiva");
        modifica.setAccessible(true);
        assertTrue(modifica.getBoolean(g));
        // il riquadro di chiusura della finestra non la nasconde con la modifica e il lock in corso
        SwingUtilities.invokeAndWait(() -> g.dispatchEvent(new java.awt.event.WindowEvent(g, java.awt.event.WindowEvent.WINDOW_CLOSING)));
        assertTrue(g.isVisible());
        // annullando poi si rilascia tutto
        g.recordModificato = false;
        g.chiudi();
        SwingUtilities.invokeAndWait(() -> { });
        // An empty Criteria counts every OJB lock entry, so zero means no lock from any window is
        // left.
        assertEquals(0, Main.pb.getCount(QueryFactory.newQuery(org.apache.ojb.odmg.locking.LockEntry.class, new Criteria())));
        g.dispose();
    }

    @Test
    public void unNuovoRecordAnnullatoSiSvuota() throws Exception {
        GestioneFeste g = new GestioneFeste();
        g.nuovo();
        g.chiudi();
        SwingUtilities.invokeAndWait(() -> { });
        // A new record closed unsaved must leave the window without a current item.
        assertNull(g.getItem());
        g.dispose();
    }

    @Test
    public void causaleConCodiceProposto() throws Exception {
        GestioneCausali g = new GestioneCausali();
        g.nuovo();
        // The code proposed by nuovo is read before saving and is the key used to read the causal
        // back.
        int codice = ((Causale) g.getItem()).getCodice();
        ((CampoGenerico) campo(g, "campoDescrizione")).setValue("ORDINARIO");
        ((CampoGenerico) campo(g, "campoTipo")).setValue("OP");
        registra(g, "campoCodice");
        salva(g);
        assertEquals("ORDINARIO", Causale.get(codice, false).getDescrizione());
        // The saved causal must be the last entry of the OP list, shown as code, space and
        // description.
        assertEquals(codice + " ORDINARIO", Causale.elencoCausali(false, "OP")[Causale.elencoCausali(false, "OP").length - 1].toString());
        g.dispose();
    }

    @Test
    public void causaleNegativaDelleImportazioni() {
        // With the second argument true, code -3 is found while 9998 is not.
        assertEquals(-3, Causale.get(-3, true).getCodice());
        assertNull(Causale.get(9998, true));
    }

    @Test
    public void festaSalvata() throws Exception {
        GestioneFeste g = new GestioneFeste();
        g.nuovo();
        ((CampoGenerico) campo(g, "campoMese")).setValue(new Integer(12));
        ((CampoGenerico) campo(g, "campoGiorno")).setValue(new Integer(8));
        registra(g, "campoGiorno");
        // senza descrizione la festa non si salva e la finestra resta in modifica
        g.salva();
        assertTrue(Dialoghi.attendi("Compilare tutti i campi evidenziati"));
        Field modifica = zentedor.baseGestione.GestioneArchivi.class.getDeclaredField("modificaAttiva");
        modifica.setAccessible(true);
        assertTrue(modifica.getBoolean(g));
        ((CampoGenerico) campo(g, "campoDescrizione")).setValue("IMMACOLATA");
        salva(g);
        // getFesta looks up the description by company, year, month and day; azienda("FESTE")
        // reuses or creates that company.
        assertEquals("IMMACOLATA", Feste.getFesta(azienda("FESTE"), ANNO, 12, 8));
        g.dispose();
    }

    @Test
    public void dipendenteConAziendaEQualifica() throws Exception {
        Azienda a = azienda("DIPENDENTI");
        GestioneDipendenti g = new GestioneDipendenti();
        g.nuovo();
        ((zentedor.editors.CampoRiferimentoStringa) campo(g, "campoCodiceFiscaleAzienda")).setValue(a);
        ((CampoGenerico) campo(g, "campoCodiceAzienda")).setValue(new Integer(1));
        ((zentedor.editors.CampoSelezione) campo(g, "campoCodiceQualifica")).setValue(new Integer(2));
        ((CampoGenerico) campo(g, "campoCodiceMatricola")).setValue(new Integer(31));
        // VerificaQualifica registra la chiave quando si lascia la qualifica
        registra(g, "campoCodiceQualifica");
        ((CampoGenerico) campo(g, "campoCognome")).setValue("VERDI");
        ((CampoGenerico) campo(g, "campoNome")).setValue("ANNA");
        ((CampoGenerico) campo(g, "campoCodiceFiscale")).setValue("VRDNNA90A41H501X");
        ((CampoGenerico) campo(g, "campoComuneNascita")).setValue("ROMA");
        ((CampoGenerico) campo(g, "campoProvinciaNascita")).setValue("RM");
        ((CampoGenerico) campo(g, "campoDataNascita")).setValue(new java.util.Date(0));
        ((CampoGenerico) campo(g, "campoDataAssunzione")).setValue(new java.util.Date(0));
        ((zentedor.editors.CampoSelezione) campo(g, "campoCodiceTipoRetribuzione")).setValue(new Integer(1));
        salva(g);
        // qualifica, libro paga e contratto stanno in una scheda della finestra
        assertTrue(SwingUtilities.isDescendingFrom((java.awt.Component) campo(g, "campoNMatLibroPaga"), g));
        // The key order in Anagrafica.get is company tax code, company code, qualification,
        // registration number and year, matching the values 1, 2 and 31 set above.
        Anagrafica d = Anagrafica.get("DIPENDENTI", 1, 2, 31, ANNO);
        // toString joins surname and name with a space.
        assertEquals("VERDI ANNA", d.toString());
        assertEquals("DIPENDENTI", d.getAzienda().getCodiceFiscale());
        g.dispose();
    }

    @Test
    public void ricercaFiltraPerInizioETipo() throws Exception {
        Criteria crit = new Criteria();
        // The base criteria keep only ANNO; the two filter fields then narrow by code and year.
        crit.addEqualTo("anno", new Integer(ANNO));
        azienda("RICERCA1");
        azienda("ALTRA");
        Ricerca2 r = new Ricerca2(Azienda.class, new String[] { "codiceFiscale", "anno" }, new String[] { "CF", "ANNO" },
                new String[] { "codiceFiscale" }, new String[] { "CF" }, crit);
        ((JTextField[]) campo(r, "filtri"))[0].setText("RICERCA");
        ((JTextField[]) campo(r, "filtri"))[1].setText("" + ANNO);
        // aggiorna is private, so it is run by reflection after the filters are set.
        java.lang.reflect.Method aggiorna = Ricerca2.class.getDeclaredMethod("aggiorna");
        aggiorna.setAccessible(true);
        aggiorna.invoke(r);
        List risultati = (List) campo(r, "risultati");
        // Only RICERCA1 starts with RICERCA; ALTRA and the companies of the other tests are left
        // out.
        assertEquals(1, risultati.size());
        assertEquals("RICERCA1", ((Azienda) risultati.get(0)).getCodiceFiscale());
        assertNull(r.cerca());
    }

    @Test
    public void stampeCausaliEDipendentiInPdf() throws Exception {
        // Causals come from the database, while the one employee is built in memory and never
        // saved.
        Collection causali = Main.pb.getCollectionByQuery(QueryFactory.newQuery(Causale.class, new Criteria()));
        Collection dipendenti = new ArrayList();
        Anagrafica d = new Anagrafica(azienda("STAMPA"), 1, 5);
        d.setCognome("BIANCHI");
        dipendenti.add(d);
        String[] report = { "reports/CAUSALI.jasper", "reports/elencodip.jasper" };
        Collection[] dati = { causali, dipendenti };
        for (int x = 0; x < 2; x++) {
            HashMap param = new HashMap();
            param.put("data_stampa", new java.util.Date());
            // Each compiled report is loaded from the class path and filled from a bean data
            // source; the PDF is written to the directory the tests run from.
            JasperPrint p = JasperManager.fillReport(getClass().getClassLoader().getResourceAsStream(report[x]), param,
                    new JRBeanCollectionDataSource(dati[x]));
            File pdf = new File("stampa" + x + ".pdf");
            JasperExportManager.exportReportToPdfFile(p, pdf.getPath());
            assertTrue(pdf.length() > 500);
        }
        // Building the limits dialog for the employee report with no owner must succeed.
        assertNotNull(new LimitiStampeDipend(null, false, report[1]));
    }

    /** I limiti si digitano come fa l'utente: i tasti scrivono solo in un campo abilitato. */
    @Test
    public void stampaDipendentiNeiLimitiDigitati() throws Exception {
        Azienda a = azienda("LIMITI");
        String[] cognomi = { "ALBERTI", "CONTI", "MARINI", "ROSSI" };
        Transaction tx = Main.odmg.newTransaction();
        tx.begin();
        for (int x = 0; x < cognomi.length; x++) {
            // Four employees with registration numbers 40 to 43 are saved in one transaction.
            Anagrafica d = new Anagrafica(a, 1, 40 + x);
            d.setCognome(cognomi[x]);
            d.setNome("LUCA");
            Main.db.makePersistent(d);
        }
        tx.commit();
        final LimitiStampeDipend l = new LimitiStampeDipend(null, false, "reports/elencodip.jasper");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                String[] testi = { "C", "O", "01/02/2031" };
                String[] nomi = { "campoDaCognome", "campoACognome", "campoDataStampa" };
                try {
                    for (int x = 0; x < 3; x++) {
                        CampoGenerico c = (CampoGenerico) campo(l, nomi[x]);
                        c.selectAll();
                        // selectAll makes the typed text replace the content; the keymap's default
                        // action inserts the command string as a keystroke would.
                        c.getKeymap().getDefaultAction().actionPerformed(new java.awt.event.ActionEvent(c, 0, testi[x]));
                        c.commitEdit();
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                ((javax.swing.JButton) ((java.awt.Container) l.getContentPane().getComponent(2)).getComponent(0)).doClick();
            }
        });
        // The preview is not necessarily open when the click returns, so the windows are polled up
        // to 150 times at 100 ms, about 15 seconds, for a visible frame titled Anteprima stampa.
        javax.swing.JFrame anteprima = null;
        for (int x = 0; x < 150 && anteprima == null; x++) {
            Thread.sleep(100);
            for (java.awt.Window w : java.awt.Window.getWindows())
                if (w.isShowing() && w instanceof javax.swing.JFrame && "Anteprima stampa".equals(((javax.swing.JFrame) w).getTitle()))
                    anteprima = (javax.swing.JFrame) w;
        }
        // The filled report is read from the viewer's private jasperPrint field, then the preview
        // is closed.
        JasperPrint p = (JasperPrint) campo(anteprima.getContentPane().getComponent(0), "jasperPrint");
        anteprima.dispose();
        // Every text element of every page is joined with a bar, so the checks can search one
        // string.
        StringBuilder testo = new StringBuilder();
        for (Object pagina : p.getPages())
            for (Object e : ((net.sf.jasperreports.engine.JRPrintPage) pagina).getElements())
                if (e instanceof net.sf.jasperreports.engine.JRPrintText)
                    testo.append(((net.sf.jasperreports.engine.JRPrintText) e).getText()).append('|');
        assertTrue(testo.toString(), testo.indexOf("01/02/2031") >= 0 && testo.indexOf("CONTI LUCA") >= 0 && testo.indexOf("MARINI LUCA") >= 0);
        // With limits C and O, CONTI and MARINI fall inside, while ALBERTI sorts before C and
        // ROSSI after O.
        assertTrue(testo.toString(), testo.indexOf("ALBERTI") < 0 && testo.indexOf("ROSSI") < 0);
    }
}
