/*
 * Date field on CampoGenerico that edits values as day/month/four-digit-year text and offers a
 * calendar picker through the CampoRiferimento inquiry method. The constructor installs Factory,
 * whose formatter turns blank text into a null value.
 */
package zentedor.editors;

import com.toedter.calendar.JCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.text.DateFormatter;

public class CampoData extends  CampoGenerico implements CampoRiferimento{

    /** Creates new form CampoData */
    public CampoData() {
        initComponents();
        setFormatterFactory(new Factory());
    }

    private void initComponents() {
    
    }

    public void inquiry(){
        // Seeds the calendar with the current value when there is one, and replaces the value only
        // on OK. That change fires the value event CampoGenerico uses to mark the record modified.
        // Cancelling keeps the old date.
        try {
            JCalendar jc = new JCalendar();
            if (getValue()!=null)
                jc.getCalendar().setTime((Date)getValue());
                
            int risp = JOptionPane.showConfirmDialog(this,jc,"Selezionare la data",JOptionPane.OK_CANCEL_OPTION);
            if (risp==JOptionPane.OK_OPTION){
                setValue(jc.getCalendar().getTime());
            }
        }catch (Exception e){
        }
    }
    class Factory extends JFormattedTextField.AbstractFormatterFactory {
        public JFormattedTextField.AbstractFormatter getFormatter(JFormattedTextField tf) {
            SimpleDateFormat df=new SimpleDateFormat("dd/MM/yyyy");
            // Strict parsing rejects a day or month out of range instead of rolling it over into
            // the next month.
            df.setLenient(false);
            return new DateFormatter(df){
                public Object stringToValue(String text) throws ParseException {
                    if (text.trim().equals("")) return null;
                    return super.stringToValue(text.trim());
                }
            };
        }
    }
    
    public boolean isVisualizzaLabel() {
        return true;
    }

    public void setVisualizzaLabel(boolean visualizzaLabel) {
    }

}
