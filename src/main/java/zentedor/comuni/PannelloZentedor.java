package zentedor.comuni;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Pannello di base dei moduli: le barre degli strumenti si aggiungono in toolBarZone, il
 * pulsante Chiudi toglie il pannello dalla sua linguetta o chiude la sua finestra.
 */
public class PannelloZentedor extends JPanel {

    protected JPanel toolBarZone = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    private JPanel testata = new JPanel(new BorderLayout());
    private JButton chiudi = new JButton("Chiudi");

    public PannelloZentedor() {
        setLayout(new BorderLayout());
        chiudi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                chiudi(e);
            }
        });
        testata.add(toolBarZone, BorderLayout.CENTER);
        testata.add(chiudi, BorderLayout.EAST);
    }

    /**
     * La testata va in alto quando il pannello viene mostrato, anche se una sottoclasse ha
     * rifatto il suo layout.
     */
    public void addNotify() {
        add(testata, BorderLayout.NORTH);
        super.addNotify();
    }

    public String getTitolo() {
        return getClass().getName().substring(getClass().getName().lastIndexOf('.') + 1);
    }

    public void setChiudibile(boolean chiudibile) {
        chiudi.setVisible(chiudibile);
    }

    public void chiudi(ActionEvent e) {
        Container padre = getParent();
        if (padre instanceof JTabbedPane) {
            padre.remove(this);
        } else {
            Window w = SwingUtilities.getWindowAncestor(this);
            if (w != null) {
                w.dispose();
            }
        }
    }
}
