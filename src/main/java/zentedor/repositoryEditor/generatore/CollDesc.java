package zentedor.repositoryEditor.generatore;

import java.util.Vector;

/**
 * One collection-descriptor of a class descriptor: name and element class as a reference, with
 * its inverse foreign keys in document order.
 */
public class CollDesc extends ReferenceDesc {

    public Vector ifks = new Vector();

    public void addIFK(IFK ifk) {
        this.ifks.add(ifk);
    }
}
