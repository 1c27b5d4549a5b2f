/*
 * Lets the user choose an HSQLDB server or a local-disk HSQLDB database and its name, then writes
 * the default OJB JDBC connection descriptor to db.xml. The constructor reads the current
 * descriptor (jcd) to preselect the combo and fill in the name. The Memorizza button maps the
 * choice to DBMS, alias, sub-protocol and driver, updates jcd and Main.registro, and serialises
 * jcd as XML. The user is then told to restart for the change to take effect.
 */
package orario;

import zentedor.main.Main;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.apache.ojb.broker.PersistenceBrokerFactory;
import org.apache.ojb.broker.metadata.JdbcConnectionDescriptor;
import org.apache.ojb.broker.metadata.MetadataManager;

public class ImpostaDB extends JPanel {
  /**
   * The descriptor for the default broker key is read once, when the panel is created, and the
   * button changes this same object in place.
   */
  JdbcConnectionDescriptor jcd=MetadataManager.getInstance().connectionRepository().getDescriptor(PersistenceBrokerFactory.getDefaultKey());
  private ButtonGroup buttonGroup1;
  private JButton jButton1;


  private JPanel jPanel1;
  private JComboBox jComboBox1;
  private JPanel jPanel2;
  private JTextField jTextField1;


  public ImpostaDB() {
    String dbalias = jcd.getDbAlias();
    String tipo = jcd.getDbms();
    String dbname = dbalias;
    initComponents();

    if (tipo.equalsIgnoreCase("hsqldb") && dbalias.startsWith("hsql://")) {
      jComboBox1.setSelectedIndex(0);
      dbname = dbalias.replaceAll("hsql://", "");
    }

    // Any other HSQLDB alias is a local path, so it selects "Disco Locale" and is shown whole.
    if (tipo.equalsIgnoreCase("hsqldb") && !dbalias.startsWith("hsql://")) {
      jComboBox1.setSelectedIndex(1);
      dbname = dbalias;
    }

    // For any other DBMS the combo keeps its first item and the whole alias is shown.
    jTextField1.setText(dbname);

  }


  /**
   * This method is called from within the constructor to initialize the form.
   */
  private void initComponents() {
    buttonGroup1 = new ButtonGroup();

    jPanel1 = new JPanel();
    jComboBox1 = new JComboBox<>();
    jPanel2 = new JPanel();
    jTextField1 = new JTextField();
    jButton1 = new JButton();

    setLayout(new GridBagLayout());

    jPanel1.setLayout(new GridBagLayout());

    jPanel1.setBorder(new TitledBorder("Tipo di database"));
    // The item order matters: indexes 0 and 1 are what the constructor selects and what the
    // button's switch reads.
    jComboBox1.setModel(new DefaultComboBoxModel<>(new String[] {"Server", "Disco Locale"}));
    GridBagConstraints gridBagConstraints =  new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    jPanel1.add(jComboBox1, gridBagConstraints);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.VERTICAL;
    gridBagConstraints.ipadx = 29;
    gridBagConstraints.insets = new Insets(20, 10, 10, 10);
    add(jPanel1, gridBagConstraints);

    jPanel2.setLayout(new GridBagLayout());

    jPanel2.setBorder(new TitledBorder("Nome Database"));
    // The constructor replaces this text with the name taken from the current alias.
    jTextField1.setText("dati");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.ipadx = 150;
    gridBagConstraints.insets = new Insets(10, 10, 10, 10);
    jPanel2.add(jTextField1, gridBagConstraints);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy=0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(20, 10, 10, 10);
    add(jPanel2, gridBagConstraints);

    jButton1.setMnemonic('m');
    jButton1.setText("Memorizza");
    jButton1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jButton1ActionPerformed(evt);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.insets = new Insets(20, 140, 164, 164);
    // The button spans both columns, below the two panels.
    add(jButton1, gridBagConstraints);

  }


  /**
   * Builds the new connection settings from the combo index and the name, records the adaptation
   * class and type in Main.registro for the HSQLDB choices, and saves the descriptor.
   */
  private void jButton1ActionPerformed(ActionEvent evt) {
    String dbname = "";
    String dbalias = "";
    String tipo = "";
    String dbprotocol = "";
    String dbdriver = "";

    dbname = jTextField1.getText();

    switch (jComboBox1.getSelectedIndex()) {
      case 0:
        tipo = "Hsqldb";
        dbalias = "hsql://" + dbname;
        dbprotocol = "hsqldb";
        dbdriver = "org.hsqldb.jdbcDriver";
        Main.registro.setProperty("Registro.procedura.Database.AdattamentoArchivi",
                                  "zentedor.database.adattamento.AdattamentoArchiviHSQLDB");
        Main.registro.setProperty("Registro.procedura.Database.Tipo",
                                  "HSQLDB");

        break;
      case 1:
        tipo = "Hsqldb";
        dbalias = dbname;
        dbprotocol = "hsqldb";
        dbdriver = "org.hsqldb.jdbcDriver";
        Main.registro.setProperty("Registro.procedura.Database.AdattamentoArchivi",
                                 "zentedor.database.adattamento.AdattamentoArchiviHSQLDB");

        Main.registro.setProperty("Registro.procedura.Database.Tipo",
                                  "HSQLDB");

        break;
      case 2:
        tipo = "MySQL";
        dbalias = dbname;
        dbprotocol = "mysql";
        dbdriver = "org.gjt.mm.mysql.Driver";
        Main.registro.setProperty("Registro.procedura.Database.AdattamentoArchivi",
                            "zentedor.database.adattamento.AdattamentoArchiviMySQL");
        Main.registro.setProperty("Registro.procedura.Database.Tipo",
                                  "MYSQL");

        break;
      // Reached when no item is selected; HSQLDB values are used and Main.registro is left
      // untouched.
      default:
        tipo = "Hsqldb";
        dbalias = dbname;
        dbprotocol = "hsqldb";
        dbdriver = "org.hsqldb.jdbcDriver";
        break;
    }

    // jcd holds the new values in memory even if writing the file below fails.
    jcd.setDbms(tipo);
    jcd.setDbAlias(dbalias);
    jcd.setSubProtocol(dbprotocol);
    jcd.setDriver(dbdriver);
    // Without a validation query the pool checks that a connection is open: toXML would write
    // the query as the text "null".
    if (jcd.getConnectionPoolDescriptor().getValidationQuery() == null)
      jcd.getConnectionPoolDescriptor().setValidationQuery("");
    String descriptor = jcd.toXML();
    try {
      // The relative name is resolved against the working directory and an existing db.xml is
      // overwritten; failing to open the file throws FileNotFoundException, which the IOException
      // handler reports.
      PrintWriter pw=new PrintWriter(new FileOutputStream("db.xml"));
      pw.write(descriptor);
      pw.flush();
      pw.close();
      JOptionPane.showMessageDialog(Main.frame,"Riavviare la procedura per rendere effettive le modifiche","ATTENZIONE!",JOptionPane.INFORMATION_MESSAGE);
    } catch (IOException ex) {
        JOptionPane.showMessageDialog(Main.frame,"Impossibile salvare le impostazioni","ERRORE!",JOptionPane.ERROR_MESSAGE);
    }
  }

}
