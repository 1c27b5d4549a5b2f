/*
 * Runs as a command-line program that prepares and adapts the database. It switches to the system
 * look and feel and rewrites db.xml so that every jdbc-connection-descriptor has
 * batch-mode="false". It then retries until the default OJB persistence broker hands out a
 * connection, prompting the user to start the server on each failed attempt. Finally it runs the
 * GestioneDatabase adaptation, sends SHUTDOWN COMPACT and exits with 0; the checked exceptions
 * caught at the end lead to exit 1.
 */
package orario;

import zentedor.comuni.GestioneDatabase;

import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.ojb.broker.PersistenceBrokerFactory;
import org.apache.ojb.broker.accesslayer.LookupException;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class AdattamentoCommandLine {
    public static void main(String[] args) {
        // Aggiustamento db.xml
        try {
            try {
               // A look-and-feel failure is ignored and dialogs keep the default look.
               String systemLookAndFeelClassName = UIManager.getSystemLookAndFeelClassName();
                UIManager.setLookAndFeel(
                    systemLookAndFeelClassName );
             } catch(Exception e) {
             }
            try {
                // db.xml is read relative to the working directory and is overwritten in place
                // further down.
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse("db.xml");
                // Prints the DOM implementation class and the location it was loaded from, to show
                // which XML parser is in use.
                System.out.println(doc.getClass());
                System.out.println(doc.getClass().getProtectionDomain().getCodeSource().getLocation());
                NodeList nodi = doc.getElementsByTagName("jdbc-connection-descriptor");
                for(int x=0;x<nodi.getLength();x++) {
                    Node n = nodi.item(x);
                    ((Element)n).setAttribute("batch-mode","false");
                }
                XMLSerializer xser = new XMLSerializer();
                // Opening the stream truncates db.xml before the document is written back.
                xser.setOutputByteStream(new FileOutputStream("db.xml"));
                // UTF-8 XML, indented by 4 spaces, with a line width of 15.
                OutputFormat form = new OutputFormat("XML","UTF-8",true);
                form.setIndenting(true);
                form.setIndent(4);
                form.setLineWidth(15);
                xser.setOutputFormat(form);
                xser.asDOMSerializer().serialize(doc);
            } catch (ParserConfigurationException ex) {
                ex.printStackTrace();
            } catch (SAXException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            Connection c=null;
            // Repeats until getConnection returns a connection; if the dialog condition is false,
            // it retries at once.
            do {
                try {
                    c = PersistenceBrokerFactory.defaultPersistenceBroker().serviceConnectionManager().getConnection();
                } catch(Exception ex) {
                    if(PersistenceBrokerFactory.defaultPersistenceBroker().serviceConnectionManager().getConnectionDescriptor().getDbAlias().startsWith("")) {
                        
                        // A packed, centred frame acts as the dialog owner so the prompt appears
                        // mid-screen, and it is disposed after the answer.
                        JFrame f = new JFrame("ERRORE");
                        f.pack();
                        f.setLocationRelativeTo(null);
                        f.setVisible(true);
                        int risp = JOptionPane.showConfirmDialog(f,
                            "Avviare il server Day by day e premere OK per proseguire",
                            "ERRORE",JOptionPane.OK_CANCEL_OPTION);
                            f.dispose();

                        // Cancel or closing the dialog ends the program with exit code 1, while OK
                        // retries the connection.
                        if(risp!=JOptionPane.OK_OPTION)
                            System.exit(1);
                    }
                }
            } while(c==null);
            GestioneDatabase.getAdattamento().run();
            // Runs only after the adaptation has returned, on a connection taken again from the
            // broker.
            PersistenceBrokerFactory.defaultPersistenceBroker().serviceConnectionManager().getConnection().createStatement().execute("SHUTDOWN COMPACT");
            System.exit(0);
        } catch(LookupException ex) {
            ex.printStackTrace();
        } catch(SQLException ex) {
            ex.printStackTrace();
        } catch(ClassNotFoundException ex) {
            ex.printStackTrace();
        } catch(InstantiationException ex) {
            ex.printStackTrace();
        } catch(IllegalAccessException ex) {
            ex.printStackTrace();
        }
        // Reached only through one of the caught checked exceptions; unchecked exceptions
        // propagate out of main instead.
        System.exit(1);
    }

}
