/*
 * Text formatter that keeps at most lunghezza characters when turning typed text into a value and
 * drops the rest.
 */
package zentedor.editors;

import java.text.ParseException;

import javax.swing.text.DefaultFormatter;

public class MaxLengthFormatter extends DefaultFormatter{
    
    private int lunghezza;
    
    public MaxLengthFormatter(int lunghezza){
        setLunghezza(lunghezza);
    }
    
    public int getLunghezza(){
        return lunghezza;
    }
    public void setLunghezza(int lunghezza){
        this.lunghezza=lunghezza;
    }
    
    /**
     * Example: with lunghezza 3, "abcdef" is parsed as "abc"; with 0, every string becomes empty.
     */
    public Object stringToValue(String string) throws ParseException{
        Object retValue;
        
        if(string.length()<=lunghezza)
            retValue=super.stringToValue(string);
        else
            retValue=super.stringToValue(string.substring(0,lunghezza));
        
        return retValue;
    }
    
}
