/*
 * Named tree node of a settings registry: its user object is normally a Hashtable of this node's
 * values, and its children are re-sorted by name after each add or insert. chiave() gives the
 * dotted path from the root that Registro uses to find nodes.
 */
package zentedor.registro;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

public class ElementoRegistro extends DefaultMutableTreeNode implements Comparable
{

    String nome = new String();

    public void setNome(String nuovoNome)
    {
        nome = new String(nuovoNome);
    }

    public String getNome()
    {
        return new String(nome);
    }

    public ElementoRegistro()
    {
        super();
        nome = new String(hashCode() + "");
        setUserObject(new Hashtable());
    }

    public ElementoRegistro(String nome)
    {
        this();
        this.nome = new String(nome);
    }

    /**
     * Here the given object replaces the Hashtable; Registro casts user objects to Hashtable, so
     * pass one.
     */
    public ElementoRegistro(String nome, Object userObject)
    {
        this();
        this.nome = nome;
        setUserObject(userObject);
    }

    public String toString()
    {
        return nome;
    }

    /**
     * Prefixes the parents' keys recursively: root "Registro", child "a", grandchild "b" gives
     * "Registro.a.b"; every ancestor must be an ElementoRegistro.
     */
    public String chiave()
    {
        if (getParent() != null)
            return ((ElementoRegistro) getParent()).chiave() + "." + nome;
        else
            return nome;
    }

    public void add(MutableTreeNode newChild)
    {
        super.add(newChild);
        ordina();
    }



    // riordina i figli per nome; a parità di nome resta solo il primo
    private void ordina()
    {
        Vector v = new Vector(children);
        TreeSet ts = new TreeSet();
        children.removeAllElements();
        Enumeration enumera = v.elements();
        while (enumera.hasMoreElements())
        {
            Object item = enumera.nextElement();
            ts.add(item);
        }
        Iterator i = ts.iterator();
        while (i.hasNext())
        {
            Object item = i.next();
            children.add(item);
        }
    }

    public void insert(MutableTreeNode newChild, int childIndex)
    {
        super.insert(newChild, childIndex);
        ordina();
    }
    
    /**
     * Compares names only, which is why ordina's TreeSet counts same-named children as one; o must
     * be an ElementoRegistro.
     */
    public int compareTo(Object o)
    {
        return getNome().compareTo(((ElementoRegistro) o).getNome());
    }


}
