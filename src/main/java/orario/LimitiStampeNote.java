/*
 * A modal dialog that collects limits for a printout: a range of company codes, a from/to
 * month-and-year period and a print date. On Conferma it turns those limits into an OJB Criteria
 * and queries Ore records with a fixed sort order. It drops each record whose anagrafica is not
 * active in that record's month, then fills the compiled report "reports/note.jasper" and passes
 * it to the BaseStampa panel, which sends it to the chosen destination. A toolbar adds an Inquiry
 * action on F12 that opens the lookup of the focused reference field, and an Esci action on Escape
 * that behaves like Annulla.
 */
package orario;

import zentedor.comuni.Attendere;
import zentedor.eccezioni.ZentedorRuntimeException;
import zentedor.editors.CampoData;
import zentedor.editors.CampoIntero;
import zentedor.editors.CampoRiferimento;
import zentedor.editors.CampoRiferimentoStringa;
import zentedor.main.Main;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import orario.gestioneArchiviNuova.GestioneAziende;

import org.apache.ojb.broker.query.Criteria;
import org.apache.ojb.broker.query.Query;
import org.apache.ojb.broker.query.QueryFactory;

public class LimitiStampeNote extends javax.swing.JDialog
{
	/**
	 * Builds the dialog with explicit limits instead of the current-period defaults. Months and
	 * years are boxed because the CampoIntero fields hold Integer values.
	 */
	public LimitiStampeNote(java.awt.Frame parent, boolean modal,
			final String _daazienda,
			final String _aazienda,
			final int _damese,
			final int _daanno,
			final int _amese,
			final int _aanno)
	{
		// Runs the two-argument constructor first so the fields exist and get their defaults,
		// which the lines below then overwrite.
		this(parent,modal);
		campoDaAzienda.setValue(_daazienda);
		campoAAzienda.setValue(_aazienda);
		campoDaMese.setValue(new Integer(_damese));
		campoDaAnno.setValue(new Integer(_daanno));
		campoAMese.setValue(new Integer(_amese));
		campoAAnno.setValue(new Integer(_aanno));
	}
	/** Creates new form LimitiStampeNote */
	public LimitiStampeNote(java.awt.Frame parent, boolean modal)
	{
		super(parent, modal);
		// initComponents must run first, because every field used below is created there. Both
		// ends of the period default to the month and year reported by Orario, so an untouched
		// dialog covers a single month.
		initComponents();
		campoDaAzienda.setEnabled(true);
		campoAAzienda.setEnabled(true);
		campoDaMese.setEnabled(true);
		campoDaMese.setValue(new Integer(Orario.getMeseCorrente()));
		campoDaAnno.setEnabled(true);
		campoDaAnno.setValue(new Integer(Orario.getAnnoCorrente()));
		campoAMese.setEnabled(true);
		campoAMese.setValue(new Integer(Orario.getMeseCorrente()));
		campoAAnno.setEnabled(true);
		campoAAnno.setValue(new Integer(Orario.getAnnoCorrente()));
		// IMPOSTO DEI TASTI E LORO TOOLTIPS
		Action inquiry = new AbstractAction()
		{
			public void actionPerformed(ActionEvent evt)
			{
				inquiry();
			}
		};
		// Inquiry forwards to inquiry(), which works on whichever component has keyboard focus at
		// that moment.
		inquiry.putValue(Action.NAME, "Inquiry");
		inquiry.putValue(Action.SMALL_ICON, new ImageIcon(new ImageIcon(getClass().getResource("/zentedor/images/inquiry.gif")).getImage().getScaledInstance(16, 16, Image.SCALE_AREA_AVERAGING)));
		inquiry.putValue(Action.SHORT_DESCRIPTION, "Inquiry");
		inquiry.putValue(Action.LONG_DESCRIPTION, "Inquiry su tabelle collegate");
		inquiry.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_I));
		inquiry.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0));

		// Esci clicks Annulla programmatically, so it goes through FormListener and
		// jButton2ActionPerformed and leaves ok false.
		Action esci = new AbstractAction()
		{
			public void actionPerformed(ActionEvent evt)
			{
				jButton2.doClick();
			}
		};
		esci.putValue(Action.NAME, "Esci");
		esci.putValue(Action.SMALL_ICON, new ImageIcon(new ImageIcon(getClass().getResource("/zentedor/images/esci.gif")).getImage().getScaledInstance(16, 16, Image.SCALE_AREA_AVERAGING)));
		esci.putValue(Action.SHORT_DESCRIPTION, "Esci");
		esci.putValue(Action.LONG_DESCRIPTION, "Annulla");
		esci.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_E));
		esci.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));

		// The Inquiry button does not take focus when clicked, so the field the user was in stays
		// the focus owner that inquiry() reads.
		jToolBar1.add(inquiry).setRequestFocusEnabled(false);
		jToolBar1.add(esci);
		// Gives each toolbar button a flat 5-pixel border that turns raised while the mouse is
		// over it. The bevel plus 3-pixel padding keeps the button roughly the same size.
		for (int x = 0; x < jToolBar1.getComponentCount(); x++)
		{
			Component comp = jToolBar1.getComponentAtIndex(x);
			if (comp instanceof JButton)
			{
				JButton b = (JButton) comp;
				b.setBorder(new EmptyBorder(5, 5, 5, 5));
				b.addMouseListener(new MouseAdapter()
				{
					public void mouseEntered(MouseEvent e)
					{
						((JButton) e.getSource()).setBorder(new CompoundBorder(new BevelBorder(BevelBorder.RAISED), new EmptyBorder(3, 3, 3, 3)));
					}
					public void mouseExited(MouseEvent e)
					{
						((JButton) e.getSource()).setBorder(
								new EmptyBorder(5, 5, 5, 5));
					}
				});
			}
			// The F12 and Escape bindings go in all three input-map conditions of the toolbar, so
			// the keys work wherever focus is inside this window. They are put again on each pass
			// of the loop, with the same result each time.
			jToolBar1.getActionMap().put("Inquiry", inquiry);
			jToolBar1.getActionMap().put("Esci", esci);
			jToolBar1.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "Inquiry");
			jToolBar1.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "Inquiry");
			jToolBar1.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "Inquiry");

			jToolBar1.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "Esci");
			jToolBar1.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "Esci");
			jToolBar1.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "Esci");
		}
		// Packs again after the toolbar buttons are added, then locks the size.
		pack();
		validate();
		setResizable(false);
	}
	/**
	 * Calls inquiry on the focused component if it is a CampoRiferimento, or on its parent when
	 * focus sits on a child component inside such a field. Otherwise it does nothing.
	 */
	private void inquiry()
	{
		System.out.println("OK");
		Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		if (c instanceof CampoRiferimento)
			((CampoRiferimento) c).inquiry();
		else if (c.getParent() instanceof CampoRiferimento)
			((CampoRiferimento) c.getParent()).inquiry();
	}
	/**
	 * Each limit left null adds no condition. The company bounds are inclusive comparisons on
	 * codiceFiscaleAzienda. The period is built as two independent year/month bounds joined with
	 * AND.
	 */
	public Criteria getCriteria()
	{
		Criteria crit = new Criteria();
		if (campoDaAzienda.getValue() != null)
			crit.addGreaterOrEqualThan("codiceFiscaleAzienda", campoDaAzienda.getValue());
		if (campoAAzienda.getValue() != null)
			crit.addLessOrEqualThan("codiceFiscaleAzienda", campoAAzienda.getValue());
		Integer damese = (Integer) campoDaMese.getValue();
		Integer daanno = (Integer) campoDaAnno.getValue();
		Integer amese = (Integer) campoAMese.getValue();
		Integer aanno = (Integer) campoAAnno.getValue();

		// IMPOSTO LA COSTRUZIONE DELLA CLAUSOLA DEL RANGE ANNO/MESE
		if (daanno != null)
		{
			// Lower bound: anno > from-year OR (anno = from-year AND mese >= from-month). For
			// example, from 3/2023 keeps 2023-03 and all of 2024 but drops 2023-02. With no
			// from-month, the whole from-year is kept.
			Criteria critPer1 = new Criteria();
			critPer1.addGreaterThan("anno", daanno);
			Criteria critPer2 = new Criteria();
			critPer2.addEqualTo("anno", daanno);
			if (damese != null)
				critPer2.addGreaterOrEqualThan("mese", damese);
			critPer1.addOrCriteria(critPer2);
			crit.addAndCriteria(critPer1);
			// After its condition is added, each year is passed to Orario.pre_imposta_anno. If
			// that returns false, the query is abandoned with "Operazione Annullata". The
			// from-year is checked first, so a refusal there means the to-year is never checked.
			if (!Orario.pre_imposta_anno(daanno))
				throw new ZentedorRuntimeException("Operazione Annullata");
		}
		if (aanno != null)
		{
			// Mirror of the lower bound. For example, to 5/2024 gives anno < 2024 OR (anno = 2024
			// AND mese <= 5), so 2024-06 is excluded.
			Criteria critPer1 = new Criteria();
			critPer1.addLessThan("anno", aanno);
			Criteria critPer2 = new Criteria();
			critPer2.addEqualTo("anno", aanno);
			if (amese != null)
				critPer2.addLessOrEqualThan("mese", amese);
			critPer1.addOrCriteria(critPer2);
			crit.addAndCriteria(critPer1);
			if (!Orario.pre_imposta_anno(aanno))
				throw new ZentedorRuntimeException("Operazione Annullata");
		}
		return crit;
	}
	/**
	 * Creates and lays out the form. jPanel3 goes in the centre and stacks the company, period,
	 * destination, date and button panels. The toolbar goes north.
	 */
	private void initComponents()
	{
		buttonGroup1 = new ButtonGroup();
		jPanel3 = new JPanel();
		jPanel1 = new JPanel();
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		campoDaAzienda = new CampoRiferimentoStringa();
		campoAAzienda = new CampoRiferimentoStringa();
		jPanel5 = new JPanel();
		jLabel8 = new JLabel();
		campoDaMese = new CampoIntero();
		jLabel9 = new JLabel();
		campoDaAnno = new CampoIntero();
		jLabel10 = new JLabel();
		campoAMese = new CampoIntero();
		jLabel11 = new JLabel();
		campoAAnno = new CampoIntero();
		baseStampa1 = new BaseStampa();
		jPanel2 = new JPanel();
		campoDataStampa = new CampoData();
		jPanel4 = new JPanel();
		jButton1 = new JButton();
		jButton2 = new JButton();
		jToolBar1 = new JToolBar();
		// A single FormListener serves both buttons and the window-closing event, and tells them
		// apart by event source.
		FormListener formListener = new FormListener();

		setTitle("Limiti per stampa foglio presenze");
		addWindowListener(formListener);

		jPanel3.setLayout(new GridBagLayout());

		jPanel1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Limiti azienda"));
		jPanel1.setLayout(new GridBagLayout());

		jLabel1.setText("Da:");
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(jLabel1, gridBagConstraints1);

		jLabel2.setText("A:");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(jLabel2, gridBagConstraints1);

		campoDaAzienda.setCampoCodice("codiceFiscale");
		campoDaAzienda.setCampoDescrizione("ragioneSociale");
		campoDaAzienda.setClasse(Azienda.class);
		campoDaAzienda.setGestioneArchivio(GestioneAziende.class);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(campoDaAzienda, gridBagConstraints1);

		campoAAzienda.setCampoCodice("codiceFiscale");
		campoAAzienda.setCampoDescrizione("ragioneSociale");
		campoAAzienda.setClasse(Azienda.class);
		campoAAzienda.setGestioneArchivio(GestioneAziende.class);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(campoAAzienda, gridBagConstraints1);

		// No gridy is set here, so the company panel is placed relatively. It ends up above the
		// period panel, which is pinned to row 2.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		jPanel3.add(jPanel1, gridBagConstraints1);

		jPanel5.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Periodo"));
		jPanel5.setLayout(new GridBagLayout());

		jLabel8.setText("Da Mese");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		jPanel5.add(jLabel8, gridBagConstraints1);

		// Month fields accept only 1 to 12. Year fields below have only a maximum of 9999.
		campoDaMese.setColumns(2);
		campoDaMese.setMax(12);
		campoDaMese.setMin(1);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		jPanel5.add(campoDaMese, gridBagConstraints1);

		jLabel9.setText("Anno");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		jPanel5.add(jLabel9, gridBagConstraints1);

		campoDaAnno.setColumns(4);
		campoDaAnno.setMax(9999);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		jPanel5.add(campoDaAnno, gridBagConstraints1);

		jLabel10.setText("A Mese");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		jPanel5.add(jLabel10, gridBagConstraints1);

		campoAMese.setColumns(2);
		campoAMese.setMax(12);
		campoAMese.setMin(1);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		jPanel5.add(campoAMese, gridBagConstraints1);

		jLabel11.setText("Anno");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		jPanel5.add(jLabel11, gridBagConstraints1);

		campoAAnno.setColumns(4);
		campoAAnno.setMax(9999);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		jPanel5.add(campoAAnno, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		jPanel3.add(jPanel5, gridBagConstraints1);

		baseStampa1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Destinazione della stampa"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		jPanel3.add(baseStampa1, gridBagConstraints1);

		jPanel2.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Data di stampa"));
		campoDataStampa.setEnabled(true);
		// The print date defaults to today and is passed to the report as the data_stampa
		// parameter.
		campoDataStampa.setValue(new Date());
		jPanel2.add(campoDataStampa);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		jPanel3.add(jPanel2, gridBagConstraints1);

		jButton1.setText("Conferma");
		jButton1.addActionListener(formListener);
		jPanel4.add(jButton1);

		jButton2.setText("Annulla");
		jButton2.addActionListener(formListener);
		jPanel4.add(jButton2);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		jPanel3.add(jPanel4, gridBagConstraints1);

		getContentPane().add(jPanel3, "Center");

		jToolBar1.setFloatable(false);
		jToolBar1.setRollover(true);
		getContentPane().add(jToolBar1, "North");

		pack();
	}

	/**
	 * Forwards the two button clicks and the window-close request. The other window events are
	 * left empty.
	 */
	private class FormListener implements java.awt.event.ActionListener, java.awt.event.WindowListener
	{
		FormListener()
		{
		}
		public void actionPerformed(java.awt.event.ActionEvent evt)
		{
			if (evt.getSource() == jButton1)
				jButton1ActionPerformed(evt);
			else if (evt.getSource() == jButton2)
				jButton2ActionPerformed(evt);
		}
		public void windowActivated(java.awt.event.WindowEvent evt)
		{
		}
		public void windowClosed(java.awt.event.WindowEvent evt)
		{
		}
		/**
		 * Closing the window only hides and disposes the dialog. It leaves ok unchanged.
		 */
		public void windowClosing(java.awt.event.WindowEvent evt)
		{
			if (evt.getSource() == LimitiStampeNote.this)
				closeDialog(evt);
		}
		public void windowDeactivated(java.awt.event.WindowEvent evt)
		{
		}
		public void windowDeiconified(java.awt.event.WindowEvent evt)
		{
		}
		public void windowIconified(java.awt.event.WindowEvent evt)
		{
		}
		public void windowOpened(java.awt.event.WindowEvent evt)
		{
		}
	}
	/**
	 * Sets ok to true at once, before the query runs. The loading, filtering and printing then run
	 * inside a Runnable handed to Main.esegui, with a waiting dialog shown for its duration.
	 */
	private void jButton1ActionPerformed(java.awt.event.ActionEvent evt)
	{
		ok = true;
		Main.esegui(new Runnable()
		{
			public void run()
			{
				Attendere att = new Attendere(LimitiStampeNote.this);
				att.getLabel().setText("Lettura Informazioni...");
				att.getBar().setString("Caricamento dati...");
				att.getBar().setStringPainted(true);
				att.getBar().setIndeterminate(true);
				att.pack();
				try
				{
					att.mostra();
					Criteria crit = getCriteria();
					// The sort keys follow the report's reading order: company, period, mensilita,
					// then codes and employee name. getCriteria can throw here if pre_imposta_anno
					// refuses a year.
					crit.addOrderBy("codiceFiscaleAzienda");
					crit.addOrderBy("anno");
					crit.addOrderBy("mese");
					crit.addOrderBy("mensilita");
					crit.addOrderBy("codiceAzienda");
					crit.addOrderBy("codiceQualifica");
					crit.addOrderBy("codiceMatricola");
					crit.addOrderBy("anagrafica.cognome");
					crit.addOrderBy("anagrafica.nome");
					// ordinario is sorted descending. All other keys are ascending.
					crit.addOrderBy("ordinario",false);
					crit.addOrderBy("voce");
					Query q = QueryFactory.newQuery(Ore.class, crit);
					Collection c = Main.pb.getCollectionByQuery(q);
					Iterator iter = c.iterator();
					// Removes entries through the iterator, so the collection returned by the
					// broker must support removal. The check uses each record's own month and
					// year, not the limits from the dialog.
					while (iter.hasNext())
					{
						Ore ore = (Ore) iter.next();
						if (!ore.getAnagrafica().attivoMese(ore.getMese(), ore.getAnno()))
							iter.remove();
					}
					att.getBar().setString("Elaborazione...");
					// The data source, report and parameters are kept in fields. BaseStampa
					// receives all three and decides where the output goes.
					dataSource = new JRBeanCollectionDataSource(c);
					report = JasperManager.loadReport("reports/note.jasper");
					parametri = new HashMap();
					parametri.put("data_stampa", campoDataStampa.getValue());
					baseStampa1.stampa(report, dataSource, parametri);
				}
				catch (Exception e)
				{
					// Any failure is rethrown unchecked. The finally block still closes the
					// waiting dialog, but this dialog then stays open because the lines after the
					// try are skipped.
					throw new RuntimeException(e);
				}
				finally
				{
					att.chiudi();
				}
				// Reached only when printing completed without an exception.
				setVisible(false);
				dispose();
			}
		});
	}
	/**
	 * Read through isOK. It is true once Conferma has been pressed, even if the print then fails,
	 * and false after Annulla or Esci.
	 */
	private boolean ok = false;
	private BaseStampa baseStampa1;
	private javax.swing.ButtonGroup buttonGroup1;
	private javax.swing.JButton jButton1;
	private javax.swing.JButton jButton2;
	private CampoData campoDataStampa;
	private CampoIntero campoDaMese;
	private CampoIntero campoDaAnno;
	private CampoIntero campoAMese;
	private CampoIntero campoAAnno;
	private CampoRiferimentoStringa campoDaAzienda;
	private CampoRiferimentoStringa campoAAzienda;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel8;
	private javax.swing.JLabel jLabel9;
	private javax.swing.JLabel jLabel10;
	private javax.swing.JLabel jLabel11;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JPanel jPanel5;
	private javax.swing.JToolBar jToolBar1;
	/**
	 * Hold the last print's data source, compiled report and parameter map. They are replaced on
	 * every Conferma.
	 */
	private JRDataSource dataSource;
	private JasperReport report;
	private Map parametri;
	public boolean isOK()
	{
		return ok;
	}
	private void jButton2ActionPerformed(java.awt.event.ActionEvent evt)
	{
		// Resets ok so a caller checking isOK sees a cancel even if Conferma was pressed earlier.
		ok = false;
		setVisible(false);
		dispose();
	}
	/**
	 * Window-close path. Unlike Annulla, it does not touch ok.
	 */
	private void closeDialog(java.awt.event.WindowEvent evt)
	{
		setVisible(false);
		dispose();
	}
	/**
	 * Standalone launch: a modal instance with a throwaway frame as owner, on the current month
	 * and year. The program ends when the dialog is closed and its print is done.
	 */
	public static void main(String args[]) throws InterruptedException
	{
		System.setProperty("user.dir", "c:\\java_source\\DBD");
		java.util.Calendar oggi = java.util.Calendar.getInstance();
		// Calendar.MONTH counts from zero, so March gives 2 and the +1 makes it 3, the 1-to-12
		// form Orario uses.
		Orario.imposta(Orario.getUtente(), oggi.get(java.util.Calendar.MONTH) + 1, oggi.get(java.util.Calendar.YEAR));
		new LimitiStampeNote(new javax.swing.JFrame(), true).setVisible(true);
		// The dialog is modal, but the print runs through Main.esegui. The program therefore polls
		// every 500 ms until no frames and no pending operations remain before exiting.
		while (Main.getNFrames() > 0 || Main.getNOperazioni() > 0)
			Thread.sleep(500);
		System.exit(0);
	}
}
