package zentedor.main;

import java.awt.Cursor;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * Vetro della finestra: quando e' visibile trattiene mouse e tastiera, cosi' la finestra
 * sottostante non riceve input durante le ricerche.
 */
public class GlassPane extends JComponent {

    public GlassPane(boolean attesa) {
        addMouseListener(new MouseAdapter() {});
        addMouseMotionListener(new MouseAdapter() {});
        addKeyListener(new KeyAdapter() {});
        if (attesa) {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
    }

    public void setVisible(boolean visibile) {
        super.setVisible(visibile);
        if (visibile) {
            requestFocusInWindow();
        }
    }

    /**
     * Monta un nuovo vetro sulla finestra e lo restituisce.
     */
    public static GlassPane mount(JFrame frame, boolean attesa) {
        GlassPane gp = new GlassPane(attesa);
        frame.setGlassPane(gp);
        return gp;
    }
}
