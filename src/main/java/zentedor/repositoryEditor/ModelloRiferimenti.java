/*
 * Swing table model for editing reference definitions: each row is a Vector with the Java field
 * name, the referenced class, flags for auto delete, auto retrieve, auto store and refresh, and a
 * StringVector of foreign-key fields. A blank row always follows the data to take a new name; an
 * empty name on an existing row deletes it, and every edit redraws the table. toXML writes one
 * reference-descriptor element per row, with a foreignkey child for each listed field.
 */
package zentedor.repositoryEditor;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class ModelloRiferimenti extends AbstractTableModel
{
    Vector dati = new Vector();

    public int getColumnCount()
    {
        return 7;
    }

    public int getRowCount()
    {
        return dati.size() + 1;

    }

    /**
     * Rows at or past dati.size() read as null, which is how the blank row shows empty.
     */
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Object retValue = null;
        if (rowIndex < dati.size())
            retValue = ((Vector) dati.get(rowIndex)).get(columnIndex);
        return retValue;
    }

    public String getColumnName(int column)
    {
        String retValue = "";
        switch (column)
        {
            case 0:
                retValue = "Nome Campo Java";
                break;
            case 1:
                retValue = "Nome Classe rif";
                break;
            case 2:
                retValue = "Auto delete";
                break;
            case 3:
                retValue = "Auto retrieve";
                break;
            case 4:
                retValue = "Auto Store";
                break;
            case 5:
                retValue = "Refresh";
                break;
            case 6:
                retValue = "FOREIGN KEY";
                break;
            default:
                break;
        }
        return retValue;
    }

    /**
     * The StringVector class for column 6 lets JTable's generic editor rebuild the list from
     * edited text via StringVector's String constructor, so "[a, b]" becomes two elements.
     */
    public Class getColumnClass(int columnIndex)
    {
        Class retValue = String.class;
        switch (columnIndex)
        {
            case 0:
                retValue = String.class;
                break;
            case 1:
                retValue = String.class;
                break;
            case 2:
                retValue = Boolean.class;
                break;
            case 3:
                retValue = Boolean.class;
                break;
            case 4:
                retValue = Boolean.class;
                break;
            case 5:
                retValue = Boolean.class;
                break;
            case 6:
                retValue = StringVector.class;
                break;
            default:
                break;
        }
        return retValue;
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        // For an existing row any value is stored as given, except a blank name, which deletes the
        // row.
        if (rowIndex < dati.size())
        {
            if (columnIndex == 0 && (aValue == null || aValue.toString().trim().equals("")))
                dati.remove(rowIndex);
            else
                ((Vector) dati.get(rowIndex)).setElementAt(aValue, columnIndex);
        }
        else
        {
            // Defaults for a new reference: empty class name, auto retrieve true, the rest false,
            // no foreign keys; edits to other cells of the blank row are ignored.
            if (columnIndex == 0 && aValue != null && !aValue.toString().trim().equals(""))
            {
                Vector nuovaRiga = new Vector();
                nuovaRiga.add(aValue);
                nuovaRiga.add("");
                nuovaRiga.add(new Boolean(false));
                nuovaRiga.add(new Boolean(true));
                nuovaRiga.add(new Boolean(false));
                nuovaRiga.add(new Boolean(false));
                nuovaRiga.add(new StringVector());
                dati.add(nuovaRiga);
            }
        }
        fireTableDataChanged();
    }

    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return (rowIndex <= dati.size() || columnIndex == 0);
    }

    /**
     * E.g. row ["owner", "Person", false, true, false, false, ["personId"]] becomes
     * <reference-descriptor name="owner" class-ref="Person" auto-delete="false"
     * auto-retrieve="true" auto-store="false" refresh="false" >, then <foreignkey
     * field-ref="personId" />, then </reference-descriptor>; a non-Vector in column 6 fails the
     * cast.
     */
    public String toXML()
    {
        StringBuffer sb = new StringBuffer();
        Iterator iter = dati.iterator();
        while (iter.hasNext())
        {
            Vector riga = (Vector) iter.next();
            sb.append("<reference-descriptor name=\"");
            sb.append(riga.get(0));
            sb.append("\" class-ref=\"");
            sb.append(riga.get(1));
            sb.append("\" auto-delete=\"");
            sb.append(riga.get(2));
            sb.append("\" auto-retrieve=\"");
            sb.append(riga.get(3));
            sb.append("\" auto-store=\"");
            sb.append(riga.get(4));
            sb.append("\" refresh=\"");
            sb.append(riga.get(5));
            sb.append("\" >\n");
            Vector fk = (Vector) riga.get(6);
            Iterator chiavi = fk.iterator();
            while (chiavi.hasNext())
            {
                sb.append("<foreignkey field-ref=\"");
                sb.append(chiavi.next());
                sb.append("\" />\n");
            }
            sb.append("</reference-descriptor>\n");
        }
        return sb.toString();
    }
}
