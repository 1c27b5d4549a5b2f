/*
 * Provides a Swing form for browsing, creating, duplicating and editing Causale records on top of
 * GestioneArchivi, which holds the current item, the transaction helpers and the edit state. The
 * constructor builds the widgets, then sets OKRefresh so that the overridden refresh and
 * statoModifica start touching fields. For a new record, proponiCodice reads the highest codice in
 * the same collaboratore group and adds one, then write-locks candidates until one is free.
 * VerificaCampo checks a typed code against the database and, if it is unused, persists the item
 * under it in a fresh transaction. refresh copies the item into the fields and salvaCampi copies
 * them back.
 */
package orario.gestioneArchiviNuova;

import zentedor.baseGestione.GestioneArchivi;
import zentedor.comuni.Ricerca2;
import zentedor.eccezioni.DatoNonValidoException;
import zentedor.editors.CampoCheck;
import zentedor.editors.CampoIntero;
import zentedor.editors.CampoStringa;
import zentedor.main.Main;

import java.io.File;
import java.text.ParseException;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import orario.Causale;

import org.apache.ojb.broker.accesslayer.OJBIterator;
import org.apache.ojb.broker.query.Criteria;
import org.apache.ojb.broker.query.Query;
import org.apache.ojb.broker.query.QueryFactory;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.odmg.LockNotGrantedException;
import org.odmg.Transaction;

/**
 * Gestione delle causali
 *
 */
public class GestioneCausali extends GestioneArchivi {

	/**
	 * Stays false until initComponents has created the fields; refresh and statoModifica test it
	 * so they never touch a field that is still null.
	 */
	private boolean OKRefresh = false;

	public GestioneCausali() {
		// The key is the pair collaboratore plus codice, and both proponiCodice and VerificaCampo
		// filter by collaboratore, so the same number can exist once in each group.
		super(Causale.class, new String[] { "collaboratore", "codice" }, new Criteria());

		report = "reports" + File.separator + "CAUSALI.jasper";

		initComponents();
		// Set only after initComponents, so this refresh is the first one that fills the fields;
		// statoModifica(false, false) then leaves the form read-only until nuovo or an edit.
		OKRefresh = true;
		refresh();
		statoModifica(false, false);
		pack();
		inquiry.setEnabled(false);
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
	private void initComponents() {
		jPanel1 = new JPanel();
		jPanel2 = new JPanel();
		jLabel1 = new JLabel();
		campoCodice = new CampoIntero();
		jLabel2 = new JLabel();
		campoDescrizione = new CampoStringa();
		campoStraordinario = new CampoCheck();
		campoCollaboratore = new CampoCheck();
		jLabel3 = new JLabel();
		campoTipo = new CampoStringa();
		campoTrasferta = new CampoCheck();
		campoNonPresenza = new CampoCheck();

		FormListener formListener = new FormListener();

		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("Causali");
		jPanel1.setLayout(new java.awt.BorderLayout());

		jPanel2.setBorder(BorderFactory.createEtchedBorder());
		jLabel1.setText("Codice");

		// Starts read-only; statoModifica makes it editable only when chiave is true, and
		// VerificaCampo checks the code only while it is editable.
		campoCodice.setEditable(false);
		campoCodice.setColumns(5);
		campoCodice.setInputVerifier(verifica);
		// Codes are limited to at most 9999, and the field must be filled.
		campoCodice.setMax(9999);
		campoCodice.setRichiesto(true);
		jLabel2.setText("Descrizione");

		campoDescrizione.setColumns(25);
		campoStraordinario.setText("Straordinario");

		campoCollaboratore.setText("Voce Collaboratore");
		// Ticking or unticking the group means a new code is needed, because codes are numbered
		// separately per group.
		campoCollaboratore.addActionListener(formListener);

		jLabel3.setText("Tipo");

		campoTipo.setColumns(4);
		campoTrasferta.setText("Trasferta");

		campoNonPresenza.setText("Voce non di presenza");

		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(
			jPanel2Layout
				.createParallelGroup(GroupLayout.LEADING)
				.add(
					jPanel2Layout
						.createSequentialGroup()
						.addContainerGap()
						.add(
							jPanel2Layout.createParallelGroup(GroupLayout.LEADING).add(jLabel1).add(jLabel2).add(jLabel3))
						.add(4, 4, 4)
						.add(
							jPanel2Layout
								.createParallelGroup(GroupLayout.LEADING)
								.add(
									jPanel2Layout.createSequentialGroup().add(
										jPanel2Layout
											.createParallelGroup(GroupLayout.LEADING)
											.add(campoCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
											.add(campoStraordinario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
											.add(campoTipo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									)
										.addPreferredGap(LayoutStyle.UNRELATED)
										.add(
											jPanel2Layout
												.createParallelGroup(GroupLayout.LEADING)
												.add(
													jPanel2Layout.createSequentialGroup().add(campoTrasferta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(campoNonPresenza, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
												)
												.add(campoCollaboratore, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										)
								)
								.add(campoDescrizione, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						)
						.addContainerGap()
				)
		);
		jPanel2Layout.setVerticalGroup(
			jPanel2Layout
				.createParallelGroup(GroupLayout.LEADING)
				.add(
					jPanel2Layout
						.createSequentialGroup()
						.addContainerGap()
						.add(
							jPanel2Layout
								.createParallelGroup(GroupLayout.LEADING)
								.add(jPanel2Layout.createSequentialGroup().add(4, 4, 4).add(jLabel1))
								.add(
									jPanel2Layout.createSequentialGroup().add(1, 1, 1).add(
										jPanel2Layout
											.createParallelGroup(GroupLayout.BASELINE)
											.add(campoCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
											.add(campoCollaboratore, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									)
								)
						)
						.add(15, 15, 15)
						.add(
							jPanel2Layout
								.createParallelGroup(GroupLayout.BASELINE)
								.add(jLabel2)
								.add(campoDescrizione, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						)
						.add(11, 11, 11)
						.add(
							jPanel2Layout
								.createParallelGroup(GroupLayout.BASELINE)
								.add(campoStraordinario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.add(campoTrasferta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.add(campoNonPresenza, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(
							jPanel2Layout
								.createParallelGroup(GroupLayout.BASELINE)
								.add(campoTipo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.add(jLabel3)
						)
						.addContainerGap(181, Short.MAX_VALUE)
				)
		);
		jPanel1.add(jPanel2, java.awt.BorderLayout.CENTER);

		getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

	}//GEN-END:initComponents

	/**
	 * Dispatches action events by source; only campoCollaboratore is registered with it.
	 */
	private class FormListener implements java.awt.event.ActionListener {
		FormListener() {
		}

		public void actionPerformed(java.awt.event.ActionEvent evt) {
			if (evt.getSource() == campoCollaboratore) {
				GestioneCausali.this.campoCollaboratoreActionPerformed(evt);
			}
		}
	}

	/**
	 * Each toggle runs proponiCodice, which aborts the current transaction and replaces the
	 * current item with a fresh one, so unsaved edits on the previous item are dropped.
	 */
	private void campoCollaboratoreActionPerformed(java.awt.event.ActionEvent evt) {
		proponiCodice();
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private CampoCheck campoCollaboratore;
	private CampoCheck campoStraordinario;
	private CampoCheck campoNonPresenza;
	private CampoCheck campoTrasferta;
	private CampoIntero campoCodice;
	private CampoStringa campoDescrizione;
	private CampoStringa campoTipo;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JPanel jPanel1;
	private JPanel jPanel2;
	// End of variables declaration//GEN-END:variables

	/**
	 * Riempie i campi con i dati dell'oggetto
	 */
	public void refresh() {
		if (OKRefresh) {
			super.refresh();
			// With no current item every field is cleared: the code and tipo become null, the
			// description becomes the empty string, and all checkboxes are unticked.
			Object o = getItem();
			if (o == null) {
				campoCodice.setValue(null);
				campoDescrizione.setValue("");
				campoCollaboratore.setSelected(false);
				campoStraordinario.setSelected(false);
				campoTrasferta.setSelected(false);
				campoTipo.setValue(null);
				campoNonPresenza.setSelected(false);
			} else {
				// aggiorna i campi
				campoCodice.setValue(new Integer(((Causale) o).getCodice()));
				campoDescrizione.setValue(((Causale) o).getDescrizione());
				campoCollaboratore.setSelected(((Causale) o).isCollaboratore());
				campoStraordinario.setSelected(((Causale) o).getStraordinario());
				campoTrasferta.setSelected(((Causale) o).getTrasferta());
				campoTipo.setValue(((Causale) o).getTipo());
				campoNonPresenza.setSelected(((Causale) o).getNonPresenza());
			}
		}
	}

	/**
	 * Salva i dati dai campi nell'oggetto
	 */
	public void salvaCampi() throws DatoNonValidoException {
		// Expects a current item and a non-null value in campoCodice; the cast and intValue fail
		// otherwise.
		Causale dato = (Causale) getItem();
		dato.setCodice(((Integer) campoCodice.getValue()).intValue());
		dato.setDescrizione((String) campoDescrizione.getValue());
		dato.setCollaboratore(campoCollaboratore.isSelected());
		dato.setStraordinario(campoStraordinario.isSelected());
		dato.setTipo((String) campoTipo.getValue());
		dato.setTrasferta(campoTrasferta.isSelected());
		dato.setNonPresenza(campoNonPresenza.isSelected());

		// Runs after the fields are copied. For an existing record the code field is not editable,
		// so verify returns true at once; for a new one it checks the code again and persists the
		// item.
		if (!campoCodice.getInputVerifier().verify(campoCodice)) {
			throw new DatoNonValidoException("Codice non valido");
		}
	}

	/**
	 * Attiva i campi in base allo stato di modifica
	 */
	protected void statoModifica(boolean modif, boolean chiave) {
		// chiave governs the key: the group checkbox is enabled and the code is editable only
		// while chiave is true, and the other fields follow modif.
		super.statoModifica(modif, chiave);
		if (OKRefresh) {
			campoCodice.setEnabled(modif);
			campoDescrizione.setEnabled(modif);
			campoCollaboratore.setEnabled(chiave);
			campoStraordinario.setEnabled(modif);
			campoTrasferta.setEnabled(modif);
			campoCodice.setEditable(chiave);
			campoTipo.setEnabled(modif);
			campoNonPresenza.setEnabled(modif);

			// When an existing record is edited with its key locked, focus starts on the
			// description.
			if (modif && !chiave)
				campoDescrizione.grabFocus();
		}
	}

	private VerificaCampo verifica = new VerificaCampo();

	/**
	 * Example: if the highest codice among collaboratore=true is 41, the proposal is 42; if
	 * another transaction already holds 42, tryLock fails and 43 is tried next.
	 */
	private void proponiCodice() {
		try {
			// Cerca il nuovo max
			abortTx();

			Criteria crit = new Criteria();
			crit.addEqualTo("collaboratore", new Boolean(campoCollaboratore.isSelected()));
			Query rq = QueryFactory.newReportQuery(Causale.class, new String[] { "max(codice)" }, crit, false);
			Iterator iter = Main.pb.getReportQueryIteratorByQuery(rq);

			int nuovoCodice;
			if (iter.hasNext()) {
				// Only the single aggregate row is needed, so the database resources are released
				// right after reading it.
				Object[] dati = (Object[]) iter.next();
				((OJBIterator) iter).releaseDbResources();
				// max(codice) gives null when the group has no rows; that is treated as 0, so the
				// first code is 1.
				Integer valore = (dati[0] == null) ? new Integer(0) : (Integer) dati[0];
				nuovoCodice = valore.intValue() + 1;
			} else {
				nuovoCodice = 1;
			}

			Causale causale = new Causale();
			causale.setCollaboratore(campoCollaboratore.isSelected());
			causale.setCodice(nuovoCodice);
			// The transaction begins before locking, since tryLock works within it.
			beginTx();
			// Cerca il primo codice libero da bloccare in scrittura
			while (!tx.tryLock(causale, Transaction.WRITE)) {
				// tryLock returns false when another transaction holds a write lock on the same
				// key, so the code is raised by one until a lock is granted.
				nuovoCodice++;
				causale.setCodice(nuovoCodice);
			}
			// The new item stays editable with chiave true, so the user can still change the code
			// or the group; focus moves to the code so that leaving it runs VerificaCampo.
			setItem(causale);
			statoModifica(true, true);
			campoCodice.grabFocus();
		} catch (Exception e) {
			// Any failure in the query, lock or transaction is reported through Main.errore, and
			// the current item is left as it was.
			Main.errore(e);
		}
	}

	/**
	 * Acts only on campoCodice while it is editable; any other input passes.
	 */
	class VerificaCampo extends InputVerifier {
		public boolean verify(JComponent input) {
			if (input == campoCodice && campoCodice.isEditable()) {
				try {
					// Parses the typed text into the field value; text that cannot be parsed
					// blocks the focus change.
					campoCodice.commitEdit();
				} catch (ParseException e) {
					return false;
				}

				// Controlla se il codice esiste
				Integer codice = (Integer) campoCodice.getValue();
				Integer oldCodice = new Integer(((Causale) getItem()).getCodice());

				Criteria crit = new Criteria();
				crit.addEqualTo("collaboratore", new Boolean(campoCollaboratore.isSelected()));
				crit.addEqualTo("codice", codice);
				Query q = QueryFactory.newQuery(Causale.class, crit);

				// Counts records that have the same group and code; zero means the code is free.
				int valori = Main.pb.getCount(q);
				if (valori == 0) { // Nessun dato trovato ->
					// può modificare
					try {
						// The transaction is restarted before the item, now carrying the typed
						// code, is made persistent. LockNotGrantedException from this step is
						// answered with the same warning as a code that is taken.
						joinTx();
						abortTx();
						beginTx();
						((Causale) getItem()).setCodice(((Integer) campoCodice.getValue()).intValue());
						Main.db.makePersistent(getItem());
						return true;
					} catch (LockNotGrantedException e) {
						JOptionPane pane = new JOptionPane("Codice in modifica", JOptionPane.WARNING_MESSAGE);
						// Stops the dialog, when it gains focus, from running this verifier on
						// campoCodice again.
						pane.setVerifyInputWhenFocusTarget(false);
						pane.createDialog(campoCodice, "ATTENZIONE!").setVisible(true);
						return false;
					}
				} else {
					// A record with this group and code already exists, so the code is rejected
					// and focus stays in the field.
					JOptionPane pane = new JOptionPane("Codice in modifica", JOptionPane.WARNING_MESSAGE);
					pane.setVerifyInputWhenFocusTarget(false);
					pane.createDialog(campoCodice, "ATTENZIONE!").setVisible(true);
					return false;
				}
			}

			return true;
		}

		/**
		 * Spostamento focus
		 */
		public boolean shouldYieldFocus(JComponent input) {
			// Focus stays in the field until verify passes; verify also persists the item, so it
			// runs on every attempt to leave the field.
			return verify(input);
		}
	}

	/**
	 * Prepara un nuovo elemento per l'inserimento
	 */
	public void nuovo() {
		// Same path as toggling the group checkbox: a proposed code, locked, in a new transaction.
		proponiCodice();
	}

	/**
	 * With empty criteria the user chooses a group: option 0 filters collaboratore false and
	 * option 1 true; cancelling or closing leaves the criteria empty, so no group filter is
	 * applied.
	 */
	public void apri() {
		Criteria crit = getCriteria();
		// Se è vuoto propone la scelta
		if (crit.isEmpty()) {
			String dip = "DIPENDENTI";
			String coll = "COLLABORATORI";
			int x = JOptionPane.showOptionDialog(this, "Tipo di voci da visualizzare:", "Selezione ricerca",
					JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, new Object[] { dip, coll },
					dip);
			if (x == 0) {
				crit.addEqualTo("collaboratore", Boolean.FALSE);
			} else if (x == 1) {
				crit.addEqualTo("collaboratore", Boolean.TRUE);
			}
		}

		Ricerca2 ricerca = new Ricerca2(this, Causale.class, new String[] { "codice", "descrizione", "tipo" }, new String[] {
				"CODICE", "DESCRIZIONE", "TIPO" }, new String[] { "codice", "descrizione", "tipo" }, new String[] {
				"CODICE", "DESCRIZIONE", "TIPO" }, crit);
		ricerca.setTitle("Ricerca Causali");
		// The search result becomes the current item, and focus returns to the form.
		setItem(ricerca.cerca());
		requestFocus();
	}

	/**
	 * Cerca e Duplica
	 */
	public void duplica() {
		// The record chosen in apri is the source; if none is chosen nothing happens. nuovo then
		// replaces it with a new item that has a proposed code, and the source values are copied
		// into the fields. They reach the new item only when salvaCampi runs.
		apri();
		Object o = getItem();
		if (o == null)
			return;
		nuovo();
		// aggiorna i campi
		campoDescrizione.setValue(((Causale) o).getDescrizione());
		campoCollaboratore.setSelected(((Causale) o).getCollaboratore());
		campoStraordinario.setSelected(((Causale) o).getStraordinario());
		campoTrasferta.setSelected(((Causale) o).getTrasferta());
		campoNonPresenza.setSelected(((Causale) o).getNonPresenza());
		campoTipo.setValue(((Causale) o).getTipo());
	}

	/**
	 * Stampa
	 */
	public void stampa() {
		// Opens a modal LimitiStampeVoci dialog on the causali report; anteprima takes the same
		// path.
		LimitiStampeVoci dialog = new LimitiStampeVoci(this, true, "reports/CAUSALI.jasper");
		dialog.setVisible(true);
	}

	public void anteprima() {
		stampa();
	}

}
