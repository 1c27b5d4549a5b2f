/*
 * Combo box over a fixed set of items that, through MemComboAgent, becomes editable and filters
 * its list by prefix as the user types.
 */
package zentedor.editors;

import java.util.Vector;

import javax.swing.JComboBox;

public class LookUpComboBox extends JComboBox{

    private StringConverter convertitore;
    private Object[] data;
    
    public LookUpComboBox(Object[] data,StringConverter convertitore){
        super(data); 
        new MemComboAgent(this,convertitore);
    }
    
    public LookUpComboBox(Vector data,StringConverter convertitore){
        this(data.toArray(), convertitore);
    }
}
