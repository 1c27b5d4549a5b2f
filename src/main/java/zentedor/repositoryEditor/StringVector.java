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
        // Splitting on "," keeps spaces, so "[a, b]" gives "a" and " b". "[]" gives one empty
        // string.
        String[] valori = testo.split(",");
        for (int x = 0; x < valori.length; x++)
        {
            this.add(valori[x]);
        }

    }

}
