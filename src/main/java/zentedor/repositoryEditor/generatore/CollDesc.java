package zentedor.repositoryEditor.generatore;

import java.util.Vector;

/**
 * One collection-descriptor of a class descriptor; classref comes from element-class-ref.
 */
public class CollDesc {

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

    public Vector ifks = new Vector();

    public void addIFK(IFK ifk) {
        this.ifks.add(ifk);
    }
}
