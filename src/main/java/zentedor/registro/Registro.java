/*
 * Keeps a tree of ElementoRegistro nodes as a hierarchical settings store, addressed by dotted
 * names whose last segment is a property key and whose earlier segments are node names. Values are
 * read and written through getProperty and setProperty, flattened to or filled from
 * java.util.Properties, and the whole tree is read or written through XMLSerializer. Replacing the
 * root with setRadice notifies the registered PropertyChange listeners, which are kept in a
 * copy-on-write Vector.
 */
package zentedor.registro;

import zentedor.comuni.XMLSerializer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class Registro 
{

    public ElementoRegistro radice;
    private transient Vector propertyChangeListeners;

    public Registro()
    {
        super();
        ElementoRegistro vecchio = radice;
        radice = new ElementoRegistro("Registro");
        firePropertyChange(new PropertyChangeEvent(this, "radice", vecchio, radice));
    }

    public void apri(InputStream in) throws FileRegistroNonValidoException
    {
        try
        {
            // An object that isn't an ElementoRegistro makes the cast fail, reported as
            // FileRegistroNonValidoException; the current root is then kept.
            setRadice((ElementoRegistro) XMLSerializer.leggi(in));
        }
        catch (ClassCastException ex)
        {
            throw new FileRegistroNonValidoException("File di registro non valido");
        }
    }

    public void scrivi(OutputStream out)
    {
        XMLSerializer.scrivi(radice, out);
    }

    /**
     * Matches against each node's full dotted key, not its bare name, walking breadth-first and
     * returning the first match or null; the key is rebuilt for every node visited.
     */
    public ElementoRegistro elementoPerNome(String nome)
    {
        Enumeration e = radice.breadthFirstEnumeration();
        while (e.hasMoreElements())
        {
            ElementoRegistro er = (ElementoRegistro) e.nextElement();
            if (er.chiave().equals(nome))
                return er;

        }
        return null;
    }


    public ElementoRegistro getRadice()
    {
        return radice;
    }

    public void setRadice(ElementoRegistro radice)
    {
        ElementoRegistro old = this.radice;
        this.radice = radice;
        firePropertyChange(new PropertyChangeEvent(this, "radice", old, radice));
    }


    public synchronized void removePropertyChangeListener(PropertyChangeListener l)
    {
        if (propertyChangeListeners != null && propertyChangeListeners.contains(l))
        {
            Vector v = (Vector) propertyChangeListeners.clone();
            v.removeElement(l);
            propertyChangeListeners = v;
        }
    }

    /**
     * Add and remove swap in a modified clone instead of editing the Vector, so firePropertyChange
     * can walk the current one without locking; a listener already present isn't added twice.
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener l)
    {
        Vector v = propertyChangeListeners == null ? new Vector(2) : (Vector) propertyChangeListeners.clone();
        if (!v.contains(l))
        {
            v.addElement(l);
            propertyChangeListeners = v;
        }
    }

    protected void firePropertyChange(PropertyChangeEvent e)
    {
        if (propertyChangeListeners != null)
        {
            Vector listeners = propertyChangeListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++)
            {
                ((PropertyChangeListener) listeners.elementAt(i)).propertyChange(e);
            }
        }
    }


    /**
     * The name must contain a dot: everything before the last dot is the node key and the rest is
     * the property, e.g. "Registro.a.x" reads key x of node Registro.a. Returns null when the node
     * or the key is missing.
     */
    public String getProperty(String nome)
    {
        String prop = nome.substring(nome.lastIndexOf(".") + 1);
        String chiave = nome.substring(0, nome.lastIndexOf("."));
        ElementoRegistro elem = elementoPerNome(chiave);
        if (elem != null)
        {
            Hashtable h = (Hashtable) elem.getUserObject();
            if (h.containsKey(prop))
            {
                return (String) h.get(prop);
            }
        }
        return null;
    }

    public String getProperty(String nome, String def)
    {
        String valore = getProperty(nome);
        if (valore == null)
            return def;
        return valore;
    }

    // crea i nodi intermedi mancanti e salva il valore nell'ultimo nodo
    public void setProperty(String nome, String val)
    {
        // Trace for "a.x" with root "Registro": "a" is not a key, so posiz becomes "Registro",
        // child a is added if absent and posiz becomes "Registro.a"; x is then stored in that
        // node's Hashtable. A name that already starts with "Registro" is taken from the root. The
        // name needs at least one dot, and empty segments are skipped by the tokenizer.
        StringTokenizer st = new StringTokenizer(nome, ".");
        StringBuffer posiz = new StringBuffer();
        while (st.hasMoreTokens())
        {
            String temp = st.nextToken();
            if (st.hasMoreTokens())
            {
                // A first segment that is not the root's name is a node under the root.
                if (posiz.toString().equals("") && elementoPerNome(temp) == null)
                    posiz.append(radice.chiave());
                if (posiz.toString().equals(""))
                {
                    if (elementoPerNome(temp) == null)
                        radice.add(new ElementoRegistro(temp));
                }
                else
                {
                    if (elementoPerNome(posiz + "." + temp) == null)
                    {
                        elementoPerNome(posiz.toString()).add(new ElementoRegistro(temp));
                    }
                    posiz.append(".");
                }
                posiz.append(temp);
            }
            else
            {

                ((Hashtable) elementoPerNome(posiz.toString()).getUserObject()).put(temp, val);
            }
        }
    }

    /**
     * Flattens the tree into keys of the form node key + "." + property, e.g. "Registro.a.x",
     * which setProperty reads back starting from the root.
     */
    public Properties getProperties()
    {
        Properties props = new Properties();
        Enumeration enumera = radice.depthFirstEnumeration();

        while (enumera.hasMoreElements())
        {
            ElementoRegistro item = (ElementoRegistro) enumera.nextElement();
            Hashtable h = (Hashtable) item.getUserObject();
            Enumeration enum2 = h.keys();
            while (enum2.hasMoreElements())
            {
                String t = enum2.nextElement().toString();
                props.put(item.chiave() + "." + t, h.get(t));
            }
        }
        return props;
    }

    public void load(Properties props)
    {
        // The root is replaced directly, not through setRadice, so listeners get no "radice"
        // event; each entry is then rebuilt with setProperty.
        radice = new ElementoRegistro("Registro");
        Enumeration enumera = props.keys();
        while (enumera.hasMoreElements())
        {
            Object item = enumera.nextElement();
            setProperty(item.toString(), props.get(item).toString());
        }
    }


    public void add(Properties props)
    {
        Enumeration enumera = props.keys();
        while (enumera.hasMoreElements())
        {
            Object item = enumera.nextElement();
            setProperty(item.toString(), props.get(item).toString());
        }
    }

    /**
     * Places every key under prefisso, e.g. prefix "cfg" and key "y" set property y of node
     * Registro.cfg.
     */
    public void add(Properties props, String prefisso)
    {
        Enumeration enumera = props.keys();
        while (enumera.hasMoreElements())
        {
            Object item = enumera.nextElement();
            setProperty(prefisso + "." + item.toString(), props.get(item).toString());
        }
    }

    /**
     * Errors opening, reading or closing the file, and content that isn't a registry tree, are
     * swallowed, so a missing or invalid file yields a Registro with just the empty "Registro"
     * root.
     */
    public static Registro carica(File fileRegistro)
    {
        Registro temp = new Registro();
        try
        {
            FileInputStream fin = new FileInputStream(fileRegistro);
            try
            {
                temp.apri(fin);
            }
            finally
            {
                fin.close();
            }
        }
        catch (IOException fnfe)
        {

        }
        catch (FileRegistroNonValidoException frnve)
        {

        }
        return temp;
    }
}
