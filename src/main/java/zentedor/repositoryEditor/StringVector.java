package zentedor.repositoryEditor;

import java.util.Vector;

/**
 * A Vector of strings used as a single table cell.
 */
public class StringVector extends Vector
{
    public StringVector()
    {
        super();
    }

    // legge un testo nella forma "[a,b,c]" come prodotto da toString()
    public StringVector(String testo)
    {
        super();
        if (testo.startsWith("["))
            testo = testo.substring(1);
        if (testo.endsWith("]"))
            testo = testo.substring(0, testo.length() - 1);
        // toString() writes ", " between the elements: the space after each comma is dropped, and
        // "[]" gives an empty vector.
        String[] valori = testo.length() == 0 ? new String[0] : testo.split(", ?");
        for (int x = 0; x < valori.length; x++)
        {
            this.add(valori[x]);
        }

    }

}
