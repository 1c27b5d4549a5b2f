/*
 * Builds a database management page. The central module is a JPanel whose class name is read from
 * Main.registro; if the key is missing, a plain JPanel is used. A button creates the archive
 * adaptation object named in the registry and passes it to Main.esegui. Any error in that step
 * goes to Main.errore.
 */
package zentedor.database;

import zentedor.comuni.PannelloZentedor;
import zentedor.database.adattamento.AdattamentoArchivi;
import zentedor.main.Main;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Compone una pagina di gestione del Database, inserendo il
 * modulo corrispondente al database presente in oggetto
 * e i vari pulsanti di sistemazione.
 */
public class GestioneDatabase extends PannelloZentedor {

  private JPanel jPanel1 = new JPanel();
  private JLabel jLabel1 = new JLabel();
  private JPanel pannelloModulo = new JPanel();
  private JButton jButton1 = new JButton();
  private GridBagLayout gridBagLayout1 = new GridBagLayout();

  public GestioneDatabase() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    String modulo = 
      Main.registro.getProperty(
        "Registro.procedura.Database.GestioneDB", 
        "javax.swing.JPanel"
        );

    // The class must be a JPanel with a public no-argument constructor. If it is not, the
    // exception reaches the constructor's catch, and the layout steps below are skipped.
    JPanel pannello = (JPanel)Class.forName(modulo).newInstance();
    pannelloModulo.setBorder(BorderFactory.createEtchedBorder());
    jButton1.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });
    pannelloModulo.add(pannello);
    jPanel1.setLayout(gridBagLayout1);
    jButton1.setText("Adattamento archivi");
    this.add(jPanel1, BorderLayout.CENTER);
    // The label takes half of the spare width in row 0. The module panel spans both columns of row
    // 1 and takes all remaining space. The button stays at its natural size on the east side.
    jPanel1.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.5, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    jPanel1.add(pannelloModulo, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
    jPanel1.add(jButton1, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 15, 5, 5), 0, 0));
  }
  void jButton1_actionPerformed(ActionEvent e) {
    // Shows the configured database type, or "HSQLDB" when the key is missing.
    jLabel1.setText(
      Main.registro.getProperty(
        "Registro.procedura.Database.Tipo","HSQLDB"
        )
      );
    String adatta = 
      Main.registro.getProperty(
        "Registro.procedura.Database.AdattamentoArchivi",
        "zentedor.database.adattamento.AdattamentoArchivi"
      );
    try {
      // A class that is not an AdattamentoArchivi throws ClassCastException, which is caught
      // below.
      AdattamentoArchivi adatt = 
          (AdattamentoArchivi)Class.forName(adatta).newInstance();
      Main.esegui(adatt);
    } 
    catch (Exception ex) {
      Main.errore(ex);
    }  
  }
}
