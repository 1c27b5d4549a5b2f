/*
 * Swing panel that pairs a string code field with a description label, looking the code up in the
 * persistent class classe through Main.pb. A non-null code typed into campoStringa0 is matched
 * against campoCodice, limited by a copy of criterio, and the first match's campoDescrizione
 * appears in the label. A single FormListener routes both focus events on the panel and property
 * events from the field. Unlike setValue, a typed lookup stores the new value without notifying
 * the panel's listeners. inquiry opens a gestioneArchivio window on its own thread and, once it
 * closes, passes the chosen item or its code to setValue. classe, campoCodice and campoDescrizione
 * must be set before any code is entered.
 */
package zentedor.editors;

import zentedor.Handler;
import zentedor.Utili;
import zentedor.baseGestione.GestioneArchivi;
import zentedor.main.Main;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.ojb.broker.accesslayer.OJBIterator;
import org.apache.ojb.broker.metadata.ClassDescriptor;
import org.apache.ojb.broker.metadata.FieldDescriptor;
import org.apache.ojb.broker.query.Criteria;
import org.apache.ojb.broker.query.Query;
import org.apache.ojb.broker.query.QueryFactory;

/**
 * Vedere CampoRiferimentoIntero
 */
public class CampoRiferimentoStringa extends javax.swing.JPanel implements CampoRiferimento {
    
    public CampoRiferimentoStringa() {
        initComponents();
    }
    
    /**
     * Builds a one-row GridBag layout: the code field at a fixed 50x20 size, then a dark red label
     * with weightx 1 that takes the remaining width.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        campoStringa0 = new CampoStringa();
        etichettaDescrizione = new JLabel();
        
        FormListener formListener = new FormListener();
        
        addFocusListener(formListener);
        setLayout(new GridBagLayout());
        
        // Blank text clears value, field and label through setValue(null), which also notifies
        // listeners. It always returns true, so focus is never held in the field.
        campoStringa0.setInputVerifier(new javax.swing.InputVerifier() {
            public boolean verify(javax.swing.JComponent input) {
                if (campoStringa0.getText().trim().length()==0)
                    setValue(null);
                return true;
            }
        });
        
        // The field gets the same 50x20 size as both minimum and preferred, so GridBag neither
        // shrinks it nor widens it.
        campoStringa0.setMinimumSize(new Dimension(50, 20));
        campoStringa0.setPreferredSize(new Dimension(50, 20));
        campoStringa0.addPropertyChangeListener(formListener);
        
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        
        add(campoStringa0, gridBagConstraints1);
        
        etichettaDescrizione.setForeground(new Color(128, 0, 0));
        etichettaDescrizione.setOpaque(true);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        
        add(etichettaDescrizione, gridBagConstraints1);
        
    }//GEN-END:initComponents
    
    /**
     * One object serves as focus and property listener. Each handler checks the event source, so
     * only focus on the panel and property changes of campoStringa0 are acted on.
     */
    private class FormListener implements java.awt.event.FocusListener, java.beans.PropertyChangeListener {
        FormListener() {}
        
        public void focusGained(java.awt.event.FocusEvent evt) {
            if (evt.getSource() == CampoRiferimentoStringa.this) {
                CampoRiferimentoStringa.this.formFocusGained(evt);
            }
        }
        
        /**
         * Focus loss needs no handling; the method exists only to satisfy FocusListener.
         */
        public void focusLost(java.awt.event.FocusEvent evt) {
        }
        
        public void propertyChange(java.beans.PropertyChangeEvent evt) {
            if (evt.getSource() == campoStringa0) {
                CampoRiferimentoStringa.this.campoStringa0PropertyChange(evt);
            }
        }
        
    }
    
    /**
     * Focus arriving on the panel is passed to the text field, so keyboard navigation lands in the
     * editable part.
     */
    private void formFocusGained(FocusEvent evt) {//GEN-FIRST:event_formFocusGained
        campoStringa0.requestFocus();
    }//GEN-LAST:event_formFocusGained
    
    /**
     * Set while a lookup runs, so "value" events that campoStringa0 raises during it do not start
     * another lookup.
     */
    private boolean inAggiornamento = false;
    
    private void campoStringa0PropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_campoStringa0PropertyChange
        // Only "value" events with a non-null code trigger a query, so clearing the field never
        // reaches the database.
        if (evt.getPropertyName().equals("value") && campoStringa0.getValue()!=null && !inAggiornamento) {
            inAggiornamento = true;
            // The field's value must be a String. For example, code "AB1" with campoCodice
            // "codice" queries the stored conditions AND codice = "AB1".
            String codice = (String)campoStringa0.getValue();
            Criteria crit = getCriterio();
            crit.addEqualTo(getCampoCodice(), codice);
            Query q = QueryFactory.newQuery(getClasse(), crit);
            Iterator iter = Main.pb.getIteratorByQuery(q);
            // Only the first matching record is used; its description field must be non-null. The
            // query's result set is released at once.
            if (iter.hasNext()) {
                // Only the first match is read, and the iterator's database resources are released
                // straight after.
                Object o = iter.next();
                ((OJBIterator) iter).releaseDbResources();
                ClassDescriptor cd = Main.pb.getClassDescriptor(getClasse());
                FieldDescriptor fd = cd.getFieldDescriptorByName(getCampoDescrizione());
                // The matched object's description field must be non-null, because toString is
                // called on it.
                etichettaDescrizione.setText(fd.getPersistentField().get(o).toString());
                // The value is assigned directly, so no "value" event reaches the panel's
                // listeners from a typed lookup, and the field keeps its text.
                if (isRitornaCodice()) {
                    this.value = campoStringa0.getValue();
                }
                else {
                    this.value = o;
                }                
            }
            else {
                // With no match, value, field and label are reset without firing an event.
                value = null;
                campoStringa0.setValue(null);
                etichettaDescrizione.setText("");
            }
            inAggiornamento = false;
        }
    }//GEN-LAST:event_campoStringa0PropertyChange
    
    /**
     * Public, so other code can reach the text field directly. Values set on it still pass through
     * the "value" listener and its lookup.
     */
    public CampoStringa campoStringa0;
    private JLabel etichettaDescrizione;
    //End of variables declaration//GEN-END:variables
    
    private Class classe;
    
    public Class getClasse() {
        return classe;
    }
    
    public void setClasse(Class classe) {
        this.classe = classe;
    }
    
    /**
     * Panel listeners are kept in propertyChangeSupport only, so they receive just the "value"
     * events fired by setValue.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }
    
    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }
    
    private Object value;
    
    /**
     * Holds the String code when ritornaCodice is true and the persistent object otherwise, or
     * null.
     */
    public Object getValue() {
        return value;
    }
    
    /**
     * Fires "value" before updating field and label. Listeners that react to the event see the new
     * getValue(), but the display still shows the old content.
     */
    public void setValue(Object value) {
        Object oldValue = this.value;
        this.value = value;
        propertyChangeSupport.firePropertyChange ("value", oldValue, value);
        if (value==null) {
            campoStringa0.setValue(null);
            etichettaDescrizione.setText("");
        }
        else {
            if (isRitornaCodice()) {
                // The label is not set here. It is filled only if campoStringa0 raises a "value"
                // event and the lookup finds a match.
                campoStringa0.setValue(value);
            }
            else {
                // In object mode both texts come from the object itself: campoCodice for the field
                // and campoDescrizione for the label.
                ClassDescriptor cd = Main.pb.getClassDescriptor(getClasse());
                FieldDescriptor fd = cd.getFieldDescriptorByName(getCampoCodice());
                FieldDescriptor fd2 = cd.getFieldDescriptorByName(getCampoDescrizione());
                campoStringa0.setValue(fd.getPersistentField().get(value));
                etichettaDescrizione.setText(fd2.getPersistentField().get(value).toString());
            }
        }
    }
    
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport (this);
    
    // A questo indica se si vuole in uscita il valore dell'oggetto oppure del solo campo codice
    private boolean ritornaCodice = true;
    
    public boolean isRitornaCodice() {
        return ritornaCodice;
    }
    
    public void setRitornaCodice(boolean ritornaCodice) {
        this.ritornaCodice = ritornaCodice;
    }
    
    private String campoCodice;
    
    public String getCampoCodice() {
        return campoCodice;
    }
    
    public void setCampoCodice(String campoCodice) {
        this.campoCodice = campoCodice;
    }
    
    private String campoDescrizione;
    
    public String getCampoDescrizione() {
        return campoDescrizione;
    }
    
    public void setCampoDescrizione(String campoDescrizione) {
        this.campoDescrizione = campoDescrizione;
    }
    
    private Class gestioneArchivio;
    
    public Class getGestioneArchivio() {
        return gestioneArchivio;
    }
    
    public void setGestioneArchivio(Class gestioneArchivio) {
        this.gestioneArchivio = gestioneArchivio;
    }
    
    /** Metodo che apre la maschera di gestione (anche se esiste già il codice)
     */
    public void inquiry() {
        
        // Runs on a separate thread in the Handler.gruppoGestito() group, so the calling thread is
        // not held while the window is open.
        new Thread(Handler.gruppoGestito(),"Inquiry") {
            public void run() {
                if (!isEditable())
                    return;                
                Window w = SwingUtilities.getWindowAncestor(CampoRiferimentoStringa.this);
                try {
                    // While the inquiry runs, the enclosing GestioneArchivi window's glass pane is
                    // shown over it. The finally block hides it again.
                    if (w!=null && w instanceof GestioneArchivi)
                        ((JFrame)w).getGlassPane().setVisible(true);
                    // The management window is opened with its own criteria only; criterio is not
                    // applied to it.
                    GestioneArchivi gestio = (GestioneArchivi)gestioneArchivio.newInstance();
                    gestio.apri();
                    // Sleeping for Long.MAX_VALUE parks the thread until the windowClosed listener
                    // interrupts it. A window left hidden by apri is read at once.
                    if (gestio.isVisible()) {
                        // attende la chiusura della maschera di gestione
                        gestio.addWindowListener(new java.awt.event.WindowAdapter() {
                            public void windowClosed(java.awt.event.WindowEvent evt) {
                                interrupt();
                            }
                        });
                        try {
                            this.sleep(Long.MAX_VALUE);
                        }
                        catch (InterruptedException ex) {
                        }
                    }
                    w.toFront();
                    w.requestFocus();
                    // In object mode the chosen item goes straight to setValue. In code mode its
                    // campoCodice field is read, and a null item clears the panel.
                    if (!isRitornaCodice())
                        setValue(gestio.getItem());
                    else {
                        Object o = gestio.getItem();
                        if (o!=null) {
                            ClassDescriptor cd = Main.pb.getClassDescriptor(getClasse());
                            FieldDescriptor fd = cd.getFieldDescriptorByName(getCampoCodice());
                            setValue(fd.getPersistentField().get(o));
                        }
                        else
                            setValue(null);
                    }
                    CampoRiferimentoStringa.this.grabFocus();;
                }
                catch (InstantiationException ex) {
                    JOptionPane.showMessageDialog(Main.getFrame(),"Errore nella creazione " +
                        "della maschera di gestione.\n"+ex.toString(),"ATTENZIONE",JOptionPane.ERROR_MESSAGE);
                }
                catch (IllegalAccessException ex) {
                    JOptionPane.showMessageDialog(Main.getFrame(),"Errore nella creazione " +
                        "della maschera di gestione.\n"+ex.toString(),"ATTENZIONE",JOptionPane.ERROR_MESSAGE);
                }                
                finally {
                    if (w!=null && w instanceof GestioneArchivi)
                        ((JFrame)w).getGlassPane().setVisible(false);
                }                
            }
        }.start();            
    }
    
    /**
     * Enabling state is mirrored onto the text field, which does the actual editing.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        campoStringa0.setEnabled(enabled);
    }
    
    private boolean richiesto;
    
    public boolean isRichiesto() {
        return richiesto;
    }
    
    /**
     * Stored here and forwarded to the text field.
     */
    public void setRichiesto(boolean richiesto) {
        this.richiesto = richiesto;
        campoStringa0.setRichiesto(richiesto);
    }
    
    private Criteria criterio;
    
    /**
     * Returns a serialized copy of criterio, so callers may add conditions without changing it. If
     * criterio is null or copying throws, the result is an empty Criteria.
     */
    public Criteria getCriterio() {
        Criteria crit = new Criteria();
        if (criterio != null)
            try {
            crit = (Criteria)Utili.copiaSerializzata(this.criterio);
        }
        catch (Exception e) {
            crit = new Criteria();
        }
        return crit;
    }
    
    public void setCriterio(Criteria criterio) {
        this.criterio = criterio;
    }    
    
    private boolean editable;

    /**
     * Editable state is read from the text field, and inquiry does nothing when it is false.
     */
    public boolean isEditable() {
        return campoStringa0.isEditable();
    }

    public void setEditable(boolean editable) {
        campoStringa0.setEditable(editable);
        this.editable = editable;
    }   
        
    /**
     * Installing a verifier here replaces the one that clears the value on blank text.
     */
    public void setInputVerifier(javax.swing.InputVerifier v) {
        campoStringa0.setInputVerifier(v);
    }
    
    public javax.swing.InputVerifier getInputVerifier() {
        return campoStringa0.getInputVerifier();
    }
    
    private boolean visualizzaLabel;

    /**
     * Reports the label's current visibility.
     */
    public boolean isVisualizzaLabel() {
        return etichettaDescrizione.isVisible();
    }

    public void setVisualizzaLabel(boolean visualizzaLabel) {
        etichettaDescrizione.setVisible(visualizzaLabel);
    }
   
    
}
