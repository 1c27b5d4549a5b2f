/*
 * Holds the field-ref of one inverse foreign key inside a collection descriptor.
 */
package zentedor.repositoryEditor.generatore;

public class IFK {

    String fieldref;

    public String getFieldref() {
        return fieldref;
    }

    public void setFieldref(String fieldref) {
        this.fieldref = fieldref;
    }
}
