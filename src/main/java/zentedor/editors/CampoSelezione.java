/*
 * Shows the entries of a ListModel as a horizontal row of mutually exclusive radio buttons and
 * exposes the chosen one as a bound "value" property. The buttons are rebuilt from the model
 * whenever the model is set or reports any change, and each button's action writes back through
 * setValue. The value is either the selected position plus the offset inizio (indice true, the
 * default) or the model element itself. Values set through setValue also flag an enclosing
 * GestioneArchivi window as modified. The panel is opaque only while it holds focus, so its
 * background colour marks the focused field.
 */
package zentedor.editors;

import zentedor.baseGestione.GestioneArchivi;

import java.awt.Color;
import java.awt.Container;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.ListModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataEvent;

public class CampoSelezione extends javax.swing.JPanel implements javax.swing.event.ListDataListener {

    /** Crea un nuovo oggetto CampoSelezione */
    public CampoSelezione() {
        initComponents();
    }

    private void initComponents() {
        buttonGroup1 = new ButtonGroup();
                
        setLayout(new javax.swing.BoxLayout(this,BoxLayout.X_AXIS));
        // The background colour shows only while the panel is opaque, and the focus handlers below
        // switch that on and off.
        setBackground(new Color(182,255,217));
        setOpaque(false);

        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }

            public void focusLost(java.awt.event.FocusEvent evt) {
                formFocusLost(evt);
            }
        });
        
    }

    private void formFocusLost(java.awt.event.FocusEvent evt) {
        setOpaque(false);
    }

    private void formFocusGained(java.awt.event.FocusEvent evt) {
        setOpaque(true);
    }
        
    /**
     * Scans every button and takes the selected one, so with indice set, position 2 and inizio 1
     * yield Integer 3. If no button is selected, the last stored value is returned unchanged.
     */
    public Object getValue() {
        
        for(int x=0; x<bottoni.length; x++) {
            if(bottoni[x].isSelected())
            {
                if(isIndice())
                value=new Integer(x+inizio);
                else
                value=model.getElementAt(x);
            }
        }
        return value;
    }
    
    public void setValue(Object value) {

        // Each change made through setValue, including clicks routed here by the buttons, marks a
        // top-level GestioneArchivi window as holding an edited record; any other window is left
        // alone.
        Container cont=this.getTopLevelAncestor();
        if(cont!=null)
        {
            if(cont instanceof GestioneArchivi)
            ((GestioneArchivi)cont).recordModificato=true;
        }
        
        Object oldValue=this.value;
        // A ButtonGroup ignores setSelected(false): clearSelection empties it.
        if(value==null)
        {
            buttonGroup1.clearSelection();
        }
        else
        {
            // In index mode the value is mapped back to a button by subtracting inizio, so inizio
            // 1 and value 3 select button 2, while -1 means no selection.
            if(isIndice()) {
                Integer i=(Integer) value;
                if(i.intValue()==-1) {
                    buttonGroup1.clearSelection();
                }
                else
                bottoni[i.intValue()-inizio].setSelected(true);
            }
            else {
            buttonGroup1.clearSelection();
            // In element mode a button is selected when its model element equals the value; a
            // value matching no element leaves the group empty after the clear above.
            for(int x=0; x<model.getSize(); x++)
            {
                bottoni[x].setSelected(model.getElementAt(x).equals(value));
            }
            }
        }
        this.value=value;
        // Fires after the buttons are updated, so listeners that call getValue see the new
        // selection.
        firePropertyChange("value",oldValue,value);
    }
    
    /** Getter for property model.
     * @return Value of property model.
     *
     */
    public ListModel getModel() {
        return this.model;
    }

    
    /**
     * Starts empty, so getValue, setEnabled and ricarica can loop over it before any model is set.
     */
    private JRadioButton[] bottoni=new JRadioButton[0];

    private ButtonGroup buttonGroup1;
    
    private Object value;

    private ListModel model;

    /** Setter for property model.
     * @param model New value of property model.
     *
     */
    public void setModel(ListModel model) {
        // Detaches from the previous model so its events no longer rebuild this panel.
        if(this.model!=null) this.model.removeListDataListener(this);
        this.model = model;
            this.model.addListDataListener(this);
            ricarica();

    }

    /** Getter for property indice.
     * @return Value of property indice.
     *
     */
    public boolean isIndice() {
        return this.indice;
    }

    /** Setter for property indice.
     * @param indice New value of property indice.
     *
     */
    public void setIndice(boolean indice) {
        // The mode is read each time a value is built or applied, so switching it does not rebuild
        // the buttons but changes how later values are read and written.
        this.indice = indice;
    }

    public void contentsChanged(javax.swing.event.ListDataEvent e) {
        ricarica();
    }

    public void intervalAdded(javax.swing.event.ListDataEvent e) {
        ricarica();
    }

    public void intervalRemoved(ListDataEvent e) {
        ricarica();
    }
    
    private boolean indice=true;

    private EventListenerList listenerList= null;
    
    private int inizio;

    /**
     * Removes every old button from both the panel and the group, then builds one button per model
     * element, labelled with its toString; the previous selection is not carried over.
     */
    private void ricarica() {
        for(int x=0; x<bottoni.length; x++) {
            remove(bottoni[x]);
            buttonGroup1.remove(bottoni[x]);
        }
        bottoni=new JRadioButton[model.getSize()];
        for(int x=0; x<model.getSize(); x++)
        {
            bottoni[x]=new JRadioButton(model.getElementAt(x).toString());
            add(bottoni[x]);
            buttonGroup1.add(bottoni[x]);
            // Copied into a final local so each listener keeps its own position.
            final int indice=x;
            bottoni[x].addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    if(isIndice()) setValue(new Integer(indice+inizio));
                    else setValue(model.getElementAt(indice));
                }
            });
        }
        // Needed because buttons are added and removed while the panel may already be on screen.
        this.revalidate();
        this.repaint();
    }

    /**
     * Propagates the state to the current buttons only; buttons made by a later rebuild start
     * enabled.
     */
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        for(int x=0; x<bottoni.length; x++) {
            bottoni[x].setEnabled(enabled);
        }
    }

    /** Getter for property inizio.
     * @return Value of property inizio.
     *
     */
    public int getInizio() {
        return this.inizio;
    }

    /** Setter for property inizio.
     * @param inizio New value of property inizio.
     *
     */
    public void setInizio(int inizio) {
        // Changing the offset neither rebuilds nor reselects; it only shifts the numbers used by
        // later getValue and setValue calls.
        this.inizio = inizio;
    }
}
