/*
 * Swing panel that pairs an integer code field with a description label and resolves the code
 * against the persistent class classe through the broker Main.pb. Typing a code runs a query for
 * the first object whose campoCodice field equals it, further limited by a copy of criterio. The
 * label then shows that object's campoDescrizione field. The panel's value becomes either the code
 * or the whole object, depending on ritornaCodice. setValue works the other way, filling field and
 * label from a code or an object and firing "value" to listeners registered on the panel. inquiry
 * opens a gestioneArchivio window on a background thread, waits for it to close and feeds its
 * chosen item back through setValue. classe, campoCodice and campoDescrizione must be set before
 * any lookup, because the query and field descriptors are built from them.
 */
package zentedor.editors;

import zentedor.Handler;
import zentedor.Utili;
import zentedor.baseGestione.GestioneArchivi;
import zentedor.main.Main;

import java.awt.Color;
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

public class CampoRiferimentoIntero extends javax.swing.JPanel implements CampoRiferimento {
    /** Crea una nuova istanza di CampoRiferimentoIntero */
    public CampoRiferimentoIntero() {
        initComponents();
    }
    
    /**
     * Lays the panel out as one GridBag row: the code field at its preferred width on the left,
     * and the description label to its right. The label has weightx 1, so it takes all spare
     * horizontal space.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        campoIntero1 = new CampoIntero();
        etichettaDescrizione = new JLabel();
        
        setLayout(new GridBagLayout());
        
        // Focus given to the panel itself is passed on to the code field, so tabbing onto the
        // panel lands in the editable field.
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        
        campoIntero1.setColumns(4);
        // Blanking the field clears the panel's value, label and listeners through setValue(null),
        // because a null field value never reaches the lookup. It always returns true, so focus
        // can always leave the field; setInputVerifier replaces this verifier.
        campoIntero1.setInputVerifier(new javax.swing.InputVerifier() {
            public boolean verify(javax.swing.JComponent input) {
                if (campoIntero1.getText().trim().length()==0)
                    setValue(null);
                return true;
            }
        });
        
        campoIntero1.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                campoIntero1PropertyChange(evt);
            }
        });
        
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        
        add(campoIntero1, gridBagConstraints1);
        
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
    
    private void formFocusGained(FocusEvent evt) {//GEN-FIRST:event_formFocusGained
        campoIntero1.requestFocus();
    }//GEN-LAST:event_formFocusGained
    
    /**
     * Reentrancy guard. The lookup below calls setValue and campoIntero1.setValue, and either can
     * raise another "value" change on campoIntero1. While inAggiornamento is true, those nested
     * events are ignored.
     */
    private boolean inAggiornamento = false;
    
    private void campoIntero1PropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_campoIntero1PropertyChange
        // Runs a lookup only for "value" events that carry a non-null code. Clearing the field
        // therefore never queries the database.
        if (evt.getPropertyName().equals("value") && campoIntero1.getValue()!=null && !inAggiornamento) {
            inAggiornamento = true;
            try {
            // The cast requires CampoIntero's value to be an Integer.
            Integer codice = (Integer)campoIntero1.getValue();
            // getCriterio hands back a copy, so adding the code condition here never changes the
            // stored criterio. For example, with campoCodice "codice" and code 42, the query is
            // the stored conditions AND codice = 42.
            Criteria crit = getCriterio();
            crit.addEqualTo(getCampoCodice(), codice);
            Query q = QueryFactory.newQuery(getClasse(), crit);
            Iterator iter = Main.pb.getIteratorByQuery(q);
            // Only the first matching record is used; any further matches are ignored, and the
            // query's result set is released at once.
            if (iter.hasNext()) {
                Object o = iter.next();
                ((OJBIterator) iter).releaseDbResources();
                ClassDescriptor cd = Main.pb.getClassDescriptor(getClasse());
                FieldDescriptor fd = cd.getFieldDescriptorByName(getCampoDescrizione());
                // The matched object's description field must be non-null, because toString is
                // called on it.
                etichettaDescrizione.setText(fd.getPersistentField().get(o).toString());
                // In code mode the value becomes the typed Integer, and otherwise it becomes the
                // matched object. Either way setValue fires "value" to the panel's listeners. Its
                // write-back to campoIntero1 is ignored by the guard.
                if (isRitornaCodice()) {
                    setValue(campoIntero1.getValue());
                }
                else {
                    setValue(o);
                }
            }
            else {
                // When no record matches, the value is reset directly rather than through
                // setValue, so the panel's listeners are not told. The field and label are
                // blanked.
                value = null;
                campoIntero1.setValue(null);
                etichettaDescrizione.setText("");
            }
            } finally {
                // Cleared in finally, so a failed query or field read cannot leave lookups
                // disabled for good.
                inAggiornamento = false;
            }
        }
    }//GEN-LAST:event_campoIntero1PropertyChange
    

    
    private CampoIntero campoIntero1;
    private JLabel etichettaDescrizione;
    //End of variables declaration//GEN-END:variables
    
    private Class classe;
    
    /**
     * Persistent class that the lookup queries and whose field descriptors are read.
     */
    public Class getClasse() {
        return classe;
    }
    
    public void setClasse(Class classe) {
        this.classe = classe;
    }
    
    /**
     * Listeners added to the panel go only to propertyChangeSupport. They therefore hear only the
     * "value" events fired by setValue.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }
    
    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }
    
    private Object value;
    
    /**
     * Holds the Integer code when ritornaCodice is true and the persistent object otherwise, or
     * null when nothing is resolved.
     */
    public Object getValue() {
        return value;
    }
    
    /**
     * Takes null, a code in code mode, or an object of classe in object mode. Field and label are
     * updated first, and then "value" is fired with the old and new values. PropertyChangeSupport
     * fires nothing when they are equal and non-null.
     */
    public void setValue(Object value) {
        Object oldValue = this.value;
        this.value = value;
        if (value==null) {
            campoIntero1.setValue(null);
            etichettaDescrizione.setText("");
       }
        else {
            if (isRitornaCodice()) {
                // The label is not set here. It is filled by campoIntero1PropertyChange if the
                // field reports a "value" change.
                campoIntero1.setValue(value);
            }
            else {
                // In object mode both texts are read straight from the object. For example, an
                // object with code 7 and description "Rossi" shows 7 in the field and "Rossi" in
                // the label.
                ClassDescriptor cd = Main.pb.getClassDescriptor(getClasse());
                FieldDescriptor fd = cd.getFieldDescriptorByName(getCampoCodice());
                FieldDescriptor fd2 = cd.getFieldDescriptorByName(getCampoDescrizione());
                campoIntero1.setValue(fd.getPersistentField().get(value));
                etichettaDescrizione.setText(fd2.getPersistentField().get(value).toString());
            }
        }
        propertyChangeSupport.firePropertyChange ("value", oldValue, value);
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
        
        // Runs on its own thread in the Handler.gruppoGestito() group, so the caller returns at
        // once while the thread waits for the management window.
        new Thread(Handler.gruppoGestito(),"Inquiry"){
            public void run() {
                if (!isEditable())
                    return;
                Window w = SwingUtilities.getWindowAncestor(CampoRiferimentoIntero.this);
                try {
                    // The glass pane covers the enclosing GestioneArchivi window for the duration
                    // of the inquiry. It is hidden again in finally.
                    if (w!=null && w instanceof GestioneArchivi)
                        ((JFrame)w).getGlassPane().setVisible(true);
                    // gestioneArchivio must name a GestioneArchivi subclass with a no-argument
                    // constructor. Instantiation failures are reported in an error dialog.
                    GestioneArchivi gestio = (GestioneArchivi)gestioneArchivio.newInstance();
                    Criteria c = gestio.getCriteria();
                    // The window's own criteria are ANDed with a copy of criterio, so it offers
                    // only records the lookup would also accept.
                    c.addAndCriteria(getCriterio());
                    gestio.setCriteria(c);
                    gestio.apri();
                    // The thread sleeps for Long.MAX_VALUE until the windowClosed listener
                    // interrupts it. If apri leaves the window hidden, the item is read without
                    // waiting.
                    if (gestio.isVisible()) {
                        // attende la chiusura della maschera di gestione
                        gestio.addWindowListener(new java.awt.event.WindowAdapter() {
                            public void windowClosed(java.awt.event.WindowEvent evt) {
                                interrupt();
                            }
                        });
                        try {
                            this.sleep(Long.MAX_VALUE);
                        } catch (InterruptedException ex) {
                        }
                    }
                    w.toFront();
                    w.requestFocus();
                    // In object mode the chosen item is stored as is. In code mode its campoCodice
                    // field is extracted, and a null item clears the panel.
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
                    CampoRiferimentoIntero.this.grabFocus();;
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
     * Enabling or disabling the panel also applies to the code field, which does the actual input.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        campoIntero1.setEnabled(enabled);
    }
    
    private boolean richiesto;
    
    public boolean isRichiesto() {
        return richiesto;
    }
    
    /**
     * The required flag is both kept here and forwarded to the code field.
     */
    public void setRichiesto(boolean richiesto) {
        this.richiesto = richiesto;
        campoIntero1.setRichiesto(richiesto);
    }
    
    private Criteria criterio;
    
    /**
     * Returns a fresh copy of criterio made by serialization, so callers can add conditions
     * freely. If criterio is null, or the copy fails for any reason, an empty Criteria is
     * returned.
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
     * Reports the code field's editable state, which is what inquiry checks before opening
     * anything.
     */
    public boolean isEditable() {
        return campoIntero1.isEditable();
    }
    
    public void setEditable(boolean editable) {
        campoIntero1.setEditable(editable);
        this.editable = editable;
    }
    
    /**
     * Replaces the field's verifier, including the one that clears the value on blank text.
     */
    public void setInputVerifier(javax.swing.InputVerifier v) {
        campoIntero1.setInputVerifier(v);
    }
    
    public javax.swing.InputVerifier getInputVerifier() {
        return campoIntero1.getInputVerifier();
    }
    
    private boolean visualizzaLabel;
    
    /**
     * Reads the label's actual visibility.
     */
    public boolean isVisualizzaLabel() {
        return etichettaDescrizione.isVisible();
    }
    
    public void setVisualizzaLabel(boolean visualizzaLabel) {
        etichettaDescrizione.setVisible(visualizzaLabel);
    }
}
