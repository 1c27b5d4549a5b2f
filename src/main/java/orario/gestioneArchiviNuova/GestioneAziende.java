/*
 * Swing window for the companies of the working year, built on GestioneArchivi. Its fields come
 * from the property lists TESTI, CODICI and ORE. Values move between fields and the Azienda object
 * through the persistence broker's class descriptor, matched by array index: refresh and mostra
 * fill the fields, and salvaCampi writes them back and validates them. VerificaCampo checks a new
 * codice fiscale for uniqueness within the year before the item is made persistent. OKRefresh
 * keeps refresh and statoModifica inert until the components exist.
 */
package orario.gestioneArchiviNuova;

import zentedor.baseGestione.GestioneArchivi;
import zentedor.comuni.Ricerca2;
import zentedor.eccezioni.DatoNonValidoException;
import zentedor.editors.CampoCheck;
import zentedor.editors.CampoDecimale;
import zentedor.editors.CampoGenerico;
import zentedor.editors.CampoIntero;
import zentedor.editors.CampoStringa;
import zentedor.main.Main;

import java.awt.GridLayout;
import java.math.BigDecimal;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import orario.Azienda;
import orario.Orario;

import org.apache.ojb.broker.metadata.ClassDescriptor;
import org.apache.ojb.broker.query.Criteria;
import org.apache.ojb.broker.query.Query;
import org.apache.ojb.broker.query.QueryFactory;
import org.odmg.LockNotGrantedException;

/**
 * Gestione delle aziende dell'anno di lavoro
 */
public class GestioneAziende extends GestioneArchivi {

	/**
	 * Set to true only after initComponents, so any call to the overridden refresh or
	 * statoModifica before then skips the fields, which are not built yet.
	 */
	private boolean OKRefresh = false;

	/** Proprietà dell'azienda per tipo di campo, nell'ordine in cui sono mostrate */
	private static final String[] TESTI = { "ragioneSociale", "indirizzo_1", "indirizzo_2", "CAP", "provincia",
			"telefono", "fax", "email", "partitaIVA", "codiceINAIL", "controCodiceINAIL", "vidimazione", "patrono" };
	/**
	 * Each code becomes a CampoIntero on the Voci tab. Indexes 13 to 39 in campi, after the 13
	 * text properties.
	 */
	private static final String[] CODICI = { "codiceOrdinario", "codiceOrdinarioCollaboratore", "codiceFerie",
			"codiceFeste", "codiceFesteNonGodute", "codicePatrono", "codicePatronoNonGoduto", "codiceVoce1",
			"codiceVoce2", "codiceVoce3", "codiceVoce4", "codiceVoce5", "codiceVoce6", "codiceVoce7", "codiceVoce8",
			"codiceVoce9", "codiceVoce10", "codiceVoce11", "codiceVoce12", "codiceVoce13", "codiceVoce14",
			"codiceVoce15", "codiceVoce16", "codiceVoce17", "codiceVoce18", "codiceVoce19", "codiceVoce20" };
	/**
	 * Each hour becomes a CampoDecimale with 2 decimals on the Orario tab. Indexes 40 to 47.
	 */
	private static final String[] ORE = { "lunedi", "martedi", "mercoledi", "giovedi", "venerdi", "sabato",
			"domenica", "domenicaFestiva" };

	private CampoStringa campoCodiceFiscale = new CampoStringa();
	private CampoIntero campoAnno = new CampoIntero();
	private CampoCheck campoStornaAssenza = new CampoCheck();
	/** Un campo per ogni proprietà di TESTI, CODICI e ORE, nello stesso ordine */
	private CampoGenerico[] campi = new CampoGenerico[TESTI.length + CODICI.length + ORE.length];

	public GestioneAziende() {
		// The key is codice fiscale plus anno, and only the working year is shown.
		super(Azienda.class, new String[] { "codiceFiscale", "anno" }, new Criteria());
		// Every search, and the duplicate check in VerificaCampo, starts from this criteria, so
		// only the working year's companies are seen.
		Criteria crit = new Criteria();
		crit.addEqualTo("anno", new Integer(Orario.getAnnoCorrente()));
		setCriteria(crit);

		// The components must exist before refresh and statoModifica touch them.
		initComponents();
		OKRefresh = true;
		refresh();
		statoModifica(false, false);
		pack();
		inquiry.setEnabled(false);
	}

	/**
	 * Joins the three lists into a 48-name array, so nomi()[x] is the property behind campi[x].
	 */
	private String[] nomi() {
		String[] nomi = new String[campi.length];
		System.arraycopy(TESTI, 0, nomi, 0, TESTI.length);
		System.arraycopy(CODICI, 0, nomi, TESTI.length, CODICI.length);
		System.arraycopy(ORE, 0, nomi, TESTI.length + CODICI.length, ORE.length);
		return nomi;
	}

	private void initComponents() {
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("Aziende");
		JPanel dati = new JPanel(new GridLayout(0, 4, 5, 2));
		JPanel voci = new JPanel(new GridLayout(0, 4, 5, 2));
		JPanel orario = new JPanel(new GridLayout(0, 4, 5, 2));
		dati.add(new JLabel("Codice fiscale"));
		dati.add(campoCodiceFiscale);
		dati.add(new JLabel("Anno"));
		dati.add(campoAnno);
		campoCodiceFiscale.setColumns(16);
		campoCodiceFiscale.setMaiuscolo(true);
		campoCodiceFiscale.setRichiesto(true);
		campoCodiceFiscale.setInputVerifier(new VerificaCampo());
		campoAnno.setEditable(false);
		String[] nomi = nomi();
		for (int x = 0; x < campi.length; x++) {
			JPanel pannello = dati;
			// The field type and tab come from the index. For example, x=40 is past 13+27, so
			// lunedi gets a decimal field on Orario, and x=13 gets an integer field on Voci.
			if (x >= TESTI.length + CODICI.length) {
				campi[x] = new CampoDecimale();
				((CampoDecimale) campi[x]).setDecimali(2);
				pannello = orario;
			} else if (x >= TESTI.length) {
				campi[x] = new CampoIntero();
				pannello = voci;
			} else
				campi[x] = new CampoStringa();
			campi[x].setColumns(15);
			// A text field takes as many characters as its column holds.
			if (campi[x] instanceof CampoStringa)
				((CampoStringa) campi[x]).setLunghezza(Main.pb.getClassDescriptor(Azienda.class).getFieldDescriptorByName(nomi[x]).getLength());
			pannello.add(new JLabel(propertyNameToString(nomi[x])));
			pannello.add(campi[x]);
		}
		campoStornaAssenza.setText("Storna assenza");
		orario.add(campoStornaAssenza);
		JTabbedPane schede = new JTabbedPane();
		schede.add(dati, "Dati");
		schede.add(voci, "Voci");
		schede.add(orario, "Orario");
		schede.setBorder(BorderFactory.createEtchedBorder());
		getContentPane().add(schede, java.awt.BorderLayout.CENTER);
	}

	/**
	 * Riempie i campi con i dati dell'azienda o li svuota
	 */
	private void mostra(Azienda o) {
		ClassDescriptor cd = Main.pb.getClassDescriptor(Azienda.class);
		String[] nomi = nomi();
		for (int x = 0; x < campi.length; x++)
			campi[x].setValue(o == null ? null : cd.getFieldDescriptorByName(nomi[x]).getPersistentField().get(o));
		campoStornaAssenza.setSelected(o != null && o.getStornaAssenza());
	}

	/**
	 * Riempie i campi con i dati dell'oggetto
	 */
	public void refresh() {
		if (OKRefresh) {
			super.refresh();
			Azienda o = (Azienda) getItem();
			// With no item, the code shows an empty string while the year is cleared to null.
			campoCodiceFiscale.setValue(o == null ? "" : o.getCodiceFiscale());
			campoAnno.setValue(o == null ? null : new Integer(o.getAnno()));
			mostra(o);
		}
	}

	/**
	 * Salva i dati dai campi nell'oggetto
	 */
	public void salvaCampi() throws DatoNonValidoException {
		Azienda dato = (Azienda) getItem();
		ClassDescriptor cd = Main.pb.getClassDescriptor(Azienda.class);
		String[] nomi = nomi();
		for (int x = 0; x < campi.length; x++) {
			Object valore = campi[x].getValue();
			// Empty codes are stored as 0 and empty hours as 0.
			if (valore == null && campi[x] instanceof CampoIntero)
				valore = new Integer(0);
			if (valore == null && campi[x] instanceof CampoDecimale)
				valore = new BigDecimal("0");
			// The values are written into the object before the checks below. A rejected save
			// therefore leaves the edited values in the item.
			cd.getFieldDescriptorByName(nomi[x]).getPersistentField().set(dato, valore);
		}
		dato.setStornaAssenza(campoStornaAssenza.isSelected());
		String patrono = dato.getPatrono();
		// The patron day is read as DDMM when the holidays are computed.
		if (patrono == null || !patrono.matches("\\d{4}"))
			throw new DatoNonValidoException("Patrono non valido: indicare giorno e mese (GGMM)");
		// While the code is still editable, this reruns the uniqueness check. Once the key is
		// locked, verify returns true at once.
		if (!campoCodiceFiscale.getInputVerifier().verify(campoCodiceFiscale))
			throw new DatoNonValidoException("Codice non valido");
	}

	/**
	 * Attiva i campi in base allo stato di modifica
	 */
	protected void statoModifica(boolean modif, boolean chiave) {
		super.statoModifica(modif, chiave);
		if (OKRefresh) {
			campoCodiceFiscale.setEnabled(modif);
			// The code can be typed only while a new key is being entered (chiave).
			campoCodiceFiscale.setEditable(chiave);
			for (int x = 0; x < campi.length; x++)
				campi[x].setEnabled(modif);
			campoStornaAssenza.setEnabled(modif);
			// When an existing company is being edited, focus goes to the first text field,
			// ragioneSociale.
			if (modif && !chiave)
				campi[0].grabFocus();
		}
	}

	/**
	 * Runs only while the code is editable. An empty code or one already used in the working year
	 * is rejected; a free one is stored in the item and made persistent.
	 */
	class VerificaCampo extends InputVerifier {
		public boolean verify(JComponent input) {
			if (input == campoCodiceFiscale && campoCodiceFiscale.isEditable()) {
				try {
					// Pushes the typed text into the value first. Text that cannot be parsed keeps
					// the focus in the field.
					campoCodiceFiscale.commitEdit();
				} catch (ParseException e) {
					return false;
				}
				String codice = (String) campoCodiceFiscale.getValue();
				if (codice == null || codice.trim().length() == 0)
					return false;

				Criteria crit = getCriteria();
				crit.addEqualTo("codiceFiscale", codice);
				Query q = QueryFactory.newQuery(Azienda.class, crit);
				// A count of zero means no company of the working year already uses this code.
				if (Main.pb.getCount(q) == 0) {
					try {
						// The transaction opened by nuovo is discarded and a fresh one begun
						// before the item, now carrying the code, is registered as persistent.
						joinTx();
						abortTx();
						beginTx();
						((Azienda) getItem()).setCodiceFiscale(codice);
						Main.db.makePersistent(getItem());
						return true;
					} catch (LockNotGrantedException e) {
						JOptionPane pane = new JOptionPane("Codice in modifica", JOptionPane.WARNING_MESSAGE);
						// Without this, the dialog taking focus would run the verifier on the
						// field again and reopen the warning.
						pane.setVerifyInputWhenFocusTarget(false);
						pane.createDialog(input, "ATTENZIONE!").setVisible(true);
						return false;
					}
				} else {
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
			// Focus stays in the code field until verify accepts it.
			return verify(input);
		}
	}

	/**
	 * Prepara una nuova azienda dell'anno di lavoro
	 */
	public void nuovo() {
		try {
			Azienda azienda = new Azienda();
			// The year is fixed to the working year. Only the codice fiscale is asked for, and
			// VerificaCampo confirms it.
			azienda.setAnno(Orario.getAnnoCorrente());
			beginTx();
			setItem(azienda);
			statoModifica(true, true);
			campoCodiceFiscale.requestFocus();
		} catch (Exception e) {
			// Any failure in preparing the record is reported through Main.errore instead of
			// propagating.
			Main.errore(e);
		}
	}

	/**
	 * Ricerca l'azienda
	 */
	public void apri() {
		Ricerca2 ricerca = new Ricerca2(this, Azienda.class, new String[] { "codiceFiscale", "ragioneSociale" },
				new String[] { "CODICE FISCALE", "RAGIONE SOCIALE" }, new String[] { "codiceFiscale", "ragioneSociale",
						"anno" }, new String[] { "CODICE FISCALE", "RAGIONE SOCIALE", "ANNO" }, getCriteria());
		ricerca.setTitle("Ricerca Aziende");
		// cerca may return null, which leaves the window with no item.
		setItem(ricerca.cerca());
		requestFocus();
	}

	/**
	 * Cerca e Duplica: copia tutto tranne il codice fiscale
	 */
	public void duplica() {
		apri();
		Object o = getItem();
		// When the search finds nothing, no new record is started.
		if (o == null)
			return;
		nuovo();
		// Fills the fields from the found company onto the fresh one. mostra leaves code and year
		// alone, so those keep the new item's values, and the copied values reach the new object
		// only at salvaCampi.
		mostra((Azienda) o);
	}

	/**
	 * Non Utilizzato
	 */
	public void stampa() {
	}

	public void anteprima() {
		stampa();
	}
}
