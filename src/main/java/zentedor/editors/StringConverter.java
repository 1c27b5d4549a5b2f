/*
 * Gives the text the filter model matches: plain toString, which subclasses can override.
 */
package zentedor.editors;

public class StringConverter {
    
    public String objectToString(Object oggetto){
        return oggetto.toString();
    }
    
}
