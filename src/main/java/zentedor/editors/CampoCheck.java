/*
 * Check box that flags the enclosing GestioneArchivi record as modified on each action event, so
 * ticking or clearing it counts as an edit.
 */
package zentedor.editors;

import zentedor.baseGestione.GestioneArchivi;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;

public class CampoCheck extends JCheckBox {

    // Creates new form CampoCheck
    public CampoCheck() {
        initComponents();
    }

    private void initComponents() {
        addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                formActionPerformed(evt);
            }
        });

    }

    /**
     * Acts only when the top-level ancestor is a GestioneArchivi. In any other window, or before
     * the box is placed in one, nothing else changes.
     */
    private void formActionPerformed(ActionEvent evt) {
        Container cont=getTopLevelAncestor();
        if (cont!=null && cont instanceof GestioneArchivi)
            ((GestioneArchivi)cont).recordModificato=true;
    }

}
