/*
 * Turns a combo box into a type-ahead lookup by installing a prefix, case-insensitive
 * FilterComboBoxModel built from the combo's items. On each key release in the editor it refilters
 * by the editor text and completes that text with the first match.
 */
package zentedor.editors;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.JTextField;

public class MemComboAgent extends KeyAdapter{
    
    protected JComboBox m_comboBox;
    protected JTextField m_editor;
    private FilterComboBoxModel modello;
    
    public MemComboAgent(JComboBox comboBox,StringConverter convertitore) {
        m_comboBox = comboBox;
        
        
        
        comboBox.setEditable(true);
        
        modello=new FilterComboBoxModel(comboBox,convertitore);
        modello.setTipoMatch(FilterComboBoxModel.MATCH_INIZIO_CASE_INSENSITIVE);
        comboBox.setModel(modello);
        
        // Assumes the combo's editor component is a JTextField.
        m_editor = (JTextField)comboBox.getEditor().getEditorComponent();
        m_editor.addKeyListener(this);
    }
    
    public void keyReleased(KeyEvent e) {
        char ch = e.getKeyChar();
                
        // Backspace also drops the last character so the prefix shrinks; Delete and Enter go on to
        // refilter, while other control keys are ignored.
        if (ch == KeyEvent.VK_BACK_SPACE && m_editor.getText().length() > 0) {
            m_editor.setText(m_editor.getText().substring(0, m_editor.getText().length()-1));
        } else if (ch == KeyEvent.VK_DELETE) {
        } else if (ch == KeyEvent.VK_ENTER) {
        } else if (ch == KeyEvent.CHAR_UNDEFINED || Character.isISOControl(ch)) {
            return;
        }
        
        m_comboBox.hidePopup();
        // The caret position marks where the user's typing ends, taken before the text is
        // replaced.
        int pos = m_editor.getCaretPosition();
            

        
        String str = m_editor.getText();
        
        modello.setFiltro(str);
        modello.doMatch();
        if (modello.getSize() > 0) {
            m_comboBox.setSelectedIndex(0);
            String item = m_comboBox.getSelectedItem().toString();
            // Fills in the first match and selects its tail from the end back to pos, so the next
            // keystroke replaces the completion; e.g. "ro" with caret 2 and match "Roma" leaves
            // "ma" selected.
            m_editor.setText(item);
            m_editor.setCaretPosition(item.length());
            m_editor.moveCaretPosition(pos);
        } else {
            // No match clears the editor.
            m_editor.setText("");
            m_editor.setCaretPosition(0);
        }

        // Enter leaves the popup closed.
        if (ch != KeyEvent.VK_ENTER){
            m_comboBox.showPopup();
        }
    }
}
