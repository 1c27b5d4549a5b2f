/*
 * Holds one reference descriptor: its property name, the referenced class name used as the
 * generated field type, and its foreign keys in document order.
 */
package zentedor.repositoryEditor.generatore;

import java.util.Vector;

public class ReferenceDesc {

    private String name;

    private String classref;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClassref() {
        return classref;
    }

    public void setClassref(String classref) {
        this.classref = classref;
    }

    public Vector fks = new Vector();

    public void addFK(FK fk) {
        this.fks.add(fk);
    }
}
