package zentedor.editors;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DocumentFilter;

/**
 * Formatter limiting text to lunghezza characters, optionally upper-cased, both when typing and
 * when converting to a value.
 */
public class CampoStringaFormatter extends DefaultFormatter {

public CampoStringaFormatter(int lunghezza, boolean maiuscolo) {
setLunghezza(lunghezza);
setMaiuscolo(maiuscolo);
}

private int lunghezza;

private boolean maiuscolo;

/** Getter for property lunghezza.
 * @return Value of property lunghezza.
 *
 */
public int getLunghezza() {
    return this.lunghezza;
}

/** Setter for property lunghezza.
 * @param lunghezza New value of property lunghezza.
 *
 */
public void setLunghezza(int lunghezza) {
    this.lunghezza = lunghezza;
}

public Object stringToValue(String string) throws java.text.ParseException {
    Object retValue;
    // Longer text is cut. With lunghezza 5, "abcdefg" becomes "abcde".
    if(string.length()<=lunghezza) retValue=super.stringToValue(string);
    else retValue=super.stringToValue(string.substring(0,lunghezza));
    // Upper-casing happens after truncation and always yields a String.
    if(maiuscolo) return retValue.toString().toUpperCase(); else return retValue;
}

/** Getter for property maiuscolo.
 * @return Value of property maiuscolo.
 *
 */
public boolean isMaiuscolo() {
    return this.maiuscolo;
}

/** Setter for property maiuscolo.
 * @param maiuscolo New value of property maiuscolo.
 *
 */
public void setMaiuscolo(boolean maiuscolo) {
    this.maiuscolo = maiuscolo;
}

public DocumentFilter getDocumentFilter() {
    // Each call returns a new filter fixed at the current lunghezza.
    return new FiltroLunghezza(lunghezza);
}

class FiltroLunghezza extends DocumentFilter
{
    private int lung;
    
    FiltroLunghezza(int lunghezza)
    {
        lung=lunghezza;
    }
    
    public void insertString(DocumentFilter.FilterBypass fb,int offset,String string,AttributeSet attr) throws BadLocationException
    {
        // An insertion that would exceed lung is rejected whole. Nothing is partially inserted.
        int l=fb.getDocument().getLength();
        if((l+string.length())<=lung) super.insertString(fb,offset,string,attr);
    }
    
    public void replace(DocumentFilter.FilterBypass fb,int offset,int length,String text,AttributeSet attrs) throws BadLocationException
    {
        int l=fb.getDocument().getLength();
        // Replaced characters are deducted first. A document of 10 with lung 10, replacing 2
        // characters with 3, would reach 11 and is rejected.
        if((l+text.length()-length)<=lung) super.replace(fb,offset,length,text,attrs);
    }
    
}

}
