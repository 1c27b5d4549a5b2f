/*
 * An empty panel that only sets a BorderLayout, so callers can add content to its regions.
 */
package orario;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class ModificaAnagraficaPanel extends JPanel {

    public ModificaAnagraficaPanel() {
        initComponents();
    }

    private void initComponents() {
        setLayout(new BorderLayout());
    }
    
}
