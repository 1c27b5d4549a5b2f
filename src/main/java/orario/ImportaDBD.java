/*
 * Reads a fixed-width text file of monthly attendance rows and stores each one as an Ore record
 * through OJB inside a single transaction, optionally first deleting the company's existing hours
 * for the month. The Importa button reads the two check boxes into the shared fields azzeraMese
 * and importEsterno, then hands importaTutto() to Main.esegui; other code can call
 * importaTutto(String, boolean, boolean) to set the path and flags directly. Every imported,
 * deleted or rejected row is logged to an OutputTesto summary window, and a static progress bar
 * tracks how far into the file the reader is.
 */
package orario;

import zentedor.comuni.OutputTesto;
import zentedor.editors.CampoCheck;
import zentedor.main.Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import java.util.Locale;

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
import org.apache.ojb.odmg.TransactionImpl;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.odmg.ODMGException;
import org.odmg.Transaction;

public class ImportaDBD extends JPanel 
        {
    /** Creates new form ImportaDBD */
    public ImportaDBD()
            {

        initComponents();
        // Starts with an empty path, so an import fails with the "cannot open" dialog until a file
        // is chosen.
        nomeFile.setText(""); 
    }
    
    /**
     * Imposta il file indicato (se non nullo)
     * e ne importa le presenze.
     */
    void importaTutto(final String nome, final boolean cancella, boolean esterno)
            {
        // A null name keeps whatever path is already in the field.
        if (nome != null)
        nomeFile.setText(nome); 
        // These fields are what importaTutto() reads; the import then runs on the calling thread.
        azzeraMese=cancella;
        importEsterno=esterno;
        importaTutto();
    }
    
    /**
     * Set before each import and cleared after the first deletion, so the month is deleted at most
     * once per import.
     */
    volatile boolean azzeraMese=false;

    
    // <editor-fold defaultstate="collapsed" desc=" Inizio Codice generato ">//GEN-BEGIN:initComponents
    private void initComponents() {
        jLabel2 = new JLabel();
        nomeFile = new JTextField();
        sfoglia = new JButton();
        importa = new JButton();
        jProgressBar1 = new JProgressBar();
        eliminaMese = new JCheckBox();
        campoImportaEsterno = new CampoCheck();

        FormListener formListener = new FormListener();

        jLabel2.setText("Percorso");

        // The path can only be changed through the chooser or importaTutto(String, boolean,
        // boolean), not typed.
        nomeFile.setEnabled(false);

        sfoglia.setText("...");
        sfoglia.setToolTipText("Sfoglia");
        sfoglia.addActionListener(formListener);

        importa.setText("Importa");
        importa.addActionListener(formListener);

        eliminaMese.setSelected(true);
        eliminaMese.setText("Elimina il calendario dell'azienda importata");

        campoImportaEsterno.setText("Importa da procedura esterna");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(eliminaMese, GroupLayout.DEFAULT_SIZE, 409, Short.MAX_VALUE)
                    .add(campoImportaEsterno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(nomeFile, GroupLayout.DEFAULT_SIZE, 358, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(sfoglia))
                    .add(jLabel2, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)
                    .add(layout.createSequentialGroup()
                        .add(importa)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jProgressBar1, GroupLayout.DEFAULT_SIZE, 332, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel2)
                .add(4, 4, 4)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(sfoglia)
                    .add(nomeFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(eliminaMese)
                .add(2, 2, 2)
                .add(campoImportaEsterno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(layout.createParallelGroup(GroupLayout.CENTER)
                    .add(jProgressBar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(importa))
                .add(13, 13, 13))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Sends each click to its handler by comparing the event source with the two buttons.
     */
    private class FormListener implements ActionListener {
        FormListener() {}
        public void actionPerformed(ActionEvent evt) {
            if (evt.getSource() == sfoglia) {
                ImportaDBD.this.sfogliaActionPerformed(evt);
            }
            else if (evt.getSource() == importa) {
                ImportaDBD.this.importaActionPerformed(evt);
            }
        }
    }

    private void importaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_importaActionPerformed
        // Controls stay disabled until the queued block below runs, so another import can't be
        // started meanwhile.
        importa.setEnabled(false);
        eliminaMese.setEnabled(false);
        // The check box states are copied into the fields before the work is handed off, because
        // importaTutto() reads only the fields.
        azzeraMese=eliminaMese.isSelected();
        importEsterno = campoImportaEsterno.isSelected();
        Main.esegui(new Runnable(){
            public void run()
            {
                importaTutto();
                // riabilito il pulsante
                SwingUtilities.invokeLater(new Runnable()
                {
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

    private void sfogliaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_sfogliaActionPerformed
    JFileChooser fc;
	// The chooser opens at the current path.
	fc = new JFileChooser(nomeFile.getText());
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
	int risp = fc.showOpenDialog(this);
	if ((risp == JFileChooser.APPROVE_OPTION) &&
	    (fc.getSelectedFile() != null)) // se il dialog e' stato annullato nomeFile non viene cambiato
	    {
                nomeFile.setText(fc.getSelectedFile().getAbsolutePath());
            }
    }//GEN-LAST:event_sfogliaActionPerformed
    
    /**
     * Importa tutti i dati, cancellando eventualmente
     * il calendario precedente (del mese)
     *
     */
    private void importaTutto()
	{
	// jProgressBar1 is static and shared by every instance; each constructor replaces it.
	if (jProgressBar1 == null)
	    jProgressBar1 = new JProgressBar();
        // imposto la barra di progresso
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                jProgressBar1.setIndeterminate(false);
                jProgressBar1.setValue(0);
                jProgressBar1.setStringPainted(true);
            }
        });
	File path = new File(nomeFile.getText());
	// A missing or unreadable file only shows a dialog; no transaction is opened.
	if (path.exists() && path.canRead())
	    {
            BufferedReader reader = null;
	    Transaction tx = null;
	    PersistenceBroker pb = null;
	    OutputTesto out = new OutputTesto();
	    out.setTitolo("RIEPILOGO IMPORTAZIONE");
	    // The summary window can't be closed until the finally block re-enables closing.
	    out.abilitaChiusura(false);
	    try
		{
		out.setVisible(true);
		FileInputStream stream = new FileInputStream(path);
		// The channel is used only to compute progress from its position and size.
		FileChannel fc = stream.getChannel();
                jProgressBar1.setMaximum(100);
		String line;
		reader = new BufferedReader(new InputStreamReader(stream));
		// le righe senza causale nota ricevono una voce negativa
		// numerata a partire da -1
		int lastVoce=-1;
		String codiceFiscaleAzienda;
                String codiceFiscaleDipendente;
		int mese;
		int anno;
		int voce;
		String tipologia;
		BigDecimal importo;
		String ore[] = new String[31];
		// NB: senza indicare la Locale.US il formatter ha problemi,
		// per il semplice motivo che utilizza una differente posizione per la virgola
		DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.US);
		// Prints up to five decimals with a point separator and no trailing zeros, e.g. 7.50
		// becomes "7.5".
		DecimalFormat format = new DecimalFormat("0.#####",dfs);
		format.setDecimalSeparatorAlwaysShown(false);
		String note;
		while ((line = reader.readLine()) != null)
		    {
                    // Position over size as a percentage, e.g. 500 of 2000 bytes gives 25; the
                    // reader buffers ahead, so the bar can lead the lines actually handled.
                    jProgressBar1.setValue((int)(1.0*fc.position()/fc.size()*100.0));
		    if (line.trim().length() == 0)
			continue;
		    // The layout uses columns 0-16 company, 25-41 employee, 41-43 month, 43-47 year, 47-51
		    // code, 51-55 type, 55-68 amount, 68-223 days, and 223-343 notes. A non-empty line
		    // shorter than 343 characters throws in substring, and the outer catch then aborts the
		    // import.
		    codiceFiscaleAzienda = line.substring(0,16).trim();
		    // Columns 16-25 are not read.
                    codiceFiscaleDipendente = line.substring(25,41).trim();
		    // parseInteger gives 0 for a non-numeric field, so a bad month or year fails the month
		    // check below.
		    mese = parseInteger(line.substring(41,43));
		    anno = parseInteger(line.substring(43,47));
		    voce = parseInteger(line.substring(47,51));
		    tipologia = line.substring(51,55).trim();
		    // A blank or non-numeric amount becomes null.
		    importo = parseBigD(line.substring(55,68));
		    for (int x=0; x < 31; x += 1)
			{
                         // Day x+1 occupies five columns starting at 68+5x, so day 1 is 68-73 and
                         // day 31 is 218-223.
                         ore[x] = line.substring(68+x*5,73+x*5).trim();
			try
				{
				// il valore e' espresso in centesimi
				BigDecimal val = new BigDecimal(new BigInteger(ore[x]),2);

				if (val.signum() != 0)
				    ore[x] = format.format(val);
				else
				    ore[x]="";
				}
			catch (NumberFormatException ex)
			    {
			    // valore non numerico: resta il testo letto
			    }
			}
		    note = line.substring(223,343).trim();
		    // Checked on every line: any row for another month stops the import, and the finally
		    // block rolls back the rows stored so far.
		    if ((mese != Orario.getMeseCorrente())
			|| (anno != Orario.getAnnoCorrente()))
			{
			out.append("ERRORE: Il file selezionato non contiene i dati del mese corrente\n");
			return;
			}
		    // pb is opened just below, on the first line read.
		    if (pb == null)
			// è la prima lettura
			out.append("Importazione presenze. Azienda ").append(codiceFiscaleAzienda).append(":\n");

		    // inizio importazione
		    if (pb == null)
			{
			// The ODMG transaction is started first, and then its broker's own transaction; both
			// are ended below.
			tx = Main.odmg.newTransaction();
			tx.begin();
			pb = ((TransactionImpl)tx).getBroker();
			pb.beginTransaction();
			}
		    // Deletion runs once, on the first non-empty line, and only for that line's company,
		    // in the import's transaction: a failed import leaves the month as it was.
		    if (azzeraMese)
			// elimino le presenze di questo mese
			{
			out.append("Eliminazione presenze precedenti. Azienda ")
			    .append(codiceFiscaleAzienda).append(":\n");
			// Lists the company's registry entries for this single month (range mese..mese) and
			// deletes the Ore attached to each of their rows.
			Anagrafica[] anagrafiche = Anagrafica.getAnagraficaMese(codiceFiscaleAzienda,anno,mese,mese);
			for (int x=0; x < anagrafiche.length; x += 1)
			    {
			    Riga[] righe = Riga.get(anagrafiche[x],mese,new Boolean[]{Boolean.FALSE});
			    for (int y=0; y < righe.length; y += 1)
				if (righe[y].getOre() != null)
				    {
				    pb.delete(righe[y].getOre());
				    out.append("CANCELLATE ").append(righe[y].toString()).append("\n");
				    }
			    }
			azzeraMese=false;
			out.append("Eliminazione presenze completata.\n\n");
			}

		    try
			{
			// The lookup uses company, employee and year. When it finds nothing, the line is
			// logged and skipped without consuming a negative code.
			Anagrafica anag = Anagrafica.get(codiceFiscaleAzienda,codiceFiscaleDipendente,anno);
			if (anag == null)
			    {
			    out.append("ERRORE: Impossibile trovare l'anagrafica con codice fiscale \""
				       +codiceFiscaleDipendente
				       +"\" per l'azienda \""
				       +codiceFiscaleAzienda+"\" nell'anno "+anno)
				.append("\n");
			    continue;  // passo alla riga successiva
			    }
			Ore riga = new Ore();
			riga.setAnagrafica(anag);
			riga.setTipoVoce(anag.isCollaboratore());
			riga.setMese(mese);
			riga.setMensilita(mese);
			if (importEsterno == false)
			    {
			    // Each row first gets the next negative code (-1, -2, ...), which is consumed even
			    // when a branch below replaces it. The row keeps it when no known type or single
			    // matching causale applies.
			    riga.setVoce(lastVoce--);
			    riga.setTipo(tipologia);
			    // "OP" marks ordinary hours and takes the company's ordinary code for the
			    // employee's kind (collaborator or not).
			    if ("OP".equals(tipologia))
                        {
                        riga.setOrdinario(true);
				if (anag.isCollaboratore())
                                riga.setVoce(anag.getAzienda().getCodiceOrdinarioCollaboratore());
				else
                                riga.setVoce(anag.getAzienda().getCodiceOrdinario());
                        }
			    else if ("FR".equals(tipologia) && !anag.isCollaboratore())
                        riga.setVoce(anag.getAzienda().getCodiceFerie());
			    else if ("FS".equals(tipologia) && !anag.isCollaboratore())
                        riga.setVoce(anag.getAzienda().getCodiceFeste());
                    else
                        {
                        // Only an unambiguous match, exactly one causale for this type, replaces
                        // the negative code.
                        Causale[] causali = Causale.elencoCausali(anag.isCollaboratore(), tipologia);
                        if ((causali != null) && (causali.length == 1))
                            riga.setVoce(causali[0].getCodice());
                        }
			    }
			else
			    {
			    // External files carry the causale code itself; an unknown code falls back to a
			    // negative code.
			    Causale causale = Causale.get(voce,anag.isCollaboratore());
			    if (causale == null)
				{
				// assegno un codice negativo temporaneo
				out.append("ATTENZIONE: codice causale non definito:").append(new Integer(voce))
				   .append(". Verrà usata la casuale generica di importazione.\n");
                            riga.setVoce(lastVoce--);
				}
			    else
				{
				riga.setVoce(causale.getCodice());
				// The row is ordinary when the file's code equals the company's ordinary code for
				// the employee's kind.
				if (((anag.isCollaboratore()) && (anag.getAzienda().getCodiceOrdinarioCollaboratore() == voce))
				    || ((!anag.isCollaboratore()) && (anag.getAzienda().getCodiceOrdinario() == voce)))
				    riga.setOrdinario(true);
				}
			    }
			// The day array is zero-based, while the record's days are numbered 1 to 31.
			for (int x=0; x < 31; x += 1)
				riga.setOre(x+1,ore[x]);
			riga.setNote(note);
			riga.setImporto(importo);
			out.append("IMPORTATA riga presenze ").append(anag).append(";").append(riga.getTipo()).append(";");
			for (int x=0; x < 31; x += 1)
			    {
				out.append(";");
                        out.append(riga.getOre(x+1));
			    }
			out.append(";");
			out.append(note);
			out.append("\n");
			// Stored in the broker transaction opened for the first line, so nothing is permanent
			// until the commit after the loop.
			pb.store(riga);
			// The stored row stays in the cache: it gets its causale as if it had been read.
			pb.retrieveAllReferences(riga);
			riga.afterLookup(pb);
			}
		    catch (ODMGException ex)
			{
			// An ODMG failure on one row aborts the broker transaction, and the finally block then
			// aborts the ODMG transaction if it is still open.
			Main.errore(ex);
			pb.abortTransaction();
			return;
			}
		    }
		// pb stays null when every line was blank, so an empty file commits nothing but still
		// reports completion.
		if (pb != null)
		    tx.commit();
		out.append("Importazione completata\n.");
		}
	    catch (Exception ex) 
		{ Main.errore(ex);
		  // Any other failure, such as a short line or an I/O error, rolls back the same way.
		  if (pb != null)
		      pb.abortTransaction();
		  return; 
		}
	    finally
		{
		// Runs even on an early return or error, so the summary window can always be closed and
		// the transaction always ends: what was not committed is rolled back and leaves the cache.
		out.abilitaChiusura(true);
		// An open transaction here means it was neither committed nor aborted; the cache is
		// cleared so uncommitted rows don't linger in it.
		if (tx != null && tx.isOpen())
		    {
		    pb.clearCache();
		    tx.abort();
		    }
		try
		    {
		    if (reader != null)
			reader.close();
		    }
		catch (IOException ex)
		    {
		    ex.printStackTrace();
		    }
		}
	    }
	else 
	    {
	    JOptionPane.showMessageDialog(Main.getFrame(),
					  "Impossibile aprire i file \n"
					  +"per l'importazione");
	    }
	}
    
    private int parseInteger(String s)
	{
	try
	    {
	    // Surrounding blanks are allowed, e.g. " 7" gives 7; any parse failure, including an empty
	    // string, yields 0.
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
	    // Surrounding blanks are trimmed, e.g. " 12.50" gives 12.50; any failure yields null,
	    // which is stored as the row's amount.
	    return new BigDecimal(s.trim());
	    }
	catch (Exception e)
	    {
	    return null;
	    }
	}


	private CampoCheck campoImportaEsterno;
    private JCheckBox eliminaMese;
    private JButton importa;
    private JLabel jLabel2;
    /**
     * This field is static, unlike the other components, so every panel writes to the most
     * recently built bar.
     */
    private static JProgressBar jProgressBar1;
    private JTextField nomeFile;
    private JButton sfoglia;
    
/**
 * When false, the code column is ignored and the row's code is derived from the type column.
 */
private boolean importEsterno;

}
