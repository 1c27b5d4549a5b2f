/*
 * Holds the descriptors of one persisted class and turns them into Java source. Fields, references
 * and collections are added one at a time, and toJava reads them once in that order. Field types
 * chosen in the first loop are kept in a map that the reference loop reads back, so fields must be
 * handled before references. toJava writes an interface and a Base class that declares the
 * properties and fires property-change events, plus a subclass stub. All three go into the package
 * directories under the given base path.
 */
package zentedor.repositoryEditor.generatore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class ClassDesc {

    /**
     * FieldDesc entries in the order they were added; toJava emits members in this same order.
     */
    private Vector campi = new Vector();
    /**
     * ReferenceDesc entries; each becomes a typed field whose setter also fills the local
     * foreign-key fields.
     */
    private Vector ref = new Vector();
    /**
     * CollDesc entries; each becomes a raw java.util.Collection property.
     */
    private Vector coll = new Vector();

    private String classe;

    /**
     * Filled from the table attribute by the Digester rules in Generatore.
     */
    private String table;

    public String getClasse() {
        return classe;
    }

    public void setClasse(String classe) {
        this.classe = classe;
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public void addField(FieldDesc campo) {
        campi.add(campo);
    }

    /**
     * Builds the three sources in memory, then creates the package directories under percorso and
     * writes the files. Any failure to open or create a file surfaces as the IOException.
     */
    public void toJava(String percorso) throws IOException {
        // Example: classe "a.b.Cliente" gives nomeclasse "Cliente", pack "a.b" and path ["a",
        // "b"].
        String nomeclasse = classe.substring(classe.lastIndexOf(".") + 1);


        //Le classi interne di OJB non vengono generate
        if (classe.startsWith("org.apache.ojb"))
            return;

        String pack = classe.substring(0, classe.lastIndexOf("."));
        // String.split takes a regular expression, so the dot is wrapped in a character class to
        // match it literally.
        String[] path = pack.split("[.]");

        StringBuffer interfaccia = new StringBuffer();
        StringBuffer base = new StringBuffer();
        StringBuffer java = new StringBuffer();

        //Header interfaccia
        interfaccia.append("package ");
        interfaccia.append(pack);
        interfaccia.append(";\n");
        interfaccia.append("public interface ");
        interfaccia.append(nomeclasse);
        interfaccia.append("Interface {\n");


        //Creazione intestazione base
        base.append("package ");
        base.append(pack);
        base.append(";\n");
        base.append("public class Base");
        base.append(nomeclasse);
        base.append(" implements ");
        base.append(nomeclasse);
        base.append("Interface,java.lang.Cloneable {\n");



        // Each generated Base instance gets its own change-support objects bound to itself; every
        // generated setter fires through propertyChangeSupport.
        base.append("protected java.beans.PropertyChangeSupport propertyChangeSupport =  new java.beans.PropertyChangeSupport(this);\n");
        base.append("protected java.beans.VetoableChangeSupport vetoableChangeSupport =  new java.beans.VetoableChangeSupport(this);\n");
        base.append("public void addPropertyChangeListener(java.beans.PropertyChangeListener l) {propertyChangeSupport.addPropertyChangeListener(l);}\n");


        base.append("public void removePropertyChangeListener(java.beans.PropertyChangeListener l) {propertyChangeSupport.removePropertyChangeListener(l);}\n");
        base.append("public void addVetoableChangeListener(java.beans.VetoableChangeListener l) {vetoableChangeSupport.addVetoableChangeListener(l);}\n");
        base.append("public void removeVetoableChangeListener(java.beans.VetoableChangeListener l) {vetoableChangeSupport.removeVetoableChangeListener(l);}\n");

        //Getter chiave primaria
        base.append("public Object getPKVal(int index) {\n");
        // The generated getPKVal asks the OJB broker from zentedor.main.Main for this class's
        // metadata. index is a position in getPkFields order, which is what reference setters pass
        // as their key counter.
        base.append("    org.apache.ojb.broker.metadata.ClassDescriptor cd = zentedor.main.Main.getPB().getClassDescriptor(getClass());\n");
        base.append("    org.apache.ojb.broker.metadata.FieldDescriptor[] campi = cd.getPkFields();\n");
        base.append("    return campi[index].getPersistentField().get(this);\n");
        base.append("}\n");

        //Clone
        base.append("public Object clone() throws java.lang.CloneNotSupportedException {\n");
        // The generated clone is shallow: it relies on Object.clone, so references and collections
        // are shared with the copy.
        base.append("\t Base" + nomeclasse + " nuovo = (Base" + nomeclasse + ")super.clone();\n");
        base.append("\t return nuovo;");
        base.append("}\n");

        //EQUALS
        base.append("public boolean equals(Object o) {\n");
        base.append("\t if (o != null && o instanceof " + nomeclasse + ") \n");
        // Equality of two instances of the class is decided by their OJB Identity, which is built
        // from the primary-key values.
        base.append("\t\t return new org.apache.ojb.broker.Identity(this,zentedor.main.Main.getPB()).equals(new org.apache.ojb.broker.Identity(o,zentedor.main.Main.getPB()));");
        base.append("\t return super.equals(o);");
        base.append("}\n");

        //HASHCODE
        base.append("public int hashCode() {\n");
        // hashCode also comes from the Identity, so objects that are equal under the generated
        // equals hash alike.
        base.append("\t return new org.apache.ojb.broker.Identity(this,zentedor.main.Main.getPB()).hashCode();");
        base.append("}\n");

        //Creazione classe java
        java.append("package ");
        java.append(pack);
        java.append(";\n");
        // The subclass is an empty shell extending Base; it is written only if absent, so code
        // added to it by hand is kept.
        java.append("public class ");
        java.append(nomeclasse);
        java.append(" extends Base");
        java.append(nomeclasse);
        java.append(" {\n}");

        Iterator iter;
        // Maps field name to the chosen Java type string. Fields skipped as anonymous get no
        // entry.
        Hashtable tipi = new Hashtable();
        iter = campi.iterator();
        while (iter.hasNext()) {

            FieldDesc fd = (FieldDesc) iter.next();
            // Anonymous-access fields produce no member, no accessor and no tipi entry.
            if ("anonymous".equals(fd.getAccess()))
                continue;
            // Unmatched JDBC types fall back to Object with no initializer; DATE and TIME map to
            // java.util.Date, also left uninitialised.
            String tipo = "Object";
            String init = "";
            if (fd.getJdbcType().equals("CHAR") || fd.getJdbcType().equals("VARCHAR") || fd.getJdbcType().equals("LONGVARCHAR")) { //Tipo String
                tipo = "String";
            } else if (fd.getJdbcType().equals("NUMERIC") || fd.getJdbcType().equals("DECIMAL")) {
                tipo = "java.math.BigDecimal";
                init = "= new java.math.BigDecimal(\"0\")";
            } else if (fd.getJdbcType().equals("BIGINT")) {
                tipo = "long";
                init = "= 0L";
            } else if (fd.getJdbcType().equals("INTEGER") && fd.getConversion() == null) {
                tipo = "int";
                init = "= 0";
            } else if (fd.getJdbcType().equals("BIT") || (fd.getJdbcType().equals("INTEGER") && fd.getConversion() != null)) {
                tipo = "boolean";
                init = "= false";
            } else if (fd.getJdbcType().equals("DATE")) {
                tipo = "java.util.Date";
            } else if (fd.getJdbcType().equals("TIME")) {
                tipo = "java.util.Date";
            }
            // The type is recorded before the locking check, so foreign keys can still target
            // locking fields.
            tipi.put(fd.getName(), tipo);


            // Only the first character is upper-cased: "codice" gives setCodice and getCodice. An
            // empty name makes substring(0, 1) throw.
            String nome = fd.getName().substring(0, 1).toUpperCase() + fd.getName().substring(1);

            // The field is declared for locking fields too; only their accessors are skipped
            // below.
            base.append("protected " + tipo + " " + fd.getName() + " " + init + ";\n");

            // Locking fields get no setter, getter or interface methods.
            if (fd.isLocking()) //Evito la generazione di un campo lock
                continue;
            //Setter base
            if (fd.getDocumentation() != null)
                base.append("/**\n").append(fd.getDocumentation()).append("\n*/\n");
            // The generated setter keeps the old value, assigns the new one, then fires the
            // change. PropertyChangeSupport fires no event when old and new are equal and
            // non-null.
            base.append("public void set" + nome + "(" + tipo + " " + fd.getName() + ") {\n");
            base.append("" + tipo + " old" + fd.getName() + " = this." + fd.getName() + ";\n");
            base.append("this." + fd.getName() + " = " + fd.getName() + ";\n");
            base.append("propertyChangeSupport.firePropertyChange(\"" + fd.getName() + "\", old" + fd.getName() + ", " + fd.getName() + ");\n");
            base.append("}\n");

            //Getter base
            if (fd.getDocumentation() != null)
                base.append("/**\n").append(fd.getDocumentation()).append("\n*/\n");
            base.append("public " + tipo + " " + "get" + nome + "(){\n");
            base.append("return this." + fd.getName() + ";\n");
            base.append("}\n");

            // Boolean-typed fields also get an isX accessor in Base, alongside getX.
            if (tipo.equals("Boolean") || tipo.equals("boolean")) {
                base.append("public " + tipo + " " + "is" + nome + "(){\n");
                base.append("return this." + fd.getName() + ";\n");
                base.append("}\n");
            }

            //Setter interfaccia
            if (fd.getDocumentation() != null)
                interfaccia.append("/**\n").append(fd.getDocumentation()).append("\n*/\n");
            interfaccia.append("public void set" + nome + "(" + tipo + " " + fd.getName() + ");\n");

            if (fd.getDocumentation() != null)
                interfaccia.append("/**\n").append(fd.getDocumentation()).append("\n*/\n");
            interfaccia.append("public " + tipo + " " + "get" + nome + "();\n");

            if (tipo.equals("Boolean")) {
                if (fd.getDocumentation() != null)
                    interfaccia.append("/**\n").append(fd.getDocumentation()).append("\n*/\n");
                interfaccia.append("public " + tipo + " " + "is" + nome + "();\n");
            }

        }

        // References are processed after all fields, because the FK copies below look up field
        // types in tipi.
        iter = ref.iterator();
        while (iter.hasNext()) {

            ReferenceDesc rif = (ReferenceDesc) iter.next();
            String nome = rif.getName().substring(0, 1).toUpperCase() + rif.getName().substring(1);

            // The field type is the class-ref attribute used verbatim as a Java type name.
            base.append("protected " + rif.getClassref() + " " + rif.getName() + ";\n");

            //Setter base
            base.append("public void set" + nome + "(" + rif.getClassref() + " " + rif.getName() + ") {\n");
            base.append("" + rif.getClassref() + " old" + rif.getName() + " = this." + rif.getName() + ";\n");
            base.append("this." + rif.getName() + " = " + rif.getName() + ";\n");


            // Each FK copies one primary-key value of the referenced object into the local field
            // it names. contachiave advances for every FK, so FKs naming unknown or anonymous
            // fields still take their key position. Example: for reference "cliente"
            // with int FKs [idA, idB], idA gets ((Integer) cliente.getPKVal(0)).intValue() and idB
            // reads index 1. Setting null resets them to 0, false or null.
            Iterator itfk = rif.fks.iterator();
            int contachiave = 0;
            while (itfk.hasNext()) {
                FK f = (FK) itfk.next();
                String nome2 = f.getFieldref().substring(0, 1).toUpperCase() + f.getFieldref().substring(1);
                if (tipi.get(f.getFieldref()) != null) {
                    if (tipi.get(f.getFieldref()).equals("int")) {
                        base.append("this." + f.getFieldref() + " = (" + rif.getName() + "!=null)?((Integer) " + rif.getName() + ".getPKVal(" + contachiave++ + ")).intValue():0;\n");
                    } else if (tipi.get(f.getFieldref()).equals("boolean")) {
                        base.append("this." + f.getFieldref() + " = (" + rif.getName() + "!=null)?((Boolean) " + rif.getName() + ".getPKVal(" + contachiave++ + ")).booleanValue():false;\n");
                    } else if (tipi.get(f.getFieldref()).equals("long")) {
                        base.append("this." + f.getFieldref() + " = (" + rif.getName() + "!=null)?((Long) " + rif.getName() + ".getPKVal(" + contachiave++ + ")).longValue():0L;\n");
                    } else {
                        // Non-primitive keys are cast to the type name stored in tipi. For
                        // example, a String field gets "(String) cliente.getPKVal(n)".
                        base.append("this." + f.getFieldref() + " = (" + rif.getName() + "!=null)?(" + tipi.get(f.getFieldref()) + ") " + rif.getName() + ".getPKVal(" + contachiave++ + "):null;\n");
                    }
                } else
                    contachiave++;
            }

            // The reference change is fired only after the key fields are updated, so listeners
            // see consistent values.
            base.append("propertyChangeSupport.firePropertyChange(\"" + rif.getName() + "\", old" + rif.getName() + ", " + rif.getName() + ");\n");
            base.append("}\n");

            //Getter base
            base.append("public " + rif.getClassref() + " " + "get" + nome + "() {\n");
            base.append("return this." + rif.getName() + ";\n");
            base.append("}\n");

            //Setter interfaccia
            interfaccia.append("public void set" + nome + "(" + rif.getClassref() + " " + rif.getName() + ");\n");

            //Getter interfaccia
            interfaccia.append("public " + rif.getClassref() + " " + "get" + nome + "();\n");

        }

        // Collections are always typed as raw java.util.Collection whatever their element class.
        // Their setters copy no keys.
        iter = coll.iterator();
        while (iter.hasNext()) {

            CollDesc collezione = (CollDesc) iter.next();
            String nome = collezione.getName().substring(0, 1).toUpperCase() + collezione.getName().substring(1);

            base.append("private java.util.Collection " + collezione.getName() + ";\n");

            //Setter base
            base.append("public void set" + nome + "(java.util.Collection " + collezione.getName() + ") {\n");
            base.append("java.util.Collection old" + collezione.getName() + " = this." + collezione.getName() + ";\n");
            base.append("this." + collezione.getName() + " = " + collezione.getName() + ";\n");
            base.append("propertyChangeSupport.firePropertyChange(\"" + collezione.getName() + "\", old" + collezione.getName() + ", " + collezione.getName() + ");\n");
            base.append("}\n");

            //Getter base
            base.append("public java.util.Collection " + "get" + nome + "() {\n");
            base.append("return this." + collezione.getName() + ";\n");
            base.append("}\n");

            //Setter interfaccia
            interfaccia.append("public void set" + nome + "(java.util.Collection " + collezione.getName() + ");\n");

            //Getter interfaccia
            interfaccia.append("public java.util.Collection " + "get" + nome + "();\n");

        }


        //FINE classe base
        base.append("\n}");
        
        //Fine interfaccia
        interfaccia.append("\n}");


        // Each package segment is appended as a subdirectory: percorso "." and pack "a.b" give
        // ./a/b.
        File f = new File(percorso);
        System.out.println("Lunghezza = ");
        for (int x = 0; x < path.length; x++) {
            f = new File(f, path[x]);
        }
        System.out.println("Percorso:" + f.getAbsolutePath());
        // Creates every missing directory on the path.
        f.mkdirs();

        File interfile = new File(f, nomeclasse + "Interface.java");
        File basefile = new File(f, "Base" + nomeclasse + ".java");
        File classfile = new File(f, nomeclasse + ".java");
        PrintWriter pw;
        System.out.println("Scrittura di:" + interfile.getAbsolutePath());
        // FileOutputStream truncates an existing file, so the Interface and Base sources are
        // regenerated on every run.
        pw = new PrintWriter(new FileOutputStream(interfile));
        pw.write(interfaccia.toString());
        pw.flush();
        pw.close();

        System.out.println("Scrittura di:" + basefile.getAbsolutePath());
        pw = new PrintWriter(new FileOutputStream(basefile));
        pw.write(base.toString());
        pw.flush();
        pw.close();

        // The plain class file is left untouched when it already exists.
        if (!classfile.exists()) {
            System.out.println("Scrittura di:" + classfile.getAbsolutePath());
            pw = new PrintWriter(new FileOutputStream(classfile));
            pw.write(java.toString());
            pw.flush();
            pw.close();
        }


    }

    /**
     * Appended references are emitted in this order by toJava.
     */
    public void addRef(ReferenceDesc ref) {
        this.ref.add(ref);
    }

    /**
     * Appended collections are emitted after all references.
     */
    public void addColl(CollDesc col) {
        this.coll.add(col);
    }
}
