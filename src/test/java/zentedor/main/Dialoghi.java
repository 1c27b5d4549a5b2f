package zentedor.main;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Per le prove: risponde Si'/OK alle finestre di messaggio, chiude le altre finestre di dialogo
 * (non le attese, che si chiudono da sole) e ne raccoglie titolo e testo.
 */
public class Dialoghi {

    public static final List<String> visti = new ArrayList<String>();

    /** Il file che si sceglie nelle finestre di scelta dei file (null: si annulla). */
    public static java.io.File file;

    /** Cosa fare su una finestra di dialogo prima di chiuderla (per riempirne i campi). */
    public static java.util.function.Consumer<Window> prima;

    static {
        Thread t = new Thread("Dialoghi") {
            public void run() {
                Set<Window> aperte = new HashSet<Window>();
                while (true) {
                    Set<Window> ora = new HashSet<Window>();
                    for (final Window w : Window.getWindows()) {
                        boolean mostrata;
                        // Sotto il tree lock chi la mostra ha gia' messo in coda COMPONENT_SHOWN, con
                        // cui JOptionPane azzera il valore: la risposta arriva dopo.
                        synchronized (w.getTreeLock()) {
                            mostrata = w.isShowing();
                        }
                        if (w instanceof JDialog && mostrata && !(w instanceof zentedor.comuni.Attendere)
                                && !(w instanceof zentedor.Handler) && ora.add(w) && aperte.contains(w)) {
                            // Visibile gia' al giro prima: chi la mostra e' gia' in attesa che si chiuda.
                            StringBuilder sb = new StringBuilder(String.valueOf(((JDialog) w).getTitle()));
                            testo(w, sb);
                            synchronized (visti) {
                                visti.add(sb.toString());
                            }
                            final JOptionPane pane = pannello(w);
                            final javax.swing.JFileChooser scelta = (javax.swing.JFileChooser) trova(w, javax.swing.JFileChooser.class);
                            EventQueue.invokeLater(new Runnable() {
                                public void run() {
                                    if (prima != null)
                                        prima.accept(w);
                                    if (scelta != null && file != null) {
                                        scelta.setSelectedFile(file);
                                        scelta.approveSelection();
                                    } else if (pane != null)
                                        pane.setValue(new Integer(JOptionPane.YES_OPTION));
                                    else
                                        w.dispose();
                                }
                            });
                        }
                    }
                    aperte = ora;
                    try {
                        sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }

    private static JOptionPane pannello(Component c) {
        return (JOptionPane) trova(c, JOptionPane.class);
    }

    private static Component trova(Component c, Class classe) {
        if (classe.isInstance(c))
            return c;
        if (c instanceof Container)
            for (Component figlio : ((Container) c).getComponents())
                if (trova(figlio, classe) != null)
                    return trova(figlio, classe);
        return null;
    }

    private static void testo(Component c, StringBuilder sb) {
        if (c instanceof JOptionPane)
            sb.append(' ').append(((JOptionPane) c).getMessage());
        if (c instanceof JLabel)
            sb.append(' ').append(((JLabel) c).getText());
        if (c instanceof Container)
            for (Component figlio : ((Container) c).getComponents())
                testo(figlio, sb);
    }

    /** Attende fino a 15 s un dialogo il cui testo contiene la parte indicata. */
    public static boolean attendi(String parte) throws InterruptedException {
        for (int x = 0; x < 150; x++) {
            synchronized (visti) {
                for (String s : visti)
                    if (s.contains(parte))
                        return true;
            }
            Thread.sleep(100);
        }
        return false;
    }
}
