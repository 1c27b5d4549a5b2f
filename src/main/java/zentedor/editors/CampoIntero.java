/*
 * Right-aligned field holding Integer values through a shared NumberFormatter over a
 * DecimalFormat, with an optional pattern and bounds. Blank text always becomes null, with no zero
 * fallback. Each setter installs a new Factory, so the field fetches the formatter again and
 * redisplays its value.
 */
package zentedor.editors;

import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.SwingConstants;
import javax.swing.text.NumberFormatter;

public class CampoIntero extends CampoGenerico {
    private DecimalFormat nf=new DecimalFormat("#");
    private NumberFormatter format=new NumberFormatter(nf){
        public Object stringToValue(String text) throws ParseException {
            if (text.trim().equals("")){
                return null;
            }else {
                return super.stringToValue(text.trim());
            }
        }
    };


    
    /** Creates new form CampoIntero */
    public CampoIntero() {
        initComponents();
        nf.setParseIntegerOnly(true);
        format.setFormat(nf);
        // With Integer as the value class, the formatter returns Integer instead of the Long that
        // DecimalFormat parses.
        format.setValueClass(Integer.class);
        super.setFormatterFactory(new Factory());
    }

    private void initComponents() {
        setHorizontalAlignment(SwingConstants.RIGHT);
        
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
        nf = new DecimalFormat(pattern);
        // Replaces the format used for both parsing and display; the value class is set again on
        // the shared formatter.
        format.setFormat(nf);
        format.setValueClass(Integer.class);
        super.setFormatterFactory(new Factory());
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
        // Until setMax or setMin is called the formatter has no bound. Once one is set,
        // out-of-range text is refused and not committed.
        format.setMaximum(new Integer(max));
        super.setFormatterFactory(new Factory());
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
        format.setMinimum(new Integer(min));
        super.setFormatterFactory(new Factory());
    }
    class Factory extends JFormattedTextField.AbstractFormatterFactory {
        public JFormattedTextField.AbstractFormatter getFormatter(JFormattedTextField tf) {
            // Returns the same formatter instance on every call, so setter changes on format take
            // effect here.
            return format;
        }
    }

    private String pattern;
    private int    max;
    private int    min;

}
