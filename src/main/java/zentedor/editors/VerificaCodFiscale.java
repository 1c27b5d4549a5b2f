/*
 * Input verifier that upper-cases a text field's contents, checks them with
 * Utili.checkCodiceFiscale and shows a modal error dialog on failure. verify returns true in every
 * case, so focus can always leave the field.
 */
package zentedor.editors;

import zentedor.Utili;

import java.awt.KeyboardFocusManager;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class VerificaCodFiscale extends InputVerifier {

    public boolean verify(JComponent input) {
        if(input instanceof JTextField){
            if(Utili.checkCodiceFiscale(((JTextField) input).getText().toUpperCase())){
                return true;
            }else{
                JOptionPane pane = new JOptionPane("Codice fiscale Errato!", JOptionPane.ERROR_MESSAGE);
                // Stops focus moving into the dialog from triggering verification again.
                pane.setVerifyInputWhenFocusTarget(false);
                pane.createDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner(), "ATTENZIONE").setVisible(true);
                return true;
            }
        }
        return true;
    }

}
