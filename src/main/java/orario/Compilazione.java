/*
 * Edits one company's working month in a table whose model lives inside one ODMG transaction. apri
 * aborts any open month, begins a transaction, builds the ModelloTabellaMensile and hands it to
 * mostra on the event thread. salva commits and reopens the month, while annulla and chiudi abort
 * it and empty the table. Toolbar actions that touch the model do nothing until a month is shown.
 */
package orario;

import zentedor.comuni.PannelloZentedor;
import zentedor.main.Main;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.odmg.Transaction;

/**
 * Compilazione del mese di lavoro di un'azienda: una riga per voce di ogni dipendente, una
 * colonna per giorno.
 */
public class Compilazione extends PannelloZentedor {

  /** La transazione del mese aperto: il modello vi registra le modifiche. */
  Transaction tx;
  /**
   * Null until mostra installs a model, and null again after annulla; every toolbar action checks
   * it first.
   */
  ModelloTabellaMensile modello;
  JTable tabella = new JTable();
  JComboBox aziende = new JComboBox();
  /**
   * Index 0 or 1 is passed to the model as the row order, both when the choice changes and when a
   * month is opened.
   */
  JComboBox ordine = new JComboBox(new String[] {"Ordine Rewind", "Ordine alfabetico"});
  MioEditor editor = new MioEditor();

  public Compilazione() {
    JToolBar barra = new JToolBar();
    barra.setFloatable(false);
    aziende.setRenderer(new AziendaRenderer());
    try {
      // Companies of the working year are loaded once, here. An error goes to Main.errore and the
      // list stays empty.
      Azienda[] elenco = Azienda.getAziende(Orario.getAnnoCorrente());
      for (int x = 0; x < elenco.length; x++)
        aziende.addItem(elenco[x]);
    } catch (Exception e) {
      Main.errore(e);
    }
    barra.add(aziende);
    barra.add(pulsante("Apri", new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        apri();
      }
    }));
    barra.add(pulsante("Salva", new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        salva();
      }
    }));
    barra.add(pulsante("Annulla", new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        annulla();
      }
    }));
    barra.add(pulsante("Cancella riga", new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Writes the text CANCELLA into column 1 of the selected row; what that does is left to
        // the model.
        if (modello != null && tabella.getSelectedRow() >= 0)
          modello.setValueAt("CANCELLA", tabella.getSelectedRow(), 1);
      }
    }));
    barra.add(pulsante("Stampa note", new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Azienda azienda = (Azienda) aziende.getSelectedItem();
        if (azienda != null)
          new LimitiStampeNote(Main.getFrame(), true, azienda.getCodiceFiscale(), azienda.getCodiceFiscale(),
              Orario.getMeseCorrente(), Orario.getAnnoCorrente(), Orario.getMeseCorrente(), Orario.getAnnoCorrente())
              .setVisible(true);
      }
    }));
    ordine.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (modello != null)
          modello.setOrdineRighe(ordine.getSelectedIndex());
      }
    });
    barra.add(ordine);
    toolBarZone.add(barra);
    tabella.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    tabella.setRowHeight(20);
    add(new JScrollPane(tabella), BorderLayout.CENTER);
  }

  private JButton pulsante(String testo, ActionListener azione) {
    JButton b = new JButton(testo);
    b.addActionListener(azione);
    return b;
  }

  public String getTitolo() {
    return "Compilazione " + zentedor.Costanti.formatMesi.format(Orario.getMeseCorrente()) + " "
        + Orario.getAnnoCorrente();
  }

  /**
   * Apre il mese dell'azienda scelta: la transazione comincia sul thread che costruisce il
   * modello.
   */
  public void apri() {
    final Azienda azienda = (Azienda) aziende.getSelectedItem();
    if (azienda == null)
      return;
    // Drops any month already open, aborting its transaction, before the new one starts.
    annulla();
    Main.esegui(new Runnable() {
      public void run() {
        // The transaction is begun before the model is built, because the model records its
        // changes into tx.
        tx = Main.odmg.newTransaction();
        tx.begin();
        final ModelloTabellaMensile nuovo = new ModelloTabellaMensile(azienda.getCodiceFiscale(), Compilazione.this);
        nuovo.setOrdineRighe(ordine.getSelectedIndex());
        // mostra touches the JTable, so it is queued on the Swing event thread.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            mostra(nuovo);
          }
        });
      }
    });
  }

  void mostra(ModelloTabellaMensile nuovo) {
    modello = nuovo;
    tabella.setModel(modello);
    boolean larghe = Boolean.valueOf(Main.registro.getProperty("Registro.procedura.Colori.ColonneLarghe", "false")).booleanValue();
    for (int x = 0; x < tabella.getColumnCount(); x++) {
      tabella.getColumnModel().getColumn(x).setCellRenderer(modello);
      tabella.getColumnModel().getColumn(x).setCellEditor(editor);
      // Column 0 gets 180, column 1 gets 160 and the last two get 70. Every other column gets 45
      // with the ColonneLarghe setting, or 32 without it. With 35 columns, columns 33 and 34 get
      // 70.
      tabella.getColumnModel().getColumn(x).setPreferredWidth(x == 0 ? 180 : x == 1 ? 160 : x >= tabella.getColumnCount() - 2 ? 70 : larghe ? 45 : 32);
    }
    tabella.getTableHeader().setPreferredSize(new java.awt.Dimension(0, 36));
  }

  /**
   * Avvisa dei giorni con più di 16 ore, toglie le righe vuote e memorizza il mese.
   */
  public void salva() {
    if (modello == null || tx == null || !tx.isOpen())
      return;
    // Ends an edit in progress so the typed value reaches the model before verifica checks it.
    if (tabella.isEditing())
      tabella.getCellEditor().stopCellEditing();
    String[] avvisi = modello.verifica();
    if (avvisi.length > 0)
      JOptionPane.showMessageDialog(this, avvisi, "ATTENZIONE: più di 16 ore",
          JOptionPane.WARNING_MESSAGE);
    modello.pulisci();
    // ODMG commit and abort apply to the thread attached to the transaction, so the calling thread
    // joins it first.
    tx.join();
    tx.commit();
    // Reopening starts a fresh transaction on the same company. The annulla inside apri finds this
    // one already closed and only clears the table.
    apri();
  }

  /**
   * Abbandona le modifiche del mese aperto.
   */
  public void annulla() {
    // After a commit isOpen is false, so only a month still open is aborted.
    if (tx != null && tx.isOpen()) {
      tx.join();
      tx.abort();
    }
    modello = null;
    tabella.setModel(new DefaultTableModel());
  }

  public void chiudi(ActionEvent e) {
    // Aborting first keeps the transaction from outliving the closed panel.
    annulla();
    super.chiudi(e);
  }
}
