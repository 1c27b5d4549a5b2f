/*
 * Swing table model for editing a list of field definitions, one Vector per row holding Java name,
 * DB column, JDBC type, length, precision and primary-key flag. The table shows one extra blank
 * row: typing a name into its first cell appends a row with defaults, and clearing the first cell
 * of a row deletes it. toXML turns the rows into field-descriptor elements.
 */
package zentedor.repositoryEditor;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class ModelloCampi extends AbstractTableModel
{
    Vector dati = new Vector();

    public int getColumnCount()
    {
        return 6;
    }

    // una riga in più, vuota, per inserire un nuovo campo
    public int getRowCount()
    {
        return dati.size() + 1;

    }

    /**
     * The blank last row has no Vector behind it and shows null in every column.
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
                retValue = "Nome Campo DB";
                break;
            case 2:
                retValue = "Tipo Campo DB";
                break;
            case 3:
                retValue = "Lunghezza";
                break;
            case 4:
                retValue = "Precisione";
                break;
            case 5:
                retValue = "Chiave Primaria";
                break;
            default:
                break;
        }
        return retValue;
    }

    /**
     * The Integer and Boolean classes let JTable pick numeric and checkbox editors for length,
     * precision and primary key; other indexes default to String.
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
                retValue = String.class;
                break;
            case 3:
                retValue = Integer.class;
                break;
            case 4:
                retValue = Integer.class;
                break;
            case 5:
                retValue = Boolean.class;
                break;
            default:
                break;
        }
        return retValue;
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        // An empty or blank Java name on an existing row removes that row, shifting the rows below
        // it up by one.
        if (rowIndex < dati.size())
        {
            if (columnIndex == 0 && (aValue == null || aValue.toString().trim().equals("")))
                dati.remove(rowIndex);
            else
                ((Vector) dati.get(rowIndex)).setElementAt(aValue, columnIndex);
        }
        else
        {
            // On the blank row only a non-blank name in column 0 counts; a value typed into any
            // other column of it is dropped. New rows start with empty strings, lengths of 0 and
            // no primary key.
            if (columnIndex == 0 && aValue != null && !aValue.toString().trim().equals(""))
            {
                Vector nuovaRiga = new Vector();
                nuovaRiga.add(aValue);
                nuovaRiga.add("");
                nuovaRiga.add("");
                nuovaRiga.add(new Integer(0));
                nuovaRiga.add(new Integer(0));
                nuovaRiga.add(new Boolean(false));
                dati.add(nuovaRiga);
            }
        }
        // The whole table is redrawn, since a removal or an append changes the row count.
        fireTableDataChanged();

    }

    /**
     * Row indexes run from 0 to dati.size(), so every cell, the blank row included, is editable.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return (rowIndex <= dati.size() || columnIndex == 0);
    }

    /**
     * Values are written with their toString, so a row ["id", "ID", "INTEGER", 0, 0, true] gives
     * <field-descriptor name="id" column="ID" jdbc-type="INTEGER" length="0" precision="0"
     * primarykey="true" />.
     */
    public String toXML()
    {
        StringBuffer sb = new StringBuffer();
        Iterator iter = dati.iterator();
        while (iter.hasNext())
        {
            Vector riga = (Vector) iter.next();
            sb.append("<field-descriptor name=\"");
            sb.append(riga.get(0));
            sb.append("\" column=\"");
            sb.append(riga.get(1));
            sb.append("\" jdbc-type=\"");
            sb.append(riga.get(2));
            sb.append("\" length=\"");
            sb.append(riga.get(3));
            sb.append("\" precision=\"");
            sb.append(riga.get(4));
            sb.append("\" primarykey=\"");
            sb.append(riga.get(5));
            sb.append("\" />\n");
        }
        return sb.toString();
    }


}
