package zentedor.registro;

import javax.swing.table.DefaultTableModel;

/**
 * Tabella chiave/valore dei valori di un elemento del registro.
 */
public class ElementoRegistroTableModel extends DefaultTableModel {

    public ElementoRegistroTableModel() {
        super(new Object[] {"Chiave", "Valore"}, 0);
    }
}
