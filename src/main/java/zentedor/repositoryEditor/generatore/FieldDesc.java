/*
 * Holds the attributes of one field-descriptor as plain bean properties. Each setter stores its
 * value unchanged and each getter returns it, with no checks or derived values. A String property
 * stays null and a boolean stays false until its setter is called. The two flags, primarykey and
 * locking, use is-getters, as the JavaBeans convention requires for boolean properties, so
 * property-based filling and reading find them by name.
 */
package zentedor.repositoryEditor.generatore;

/**
 * One field-descriptor of a class descriptor, filled by the Digester from its attributes.
 */
public class FieldDesc {

    private String name;

    private String jdbcType;

    private boolean primarykey;

    private boolean locking;

    private String access;

    private String conversion;

    private String documentation;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJdbcType() {
        return jdbcType;
    }

    public void setJdbcType(String jdbcType) {
        this.jdbcType = jdbcType;
    }

    public boolean isPrimarykey() {
        return primarykey;
    }

    public void setPrimarykey(boolean primarykey) {
        this.primarykey = primarykey;
    }

    public boolean isLocking() {
        return locking;
    }

    public void setLocking(boolean locking) {
        this.locking = locking;
    }

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public String getConversion() {
        return conversion;
    }

    public void setConversion(String conversion) {
        this.conversion = conversion;
    }

    public String getDocumentation() {
        return documentation;
    }

    public void setDocumentation(String documentation) {
        this.documentation = documentation;
    }
}
