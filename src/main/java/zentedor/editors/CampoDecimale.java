/*
 * Right-aligned numeric field holding BigDecimal values, parsed and shown through one shared
 * NumberFormatter whose DecimalFormat is reshaped by the pattern, valuta and decimali properties.
 * Each setter that changes the format or its bounds installs a new Factory. That makes the field
 * fetch its formatter again and redisplay the value with the new settings. okNull decides whether
 * empty input and a null value stay null or become zero.
 */
package zentedor.editors;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.SwingConstants;
import javax.swing.text.NumberFormatter;

public class CampoDecimale extends CampoGenerico {
    private DecimalFormat nf=new DecimalFormat("#");
    private NumberFormatter format=new NumberFormatter(nf){
        // Blank text gives null when okNull is set, otherwise zero. In a text without the
        // locale's decimal separator dots become that separator, so "1.5" is read like "1,5" in a
        // locale with a comma decimal separator; "1.234,50" keeps its grouping dots.
        public Object stringToValue(String text) throws ParseException {
            if (text.trim().equals("")){
                return isOkNull() ?null:new BigDecimal("0");
            }else {
                char decimale = nf.getDecimalFormatSymbols().getDecimalSeparator();
                return super.stringToValue(text.trim().indexOf(decimale) >= 0 ? text.trim() : text.trim().replace('.',decimale));
            }
        }
    };
    
    
    /** Creates new form CampoDecimale */
    public CampoDecimale() {
        initComponents();
        // With the default "#" pattern, fractions are still parsed but shown with no decimals
        // until setDecimali or setValuta raises the fraction digits.
        nf.setParseIntegerOnly(false);
        format.setFormat(nf);
        format.setValueClass(BigDecimal.class);
        super.setFormatterFactory(new Factory());
    }
    
    
    private void initComponents() {
        setHorizontalAlignment(SwingConstants.RIGHT);
        // On focus loss the text is committed only if it parses and fits min/max; otherwise the
        // last valid value comes back.
        setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
    }
    
    public void setValue(Object value){
        // Example: with okNull false, setValue(null) stores BigDecimal zero, so the field never
        // holds null.
        if  (value==null && !okNull)
            super.setValue(new BigDecimal("0"));
        else
            super.setValue(value);
    }
    public String getPattern() {
        return pattern;
    }
    
    public void setPattern(String pattern) {
        this.pattern = pattern;
        // A fresh DecimalFormat drops any fraction-digit limit set earlier, so setDecimali has to
        // come after setPattern, as in setValuta.
        nf=new DecimalFormat(pattern);
        format.setFormat(nf);
        format.setValueClass(BigDecimal.class);
        super.setFormatterFactory(new Factory());
    }
    
    public double getMax() {
        return max;
    }
    
    public void setMax(double max) {
        this.max=max;
        // The formatter starts with no maximum, so no upper bound applies until this runs;
        // out-of-range input is then refused.
        format.setMaximum(new BigDecimal(max));
        super.setFormatterFactory(new Factory());
    }
    
    public double getMin() {
        return min;
    }
    
    public void setMin(double min) {
        this.min=min;
        // Same as setMax: no lower bound applies until this is called.
        format.setMinimum(new BigDecimal(min));
        super.setFormatterFactory(new Factory());
    }
    
    public boolean isValuta() {
        return valuta;
    }
    
    public void setValuta(boolean valuta) {
        this.valuta=valuta;
        // Only turning valuta on changes the format, to a grouped pattern with two decimals;
        // setting it false just records the flag and keeps the current pattern.
        if (valuta){
            setPattern("#,###.00");
            setDecimali(2);
        }
    }
    
    public int getDecimali() {
        return decimali;
    }
    
    public void setDecimali(int decimali) {
        this.decimali=decimali;
        nf.setMaximumFractionDigits(decimali);
    }
    
    class Factory extends JFormattedTextField.AbstractFormatterFactory {
        public JFormattedTextField.AbstractFormatter getFormatter(JFormattedTextField tf) {
            // Hands back the same shared formatter on every call, so bounds and pattern set on
            // format apply wherever the field asks for one.
            return format;
        }
    }
    private String  pattern;
    private double  max;
    private double  min;
    private boolean valuta;
    private int     decimali;
    /**
     * Specifica che il componente può essere null.
     * Se è false lo zero viene forzato al posto del null o della stringa vuota.
     */
    public boolean isOkNull() {
        return okNull;
    }

    public void setOkNull(boolean okNull) {
        // Affects only later setValue calls and parses; a value already stored keeps its current
        // state.
        this.okNull = okNull;
    }
    
    private boolean okNull=false;
    
}
