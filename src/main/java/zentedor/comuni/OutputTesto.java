/*
 * Shows a read-only monospaced text window whose closing can be turned off. append can be called
 * from any thread, because each piece is added on the Swing event thread.
 */
package zentedor.comuni;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Finestra non modale che raccoglie un testo, scritto anche da un thread di lavoro.
 */
public class OutputTesto extends JFrame {

    private JTextArea testo = new JTextArea();

    public OutputTesto() {
        testo.setEditable(false);
        testo.setFont(new Font("Monospaced", Font.PLAIN, 12));
        getContentPane().add(new JScrollPane(testo), BorderLayout.CENTER);
        setSize(new Dimension(640, 480));
        setLocationRelativeTo(null);
        abilitaChiusura(true);
    }

    public void setTitolo(String titolo) {
        setTitle(titolo);
    }

    /**
     * Finche' e' false la finestra non si chiude.
     */
    public void abilitaChiusura(boolean abilita) {
        setDefaultCloseOperation(abilita ? DISPOSE_ON_CLOSE : DO_NOTHING_ON_CLOSE);
    }

    /**
     * The text is converted at once (null gives the string null) and appended later. The caret
     * moves to the end so the view follows the newest text, and returning this allows chained
     * calls.
     */
    public OutputTesto append(Object o) {
        final String s = String.valueOf(o);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                testo.append(s);
                testo.setCaretPosition(testo.getDocument().getLength());
            }
        });
        return this;
    }
}
