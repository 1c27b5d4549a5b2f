package zentedor.comuni;

import javax.swing.JFrame;

import org.apache.ojb.broker.query.Criteria;

/**
 * Ricerca sui campi indicati, mostrati anche come colonne.
 */
public class Ricerca extends Ricerca2 {

    public Ricerca(JFrame owner, Class classe, String[] campi) {
        super(owner, classe, campi, campi, campi, campi, new Criteria());
    }
}
