/*
 * Panel that shows the name/value pairs stored as a Hashtable in one registry element's user
 * object and edits them through a two-column table. aggiorna fills the table from the Hashtable,
 * sorted by name. Every change to the table model rebuilds a fresh Hashtable from all rows and
 * stores it back in the element, so table and element stay in step. The toolbar is not added to
 * this panel itself but is returned by getToolBar; its buttons add, remove, clear and reload rows.
 */
package zentedor.registro;

import zentedor.main.Main;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

public class EditorChiave extends JPanel {
  /**
   * Placeholder until setChiave is called; aggiorna requires its user object to be a Hashtable.
   */
  private ElementoRegistro chiave = new ElementoRegistro();
  private JToolBar toolBar = new JToolBar("Gestione chiave");
  private JButton jButton1 = new JButton();
  private JButton jButton2 = new JButton();
  private JButton jButton3 = new JButton();
  private JLabel jLabel1 = new JLabel();
  private JScrollPane jScrollPane1 = new JScrollPane();
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private JTable jTable1 = new JTable();
  private DefaultTableModel tableModel = new DefaultTableModel();
  private JButton jButton4 = new JButton();

  public EditorChiave() {
    try {
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }
  void jbInit() throws Exception {
    this.setLayout(gridBagLayout1);
    jButton2.setToolTipText("Elimina un valore");
    jButton2.setIcon(new ImageIcon(EditorChiave.class.getResource("meno.gif")));
    jButton2.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton2_actionPerformed(e);
      }
    });
    jButton1.setToolTipText("Aggiunge un valore");
    jButton1.setIcon(new ImageIcon(EditorChiave.class.getResource("piu.gif")));
    jButton1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });
    jButton3.setToolTipText("Azzera il contenuto della chiave corrente");
    jButton3.setIcon(new ImageIcon(EditorChiave.class.getResource("nuovo.gif")));
    jButton3.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton3_actionPerformed(e);
      }
    });
    jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel1.setText("jLabel1");
    jScrollPane1.setColumnHeader(null);
    tableModel.setColumnCount(2);
    tableModel.addTableModelListener(new TableModelListener() {
      public void tableChanged(TableModelEvent e) {
        tableModel_tableChanged(e);
      }
    });
    jButton4.setText("Aggiorna");
    jButton4.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton4_actionPerformed(e);
      }
    });
    toolBar.add(jButton1, null);
    toolBar.add(jButton2, null);
    toolBar.add(jButton3, null);
    toolBar.add(jButton4, null);
    this.add(jLabel1,             new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(20, 20, 0, 20), 0, 0));
    this.add(jScrollPane1,      new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
      ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
    jScrollPane1.getViewport().add(jTable1, null);
    jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    String[] cols = {"Nome","Valore"};
    tableModel.setColumnIdentifiers(cols);
    jTable1.setModel(tableModel);

  }


  public void setChiave(ElementoRegistro chiave) {
    this.chiave = chiave;
    // The label shows the text returned by chiave() for the new element, then the table is
    // refilled from its values.
    jLabel1.setText(this.chiave.chiave());
    aggiorna();
  }
  
  private void aggiorna() {
    Hashtable h = (Hashtable)chiave.getUserObject();
    // Names go through a TreeSet so rows appear in natural order, for instance names b and a are
    // listed as a, b; the names must therefore be mutually comparable.
    TreeSet ts = new TreeSet();
    Enumeration enumera = h.keys();
    while (enumera.hasMoreElements())
      ts.add(enumera.nextElement());
    Vector v = new Vector();
    Iterator i = ts.iterator();
    while(i.hasNext()) {
      Object item = i.next();
      Vector v1 = new Vector();
      v1.add(item);
      v1.add(h.get(item));
      v.add(v1);
    }
    Vector colonne = new Vector();
    colonne.add("Nome");
    colonne.add("Valore");
    // setDataVector fires a model event, so tableModel_tableChanged immediately replaces the
    // element's Hashtable with a new one holding the same pairs.
    tableModel.setDataVector(v,colonne);
  }

  public ElementoRegistro getChiave() {
    return chiave;
  }
  public JToolBar getToolBar() {
    return toolBar;
  }
  
  void jButton1_actionPerformed(ActionEvent e) {
    // The empty row immediately becomes a "" to "" entry in the element through the change
    // listener.
    Object[] v = {"",""};
    tableModel.addRow(v);
  }

  /**
   * Later rows overwrite earlier ones with the same name: rows x=1 and x=2 leave only x=2, and
   * after a reload only one row shows.
   */
  void tableModel_tableChanged(TableModelEvent e) {
    Hashtable h = new Hashtable();
    Vector v = tableModel.getDataVector();
    Enumeration enumera = v.elements();
    while (enumera.hasMoreElements()) {
      Vector item = (Vector)enumera.nextElement();
      h.put(item.elementAt(0),item.elementAt(1));
    }
    chiave.setUserObject(h);
  }

  void jButton4_actionPerformed(ActionEvent e) {
    aggiorna();
  }

  void jButton2_actionPerformed(ActionEvent e) {
    int row = jTable1.getSelectedRow();
    // A negative index means no row is selected; removing a row triggers the listener, which drops
    // that pair from the element.
    if (row>=0)
      tableModel.removeRow(row);
    else
      JOptionPane.showMessageDialog(Main.getFrame(),"Selezionare la riga da cancellare","",JOptionPane.WARNING_MESSAGE);
  }

  void jButton3_actionPerformed(ActionEvent e) {
    // Storing an empty Hashtable before reloading makes the table empty; the model event then
    // stores another empty Hashtable.
    chiave.setUserObject(new Hashtable());
    aggiorna();
  }

}
