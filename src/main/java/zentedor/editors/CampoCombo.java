/*
 * Combo box that recolors its background as focus, enabled state or the required flag change, and
 * flags the enclosing GestioneArchivi record as modified on each action event. The listeners
 * registered in initComponents all lead into colora. colora picks the color from focus and
 * richiesto, and otherwise falls back to the last color given to setBackground. setBackground is
 * overridden to store that color and then recolor, so the highlight stays in place while its
 * condition holds.
 */
package zentedor.editors;

import zentedor.Costanti;
import zentedor.baseGestione.GestioneArchivi;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.JComboBox;

public class CampoCombo extends JComboBox {

    /** Creates new form CampoCombo */
    public CampoCombo() {
        initComponents();
    }

    private void initComponents() {
        addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                formActionPerformed(evt);
            }
        });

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

        addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                formPropertyChange(evt);
            }
        });

    }

    private void formComponentShown(ComponentEvent evt) {//GEN-FIRST:event_formComponentShown
        colora();
    }//GEN-LAST:event_formComponentShown

    private void formFocusGained(FocusEvent evt) {//GEN-FIRST:event_formFocusGained
       colora();
    }//GEN-LAST:event_formFocusGained

    /**
     * Only the names enabled, editable and value matter here: the first two just recolor, while a
     * value change both recolors and marks the record modified.
     */
    private void formPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_formPropertyChange
        System.out.println("Prop:"+evt.getPropertyName());
        if (evt.getPropertyName().equals("enabled")) colora();
        if (evt.getPropertyName().equals("editable")) colora();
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

    private void formActionPerformed(ActionEvent evt) {//GEN-FIRST:event_formActionPerformed
        Container cont=getTopLevelAncestor();
        if (cont!=null && cont instanceof GestioneArchivi)
            ((GestioneArchivi)cont).recordModificato=true;
    }//GEN-LAST:event_formActionPerformed

    public boolean isRichiesto() {
        return richiesto;
    }

    public void setRichiesto(boolean richiesto) {
        // Recolors at once, so a combo made required while enabled and not focused turns
        // Costanti.coloreAzzurro without waiting for a focus event.
        this.richiesto = richiesto;
        colora();
    }
    private boolean richiesto;

    private Color colore;
    private Color oldColore;

    /**
     * Order of checks: focused and enabled gives coloreGiallo; otherwise required and enabled
     * gives coloreAzzurro; otherwise oldColore. Unlike CampoGenerico, whether an item is selected
     * plays no part. oldColore stays null until setBackground is first called.
     */
    private void colora() {
        if (hasFocus() && isEnabled())
            colore=Costanti.coloreGiallo;
        else if (isRichiesto() && isEnabled())
            colore=Costanti.coloreAzzurro;
        else
            colore=oldColore;
        super.setBackground(colore);
    }
     public void setBackground(Color bg){
        // Example: setBackground(Color.WHITE) while the combo has focus stores white but keeps the
        // yellow. When focus is lost, colora shows white.
        oldColore=bg;
        colora();
    }

}
