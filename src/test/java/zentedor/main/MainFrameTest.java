/*
 * Exercises the main frame and its registry, status bars, broker and error handler through JUnit
 * tests that share one frame taken from Main. Loading Dialoghi first starts its watcher thread,
 * which answers or closes the dialogs the actions open, so calls such as autoexec do not wait
 * forever. Many tests poll the open windows or the recorded dialog texts every 100 ms until a
 * limit, since windows and dialogs show up asynchronously. Some tests leave the frame changed, for
 * example the look and feel or the status bar.
 */
package zentedor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.UIManager;

import org.apache.ojb.broker.PersistenceBroker;
import org.apache.ojb.broker.core.PersistenceBrokerHandle;
import org.junit.Test;

import zentedor.Handler;
import zentedor.registro.AggiornamentoRegistro;
import zentedor.registro.Registro;

public class MainFrameTest {

    /**
     * Shared by every test, so state one test leaves behind is what the next test sees, and JUnit
     * fixes no order among them.
     */
    static MainFrame frame = (MainFrame) Main.getMainFrame();

    static {
        // Reading the field initializes Dialoghi, because the list is not a compile-time constant,
        // and that starts its daemon thread before any test opens a dialog.
        Dialoghi.visti.size();
    }

    /**
     * Matches the menu by its visible text, so it returns null if the bar has no menu labelled
     * exactly "Moduli".
     */
    private static JMenu moduli() {
        for (int x = 0; x < frame.getJMenuBar().getMenuCount(); x++)
            if ("Moduli".equals(frame.getJMenuBar().getMenu(x).getText()))
                return frame.getJMenuBar().getMenu(x);
        return null;
    }

    /**
     * Searches depth first and returns the first match in pre-order; unlike Dialoghi.trova it
     * never tests the starting container itself.
     */
    private static Component cerca(Container c, Class classe) {
        for (Component figlio : c.getComponents()) {
            if (classe.isInstance(figlio))
                return figlio;
            if (figlio instanceof Container) {
                Component trovato = cerca((Container) figlio, classe);
                if (trovato != null)
                    return trovato;
            }
        }
        return null;
    }

    @Test
    public void moduliDalRegistroSenzaPrefisso() {
        JMenu menu = moduli();
        // One item is expected per "=" in the stored value: "A=x;B=y" splits into three pieces, so
        // two items. Trailing empty pieces are dropped by split.
        assertEquals(Main.registro.elementoPerNome("Registro.procedura.Moduli").getUserObject()
                .toString().split("=").length - 1, menu.getItemCount());
        assertEquals("Compilazione", menu.getItem(0).getText());
        assertEquals("Day by day", frame.getTitle());
    }

    @Test
    public void unModuloFinestraSiApre() throws Exception {
        JMenu menu = moduli();
        for (int x = 0; x < menu.getItemCount(); x++)
            if ("Feste".equals(menu.getItem(x).getText()))
                menu.getItem(x).doClick();
        Frame aperta = null;
        // Waits about 15 s at most (150 rounds of 100 ms) for the module window to be showing
        // after the click.
        for (int x = 0; x < 150 && aperta == null; x++) {
            for (Frame f : Frame.getFrames())
                if (f.isShowing() && f.getClass().getName().endsWith("GestioneFeste"))
                    aperta = f;
            Thread.sleep(100);
        }
        assertTrue(aperta != null);
        aperta.dispose();
    }

    @Test
    public void autoexecEsegueIlSaluto() throws Exception {
        orario.OrarioProva.imposta("ADMINISTRATOR", 3, 2025);
        frame.autoexec();
        // The expected text comes from the dialog's title and message joined by Dialoghi, and it
        // must carry the month 3 and year 2025 set above.
        assertTrue(Dialoghi.attendi("Mese:</I><B>3 </B><I>Anno:</I><B>2025"));
    }

    @Test
    public void editorDelRegistroSiChiudeERiabilitaIlMenu() throws Exception {
        frame.jMenuItem1_actionPerformed(null);
        assertFalse(frame.jMenuItem1.isEnabled());
        frame.er.chiudi(null);
        assertTrue(frame.jMenuItem1.isEnabled());
        assertEquals(0, frame.jTabbedPane1.getTabCount());
    }

    @Test
    public void unaChiaveModificataResta() throws Exception {
        // Reads registro.xml from the working directory.
        Registro r = Registro.carica(new File("registro.xml"));
        r.setProperty("Registro.procedura.Prova", "valore");
        File f = File.createTempFile("registro", ".xml");
        r.scrivi(Files.newOutputStream(f.toPath()));
        assertEquals("valore", Registro.carica(f).getProperty("Registro.procedura.Prova"));
        // Checks that writing keeps the keys that were already there, not just the new one.
        assertEquals("Day by day", Registro.carica(f).getProperty("Registro.procedura.Titolo"));
    }

    @Test
    public void ilRegistroApertoSiVedeNellAlbero() throws Exception {
        frame.jMenuItem1_actionPerformed(null);
        // Kept so the shared registry gets its old root back even when an assertion fails.
        zentedor.registro.ElementoRegistro prima = Main.registro.getRadice();
        try {
            Main.registro.apri(Files.newInputStream(new File("registro.xml").toPath()));
            // The tree is a private field of the editor, so it is read by reflection.
            java.lang.reflect.Field albero = frame.er.getClass().getDeclaredField("jTree1");
            albero.setAccessible(true);
            assertSame(Main.registro.getRadice(), ((javax.swing.JTree) albero.get(frame.er)).getModel().getRoot());
        } finally {
            Main.registro.setRadice(prima);
            frame.er.chiudi(null);
        }
    }

    @Test
    public void chiaviFuoriRadiceECancellazioni() throws Exception {
        Registro r = new Registro();
        // una chiave che non comincia col nome della radice va sotto la radice
        r.setProperty("prova.a.x", "1");
        r.setProperty("prova.b.x", "2");
        r.setProperty("prova.c.x", "3");
        // The missing root name was put in front, giving "Registro.prova.a.x".
        assertEquals("1", r.getProperty("Registro.prova.a.x"));
        // CANCELLA toglie la chiave con tutte le sottochiavi
        AggiornamentoRegistro agg = new AggiornamentoRegistro();
        agg.setModifiche(new Registro());
        agg.setDestinazione(r);
        agg.setAzione(AggiornamentoRegistro.CANCELLA);
        agg.setChiaveDiRiferimento("Registro.prova");
        agg.aggiorna();
        assertNull(r.elementoPerNome("Registro.prova"));
        assertEquals(0, r.getRadice().getChildCount());
        // sulla radice resta la radice vuota
        r.setProperty("Registro.d.x", "4");
        // An empty reference key means the root itself: its children go but the root remains.
        agg.setChiaveDiRiferimento("");
        agg.aggiorna();
        assertEquals(0, r.getRadice().getChildCount());
    }

    @Test
    public void aspettoMetal() {
        frame.jMenuItem4_actionPerformed(null);
        assertEquals("Metal", UIManager.getLookAndFeel().getID());
    }

    @Test
    public void puliziaMemoriaDiceQuantoHaLiberato() throws Exception {
        frame.jMenuItem5_actionPerformed(null);
        assertTrue(Dialoghi.attendi("Risultato pulizia Memoria Liberati"));
    }

    @Test
    public void informazioniMostraIlPannelloDellaProcedura() throws Exception {
        AboutDialog dlg = new AboutDialog(frame, "Informazioni su...", false);
        assertTrue(cerca(dlg.getContentPane(), orario.About.class) != null);
        dlg.dispose();
    }

    @Test
    public void laBarraDiStatoDellaProceduraSostituisceQuellaDiBase() {
        Main.setBarraDiStatoClass(orario.BarraDiStato.class);
        Container cp = frame.getContentPane();
        assertTrue(((BorderLayout) cp.getLayout()).getLayoutComponent(BorderLayout.SOUTH) instanceof orario.BarraDiStato);
        // Besides filling the south slot, the procedure's bar must leave no base bar anywhere in
        // the content pane.
        assertTrue(cerca(cp, BarraDiStato.class) == null);
    }

    @Test
    public void leBarreDiStatoRiprendonoQuandoTornanoVisibili() throws Exception {
        javax.swing.JComponent[] barre = { new orario.BarraDiStato(), new BarraDiStato() };
        for (javax.swing.JComponent barra : barre) {
            javax.swing.JFrame f = new javax.swing.JFrame();
            f.getContentPane().add(barra);
            f.pack();
            f.setVisible(true);
            // Each bar keeps its worker thread in a private field "t"; the first one is read
            // before the bar is removed.
            java.lang.reflect.Field campo = barra.getClass().getDeclaredField("t");
            campo.setAccessible(true);
            Thread primo = (Thread) campo.get(barra);
            javax.swing.SwingUtilities.invokeAndWait(() -> f.getContentPane().remove(barra));
            // Waits at most 5 s for the first thread to end once the bar has left the window.
            primo.join(5000);
            javax.swing.SwingUtilities.invokeAndWait(() -> {
                f.getContentPane().add(barra);
                f.validate();
            });
            // After the bar is added again the field must refer to a running thread.
            assertTrue(((Thread) campo.get(barra)).isAlive());
            f.dispose();
        }
    }

    @Test
    public void unBrokerPerThreadEQuelliDeiThreadFinitiSiChiudono() throws Exception {
        // An array so the lambdas can store their results; the third slot holds the broker of a
        // thread that then ends.
        final PersistenceBroker[] pb = new PersistenceBroker[3];
        javax.swing.SwingUtilities.invokeAndWait(() -> { pb[0] = Main.getPB(); pb[1] = Main.getPB(); });
        // Two calls on the same thread, here the event thread, must return the same broker.
        assertSame(pb[0], pb[1]);
        Thread finito = new Thread(() -> pb[2] = Main.getPB());
        finito.start();
        finito.join();
        // The assertions below require that a later call from another thread has already closed
        // the broker of the finished thread, while the event thread's broker stays open.
        Thread nuovo = new Thread(() -> Main.getPB());
        nuovo.start();
        nuovo.join();
        assertNull(((PersistenceBrokerHandle) pb[2]).getDelegate());
        assertFalse(pb[0].isClosed());
    }

    @Test
    public void unErroreSulThreadDegliEventiArrivaAlGestore() throws Exception {
        java.awt.EventQueue.invokeLater(() -> {
            throw new IllegalStateException("errore sugli eventi");
        });
        Handler h = null;
        // Polls up to about 10 s for the handler window the uncaught exception should bring up.
        for (int x = 0; x < 100 && h == null; x++) {
            for (java.awt.Window w : java.awt.Window.getWindows())
                if (w instanceof Handler && w.isShowing())
                    h = (Handler) w;
            Thread.sleep(100);
        }
        assertTrue(h != null);
        h.dispose();
    }

    @Test
    public void lErroreSiSalvaInErrorLog() throws Exception {
        final Handler h = new Handler(null, false);
        // handle runs on its own thread so this thread can keep polling until the handler is
        // showing.
        new Thread() {
            public void run() {
                h.handle(new IllegalStateException("prova di errore"));
            }
        }.start();
        for (int x = 0; x < 100 && !h.isShowing(); x++)
            Thread.sleep(100);
        // Every child of the first component in the content pane is cast to JButton; a child of
        // any other type throws ClassCastException.
        for (Component c : ((Container) h.getContentPane().getComponent(0)).getComponents())
            if (((JButton) c).getText().startsWith("Salva"))
                ((JButton) c).doClick();
        h.dispose();
        // The saved log must be error.log in the working directory and hold the exception message.
        assertTrue(new String(Files.readAllBytes(new File("error.log").toPath())).contains("prova di errore"));
    }
}
