/*
 * Swing panel for editing one AggiornamentoRegistro and applying it. setAggiornamento copies the
 * object's key, command and action into the form, and only the Salva button writes them back, so
 * field edits are lost on Ripristina or when not saved before applying. Two buttons open a
 * registry editor in a modal dialog, one on the change set and one on the destination, creating
 * the destination on first use. The bold toolbar button optionally saves, ensures a destination
 * exists and runs aggiorna, reporting command failures in a dialog.
 */
package zentedor.registro;

import zentedor.comuni.ErroreComando;
import zentedor.comuni.PannelloZentedor;
import zentedor.comuni.Selettore;
import zentedor.main.Main;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class EditorAggiornamentoRegistro extends PannelloZentedor {
  /**
   * The update being edited; it must be set through setAggiornamento before any button is used,
   * since every handler dereferences it.
   */
  private AggiornamentoRegistro aggiornamento;
  private JPanel jPanel1 = new JPanel();
  private JPanel jPanel2 = new JPanel();
  private JTextField campoChiave = new JTextField();
  private JLabel jLabel1 = new JLabel();
  private TitledBorder titledBorder1;
  private ButtonGroup buttonGroup1 = new ButtonGroup();
  private JLabel jLabel3 = new JLabel();
  private JTextField campoComando = new JTextField();
  private JButton jButton1 = new JButton();
  private JButton jButton2 = new JButton();
  private JToolBar jToolBar1 = new JToolBar();
  private JButton jButton5 = new JButton();
  private JButton jButton4 = new JButton();
  private JButton jButton3 = new JButton();
  private JPanel jPanel5 = new JPanel();
  private GridBagLayout gridBagLayout2 = new GridBagLayout();
  private GridLayout gridLayout2 = new GridLayout();
  /**
   * Offers the four actions in the same order as the constants 1 to 4 of AggiornamentoRegistro, so
   * list index and action differ by one.
   */
  private Selettore selettore1 = new Selettore();
  private GridBagLayout gridBagLayout1 = new GridBagLayout();

  public EditorAggiornamentoRegistro() {
    try {
      // A failure while building the layout is only printed, leaving a partially built panel.
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  
  public AggiornamentoRegistro getAggiornamento() {
    return aggiornamento;
  }
  
  /**
   * Example: an action of AGGIUNGI, value 3, selects index 2, the third option; agg must not be
   * null.
   */
  public void setAggiornamento(AggiornamentoRegistro agg) {
    aggiornamento = agg;
    campoChiave.setText(aggiornamento.getChiaveDiRiferimento());
    campoComando.setText(aggiornamento.getComando());
    selettore1.setSelezionato(aggiornamento.getAzione()-1);
  }
  
  private void jbInit() throws Exception {
    titledBorder1 = new TitledBorder("");
    
    jPanel1.setLayout(gridBagLayout1);
    jPanel2.setBorder(BorderFactory.createEtchedBorder());
    jPanel2.setLayout(gridBagLayout2);
    jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel1.setText("Chiave");
    jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel3.setText("Comando");
    jButton1.setMaximumSize(new Dimension(205, 30));
    jButton1.setMinimumSize(new Dimension(205, 30));
    jButton1.setPreferredSize(new Dimension(205, 30));
    jButton1.setText("Modifica dati aggiornamento");

    jButton1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });

    jButton2.setMaximumSize(new Dimension(205, 30));
    jButton2.setMinimumSize(new Dimension(205, 30));
    jButton2.setPreferredSize(new Dimension(205, 30));
    jButton2.setSelected(true);
    jButton2.setText("Modifica registro destinazione");

    jButton2.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton2_actionPerformed(e);
      }
    });

    jButton5.setToolTipText("Ripristina i valori per questo aggiornamento");
    jButton5.setText("Ripristina");

    jButton5.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton5_actionPerformed(e);
      }
    });

    jButton4.setToolTipText("Memorizza le modifiche fatte a questo aggiornamento");
    jButton4.setText("Salva");

    jButton4.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton4_actionPerformed(e);
      }
    });

    jButton3.setFont(new Font("Dialog", Font.BOLD, 12));
    jButton3.setToolTipText("Aggiorna il registro di destinazione con le modifiche di questo aggiornamento");
    jButton3.setText("Aggiorna il registro");

    jButton3.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton3_actionPerformed(e);
      }
    });

    jToolBar1.setToolTipText("");
    // Zero rows with one column makes GridLayout stack the options vertically, one per row,
    // however many there are.
    gridLayout2.setColumns(1);
    gridLayout2.setRows(0);
    selettore1.setBorder(BorderFactory.createEtchedBorder());
    selettore1.setToolTipText("Azione da compiere sul reagistro di destinazione");
    selettore1.setOpzioni(new String[] {"SOVRASCRIVI", "SOSTITUISCI", "AGGIUNGI", "CANCELLA"});
    selettore1.setLayout(gridLayout2);
    campoChiave.setToolTipText("Valore della chiave da modificare");
    campoComando.setToolTipText("Comando da eseguire dopo la modifica");

    jPanel2.add(jLabel1,       new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    jPanel2.add(campoChiave,       new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 1), 122, -2));
    jPanel2.add(jLabel3,        new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    jPanel2.add(campoComando,       new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 1), 181, -2));
    jPanel1.add(jPanel2,            new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
            ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(21, 10, 0, 0), 0, 0));
    // The selector sits in the left column spanning the two button rows, while the key and command
    // panel above spans both columns.
    jPanel1.add(selettore1,  new GridBagConstraints(0, 1, 1, 2, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
    jPanel1.add(jButton1,    new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(10, 20, 0, 10), 0, 0));
    jPanel1.add(jButton2,          new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(4, 20, 1, 10), 0, 0));
    // toolBarZone comes from PannelloZentedor; the toolbar holds the apply, save and restore
    // buttons in that order.
    toolBarZone.add( jToolBar1 );

    jPanel5.add(jButton3, null);
    jPanel5.add(jButton4, null);
    jPanel5.add(jButton5, null);
    jToolBar1.add(jPanel5, null);
    add(jPanel1,BorderLayout.CENTER);
  }
  
  void jButton1_actionPerformed(ActionEvent e) {
    EditorRegistro er = new EditorRegistro();
    // The editor receives the update's own Registro reference rather than a copy made here, and
    // the dialog blocks until it is closed.
    er.registro = aggiornamento.getModifiche();
    er.aggiorna();
    er.setChiudibile(false);
    JOptionPane.showMessageDialog(Main.getFrame(),er,"Modifica aggiornamento",JOptionPane.PLAIN_MESSAGE);
  }
  
  void jButton2_actionPerformed(ActionEvent e) {
    EditorRegistro editor = new EditorRegistro();
    
    // Once a destination is chosen it is kept, so later clicks and the apply button no longer ask;
    // Yes shares the application's registry, No starts an empty one.
    if (aggiornamento.getDestinazione()==null) {
      int result = JOptionPane.showConfirmDialog(Main.getFrame(),"Utilizzare il registro dell'applicazione?","",JOptionPane.YES_NO_OPTION);
      if (result==JOptionPane.YES_OPTION)
        aggiornamento.setDestinazione(Main.registro);
      else
        aggiornamento.setDestinazione(new Registro());
    }
    editor.registro = aggiornamento.getDestinazione();
    editor.aggiorna();
    JOptionPane.showMessageDialog(Main.getFrame(),editor,"Modifica destinazione",JOptionPane.PLAIN_MESSAGE);
  }

  void jButton5_actionPerformed(ActionEvent e) {
    // Reloads the form from the stored object, discarding any field edits not yet saved with
    // Salva.
    setAggiornamento(aggiornamento);
  }

  void jButton4_actionPerformed(ActionEvent e) {
    // Inverse of the mapping in setAggiornamento: index 0 becomes SOVRASCRIVI (1), index 3 becomes
    // CANCELLA (4).
    aggiornamento.setAzione(selettore1.getSelezionato()+1);
    aggiornamento.setChiaveDiRiferimento(campoChiave.getText());
    aggiornamento.setComando(campoComando.getText());
  }
  
  void jButton3_actionPerformed(ActionEvent e) {
    // salvare le modifiche?
    int result = JOptionPane.showConfirmDialog(Main.getFrame(),"Salvo le modifiche?","Conferma Salvataggio",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
    if (result==JOptionPane.YES_OPTION)
      jButton4.doClick();
    
    // creare registro
    if (aggiornamento.getDestinazione()==null) {
      result = JOptionPane.showConfirmDialog(Main.getFrame(),"Utilizzare il registro dell'applicazione?","",JOptionPane.YES_NO_OPTION);
      if (result==JOptionPane.YES_OPTION)
        aggiornamento.setDestinazione(Main.registro);
      else
        aggiornamento.setDestinazione(new Registro());
    }
    // effettuare l'aggiornamento
    try {
    	// Tree changes are made before the command runs, so after an error dialog the destination
    	// has already been modified.
    	aggiornamento.aggiorna();
    }
    catch (ErroreComando ex) {
    	ex.printStackTrace();
    	JOptionPane.showMessageDialog(Main.getFrame(),"Errore nell'esecuzione del comando","",JOptionPane.ERROR_MESSAGE);
    }
  }
  
}
