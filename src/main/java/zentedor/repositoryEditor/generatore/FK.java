/*
 * Holds the field-ref of one foreign key inside a reference descriptor.
 */
package zentedor.repositoryEditor.generatore;

public class FK {

    String fieldref;

    public String getFieldref() {
        return fieldref;
    }

    public void setFieldref(String fieldref) {
        this.fieldref = fieldref;
    }
}
