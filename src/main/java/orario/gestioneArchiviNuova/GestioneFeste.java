/*
 * Provides a Swing form for holidays kept as Feste records, keyed by month and day, on top of
 * GestioneArchivi. It uses the same OKRefresh guard and field round-trip as the causali form, but
 * nuovo proposes no key: the user types month and day. When either field is left, VerificaCampo
 * checks that the pair is unused and persists the item under it in a fresh transaction. salvaCampi
 * copies the fields back, runs both checks again and rejects a blank description. apri searches by
 * description, and duplica copies only the description onto a new item.
 */
package orario.gestioneArchiviNuova;

import zentedor.baseGestione.GestioneArchivi;
import zentedor.comuni.Ricerca2;
import zentedor.eccezioni.DatoNonValidoException;
import zentedor.editors.CampoIntero;
import zentedor.editors.CampoStringa;
import zentedor.main.Main;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import orario.Feste;

import org.apache.ojb.broker.query.Criteria;
import org.apache.ojb.broker.query.Query;
import org.apache.ojb.broker.query.QueryFactory;
import org.odmg.LockNotGrantedException;

/**
 * Gestione delle Festività
 *
 */
public class GestioneFeste extends GestioneArchivi {

	/**
	 * Stays false until initComponents has created the fields, so refresh and statoModifica skip
	 * field access before then.
	 */
	private boolean OKRefresh = false;

	public GestioneFeste() {
		// The record key is the pair mese plus giorno, matching the pair that VerificaCampo looks
		// up.
		super(Feste.class, new String[] { "mese", "giorno" }, new Criteria());

		report = "reports" + File.separator + "FESTE.jasper";

		initComponents();
		OKRefresh = true;
		refresh();
		statoModifica(false, false);
		pack();
		// The inquiry, help and field-help actions are turned off for this form.
		inquiry.setEnabled(false);
		help.setEnabled(false);
		helpCampo.setEnabled(false);
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
	private void initComponents() {
		jPanel1 = new JPanel();
		jPanel2 = new JPanel();
		jLabel1 = new JLabel();
		campoMese = new CampoIntero();
		jLabel2 = new JLabel();
		jLabel3 = new JLabel();
		campoGiorno = new CampoIntero();
		campoDescrizione = new CampoStringa();

		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("Festivit\u00e0");
		jPanel2.setBorder(BorderFactory.createEtchedBorder());
		jPanel2.setLayout(new GridBagLayout());

		jLabel1.setText("Mese");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		jPanel2.add(jLabel1, gridBagConstraints);

		campoMese.setColumns(5);
		campoMese.setInputVerifier(verifica);
		// Month must be between 1 and 12 and must be filled.
		campoMese.setMax(12);
		campoMese.setMin(1);
		campoMese.setRichiesto(true);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		jPanel2.add(campoMese, gridBagConstraints);

		jLabel2.setText("Descrizione");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		jPanel2.add(jLabel2, gridBagConstraints);

		jLabel3.setText("Giorno");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		jPanel2.add(jLabel3, gridBagConstraints);

		campoGiorno.setColumns(5);
		campoGiorno.setInputVerifier(verifica);
		// Day must be between 1 and 31 and must be filled.
		campoGiorno.setMax(31);
		campoGiorno.setMin(1);
		campoGiorno.setRichiesto(true);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		jPanel2.add(campoGiorno, gridBagConstraints);

		campoDescrizione.setColumns(50);
		campoDescrizione.setRichiesto(true);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		jPanel2.add(campoDescrizione, gridBagConstraints);

		jPanel1.add(jPanel2);

		getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

	}//GEN-END:initComponents

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private CampoIntero campoMese;
	private CampoIntero campoGiorno;
	private CampoStringa campoDescrizione;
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
			Object o = getItem();
			if (o == null) {
				campoMese.setValue(null);
				campoGiorno.setValue(null);
				campoDescrizione.setValue("");
			} else {
				// aggiorna i campi
				campoMese.setValue(((Feste) o).getMese());
				campoGiorno.setValue(((Feste) o).getGiorno());
				campoDescrizione.setValue(((Feste) o).getDescrizione());
			}
		}
	}

	/**
	 * Salva i dati dai campi nell'oggetto
	 */
	public void salvaCampi() throws DatoNonValidoException {
		Feste dato = (Feste) getItem();
		// Stores the field values as they are, so an empty field stores null.
		dato.setMese((Integer) campoMese.getValue());
		dato.setGiorno((Integer) campoGiorno.getValue());
		dato.setDescrizione((String) campoDescrizione.getValue());

		// Each verifier acts only while its field is editable, so for an existing record both pass
		// at once.
		if (!campoMese.getInputVerifier().verify(campoMese)
				|| !campoGiorno.getInputVerifier().verify(campoGiorno)) {
			throw new DatoNonValidoException("Codice non valido");
		}
		// A holiday is known only by its description, so it is not saved without one.
		if (dato.getDescrizione() == null || dato.getDescrizione().trim().length() == 0) {
			throw new DatoNonValidoException("Compilare tutti i campi evidenziati");
		}
	}

	/**
	 * Attiva i campi in base allo stato di modifica
	 */
	protected void statoModifica(boolean modif, boolean chiave) {
		super.statoModifica(modif, chiave);
		if (OKRefresh) {
			campoMese.setEnabled(modif);
			campoGiorno.setEnabled(modif);
			campoDescrizione.setEnabled(modif);
			// Month and day are editable only while chiave is true, which only nuovo sets.
			campoMese.setEditable(chiave);
			campoGiorno.setEditable(chiave);

			if (modif && !chiave)
				campoDescrizione.grabFocus();
		}
	}

	private VerificaCampo verifica = new VerificaCampo();

	class VerificaCampo extends InputVerifier {
		public boolean verify(JComponent input) {
			// Either key field starts the check, but the query uses both values. Only the field
			// being left is committed, so the other field's last committed value is used.
			if ((input == campoMese && campoMese.isEditable())
					|| (input == campoGiorno && campoGiorno.isEditable())) {
				try {
					((CampoIntero) input).commitEdit();
				} catch (ParseException e) {
					return false;
				}

				// Controlla se la data esiste
				Integer mese = (Integer) campoMese.getValue();
				Integer oldMese = ((Feste) getItem()).getMese();
				Integer giorno = (Integer) campoGiorno.getValue();
				Integer oldGiorno = ((Feste) getItem()).getGiorno();

				Criteria crit = new Criteria();
				crit.addEqualTo("mese", mese);
				crit.addEqualTo("giorno", giorno);
				Query q = QueryFactory.newQuery(Feste.class, crit);

				// Example: with a record for month 12 and day 25, typing 12 and 25 gives a count
				// of 1 and shows the duplicate warning.
				int valori = Main.pb.getCount(q);
				if (valori == 0) { // Nessun dato trovato ->
					// può modificare
					try {
						// The transaction is restarted, and both key values are set on the item
						// before it is persisted; a lock refusal shows a warning and keeps focus
						// in the field.
						joinTx();
						abortTx();
						beginTx();
						((Feste) getItem()).setMese((Integer) campoMese.getValue());
						((Feste) getItem()).setGiorno((Integer) campoGiorno.getValue());
						Main.db.makePersistent(getItem());
						return true;
					} catch (LockNotGrantedException e) {
						JOptionPane pane = new JOptionPane("Codice in modifica", JOptionPane.WARNING_MESSAGE);
						pane.setVerifyInputWhenFocusTarget(false);
						pane.createDialog(input, "ATTENZIONE!").setVisible(true);
						return false;
					}
				} else {
					// The month and day pair already exists, so the input is rejected.
					JOptionPane pane = new JOptionPane("Codice Duplicato", JOptionPane.WARNING_MESSAGE);
					pane.setVerifyInputWhenFocusTarget(false);
					pane.createDialog(input, "ATTENZIONE!").setVisible(true);
					return false;
				}
			}

			return true;
		}

		/**
		 * Spostamento focus
		 */
		public boolean shouldYieldFocus(JComponent input) {
			// Focus stays in the field until verify passes, and each attempt to leave it may
			// persist the item.
			return verify(input);
		}
	}

	/**
	 * Prepara un nuovo elemento per l'inserimento
	 */
	public void nuovo() {
		// Starts an empty holiday in a new transaction with the key editable, and focus on the
		// month field.
		try {
			Feste festa = new Feste();

			beginTx();

			setItem(festa);
			statoModifica(true, true);
			campoMese.requestFocus();
		} catch (Exception e) {
			Main.errore(e);
		}
	}

	/**
	 * Ricerca la festività
	 */
	public void apri() {
		// The search offers only the description, while its results list month, day and
		// description.
		Ricerca2 ricerca = new Ricerca2(Feste.class, new String[] { "descrizione" }, new String[] { "DESCRIZIONE" },
				new String[] { "mese", "giorno", "descrizione" }, new String[] { "MESE", "GIORNO", "DESCRIZIONE" },
				getCriteria());
		ricerca.setTitle("Ricerca Feste");
		setItem(ricerca.cerca());
		requestFocus();
	}

	/**
	 * Cerca e Duplica
	 */
	public void duplica() {
		// Only the description is carried over; month and day must be typed again, which runs the
		// duplicate check.
		apri();
		Object o = getItem();
		if (o == null)
			return;
		nuovo();
		// aggiorna i campi
		campoDescrizione.setValue(((Feste) o).getDescrizione());
	}

	/**
	 * Non Utilizzato
	 */
	public void stampa() {
	}

	/**
	 * Goes through stampa, which does nothing here.
	 */
	public void anteprima() {
		stampa();
	}

}
