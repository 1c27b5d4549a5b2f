/*
 * Reads an OJB descriptor-repository XML file and generates Java sources for every class it
 * describes. main sets up Commons Digester rules that build ClassDesc objects. Nested
 * ReferenceDesc, FK, CollDesc and IFK objects are attached to their parents, and each finished
 * class is added to a list. Each ClassDesc in the list is then written under the current
 * directory. The JFrame part only registers a listener that ends the JVM when the window is
 * closing.
 */
package zentedor.repositoryEditor.generatore;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JFrame;

import org.apache.commons.digester.Digester;

public class Generatore extends JFrame {

    public Generatore() {
        initComponents();
    }

    /**
     * No components are added; pack sizes the empty frame.
     */
    private void initComponents() {
        FormListener formListener = new FormListener();
        addWindowListener(formListener);
        pack();
    }

    private class FormListener implements WindowListener {

        public void windowActivated(WindowEvent evt) {
        }

        public void windowClosed(WindowEvent evt) {
        }

        public void windowClosing(WindowEvent evt) {
            // Only a closing event from this frame itself exits the program.
            if (evt.getSource() == Generatore.this) {
                Generatore.this.exitForm(evt);
            }
        }

        public void windowDeactivated(WindowEvent evt) {
        }

        public void windowDeiconified(WindowEvent evt) {
        }

        public void windowIconified(WindowEvent evt) {
        }

        public void windowOpened(WindowEvent evt) {
        }
    }

    private void exitForm(WindowEvent evt) {
        System.exit(0);
    }


    public static void main(String[] args) {
        try {
            // Reflectively creates one ClassDesc and prints it with its class loader. If
            // reflection fails here, control goes straight to the catch block.
            System.out.println(ClassDesc.class.newInstance());
            System.out.println(ClassDesc.class.getClassLoader());

            ArrayList classi = new ArrayList();
            Digester digest = new Digester();
            // Digester loads the classes named in its object-create rules through this loader.
            digest.setClassLoader(ClassDesc.class.getClassLoader());

            digest.push(classi);

            //Class desc
            digest.addObjectCreate("descriptor-repository/class-descriptor", ClassDesc.class);
            // The "class" attribute is mapped onto the differently named property classe through
            // setClasse.
            digest.addSetProperties("descriptor-repository/class-descriptor", "class", "classe");
            digest.addSetProperties("descriptor-repository/class-descriptor", "table", "table");


            //Field Desc
            digest.addObjectCreate("descriptor-repository/class-descriptor/field-descriptor", FieldDesc.class);
            digest.addSetProperties("descriptor-repository/class-descriptor/field-descriptor", "name", "name");
            // Hyphenated XML attributes are mapped to bean property names, such as jdbc-type to
            // jdbcType.
            digest.addSetProperties("descriptor-repository/class-descriptor/field-descriptor", "jdbc-type", "jdbcType");
            digest.addSetProperties("descriptor-repository/class-descriptor/field-descriptor", "primarykey", "primarykey");
            digest.addSetProperties("descriptor-repository/class-descriptor/field-descriptor", "locking", "locking");
            digest.addSetProperties("descriptor-repository/class-descriptor/field-descriptor", "access", "access");
            digest.addSetProperties("descriptor-repository/class-descriptor/field-descriptor", "conversion", "conversion");
            // With zero parameters, the documentation element's body text becomes the single
            // argument of setDocumentation.
            digest.addCallMethod("descriptor-repository/class-descriptor/field-descriptor/documentation", "setDocumentation", 0);
            // When a field-descriptor ends, the FieldDesc is passed to addField on the enclosing
            // ClassDesc.
            digest.addSetNext("descriptor-repository/class-descriptor/field-descriptor", "addField");

            //Reference Desc
            digest.addObjectCreate("descriptor-repository/class-descriptor/reference-descriptor", ReferenceDesc.class);
            digest.addSetProperties("descriptor-repository/class-descriptor/reference-descriptor", "name", "name");
            digest.addSetProperties("descriptor-repository/class-descriptor/reference-descriptor", "class-ref", "classref");
            digest.addObjectCreate("descriptor-repository/class-descriptor/reference-descriptor/foreignkey", FK.class);
            digest.addSetProperties("descriptor-repository/class-descriptor/reference-descriptor/foreignkey", "field-ref", "fieldref");
            // Each foreignkey goes to its ReferenceDesc through addFK, keeping document order;
            // toJava relies on that order to match primary-key positions.
            digest.addSetNext("descriptor-repository/class-descriptor/reference-descriptor/foreignkey", "addFK");
            digest.addSetNext("descriptor-repository/class-descriptor/reference-descriptor", "addRef");

            //Collection Desc
            digest.addObjectCreate("descriptor-repository/class-descriptor/collection-descriptor", CollDesc.class);
            digest.addSetProperties("descriptor-repository/class-descriptor/collection-descriptor", "name", "name");
            digest.addSetProperties("descriptor-repository/class-descriptor/collection-descriptor", "element-class-ref", "classref");
            digest.addObjectCreate("descriptor-repository/class-descriptor/collection-descriptor/inverse-foreignkey", IFK.class);
            digest.addSetProperties("descriptor-repository/class-descriptor/collection-descriptor/inverse-foreignkey", "field-ref", "fieldref");
            // Each inverse-foreignkey is passed to addIFK on the enclosing collection object.
            digest.addSetNext("descriptor-repository/class-descriptor/collection-descriptor/inverse-foreignkey", "addIFK");
            digest.addSetNext("descriptor-repository/class-descriptor/collection-descriptor", "addColl");

            // When a class-descriptor ends, the finished ClassDesc is added to the classi list.
            digest.addSetRoot("descriptor-repository/class-descriptor", "add");

            System.out.print("Analisi repository in corso...");
            // With no argument the file repository.xml is read, relative to the working directory;
            // otherwise the first argument names the file.
            if (args.length == 0)
                digest.parse("repository.xml");
            else
                digest.parse(args[0]);
            System.out.println("Fatto.");

            // Every parsed class is generated under "."; toJava itself skips classes in the
            // org.apache.ojb packages.
            Iterator iter = classi.iterator();
            while (iter.hasNext()) {
                ((ClassDesc) iter.next()).toJava(".");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Walks the getCause chain, printing each nested cause's stack trace.
            Throwable t = e;
            while ((t = t.getCause()) != null)
                t.printStackTrace();
        }
        // The JVM exits with status 0 whether generation succeeded or failed.
        System.exit(0);
    }
}
