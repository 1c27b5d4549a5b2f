/*
 * Base panel for field editors that lays its children out in a row. It holds a text label that,
 * like the bevel border, appears only at design time, so at run time subclasses show just their
 * own widgets.
 */
package zentedor.editors;

import java.awt.Dimension;
import java.beans.Beans;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

public class EditorPanel extends JPanel implements Cloneable{
    private JTextField label;
    
    public EditorPanel() {
        initComponents();
        label.setVisible(Beans.isDesignTime());
    }
    
    private void initComponents() {
        label=new JTextField();
        
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setBorder(Beans.isDesignTime()? new BevelBorder(BevelBorder.RAISED) : null);
        setPreferredSize(new Dimension(50, 20));
        
        label.setText("jTextField1");
        add(label);
        
    }
    
    /**
     * Returns a new empty panel; the label text and richiesto are not carried over.
     */
    public Object clone(){
        return new EditorPanel();
    }
    
    public String getText(){
        return label.getText();
    }
    
    public void setText(String text){
        label.setText(text);
    }
    
    /**
     * Stored flag only; nothing here reacts to it.
     */
    private boolean richiesto;
    
    public boolean isRichiesto(){
        return richiesto;
    }
    public void setRichiesto(boolean richiesto){
        this.richiesto=richiesto;
    }

    
}
