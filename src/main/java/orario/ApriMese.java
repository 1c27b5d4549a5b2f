/*
 * Swing panel for opening and closing yearly data per company. A combo lists the companies of the
 * current year, and for the selected one the panel shows the current period, the last year its
 * records reach and the next year. caricaMesi reloads these fields and enables or disables both
 * buttons; it runs on every selection and at the end of each Crea or Elimina action. Crea and
 * Elimina parse the displayed year and pass it to cambiaMese. cambiaMese either sets the next year
 * on the last year's company row and records and persists them, or deletes every row of a year,
 * each inside an ODMG transaction on the shared Main.pb, Main.odmg and Main.db.
 */
package orario;

import zentedor.comuni.PannelloZentedor;
import zentedor.eccezioni.ZentedorRuntimeException;
import zentedor.main.Main;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import org.apache.ojb.broker.query.Criteria;
import org.apache.ojb.broker.query.Query;
import org.apache.ojb.broker.query.QueryFactory;
import org.odmg.LockNotGrantedException;
import org.odmg.Transaction;

/**
 * The read-only year text fields are both display and input: the buttons parse their text back
 * into numbers.
 */
public class ApriMese extends PannelloZentedor{
  /**
   * initComponents must run first so the combo exists. caricaAziende must come before caricaMesi,
   * because caricaMesi reads the combo's selected item, and with no company at all it leaves the
   * fields as they are.
   */
  public ApriMese() {
    initComponents();
    add(jPanel2);
	caricaAziende();
	caricaMesi();
  }

  /**
   * Holds Azienda objects, shown through Azienda.toString; caricaMesi and cambiaMese cast the
   * selection back to Azienda.
   */
  private JComboBox jComboBox1;
  private JLabel jLabel3;
  private JLabel jLabel4;
  private JLabel jLabel5;
  private JPanel jPanel3;
  private JPanel jPanel4;
  private JTextField annoCorr;
  private JButton jButtonCrea;
  /**
   * annoUlt shows the highest year found for the selected company and annoPro that year plus one.
   * Elimina reads its year from annoUlt and Crea from annoPro.
   */
  private JTextField annoUlt;
  private JTextField annoPro;
  private JTextField meseCorr;
  private JPanel jPanel1;
  private JLabel jLabel2;
  private JLabel jLabel1;
  private JSpinner jSpinner1;
  private JPanel jPanel2;
  private JOptionPane jOptionPane1;
  private JSpinner jSpinner2;
  private JButton jButtonElimina;


  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    GridBagConstraints gridBagConstraints;

    jPanel1 = new JPanel();
    jLabel1 = new JLabel();
    jSpinner1 = new JSpinner();
    jLabel2 = new JLabel();
    jSpinner2 = new JSpinner();
    jOptionPane1 = new JOptionPane();
    jButtonElimina = new JButton();
    jPanel2 = new JPanel();
    jComboBox1 = new javax.swing.JComboBox();
    jPanel3 = new JPanel();
    jPanel4 = new JPanel();
    jLabel3 = new JLabel();
    meseCorr = new JTextField();
    jLabel4 = new JLabel();
    jLabel5 = new JLabel();
    annoUlt = new JTextField();
    annoCorr = new JTextField();
    annoPro = new JTextField();
    jButtonCrea = new JButton();

    FormListener formListener = new FormListener();
    jPanel1.setLayout(new java.awt.GridBagLayout());

    jLabel1.setText("Anno");
    gridBagConstraints = new GridBagConstraints();

    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
    jPanel1.add(jLabel1, gridBagConstraints);

    jSpinner1.setPreferredSize(new java.awt.Dimension(50, 20));
    gridBagConstraints = new GridBagConstraints();

    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
    jPanel1.add(jSpinner1, gridBagConstraints);

    jLabel2.setText("Mensilità");
    gridBagConstraints = new GridBagConstraints();

    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
    jPanel1.add(jLabel2, gridBagConstraints);

    // The month spinner is limited to 1 to 12, starting at 1, in steps of 1.
    jSpinner2.setModel(new SpinnerNumberModel(1,1,12,1));
    jSpinner2.setPreferredSize(new java.awt.Dimension(40, 20));
    gridBagConstraints = new GridBagConstraints();

    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
    jPanel1.add(jSpinner2, gridBagConstraints);

    // jPanel1, holding the year and month spinners, becomes the message of an OK/Cancel question
    // pane.
    jOptionPane1.setMessage(jPanel1);
    jOptionPane1.setMessageType(JOptionPane.QUESTION_MESSAGE);
    jOptionPane1.setOptionType(JOptionPane.OK_CANCEL_OPTION);
    jButtonElimina.setText("Elimina");
    jButtonElimina.addActionListener(formListener);

    jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder("Apertura mesi per azienda"));
    jPanel2.setLayout(new java.awt.BorderLayout());

    jComboBox1.addActionListener(formListener);

    // Layout: the company combo sits on top, the bar with Elimina at the bottom, and the period
    // grid in the centre.
    jPanel2.add(jComboBox1, java.awt.BorderLayout.NORTH);

    jPanel2.add(jPanel3, java.awt.BorderLayout.SOUTH);
    jPanel3.add(jButtonElimina);

    jPanel4.setMinimumSize(new java.awt.Dimension(300, 100));
    jPanel4.setPreferredSize(new java.awt.Dimension(300, 100));
    jPanel4.setLayout(new java.awt.GridBagLayout());

    jLabel3.setText("Periodo Corrente:");
    gridBagConstraints = new GridBagConstraints();

    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
    jPanel4.add(jLabel3, gridBagConstraints);

    meseCorr.setColumns(2);
    meseCorr.setEditable(false);
    // These placeholder texts stay visible until caricaMesi fills the fields for a selected
    // company.
    meseCorr.setText("jTextField1");
    gridBagConstraints = new GridBagConstraints();

    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
    jPanel4.add(meseCorr, gridBagConstraints);

    jLabel4.setText("Ultimo anno Aperto:");
    gridBagConstraints = new GridBagConstraints();

    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
    jPanel4.add(jLabel4, gridBagConstraints);

    jLabel5.setText("Prossimo anno:");
    gridBagConstraints = new GridBagConstraints();

    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
    jPanel4.add(jLabel5, gridBagConstraints);

    annoUlt.setColumns(4);
    annoUlt.setEditable(false);
    annoUlt.setText("jTextField1");
    gridBagConstraints = new GridBagConstraints();

    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
    jPanel4.add(annoUlt, gridBagConstraints);

    annoCorr.setColumns(4);
    annoCorr.setEditable(false);
    annoCorr.setText("jTextField2");
    gridBagConstraints = new GridBagConstraints();

    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
    jPanel4.add(annoCorr, gridBagConstraints);

    annoPro.setColumns(4);
    annoPro.setEditable(false);
    annoPro.setText("jTextField1");
    gridBagConstraints = new GridBagConstraints();

    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
    jPanel4.add(annoPro, gridBagConstraints);

    jButtonCrea.setText("Crea");
    jButtonCrea.setToolTipText("");
    // Crea sits in the last column of the next-year row, beside the year it would create.
    jButtonCrea.addActionListener(formListener);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    jPanel4.add(jButtonCrea, gridBagConstraints);

    jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

    add(jPanel2, java.awt.BorderLayout.CENTER);

  }//GEN-END:initComponents

  /**
   * One listener serves all three sources and routes each event by comparing evt.getSource() with
   * the component fields; any other source is ignored.
   */
  private class FormListener implements ActionListener {
    FormListener() {}
    public void actionPerformed(ActionEvent evt) {
      if (evt.getSource() == jComboBox1) {
        ApriMese.this.jComboBox1ActionPerformed(evt);
      }
      else if (evt.getSource() == jButtonElimina) {
        ApriMese.this.jButtonEliminaActionPerformed(evt);
      }
      else if (evt.getSource() == jButtonCrea) {
        ApriMese.this.jButtonCreaActionPerformed(evt);
      }
    }
  }

    // Aggiunge un anno solare all'azienda selezionata
  private void jButtonCreaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonCreaActionPerformed
		// annoPro is empty when the company has no records. The parse then fails and the click
		// does nothing, although caricaMesi also disables the button in that case.
		try {
            int anno = Integer.parseInt(annoPro.getText());
            cambiaMese(anno,true);
            return;
        } catch (NumberFormatException ex) {
			return;
        }
    }//GEN-LAST:event_jButtonCreaActionPerformed

    // rimuove l'ultimo anno aperto per l'azienda selezionata
  private void jButtonEliminaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonEliminaActionPerformed
		try {
			// Unlike Crea, a non-numeric year here is turned into a ZentedorRuntimeException.
			int anno = Integer.parseInt(annoUlt.getText());
			cambiaMese(anno,false);
			return;
		} catch (NumberFormatException ex) {
			throw new ZentedorRuntimeException(ex);
		}
	}//GEN-LAST:event_jButtonEliminaActionPerformed

  /**
   * Every change of selection re-reads the years for the newly chosen company.
   */
  private void jComboBox1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jComboBox1ActionPerformed
    caricaMesi();
  }//GEN-LAST:event_jComboBox1ActionPerformed

  /**
   * Only companies whose anno equals Orario.getAnnoCorrente() are listed. With no match the combo
   * model is empty, nothing is selected, and caricaMesi then returns without touching the fields.
   */
  private void caricaAziende() {
    Criteria crit = new Criteria();
    crit.addEqualTo("anno",new Integer(Orario.getAnnoCorrente()));
    Query q = QueryFactory.newQuery(Azienda.class,crit);
    Collection c = Main.pb.getCollectionByQuery(q);
    DefaultComboBoxModel model = new DefaultComboBoxModel(c.toArray());
    jComboBox1.setModel(model);
  }

  /**
   * Years come from a distinct report query on Anagrafica, filtered by the company's tax code and
   * sorted ascending, so the last row holds the highest year. For distinct years N-1 and N,
   * annoUlt shows N and annoPro shows N+1. With no selection nothing is done.
   */
  private void caricaMesi() {
    Object o = jComboBox1.getSelectedItem();
    if(o != null) {
      Azienda azi = (Azienda)o;
      Criteria crit = new Criteria();
      crit.addEqualTo("codiceFiscaleAzienda",azi.getCodiceFiscale());
      crit.addOrderBy("anno",true);
      Query rq = QueryFactory.newReportQuery(Anagrafica.class,new String[] {"anno"},crit,true);
      Iterator iter = Main.pb.getReportQueryIteratorByQuery(rq);
      Object[] os = null;
      // gli anni sono ordinati: resta l'ultimo
      while(iter.hasNext()) {
        os = (Object[])iter.next();
      }
      // The current-period fields show Orario's values whether or not the company has records.
      annoCorr.setText(""+Orario.getAnnoCorrente());
      meseCorr.setText(""+Orario.getMeseCorrente());

      // No record exists for this company: both year fields are cleared and both buttons disabled,
      // so neither action can start.
      if(os == null) {
        annoUlt.setText("");
        annoPro.setText("");
        jButtonElimina.setEnabled(false);
        jButtonCrea.setEnabled(false);
      }
      else {
        // Each report row has a single column, anno, read as an Integer.
        Integer anno = (Integer)os[0];
        annoUlt.setText(anno.toString());
        jButtonElimina.setEnabled(true);
        jButtonCrea.setEnabled(true);
        annoPro.setText(""+(anno.intValue()+1));
      }
    }
  }

	/**
	 * With stato true, year anno is created from the previous one; with false, year anno is
	 * deleted. Both paths need a selected company, since azi is used in the dialog text.
	 */
	private void cambiaMese(int anno, boolean stato) {
		Azienda azi=(Azienda)jComboBox1.getSelectedItem();
		if(stato) {
			int resp = JOptionPane.showConfirmDialog(this,"Creare l'anno "+anno+" per l'azienda "+azi.toString()+" a partire dall'anno precedente?","ATTENZIONE",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
			if( resp == JOptionPane.YES_OPTION ){
				int annoPre;
				try {
					// If annoUlt is empty or not numeric, the current year stands in as the source
					// year.
					annoPre = Integer.parseInt(annoUlt.getText());
				} catch (NumberFormatException ex) {
					annoPre = Orario.getAnnoCorrente();
				}
				// The transaction begins before any read, and the broker cache is cleared so the
				// fetched objects come from the database rather than from earlier cached copies.
				Transaction tx = Main.odmg.newTransaction();
				tx.begin();
				Main.pb.clearCache();
				// The company row is moved only when the source and target years differ. This
				// requires an Azienda row for the same tax code in annoPre, since the query result
				// is used directly.
				if( annoPre != anno ) {
					Criteria crit = new Criteria();
					crit.addEqualTo("anno",new Integer(annoPre));
					crit.addEqualTo("codiceFiscale",azi.getCodiceFiscale());
					Query q = QueryFactory.newQuery(Azienda.class,crit);
					Azienda a = (Azienda)Main.pb.getObjectByQuery(q);
					Main.pb.clearCache();
					a.setAnno(anno);
					Main.db.makePersistent(a);
				}
				Criteria crit = new Criteria();
				crit.addEqualTo("codiceFiscaleAzienda",azi.getCodiceFiscale());
				crit.addEqualTo("anno",new Integer(annoPre));
		                Query q = QueryFactory.newQuery(Anagrafica.class,crit);
		                // Every record of the company in annoPre is iterated. Each one gets the
		                // new year, as does the Azienda it links to, and is passed to
		                // makePersistent inside the open transaction.
		                Iterator iter = Main.pb.getIteratorByQuery(q);
				try {
					while(iter.hasNext()) {
						Anagrafica o = (Anagrafica)iter.next();
						Main.pb.clearCache();
						o.setAnno(anno);
						o.getAzienda().setAnno(anno);
						Main.db.makePersistent(o);
					}
                    // The commit happens once, after the loop, so the company row and all records
                    // are written together, or not at all if the transaction is aborted.
                    tx.commit();
                }
                catch(LockNotGrantedException ex) {
                    JOptionPane.showMessageDialog(this, "Impossibile bloccare i dati per la modifica", "ATTENZIONE", JOptionPane.WARNING_MESSAGE);
                    tx.abort();
                }
                catch (Exception e) {
                	 // Any other failure is passed to Main.errore, and nothing of this run is
                	 // written.
                	 Main.errore(e);
                	 if (tx.isOpen())
                	     tx.abort();
                }
            }
        }
        else {
            // The current year can never be deleted: the panel is refreshed and the method returns
            // before any confirmation or query.
            if(anno == Orario.getAnnoCorrente()) {
                JOptionPane.showMessageDialog(this, "Impossibile cancellare l'anno corrente", "ATTENZIONE", JOptionPane.ERROR_MESSAGE);
                caricaMesi();
                return;
            }
            int resp = JOptionPane.showConfirmDialog(this, "Cancellare l'anno "+anno+" per l'azienda "+azi.toString()+"? L'operazione cancellerà definitivamente tutte le anagrafiche e i dati di presenza relativi all'anno !","ATTENZIONE", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if(resp == JOptionPane.YES_OPTION) {
                Criteria crit = new Criteria();
                // The company's presences, records and Azienda rows of that year are fetched and
                // deleted here, in one transaction.
                crit.addEqualTo("codiceFiscaleAzienda",azi.getCodiceFiscale());
                crit.addEqualTo("anno",new Integer(anno));
                // The first result is copied into an ArrayList so the later results can be
                // appended. Rows are gathered as Ore, then Anagrafica, then Azienda, and deleted
                // in that order.
                Collection righe = new ArrayList(Main.pb.getCollectionByQuery(QueryFactory.newQuery(Ore.class,crit)));
                righe.addAll(Main.pb.getCollectionByQuery(QueryFactory.newQuery(Anagrafica.class,crit)));
                // A fresh Criteria is needed because the Azienda query filters on codiceFiscale,
                // not codiceFiscaleAzienda.
                crit = new Criteria();
                crit.addEqualTo("codiceFiscale",azi.getCodiceFiscale());
                crit.addEqualTo("anno",new Integer(anno));
                Query q = QueryFactory.newQuery(Azienda.class,crit);
                righe.addAll(Main.pb.getCollectionByQuery(q));
                Iterator iter = righe.iterator();

                // All rows are read before the transaction begins; only locking and deleting
                // happen inside it.
                Transaction tx = Main.odmg.newTransaction();
                tx.begin();

                try {
                    while(iter.hasNext()) {
                        Object o = iter.next();
                        // Each row is write-locked before deletePersistent. One refused lock
                        // aborts the transaction, so no row of the year is deleted.
                        tx.lock(o,Transaction.WRITE);
                        Main.db.deletePersistent(o);
                    }
                    tx.commit();
                }
                catch(LockNotGrantedException ex) {
                    JOptionPane.showMessageDialog(this, "Impossibile bloccare i dati per la modifica", "ATTENZIONE", JOptionPane.WARNING_MESSAGE);
                    tx.abort();
                }
            }
        }
        // This runs after No, after a commit and after an abort, so the fields and buttons follow
        // the data. It is skipped only by the current-year refusal, which refreshed already.
        caricaMesi();
    }
}
