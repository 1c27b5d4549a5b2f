/*
 * Exercises framework components the windows use, each built alone without a window: decimal and
 * selection fields, the option selector, string vectors, fixed-width number export, the wait
 * dialog and the calendar. Tests that change the default locale restore it. The Swing tests queue
 * empty tasks on the event thread to wait for work posted there.
 */
package zentedor.comuni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.DefaultListModel;

import org.junit.Test;

import zentedor.editors.CampoDecimale;
import zentedor.editors.CampoSelezione;

/** I componenti del framework che le maschere usano. */
public class ComponentiTest {

    @Test
    public void importiConIlSeparatoreDelleMigliaia() throws Exception {
        Locale locale = Locale.getDefault();
        // The locale is restored in finally, so a failing check does not leave other tests under
        // ITALY or UK.
        try {
            Locale.setDefault(Locale.ITALY);
            CampoDecimale importo = new CampoDecimale();
            importo.setValuta(true);
            // Under the Italian locale the dot groups thousands and the comma marks decimals, so
            // 1.234,50 becomes 1234.50.
            importo.setText("1.234,50");
            importo.commitEdit();
            assertEquals(0, new BigDecimal("1234.50").compareTo((BigDecimal) importo.getValue()));
            // il punto resta la virgola dei decimali
            importo.setText("7.5");
            importo.commitEdit();
            assertEquals(0, new BigDecimal("7.5").compareTo((BigDecimal) importo.getValue()));
            Locale.setDefault(Locale.UK);
            // A UK field with two decimals reads the dot as its decimal separator.
            CampoDecimale ore = new CampoDecimale();
            ore.setDecimali(2);
            ore.setText("7.5");
            ore.commitEdit();
            assertEquals(0, new BigDecimal("7.5").compareTo((BigDecimal) ore.getValue()));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void selezioniCheSiSvuotanoEAvvisano() {
        DefaultListModel modello = new DefaultListModel();
        modello.addElement("MENSILE");
        modello.addElement("ORARIO");
        CampoSelezione campo = new CampoSelezione();
        campo.setModel(modello);
        campo.setValue(new Integer(1));
        assertEquals(new Integer(1), campo.getValue());
        // Null clears the selection, and -1 is kept as given rather than turned into null.
        campo.setValue(null);
        assertNull(campo.getValue());
        campo.setValue(new Integer(1));
        campo.setValue(new Integer(-1));
        assertEquals(new Integer(-1), campo.getValue());

        Selettore selettore = new Selettore();
        final ArrayList nomi = new ArrayList();
        selettore.addPropertyChangeListener(e -> nomi.add(e.getPropertyName()));
        selettore.setOpzioni(new String[] { "SOVRASCRIVI", "CANCELLA" });
        selettore.setSelezionato(1);
        selettore.setToolTipText("Azione");
        // ToolTipText is the property name JComponent fires when setToolTipText changes the tip.
        assertTrue(nomi.toString(), nomi.contains("opzioni") && nomi.contains("selezionato") && nomi.contains("ToolTipText"));
    }

    @Test
    public void elenchiETracciatiATestoFisso() throws Exception {
        java.util.Vector v = new java.util.Vector();
        v.add("codice");
        v.add("anno");
        // Vector.toString gives [codice, anno], which StringVector parses back into an equal list.
        assertEquals(v, new zentedor.repositoryEditor.StringVector(v.toString()));
        assertTrue(new zentedor.repositoryEditor.StringVector("[]").isEmpty());
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        orario.EsportaDati esporta = new orario.EsportaDati(out);
        esporta.scriviNumero(-12, 5, 0, false);
        esporta.chiudi();
        // -12 in width 5 with no decimals keeps the sign first and pads with zeros, giving -0012.
        assertEquals("-0012", out.toString());
    }

    @Test
    public void lAttesaChiusaSubitoNonResta() throws Exception {
        final Attendere att = new Attendere((java.awt.Frame) null);
        javax.swing.SwingUtilities.invokeAndWait(() -> {
            att.mostra();
            att.chiudi();
        });
        // Two more empty tasks let any work posted by mostra or chiudi run before the check.
        javax.swing.SwingUtilities.invokeAndWait(() -> { });
        javax.swing.SwingUtilities.invokeAndWait(() -> { });
        assertTrue(!att.isShowing());
    }

    @Test
    public void ilCalendarioSegueIlMeseMostrato() {
        Calendario cal = new Calendario();
        final ArrayList eventi = new ArrayList();
        cal.jTable1.getModel().addTableModelListener(e -> eventi.add(e));
        cal.setGiorno(1);
        cal.setAnno(2027);
        // gennaio 2027 comincia di venerdi'
        cal.setMese(1);
        // Column 0 is Monday: 1 January 2027 falls in column 4, Friday, and column 0 of that row
        // shows 28, the Monday of the previous month.
        assertEquals("1", cal.jTable1.getModel().getValueAt(0, 4));
        assertEquals("28", cal.jTable1.getModel().getValueAt(0, 0));
        // febbraio 2027 comincia di lunedi'
        cal.setMese(2);
        assertEquals("1", cal.jTable1.getModel().getValueAt(0, 0));
        // At least three model changes are expected from the day, year and month setters.
        assertTrue(eventi.size() >= 3);
    }
}
