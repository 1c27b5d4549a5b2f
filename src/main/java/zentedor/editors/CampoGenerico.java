/*
 * Base formatted text field for the editors. It colors its background by focus, the required flag
 * and emptiness, moves focus on Enter, and marks the enclosing GestioneArchivi record modified
 * whenever its value property changes. Listeners added in initComponents route focus, show and
 * property events into colora. setBackground is overridden to remember the requested color, which
 * colora falls back to. Subclasses supply their own formatter factories on top of this behaviour.
 */
package zentedor.editors;

import zentedor.Costanti;
import zentedor.baseGestione.GestioneArchivi;

import java.awt.Color;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.JFormattedTextField;

/**
 *  Campo generico da utilizzare con set di caratteri, azzurro
 */
public  class  CampoGenerico   extends JFormattedTextField  {

/** Creates new form  CampoGenerico */
    public CampoGenerico() {
        // The constructor leaves the field disabled, so callers must enable it. Editable is turned
        // off before the listeners exist and back on after, so that change reaches
        // formPropertyChange.
        setEnabled(false);
        setEditable(false);
        initComponents();
        setEditable(true);
        colora();
    }

    private void initComponents() {
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                formComponentShown(evt);
            }
        });

        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                formFocusLost(evt);
            }
        });

        addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                formKeyTyped(evt);
            }
        });

        addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                formPropertyChange(evt);
            }
        });

    }

    private void formKeyTyped(KeyEvent evt) {//GEN-FIRST:event_formKeyTyped
        // Enter moves focus to the next component, as Tab would.
        if (evt.getKeyChar()=='\n')
            KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
    }//GEN-LAST:event_formKeyTyped

    private void formComponentShown(ComponentEvent evt) {//GEN-FIRST:event_formComponentShown
        colora();
    }//GEN-LAST:event_formComponentShown

    private void formPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_formPropertyChange
        if (evt.getPropertyName().equals("enabled")) colora();
        if (evt.getPropertyName().equals("editable")) colora();
        // Any value change, including one made by setValue from code, flags the record modified.
        // The recolor updates the required-and-blank case.
        if (evt.getPropertyName().equals("value")) {
            colora();
            Container cont=getTopLevelAncestor();
            if (cont!=null && cont instanceof GestioneArchivi)
                ((GestioneArchivi)cont).recordModificato=true;
        }
    }//GEN-LAST:event_formPropertyChange

    private void formFocusLost(FocusEvent evt) {//GEN-FIRST:event_formFocusLost
        colora();
    }//GEN-LAST:event_formFocusLost

    private void formFocusGained(FocusEvent evt) {//GEN-FIRST:event_formFocusGained
        colora();
    }//GEN-LAST:event_formFocusGained
    public boolean isRichiesto() {
        return richiesto;
    }

    public void setRichiesto(boolean richiesto) {
        this.richiesto = richiesto;
        colora();
    }
    private boolean richiesto;

    private Color colore;
    private Color oldColore;

    private void colora() {
        // Focused, enabled and editable gives coloreGiallo. Otherwise, required, enabled, editable
        // and blank text gives coloreAzzurro; if neither holds, the color last passed to
        // setBackground is used. The getDocument check keeps getText from running without a
        // document. Example: a required field left blank shows coloreAzzurro after focus leaves,
        // and the normal color once it holds text.
        if (hasFocus() && isEnabled()&& isEditable())
            colore=Costanti.coloreGiallo;
        else if (getDocument()!=null&& getText().trim().length()==0 &&  isRichiesto() && isEnabled() && isEditable())
            colore=Costanti.coloreAzzurro;
        else
            colore=oldColore;
        super.setBackground(colore);
    }
     public void setBackground(Color bg){
        // A caller's color only becomes the fallback, so a highlight stays visible while its
        // condition holds.
        oldColore=bg;
        colora();
    }

}
