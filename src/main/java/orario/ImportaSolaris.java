/*
 * Imports monthly attendance hours from a fixed-width text file into Ore records, from a Swing
 * panel with a path field, a browse button, a checkbox and an import button. Pressing import
 * copies the checkbox into azzeraMese, disables the controls and passes importaTutto to
 * Main.esegui, then restores the controls on the Swing event thread. importaTutto reads the file
 * line by line and resolves each row's employee (Anagrafica) and voce (Causale). It stores the
 * hours in one transaction, opened on the first storable row and committed only after the last
 * line. Unknown employees and voci are listed once each in an error window; a row outside the
 * current month or an unexpected exception stops the import and rolls back what was stored.
 */
package orario;

import zentedor.comuni.OutputTesto;
import zentedor.main.Main;
import zentedor.utilities.Utilities;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.ojb.broker.PersistenceBroker;
import org.apache.ojb.broker.query.Criteria;
import org.apache.ojb.broker.query.Query;
import org.apache.ojb.broker.query.QueryFactory;
import org.odmg.Transaction;

public class ImportaSolaris extends JPanel
{

  /**
   * Builds the components and starts with an empty path, so an import without a chosen file fails
   * the existence check in importaTutto.
   */
  public ImportaSolaris()
  {
    initComponents();
    nomeFile.setText("");
  }

  /**
   * Runs the import on the calling thread, using the given path when it is not null and the
   * field's current text otherwise; azzeraMese keeps whatever value it already holds.
   */
  void importaTutto(String nome)
  {
    if (nome != null)
    {
      nomeFile.setText(nome);
    }
    importaTutto();
  }

  /**
   * Written from the checkbox on the event thread and read and cleared by the import, hence
   * volatile; it stays true until one deletion consumes it.
   */
  volatile boolean azzeraMese = false;

  private void initComponents()//GEN-BEGIN:initComponents
  {
    jLabel2 = new JLabel();
    nomeFile = new JTextField();
    eliminaMese = new JCheckBox();
    sfoglia = new JButton();
    importa = new JButton();
    jProgressBar1 = new JProgressBar();
    FormListener formListener = new FormListener();

    jLabel2.setText("Percorso");

    // Disabled, so the browse dialog or importaTutto(String) are the only ways to set the path.
    nomeFile.setEnabled(false);

    eliminaMese.setSelected(true);
    eliminaMese.setText("Elimina il calendario dell'azienda importata");

    sfoglia.setText("...");
    sfoglia.setToolTipText("Sfoglia");
    sfoglia.addActionListener(formListener);

    importa.setText("Importa");
    importa.addActionListener(formListener);

    org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
        layout.createParallelGroup(org.jdesktop.layout.GroupLayout.
            LEADING).add(layout.createSequentialGroup().addContainerGap().add(layout.
            createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
            eliminaMese).add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup().add(nomeFile, org.
            jdesktop.layout.GroupLayout.DEFAULT_SIZE, 344, Short.MAX_VALUE).
            addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(
            sfoglia)).add(jLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
                          71,
                          org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(
            layout.createSequentialGroup().add(importa).addPreferredGap(org.
            jdesktop.layout.LayoutStyle.RELATED).add(jProgressBar1,
            org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 318, Short.MAX_VALUE))).
                                                        addContainerGap()));
    layout.setVerticalGroup(
        layout.createParallelGroup(org.jdesktop.layout.GroupLayout.
            LEADING).add(layout.createSequentialGroup().addContainerGap().add(
            jLabel2).add(4, 4, 4).add(layout.createParallelGroup(org.jdesktop.
        layout.GroupLayout.BASELINE).add(sfoglia).add(nomeFile,
        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
        org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(org.
        jdesktop.layout.LayoutStyle.UNRELATED).add(eliminaMese).
                                                      addPreferredGap(org.
        jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.
                        DEFAULT_SIZE, Short.MAX_VALUE).add(layout.
        createParallelGroup(org.jdesktop.layout.GroupLayout.CENTER).add(
        jProgressBar1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
        org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(importa)).
                                                      addContainerGap()));
  }//GEN-END:initComponents

// Variables declaration - do not modify//GEN-BEGIN:variables
  private JCheckBox eliminaMese;
  private JButton importa;
  private JLabel jLabel2;
  /**
   * Static, so every instance shares one bar; importaTutto creates it if it is still null.
   */
  private static JProgressBar jProgressBar1;
  private JTextField nomeFile;
  private JButton sfoglia;
// End of variables declaration//GEN-END:variables


  private class FormListener implements java.awt.event.ActionListener
  {

    FormListener()
    {
    }

    /**
     * Dispatches by event source, because one listener instance serves both buttons.
     */
    public void actionPerformed(java.awt.event.ActionEvent evt)
    {
      if (evt.getSource() == sfoglia)
      {
        ImportaSolaris.this.sfogliaActionPerformed(evt);
      }
      else if (evt.getSource() == importa)
      {
        ImportaSolaris.this.importaActionPerformed(evt);
      }
    }
  }

  private void importaActionPerformed(ActionEvent evt)//GEN-FIRST:event_importaActionPerformed
  {
    // Disabling both controls keeps a second import from starting while one runs; the checkbox
    // value is copied before the work is handed off.
    importa.setEnabled(false);
    eliminaMese.setEnabled(false);
    azzeraMese = eliminaMese.isSelected();
    Main.esegui(new Runnable() {
      public void run()
      {
        importaTutto();
        // The controls are restored through invokeLater because Swing components must be touched
        // on the event thread; this runs whether the import succeeded, failed or stopped early.
        SwingUtilities.invokeLater(new Runnable() {
          public void run()
          {
            importa.setEnabled(true);
            eliminaMese.setEnabled(true);
            jProgressBar1.setValue(jProgressBar1.getMaximum());
            jProgressBar1.setIndeterminate(false);
            jProgressBar1.setString("");
          }

        });
      }
    });
  }//GEN-LAST:event_importaActionPerformed

  private void sfogliaActionPerformed(ActionEvent evt)//GEN-FIRST:event_sfogliaActionPerformed
  {
    // The chooser opens at the current path, and only an approved, non-null selection replaces it.
    JFileChooser fc = new JFileChooser(nomeFile.getText());
    fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
    int risp = fc.showOpenDialog(this);
    if ((risp == JFileChooser.APPROVE_OPTION) &&
        (fc.getSelectedFile() != null))
    {
      nomeFile.setText(fc.getSelectedFile().getAbsolutePath());

    }


  }//GEN-LAST:event_sfogliaActionPerformed

  public void importaTutto()
  {
    // The feature check comes first, so without the option nothing is read, shown or stored.
    if (!Utilities.verificaOpzione("SOLARIS"))
    {
      JOptionPane.showMessageDialog(Main.
                                    getFrame(),
                                    "Importazione non abilitata.\nContattare la Delta Informatica per l'attivazione.",
                                    "ATTENZIONE", JOptionPane.ERROR_MESSAGE);
      return;
    }

    if (jProgressBar1 == null) jProgressBar1 = new JProgressBar();
    SwingUtilities.invokeLater(new Runnable() {
      public void run()
      {
        jProgressBar1.setIndeterminate(false);
        jProgressBar1.setValue(0);
        jProgressBar1.setStringPainted(true);
      }

    });

    File path = new File(nomeFile.getText());
    // A missing or unreadable path stops here, after the progress reset has already been posted.
    if (!path.exists() || !path.canRead())
    {
      JOptionPane.showMessageDialog(Main.getFrame(), "Impossibile aprire i file "+
                                    "\nper l'importazione");

      return;
    }

    BufferedReader reader = null;
    Transaction tx = null;
    PersistenceBroker pb = null;
    // out collects the progress log and out2 the errors; out2 only becomes visible when an error
    // is appended, and closing both is blocked until the finally block.
    OutputTesto out = new OutputTesto();
    out.setTitolo("RIEPILOGO IMPORTAZIONE");
    out.abilitaChiusura(false);
    OutputTesto out2 = new OutputTesto();
    out2.setTitolo("RIEPILOGO ERRORI");
    out2.abilitaChiusura(false);

    try
    {

      out.setVisible(true);
      FileInputStream stream = new FileInputStream(path);
      FileChannel fc = stream.getChannel();
      jProgressBar1.setMaximum(100);
      reader = new BufferedReader(new InputStreamReader(stream));
      String f = "";
      int n = -1;
      // These sets make each unknown fiscal code or voce appear only once in the error window,
      // however many rows repeat it.
      Set dipendentiSaltati = new HashSet();
      Set causaliSaltate = new HashSet();
      while ( (f = reader.readLine()) != null)
      {
        try
        {
          if (f.trim().length() > 0)
          {
            // The channel position counts bytes the reader has buffered ahead, so the percentage
            // is approximate: position 4096 of size 16384 gives 25.
            jProgressBar1.setValue( (int) ( (1.0 * fc.position() / fc.size()) * 100));
            // Zero-based columns: 0-6 company, 10 qualifica, 11-14 matricola, 15-16 day, 17-18
            // month, 19-20 year, 21-24 voce, 25-28 hours, 33 onward fiscal code; columns 7-9 and
            // 29-32 are not read. Non-numeric fields become 0, and a line too short for a
            // substring throws and ends the import through the outer catch.
            int codiceAzienda = parseInteger(f.substring(0, 7));
            int codiceQualifica = parseInteger(f.substring(10, 11));
            int codiceMatricola = parseInteger(f.substring(11, 15));
            int flagCollaboratore=0;

            String codiceFiscaleDipendente = f.substring(33).trim();
            int giorno = parseInteger(f.substring(15, 17));
            int mese = parseInteger(f.substring(17, 19));
            // The two-digit year is offset by 2000, so only years from 2000 to 2099 can be
            // expressed.
            int anno = parseInteger(f.substring(19, 21)) + 2000;
            int voce = parseInteger(f.substring(21, 25));
            String oreFile = f.substring(25, 29);
            // US symbols fix the decimal separator to a point whatever the default locale is, and
            // the pattern drops trailing zeros.
            DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.US);
            DecimalFormat format = new DecimalFormat("0.#####", dfs);
            format.setDecimalSeparatorAlwaysShown(false);
            String ore = "";
            try
            {
              // Hours are stored in hundredths: "0750" becomes 7.50 and is formatted as "7.5", and
              // "0800" gives "8". Zero leaves ore empty, and a field with blanks or letters throws
              // NumberFormatException, which also leaves it empty.
              BigDecimal val = new BigDecimal(new BigInteger(oreFile), 2);
              if (val.signum() != 0) ore = format.format(val);
            }
            catch (NumberFormatException e)
            {
            }

            Anagrafica anag = null;
            boolean salta = false;
            // The employee must match fiscal code, company, qualifica, matricola and year all
            // together.
            Criteria crit = new Criteria();
            crit.addEqualTo("codiceFiscale", codiceFiscaleDipendente);
            crit.addEqualTo("codiceAzienda", new Integer(codiceAzienda));
            crit.addEqualTo("codiceQualifica", new Integer(codiceQualifica));
            crit.addEqualTo("codiceMatricola", new Integer(codiceMatricola));
            crit.addEqualTo("anno", new Integer(anno));

            PersistenceBroker pbCerca = Main.getPB();
            Query q = QueryFactory.newQuery(Anagrafica.class, crit);
            Collection c = pbCerca.getCollectionByQuery(q);
            Main.getPB();
            if (c.size() <= 0)
            {
              if (!dipendentiSaltati.contains(codiceFiscaleDipendente))
              {
                out2.append("ERRORE: Dipendente non trovato: " +
                            codiceFiscaleDipendente + "\n");
                out2.setVisible(true);
                dipendentiSaltati.add(codiceFiscaleDipendente);
              }
              salta = true;
            }
            else
            {
              // When several records match, the first one the query returns is used.
              anag = (Anagrafica) c.iterator().next();
            }
            if (Causale.get(voce, false) == null)
            {
              if (!causaliSaltate.contains(new Integer(voce)))
              {
                out2.append("ERRORE: Codice voce non trovato: " + voce + "\n");
                out2.setVisible(true);
                causaliSaltate.add(new Integer(voce));
              }
              salta = true;
            }

            // This check comes before the skip, so even an unmatched row from another month stops
            // the whole import; the finally block then rolls back rows already stored.
            if (mese != Orario.getMeseCorrente() || anno != Orario.getAnnoCorrente())
            {
              out.append("ERRORE BLOCCANTE: Il file selezionato non contiene i dati del mese corrente\n");
              out2.append("ERRORE: Il file selezionato non contiene i dati del mese corrente\n");
              out2.setVisible(true);
              return;
            }
            // Skipped rows never open the transaction, so a file with no storable row commits
            // nothing.
            if (salta) continue;
            // The ODMG transaction is opened lazily on the first storable row, and its broker is
            // used for every delete and store that follows.
            if (pb == null)
            {
              tx = Main.odmg.newTransaction();
              tx.begin();
              pb = ( (org.apache.ojb.odmg.TransactionImpl) tx).getBroker();
              pb.beginTransaction();
            }
            // cancellare i dati di un mese di un'azienda? Done in the import's transaction, so a
            // failed import leaves the month as it was.
            if (azzeraMese)
            {
              out.append("Eliminazione presenze precedenti. Azienda ").append(
                  anag.getCodiceFiscaleAzienda()).append(":\n");

              // Deletes the hours of the company of the first stored row for that month and year,
              // with mensilita equal to the month just as new records set it; rows of other
              // companies later in the file are not cleared.
              Criteria c2 = new Criteria();
              c2.addEqualTo("codiceFiscaleAzienda",
                            anag.getCodiceFiscaleAzienda());
              c2.addEqualTo("mese", new Integer(mese));
              c2.addEqualTo("mensilita", new Integer(mese));
              c2.addEqualTo("anno", new Integer(anno));

              Query q2 = QueryFactory.newQuery(Ore.class, c2);
              pb.deleteByQuery(q2);

              // Clearing the flag makes the deletion run at most once per import.
              azzeraMese = false;
              out.append("Eliminazione presenze completata.\n\n");
            }
            // n starts at -1 only so that the import header is written once, before the first
            // stored row.
            if (n == -1)
            {
              out.append("Importazione presenze. Azienda ").append(anag.
                  getCodiceFiscaleAzienda()).append(":\n");
              n = 0;
            }

            try
            {
              // inserisce o aggiorna

              Ore o = Ore.get(anag, Causale.get(voce, false), mese);
              // Rows for the same employee, voce and month share one Ore record; a new one is
              // built only when the lookup finds none.
              if (o == null)
              {
                o = new Ore();
                o.setAnagrafica(anag);
                o.setCausale(Causale.get(voce, false));
                o.setMese(mese);
                o.setMensilita(mese);
                // The record is marked ordinary when the voce equals the company's ordinary code.
                o.setOrdinario(anag.getAzienda().getCodiceOrdinario()==voce);
              }
              // An empty ore, from zero or unreadable hours, is passed on unchanged.
              o.setOre(giorno, ore);
              out.append("IMPORTATA riga presenze ").append(anag).append(";").
                  append(o.getCausale()).append(";").
                  append(String.valueOf(giorno)).append("/").
                  append(String.valueOf(mese)).append("/").
                  append(String.valueOf(anno)).append(";").append(ore).
                  append("\n");
              pb.store(o);

            }
            catch (Exception e)
            {
              Main.errore(e);
              // Aborts the broker transaction and stops; the finally block also aborts the ODMG
              // transaction if it is still open.
              pb.abortTransaction();
              return;
            }
          }
        }
        catch (Exception e)
        {
          Main.errore(e);
          // pb is still null when the failure comes before the first storable row, so there is
          // nothing to abort.
          if (pb != null) pb.abortTransaction();
          return;
        }
      }

      //	 concludo gli inserimenti
      if (pb != null && pb.isInTransaction())
      {
        // Committing happens only here, after every line has been read; any earlier exit leaves
        // the stored rows to the rollback in the finally block.
        tx.commit();
      }

      // Also written when no row was stored, for example when every row was skipped.
      out.append("Importazione completata\n.");
    }
    catch (Exception e)
    {
      Main.errore(e);
      if (pb != null) pb.abortTransaction();
    }
    finally
    {
      // Re-enabled on every exit path, including the early returns inside the loop.
      out.abilitaChiusura(true);
      out2.abilitaChiusura(true);
      // The transaction always ends: what was not committed is rolled back and leaves the cache.
      if (tx != null && tx.isOpen())
      {
        pb.clearCache();
        tx.abort();
      }

      try
      {
        // Closing the reader also closes the underlying file stream.
        if (reader != null) reader.close();
      }
      catch (IOException ex)
      {
        ex.printStackTrace();
      }
    }
  }

  /**
   * Trims and parses, returning 0 for anything that is not an int, so a blank field reads the same
   * as 0: " 12" gives 12 and "  " gives 0.
   */
  private int parseInteger(String s)
  {
    try
    {
      return Integer.parseInt(s.trim());
    }
    catch (Exception e)
    {
      return 0;
    }
  }
  private BigDecimal parseBigD(String s)
  {
    try
    {
      return new BigDecimal(s.trim());
    }
    catch (Exception e)
    {
    }
    return null;

  }
}
