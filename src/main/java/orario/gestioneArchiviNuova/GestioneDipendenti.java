/*
 * Edits employee records (Anagrafica) in a Swing form. refresh copies the current item into the
 * editor fields and salvaCampi copies the fields back, checking them on the way. The constructor
 * limits the records handled to the current anno. Four of the five key fields (company, company
 * code, qualifica, matricola) carry input verifiers, and all four call assegnaCodice. That method
 * counts records with the same key. When there are none, it aborts the joined transaction, begins
 * a new one, writes the key values into the item and makes it persistent; otherwise it warns and
 * rejects the input. statoModifica switches fields between locked, key-entry and data-entry
 * states, while nuovo, apri and duplica drive the record lifecycle through the inherited
 * transaction calls.
 */
package orario.gestioneArchiviNuova;

import zentedor.baseGestione.GestioneArchivi;
import zentedor.comuni.Ricerca2;
import zentedor.eccezioni.DatoNonValidoException;
import zentedor.editors.CampoCheck;
import zentedor.editors.CampoData;
import zentedor.editors.CampoDecimale;
import zentedor.editors.CampoIntero;
import zentedor.editors.CampoRiferimentoIntero;
import zentedor.editors.CampoRiferimentoStringa;
import zentedor.editors.CampoSelezione;
import zentedor.editors.CampoStringa;
import zentedor.editors.DocumentoFisso;
import zentedor.editors.VerificaCodFiscale;
import zentedor.main.Main;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.io.File;
import java.math.BigDecimal;
import java.text.ParseException;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;

import orario.Anagrafica;
import orario.Azienda;
import orario.Causale;
import orario.Orario;

import org.apache.ojb.broker.query.Criteria;
import org.apache.ojb.broker.query.Query;
import org.apache.ojb.broker.query.QueryFactory;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.odmg.LockNotGrantedException;

/**
 * Form for one Anagrafica at a time. The editor fields are plain members filled by initComponents,
 * and the inherited item (getItem/setItem) is the record being shown or edited.
 */
public class GestioneDipendenti extends GestioneArchivi
{
    /**
     * Guard for the overridden refresh and statoModifica. Java runs this initializer only after
     * super(...) returns, and the constructor sets the flag to true only after initComponents.
     * Until then refresh does nothing and statoModifica only calls super, so neither can touch a
     * campo field while it is still null.
     */
    private boolean OKRefresh=false;

    /* Construttore. Porto il criteria con annoCorrente */
    public GestioneDipendenti()
    {
        // The second array names the same five fields that assegnaCodice filters on when it checks
        // for a duplicate key: company tax code, anno, company code, qualifica and matricola. An
        // empty Criteria is passed here and filled just below.
        super(Anagrafica.class,new String [] {"codiceFiscaleAzienda","anno",
                                              "codiceAzienda","codiceQualifica",
                                              "codiceMatricola"},new Criteria());
        Criteria crit = getCriteria();
        // Restricts every search that uses the form's criteria to the current year. apri passes
        // this criteria to the search dialog, so only records of Orario.getAnnoCorrente() are
        // offered.
        crit.addEqualTo("anno",new Integer(Orario.getAnnoCorrente()));
        setCriteria(crit);
        report="reports"+File.separator+"DIPENDENTI.jasper";

        // initComponents must run before any line that touches a campo field, because it creates
        // them all.
        initComponents();
        // Widens the inner text field of the company lookup to 16 columns and gives the lookup the
        // same current-year criteria.
        campoCodiceFiscaleAzienda.campoStringa0.setColumns(16);
        campoCodiceFiscaleAzienda.setCriterio(crit);
        // Order matters here: the flag is raised only now, so this refresh is the first one that
        // really fills or clears the fields. statoModifica(false,false) then disables every field
        // until nuovo, apri or duplica changes the state.
        OKRefresh=true;
        refresh();
        statoModifica(false,false);

        // Imposta size panel principale
        pack();
        inquiry.setEnabled(true);
    }

    boolean qualifPC=false;
    /*----------------------- Gestione campi e panel di GestioneArchivi -------------- */
    @Override
    public void refresh()
    {
        if(OKRefresh)
        {
            super.refresh();
            // The item is read twice (here and in the else branch); both reads come from the same
            // inherited getItem, with no change in between.
            Object o= getItem();
            if(o == null)
            {
                campoAnno.setValue(null);
                campoCapResidenza.setValue(null);
                campoCodiceFiscaleAzienda.setValue(null);
                campoCodiceFiscale.setValue(null);
                campoCodiceQualifica.setValue(null);
                campoCodiceRapportoLavoro.setValue(null);
                campoCodiceVoce1.setValue(null);
                campoCodiceVoce2.setValue(null);
                campoCodiceVoce3.setValue(null);
                campoCodiceVoce4.setValue(null);
                campoCodiceVoce5.setValue(null);
                campoCodiceVoce6.setValue(null);
                campoCognome.setValue(null);
                campoComuneNascita.setValue(null);
                campoComuneResidenza.setValue(null);
                campoDataAssunzione.setValue(null);
                campoDataLicenziamento.setValue(null);
                campoDataNascita.setValue(null);
                campoDataSospensione.setValue(null);
                campoGiorniOreContratto.setValue(null);
                campoDomenica.setValue(null);
                campoDomenicaFestiva.setValue(null);
                campoGiovedi.setValue(null);
                campoIndirizzo.setValue(null);
                campoLivello.setValue(null);
                campoLunedi.setValue(null);
                campoMartedi.setValue(null);
                campoCodiceMatricola.setValue(null);
                campoMensilita.setValue(null);
                campoMercoledi.setValue(null);
                campoMese.setValue(null);
                campoNMatLibroPaga.setValue(null);
                campoNazionalita.setValue(null);
                campoNome.setValue(null);
                campoNota.setText("");
                campoOrarioAzienda.setSelected(false);
                campoProvinciaNascita.setValue(null);
                campoProvinciaResidenza.setValue(null);
                campoQualifica.setValue(null);
                campoSabato.setValue(null);
                campoSesso.setValue(null);
                campoCodicePAT.setValue(null);
                campoControCodicePAT.setValue(null);
                campoTelefono.setValue(null);
                campoCodiceTipoRetribuzione.setValue(null);
                campoVenerdi.setValue(null);
                campoCollaboratore.setSelected(false);
                campoCodiceAzienda.setValue(null);
            }
            else
            {
                Anagrafica dip = (Anagrafica)getItem();
                Criteria critDip = new Criteria();
                // Builds one criterion that matches collaboratore to this employee's flag and
                // hands it to all six voce lookups. Changing the collaboratore checkbox afterwards
                // does not rebuild this criterion; it is rebuilt on the next refresh with an item.
                critDip.addEqualTo("collaboratore",dip.isCollaboratore());
                campoAnno.setValue(new Integer(dip.getAnno()));
                campoCapResidenza.setValue(dip.getCapResidenza());
                campoCodiceFiscaleAzienda.setValue(dip.getAzienda());
                campoCodiceFiscale.setValue(dip.getCodiceFiscale());
                campoCodiceQualifica.setValue(new Integer(dip.getCodiceQualifica()));
                campoCodiceRapportoLavoro.setValue(new Integer(dip.getCodiceRapportoLavoro()));
                campoCodiceVoce1.setValue(dip.getVoce1());
                campoCodiceVoce2.setValue(dip.getVoce2());
                campoCodiceVoce3.setValue(dip.getVoce3());
                campoCodiceVoce4.setValue(dip.getVoce4());
                campoCodiceVoce5.setValue(dip.getVoce5());
                campoCodiceVoce6.setValue(dip.getVoce6());
                campoCodiceVoce1.setCriterio(critDip);
                campoCodiceVoce2.setCriterio(critDip);
                campoCodiceVoce3.setCriterio(critDip);
                campoCodiceVoce4.setCriterio(critDip);
                campoCodiceVoce5.setCriterio(critDip);
                campoCodiceVoce6.setCriterio(critDip);
                campoCognome.setValue(dip.getCognome());
                campoComuneNascita.setValue(dip.getComuneNascita());
                campoComuneResidenza.setValue(dip.getComuneResidenza());
                campoDataAssunzione.setValue(dip.getDataAssunzione());
                campoDataLicenziamento.setValue(dip.getDataLicenziamento());
                campoDataNascita.setValue(dip.getDataNascita());
                campoDataSospensione.setValue(dip.getDataSospensione());
                campoGiorniOreContratto.setValue(dip.getGiorniOreContratto());
                campoDomenica.setValue(dip.getDomenica());
                campoDomenicaFestiva.setValue(dip.getDomenicaFestiva());
                campoGiovedi.setValue(dip.getGiovedi());
                campoIndirizzo.setValue(dip.getIndirizzo());
                campoLivello.setValue(dip.getLivello());
                campoLunedi.setValue(dip.getLunedi());
                campoMartedi.setValue(dip.getMartedi());
                campoCodiceMatricola.setValue(new Integer(dip.getCodiceMatricola()));
                campoMercoledi.setValue(dip.getMercoledi());
                campoNMatLibroPaga.setValue(new Integer(dip.getNMatLibroPaga()));
                campoNazionalita.setValue(dip.getNazionalita());
                campoNome.setValue(dip.getNome());
                // campoNota is a plain JTextArea, so it takes text directly instead of going
                // through setValue like the editor fields.
                campoNota.setText(dip.getNota());
                campoOrarioAzienda.setSelected(dip.isOrarioAzienda());
                campoProvinciaNascita.setValue(dip.getProvinciaNascita());
                campoProvinciaResidenza.setValue(dip.getProvinciaResidenza());
                campoQualifica.setValue(dip.getQualifica());
                campoSabato.setValue(dip.getSabato());
                campoSesso.setValue(new Integer(dip.getSesso()));
                campoCodicePAT.setValue(dip.getCodicePAT());
                campoControCodicePAT.setValue(dip.getControCodicePAT());
                campoTelefono.setValue(dip.getTelefono());
                campoCodiceTipoRetribuzione.setValue(new Integer(dip.getCodiceTipoRetribuzione()));
                campoVenerdi.setValue(dip.getVenerdi());
                campoCollaboratore.setSelected(dip.isCollaboratore());
                campoCodiceAzienda.setValue(new Integer(dip.getCodiceAzienda()));
            }
        }
    }

    @Override
    public void salvaCampi() throws DatoNonValidoException
    {
        Anagrafica dip = (Anagrafica)getItem();
        try
        {
            dip.setAnno((Integer)campoAnno.getValue());
            dip.setCapResidenza((String)campoCapResidenza.getValue());
            // The lookup is configured with setRitornaCodice(false), and its value is used here as
            // an Azienda object, not as a code string.
            dip.setAzienda((Azienda)campoCodiceFiscaleAzienda.getValue());
            // The result of toString is not used. When no company is selected, dereferencing the
            // null Azienda throws NullPointerException, which the catch below turns into
            // "Compilare tutti i campi evidenziati".
            dip.getAzienda().toString();
            // trim on a null value throws NullPointerException, so an empty codice fiscale is
            // reported through the catch. The same holds for cognome, comune and provincia di
            // nascita, and nome below.
            dip.setCodiceFiscale(((String)campoCodiceFiscale.getValue()).trim());
            dip.setCodiceQualifica((Integer)campoCodiceQualifica.getValue());
            // An empty rapporto di lavoro is stored as 0 instead of reaching the setter as null.
            if(campoCodiceRapportoLavoro.getValue()!=null)
            {
                dip.setCodiceRapportoLavoro((Integer)campoCodiceRapportoLavoro.getValue());
            }
            else
            {
                dip.setCodiceRapportoLavoro(0);
            }
            // Each voce field holds a Causale object (ritornaCodice is false). Only its numeric
            // codice is stored, and an empty field becomes 0. For example, a voce set to a Causale
            // with codice 12 stores 12, and a cleared one stores 0.
            dip.setCodiceVoce1(campoCodiceVoce1.getValue()!=null?((Causale)campoCodiceVoce1.getValue()).getCodice():0);
            dip.setCodiceVoce2(campoCodiceVoce2.getValue()!=null?((Causale)campoCodiceVoce2.getValue()).getCodice():0);
            dip.setCodiceVoce3(campoCodiceVoce3.getValue()!=null?((Causale)campoCodiceVoce3.getValue()).getCodice():0);
            dip.setCodiceVoce4(campoCodiceVoce4.getValue()!=null?((Causale)campoCodiceVoce4.getValue()).getCodice():0);
            dip.setCodiceVoce5(campoCodiceVoce5.getValue()!=null?((Causale)campoCodiceVoce5.getValue()).getCodice():0);
            dip.setCodiceVoce6(campoCodiceVoce6.getValue()!=null?((Causale)campoCodiceVoce6.getValue()).getCodice():0);
            dip.setCognome(((String)campoCognome.getValue()).trim());
            dip.setComuneNascita(((String)campoComuneNascita.getValue()).trim());
            dip.setComuneResidenza((String)campoComuneResidenza.getValue());
            // The date editors yield java.util.Date, which is converted to java.sql.Date through
            // its millisecond value. Assunzione and nascita have no null branch, so an empty field
            // throws NullPointerException on getTime and ends in the catch.
            dip.setDataAssunzione(new java.sql.Date(((java.util.Date)campoDataAssunzione.getValue()).getTime()));
            // Licenziamento and sospensione are optional: an empty field stores null instead of
            // failing.
            if(campoDataLicenziamento.getValue()!=null)
            {
                dip.setDataLicenziamento(new java.sql.Date(((java.util.Date)campoDataLicenziamento.getValue()).getTime()));
            }
            else
            {
                dip.setDataLicenziamento(null);
            }
            dip.setDataNascita(new java.sql.Date(((java.util.Date)campoDataNascita.getValue()).getTime()));
            if(campoDataSospensione.getValue()!=null)
            {
                dip.setDataSospensione(new java.sql.Date(((java.util.Date)campoDataSospensione.getValue()).getTime()));
            }
            else
            {
                dip.setDataSospensione(null);
            }
            dip.setGiorniOreContratto((BigDecimal)campoGiorniOreContratto.getValue());
            dip.setDomenica((BigDecimal)campoDomenica.getValue());
            dip.setDomenicaFestiva((BigDecimal)campoDomenicaFestiva.getValue());
            dip.setGiovedi((BigDecimal)campoGiovedi.getValue());
            dip.setIndirizzo((String)campoIndirizzo.getValue());
            dip.setLivello((String)campoLivello.getValue());
            dip.setLunedi((BigDecimal)campoLunedi.getValue());
            dip.setMartedi((BigDecimal)campoMartedi.getValue());
            dip.setCodiceMatricola((Integer)campoCodiceMatricola.getValue());
            dip.setMercoledi((BigDecimal)campoMercoledi.getValue());
            dip.setNMatLibroPaga((Integer)campoNMatLibroPaga.getValue());
            dip.setNazionalita((String)campoNazionalita.getValue());
            dip.setNome(((String)campoNome.getValue()).trim());
            dip.setNota(campoNota.getText());
            dip.setOrarioAzienda(campoOrarioAzienda.isSelected());
            dip.setProvinciaNascita(((String)campoProvinciaNascita.getValue()).trim());
            dip.setProvinciaResidenza((String)campoProvinciaResidenza.getValue());
            dip.setQualifica((String)campoQualifica.getValue());
            dip.setSabato((BigDecimal)campoSabato.getValue());
            // An empty sesso selection is stored as 0.
            dip.setSesso(campoSesso.getValue()!=null?(Integer)campoSesso.getValue():0);
            dip.setCodicePAT((String)campoCodicePAT.getValue());
            dip.setControCodicePAT((String)campoControCodicePAT.getValue());
            dip.setTelefono((String)campoTelefono.getValue());
            dip.setCodiceTipoRetribuzione((Integer)campoCodiceTipoRetribuzione.getValue());
            dip.setVenerdi((BigDecimal)campoVenerdi.getValue());
            dip.setCollaboratore(campoCollaboratore.isSelected());
            dip.setCodiceAzienda((Integer)campoCodiceAzienda.getValue());
            // This check runs after every copy, so it sees values already written to the item. It
            // rejects a missing company or a zero anno, company code, qualifica or matricola. For
            // example, a record with matricola left at 0 fails here even though all the trimmed
            // text fields passed. The exception is not a NullPointerException, so it passes
            // through the catch unchanged.
            if(dip.getAzienda()==null ||
                           dip.getAnno()==0 ||
                           dip.getCodiceAzienda()==0 ||
                           dip.getCodiceQualifica()==0 ||
                           dip.getCodiceMatricola()==0)
            {
                throw new DatoNonValidoException("I seguenti campi devono"+
                                                 " essere compilati:\n"+
                                                 "Azienda\n"+
                                                 "Anno\n"+
                                                 "Codice azienda\n"+
                                                 "Matricola\n"+
                                                 "Qualifica");
            }
        }
        catch(NullPointerException exc)
        {
            // The stack trace is printed, and the caller gets a new DatoNonValidoException with
            // only the message; the NullPointerException is not attached as its cause.
            exc.printStackTrace();
            throw new DatoNonValidoException("Compilare tutti i campi evidenziati");
        }
    }

    @Override
    protected void statoModifica(boolean modif, boolean chiave)
    {
        super.statoModifica(modif,chiave);
        if(OKRefresh)
        {
            // The key fields get setEditable(chiave) and then setEnabled(modif). A key field is
            // therefore usable only when both flags are true, and visible but not editable when
            // modif is true and chiave false.
            campoCodiceFiscaleAzienda.setEditable(chiave);
            campoCodiceMatricola.setEditable(chiave);
            campoCodiceQualifica.setEnabled(chiave);
            campoCodiceAzienda.setEditable(chiave);
            // Anno, mese and mensilita are never editable here, whatever the flags. Anno comes
            // only from nuovo or from the loaded record.
            campoAnno.setEditable(false);
            campoMese.setEditable(false);
            campoMensilita.setEditable(false);
            // campoCodiceQualifica has no setEnabled(modif) in this list, so its enabled state
            // follows chiave alone, set a few lines above.
            campoAnno.setEnabled(modif);
            campoCapResidenza.setEnabled(modif);
            campoCodiceFiscaleAzienda.setEnabled(modif);
            campoCodiceFiscale.setEnabled(modif);
            campoCodiceRapportoLavoro.setEnabled(modif);
            campoCodiceVoce1.setEnabled(modif);
            campoCodiceVoce2.setEnabled(modif);
            campoCodiceVoce3.setEnabled(modif);
            campoCodiceVoce4.setEnabled(modif);
            campoCodiceVoce5.setEnabled(modif);
            campoCodiceVoce6.setEnabled(modif);
            campoCognome.setEnabled(modif);
            campoComuneNascita.setEnabled(modif);
            campoComuneResidenza.setEnabled(modif);
            campoDataAssunzione.setEnabled(modif);
            campoDataLicenziamento.setEnabled(modif);
            campoDataNascita.setEnabled(modif);
            campoDataSospensione.setEnabled(modif);
            campoGiorniOreContratto.setEnabled(modif);
            campoDomenica.setEnabled(modif);
            campoDomenicaFestiva.setEnabled(modif);
            campoGiovedi.setEnabled(modif);
            campoIndirizzo.setEnabled(modif);
            campoLivello.setEnabled(modif);
            campoLunedi.setEnabled(modif);
            campoMartedi.setEnabled(modif);
            campoCodiceMatricola.setEnabled(modif);
            campoMensilita.setEnabled(modif);
            campoMercoledi.setEnabled(modif);
            campoMese.setEnabled(modif);
            campoNMatLibroPaga.setEnabled(modif);
            campoNazionalita.setEnabled(modif);
            campoNome.setEnabled(modif);
            campoNota.setEnabled(modif);
            campoOrarioAzienda.setEnabled(modif);
            campoProvinciaNascita.setEnabled(modif);
            campoProvinciaResidenza.setEnabled(modif);
            campoQualifica.setEnabled(modif);
            campoSabato.setEnabled(modif);
            campoSesso.setEnabled(modif);
            campoCodicePAT.setEnabled(modif);
            campoControCodicePAT.setEnabled(modif);
            campoTelefono.setEnabled(modif);
            campoCodiceTipoRetribuzione.setEnabled(modif);
            campoVenerdi.setEnabled(modif);
            campoCollaboratore.setEnabled(modif);
            campoCodiceAzienda.setEnabled(modif);
            // When data may be edited but the key is locked, focus goes to cognome, the first
            // non-key field of the first tab.
            if(modif==true&&chiave==false)
            {
                campoCognome.grabFocus();
            }
        }
    }

    @Override
    public void nuovo()
    {
        // Starts a new record: a fresh Anagrafica already set to the current year, a transaction
        // begun before the item is installed, and the key fields opened for input. Any exception,
        // including one from beginTx, is passed to Main.errore, and nothing is rethrown.
        try
        {
            Anagrafica dipend = new Anagrafica();

            dipend.setAnno(Orario.getAnnoCorrente());

            beginTx();
            setItem(dipend);
            statoModifica(true,true);
            // Puts the cursor on the company field, the first key field. Its verifier
            // (VerificaAzienda) runs when focus leaves it.
            campoCodiceFiscaleAzienda.requestFocus(); // posiziono cursore
        }
        catch(Exception e)
        {
            Main.errore(e);
        }
    }

    @Override
    public void apri()
    {
        Ricerca2 ricerca = new Ricerca2(this, Anagrafica.class, // Apro ricerca
                new String[] { "cognome", "nome" },
                new String[] { "Cognome", "Nome" },
                new String[] { "codiceAzienda", "cognome", "nome",
                               "indirizzo", "comuneResidenza", "provinciaResidenza"},
                new String[] { "Azienda", "Cognome", "Nome",
                               "Indirizzo", "Comune", "Provincia" },
                                                              getCriteria());
        ricerca.setTitle("Ricerca Dipendenti");
        setItem(ricerca.cerca());
        requestFocus(); // posiziono cursore
    }

    // copia i dati del dipendente scelto in un nuovo dipendente, esclusa la matricola
    @Override
    public void duplica()
    {
        apri();
        Anagrafica orig=(Anagrafica)getItem();
        if(orig==null) return;
        // nuovo replaces the item with a fresh Anagrafica set to the current year and begins a
        // transaction. orig keeps the reference read just before, so its values can still be
        // copied. Besides the matricola, codiceQualifica is not copied either. Both must be
        // entered through their verifiers, and assegnaCodice then also resets NMatLibroPaga to the
        // new matricola, overriding the value copied here.
        nuovo();
        Anagrafica copia=(Anagrafica)getItem();
        copia.setCapResidenza(orig.getCapResidenza());
        copia.setAzienda(orig.getAzienda());
        copia.setCodiceAzienda(orig.getCodiceAzienda());
        copia.setCodiceFiscale(orig.getCodiceFiscale());
        copia.setCodiceRapportoLavoro(orig.getCodiceRapportoLavoro());
        copia.setCodiceVoce1(orig.getCodiceVoce1());
        copia.setCodiceVoce2(orig.getCodiceVoce2());
        copia.setCodiceVoce3(orig.getCodiceVoce3());
        copia.setCodiceVoce4(orig.getCodiceVoce4());
        copia.setCodiceVoce5(orig.getCodiceVoce5());
        copia.setCodiceVoce6(orig.getCodiceVoce6());
        copia.setCognome(orig.getCognome());
        copia.setComuneNascita(orig.getComuneNascita());
        copia.setComuneResidenza(orig.getComuneResidenza());
        copia.setDataAssunzione(orig.getDataAssunzione());
        copia.setDataLicenziamento(orig.getDataLicenziamento());
        copia.setDataNascita(orig.getDataNascita());
        copia.setDataSospensione(orig.getDataSospensione());
        copia.setGiorniOreContratto(orig.getGiorniOreContratto());
        copia.setDomenica(orig.getDomenica());
        copia.setDomenicaFestiva(orig.getDomenicaFestiva());
        copia.setGiovedi(orig.getGiovedi());
        copia.setIndirizzo(orig.getIndirizzo());
        copia.setLivello(orig.getLivello());
        copia.setLunedi(orig.getLunedi());
        copia.setMartedi(orig.getMartedi());
        copia.setMercoledi(orig.getMercoledi());
        copia.setNMatLibroPaga(orig.getNMatLibroPaga());
        copia.setNazionalita(orig.getNazionalita());
        copia.setNome(orig.getNome());
        copia.setNota(orig.getNota());
        copia.setOrarioAzienda(orig.isOrarioAzienda());
        copia.setProvinciaNascita(orig.getProvinciaNascita());
        copia.setProvinciaResidenza(orig.getProvinciaResidenza());
        copia.setQualifica(orig.getQualifica());
        copia.setSabato(orig.getSabato());
        copia.setSesso(orig.getSesso());
        copia.setCodicePAT(orig.getCodicePAT());
        copia.setControCodicePAT(orig.getControCodicePAT());
        copia.setTelefono(orig.getTelefono());
        copia.setCodiceTipoRetribuzione(orig.getCodiceTipoRetribuzione());
        copia.setVenerdi(orig.getVenerdi());
        copia.setCollaboratore(orig.isCollaboratore());
        // The item is set again after the copy so that the form reflects the copied values. Focus
        // then returns to the company field, as in nuovo.
        setItem(copia);
        campoCodiceFiscaleAzienda.requestFocus(); // posiziono cursore
    }
    /*------------------- inner-class ------------------- */

    class VerificaAzienda extends InputVerifier
    {
        /**
         * Acts only while the inherited chiaveAttiva flag is true, and only for a CampoStringa
         * whose direct parent is the company lookup. Any other component is accepted with true. A
         * false return follows Swing's InputVerifier contract and keeps the focus in the field.
         */
        @Override
        public boolean verify(final JComponent input)
        {
            if(chiaveAttiva)
            {
                if(input instanceof CampoStringa)
                {
                    if((((CampoStringa)input).getParent()==campoCodiceFiscaleAzienda))
                    {
                        // The tax-code verifier is called only when the text is non-null and not
                        // blank after trimming. An empty field skips it and goes straight to
                        // commit and key assignment.
                        if((((CampoStringa)input).getValue()!=null)&&
                                        (((String)((CampoStringa)input).getValue()).trim().length()>0)) // non chiamo se è vuoto
                        {
                            new VerificaCodFiscale().verify(input);
                        }

                        CampoStringa campo=(CampoStringa)input;
                        try
                        {
                            // commitEdit moves the typed text into the field's value, so that
                            // assegnaCodice reads what the user just typed. A ParseException
                            // rejects the input without any message.
                            campo.commitEdit();
                        }
                        catch(ParseException ex)
                        {
                            return false;
                        }
                        // The parent (the lookup itself) is passed, not the inner text field,
                        // because assegnaCodice compares its argument against
                        // campoCodiceFiscaleAzienda to decide which null check applies.
                        return assegnaCodice(input.getParent());
                    }
                }
            }
            return true;
        }
    }

    class VerificaMatricola extends InputVerifier
    {
        @Override
        public boolean verify(final JComponent input)
        {
            if(chiaveAttiva)
            {
                if(input==campoCodiceMatricola)
                {
                    try
                    {
                        campoCodiceMatricola.commitEdit();
                    }
                    catch(ParseException ex)
                    {
                        return false;
                    }

                    // The field itself is the source, so assegnaCodice rejects a null or zero
                    // matricola before running the count query.
                    return assegnaCodice(input);
                }
            }
            return true;

        }
    }

    class VerificaCodiceAzienda extends InputVerifier
    {
        @Override
        public boolean verify(final JComponent input)
        {
            if(chiaveAttiva)
            {
                if(input==campoCodiceAzienda)
                {
                    try
                    {
                        campoCodiceAzienda.commitEdit();
                    }
                    catch(ParseException ex)
                    {
                        return false;
                    }
                    return assegnaCodice(input);
                }
            }
            return true;
        }
    }

    class VerificaQualifica extends InputVerifier
    {
        @Override
        public boolean verify(final JComponent input)
        {
            if(chiaveAttiva)
            {
                if(input==campoCodiceQualifica)
                {
                    return assegnaCodice(input);
                }
            }
            return true;

        }
    }

    @Override
    public void stampa()
    {
        (new LimitiStampeDipend(this, true,"reports/elencodip.jasper")).setVisible(true);
    }

    @Override
    public void anteprima()
    {
        stampa();
    }

    /**
     * Called by the four verifiers with the field that lost focus. Only that field is required to
     * be non-empty; the other key fields are read as they are, with an empty company code read as
     * 0. A zero count of matching records restarts the transaction and writes the keys into the
     * item. A non-zero count shows "Codice Duplicato". Either kind of refusal returns false so the
     * verifier keeps focus.
     */
    private boolean assegnaCodice(Component src)
    {
        int conteggio;
        // The form itself, not the source field, is the parent of the warning dialogs.
        Component input = this;
        Azienda azi = (Azienda)campoCodiceFiscaleAzienda.getValue();
        String codiceAzienda = azi!=null?azi.getCodiceFiscale():null;
        int codAzi = campoCodiceAzienda.getValue()!=null?(Integer)campoCodiceAzienda.getValue():0;
        Integer codiceQualifica = (Integer)campoCodiceQualifica.getValue();
        Integer codiceMatricola = (Integer)campoCodiceMatricola.getValue();
        Integer anno = (Integer)campoAnno.getValue();
        //  Controllo che i campi chiave siano non nulli
        if(src==campoAnno && (anno==null || anno==0))
            return false;
        // Only the check matching src can fail. For example, leaving the matricola while the
        // qualifica is still empty passes this stage with codiceQualifica null, and the query
        // below then filters on a null qualifica.
        if(src==campoCodiceFiscaleAzienda && azi==null)
            return false;
        if(src==campoCodiceAzienda && codAzi==0)
            return false;
        if(src==campoCodiceQualifica && (codiceQualifica==null || codiceQualifica==0))
            return false;
        if(src==campoCodiceMatricola && (codiceMatricola==null || codiceMatricola==0))
            return false;

        // Adds an equality on each of the five key fields to the criteria obtained from the form.
        // With company code 5, qualifica 2, matricola 10 and a given anno, the count looks for any
        // Anagrafica with exactly those five values.
        Criteria criter = getCriteria();
        criter.addEqualTo("codiceFiscaleAzienda",codiceAzienda);
        criter.addEqualTo("codiceAzienda",new Integer(codAzi));
        criter.addEqualTo("codiceQualifica",codiceQualifica);
        criter.addEqualTo("codiceMatricola",codiceMatricola);
        criter.addEqualTo("anno",anno);

        Query q=QueryFactory.newQuery(Anagrafica.class,criter);
        // Main.pb.getCount returns how many stored records match; only 0 lets the key be taken.
        conteggio=Main.pb.getCount(q);
        if(conteggio==0) // Se nessuno ha il codice
        {
            try
            {
                // Joins the running transaction and aborts it, then begins a fresh one. The key
                // values are therefore written inside a new transaction, not on top of whatever
                // the previous one held.
                joinTx();
                abortTx();

                beginTx();
                Anagrafica dipend = (Anagrafica)getItem();
                dipend.setCodiceAzienda(codAzi);
                dipend.setAzienda(azi);
                // Null qualifica or matricola are stored as 0, and the company code is already 0
                // when empty. This can happen when the source field was another key field whose
                // own check passed.
                dipend.setCodiceQualifica(codiceQualifica!=null?codiceQualifica.intValue():0);
                dipend.setCodiceMatricola(codiceMatricola!=null?codiceMatricola.intValue():0);
                dipend.setNMatLibroPaga(codiceMatricola!=null?codiceMatricola.intValue():0); // di default pongo == matricola
                setItem(dipend);
                // The record is handed to Main.db as persistent straight away, while the key is
                // being entered, before salvaCampi runs.
                Main.db.makePersistent(dipend);
                return true;
            }
            catch(LockNotGrantedException e)
            {
                // il record potrebbe essere lockato da qualcun altro: si segnala l'errore
                final javax.swing.JOptionPane pane=
                                                                new javax.swing.JOptionPane("Codice in modifica",javax.swing.JOptionPane.WARNING_MESSAGE);
                // Keeps the dialog from triggering the input verifier of the field that still owns
                // focus. Otherwise opening the warning would run the same verifier and
                // assegnaCodice again.
                pane.setVerifyInputWhenFocusTarget(false);
                pane.createDialog(input,"ATTENZIONE!").setVisible(true);

                return false;
            }
        }
        else
        {
            // codice già assegnato a un altro dipendente
            final javax.swing.JOptionPane pane2=new javax.swing.JOptionPane("Codice Duplicato",javax.swing.JOptionPane.WARNING_MESSAGE);
            pane2.setVerifyInputWhenFocusTarget(false);
            pane2.createDialog(input,"ATTENZIONE!").setVisible(true);

            return false;
        }
    }

    /**
     * One instance, created in initComponents, is shared by the qualifica selection (property
     * change), the collaboratore checkbox (change) and the orario azienda checkbox (change and
     * action). Each method compares the event source with the field and forwards to the matching
     * private handler.
     */
    private class FormListener implements java.awt.event.ActionListener, java.beans.PropertyChangeListener, javax.swing.event.ChangeListener
    {
        FormListener() {}
        @Override
        public void actionPerformed(java.awt.event.ActionEvent evt)
        {
            if (evt.getSource() == campoOrarioAzienda)
            {
                campoOrarioAziendaActionPerformed(evt);
            }
        }

        @Override
        public void propertyChange(java.beans.PropertyChangeEvent evt)
        {
            if (evt.getSource() == campoCodiceQualifica)
            {
                campoCodiceQualificaPropertyChange(evt);
            }
        }

        @Override
        public void stateChanged(javax.swing.event.ChangeEvent evt)
        {
            if (evt.getSource() == campoCollaboratore)
            {
                campoCollaboratoreStateChanged(evt);
            }
            else if (evt.getSource() == campoOrarioAzienda)
            {
                campoOrarioAziendaStateChanged(evt);
            }
        }
    }

    /**
     * Layout containers and labels. jPanel2, jPanel4 and jPanel8 become the three tabs, jPanel6
     * holds the weekly hours and jPanel7 the six voce lookups.
     */
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JLabel jLabel30;
    private javax.swing.JLabel jLabel27;
    private javax.swing.JLabel jLabel28;
    private javax.swing.JLabel jLabel29;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JLabel jLabel31;
    private javax.swing.JLabel jLabel32;
    private javax.swing.JLabel jLabel33;
    private javax.swing.JLabel jLabel34;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPanel jPanel7;
    private CampoData campoDataAssunzione;
    private CampoData campoDataLicenziamento;
    private CampoData campoDataNascita;
    private CampoData campoDataSospensione;
    private CampoDecimale campoDomenica;
    private CampoDecimale campoDomenicaFestiva;
    /**
     * The company lookup whose value is an Azienda. It is both shown and saved as the record's
     * company, and it is the first key field.
     */
    private CampoRiferimentoStringa campoCodiceFiscaleAzienda;
    private CampoIntero campoAnno;
    private CampoStringa campoCapResidenza;
    private CampoStringa campoCodiceFiscale;
    private CampoStringa campoCodicePAT;
    private CampoStringa campoControCodicePAT;
    private CampoSelezione campoCodiceQualifica;
    private CampoIntero campoCodiceRapportoLavoro;
    private CampoRiferimentoIntero campoCodiceVoce1;
    private CampoRiferimentoIntero campoCodiceVoce2;
    private CampoRiferimentoIntero campoCodiceVoce3;
    private CampoRiferimentoIntero campoCodiceVoce4;
    private CampoRiferimentoIntero campoCodiceVoce5;
    private CampoRiferimentoIntero campoCodiceVoce6;
    private CampoStringa campoCognome;
    private CampoCheck campoCollaboratore;
    private CampoStringa campoComuneNascita;
    private CampoStringa campoComuneResidenza;
    private CampoDecimale campoGiorniOreContratto;
    private CampoDecimale campoGiovedi;
    private CampoStringa campoIndirizzo;
    private CampoStringa campoLivello;
    private CampoDecimale campoLunedi;
    private CampoDecimale campoMartedi;
    private CampoDecimale campoMercoledi;
    private CampoStringa campoNazionalita;
    private CampoStringa campoNome;
    private javax.swing.JTextArea campoNota;
    private CampoCheck campoOrarioAzienda;
    private CampoStringa campoProvinciaNascita;
    private CampoStringa campoProvinciaResidenza;
    private CampoStringa campoQualifica;
    private CampoDecimale campoSabato;
    private CampoSelezione campoSesso;
    private CampoStringa campoTelefono;
    private CampoSelezione campoCodiceTipoRetribuzione;
    private CampoDecimale campoVenerdi;

    private javax.swing.JLabel labAnno;
    private javax.swing.JLabel labAzienda;
    private javax.swing.JLabel labCapResidenza;
    private javax.swing.JLabel labCodiceFiscale;
    private javax.swing.JLabel labCodiceRapportoLavoro;
    private javax.swing.JLabel labGiornoOreContratto;
    private javax.swing.JLabel labCognome;
    private javax.swing.JLabel labComuneNascita;
    private javax.swing.JLabel labComuneResidenza;
    private javax.swing.JLabel labDataAssunzione;
    private javax.swing.JLabel labDataLicenziamento;
    private javax.swing.JLabel labDataLicenziamento2;
    private javax.swing.JLabel labDataNascita;
    private javax.swing.JLabel labDataSospensione;

    private javax.swing.JLabel labIndirizzo;
    private javax.swing.JLabel labLivello;
    private javax.swing.JLabel labMatricola;
    private javax.swing.JLabel labNazionalita;
    private javax.swing.JLabel labNome;
    private javax.swing.JLabel labProvinciaNascita;
    private javax.swing.JLabel labProvinciaResidenza;
    private javax.swing.JLabel labQualifica;
    private javax.swing.JLabel labTelefono;
    private javax.swing.JLabel labMese;
    private CampoIntero campoMese;
    private javax.swing.JLabel labMensilita;
    private CampoIntero campoMensilita;

    private CampoIntero campoCodiceAzienda;
    private CampoIntero campoCodiceMatricola;
    private CampoIntero campoNMatLibroPaga;


    private void campoCodiceQualificaPropertyChange(java.beans.PropertyChangeEvent evt) {}

    /**
     * When the orario azienda box is checked, the eight daily hour fields stop being required;
     * unchecked, they are required again. For example, selected gives richiesto false for Monday
     * through festive Sunday. initComponents marks all eight as required, which matches the
     * unchecked state.
     */
    private void campoOrarioAziendaStateChanged(ChangeEvent evt)
    {
        boolean richiesto = !campoOrarioAzienda.isSelected();

        campoLunedi.setRichiesto(richiesto);
        campoMartedi.setRichiesto(richiesto);
        campoMercoledi.setRichiesto(richiesto);
        campoGiovedi.setRichiesto(richiesto);
        campoVenerdi.setRichiesto(richiesto);
        campoSabato.setRichiesto(richiesto);
        campoDomenica.setRichiesto(richiesto);
        campoDomenicaFestiva.setRichiesto(richiesto);

        // Each field is repainted so that its required-state appearance updates at once, without
        // waiting for another repaint.
        campoLunedi.repaint();
        campoMartedi.repaint();
        campoMercoledi.repaint();
        campoGiovedi.repaint();
        campoVenerdi.repaint();
        campoSabato.repaint();
        campoDomenica.repaint();
        campoDomenicaFestiva.repaint();
    }

    private void campoCollaboratoreStateChanged(ChangeEvent evt)
    {
    }

    private void campoOrarioAziendaActionPerformed(java.awt.event.ActionEvent evt) {}

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents()
    {
        // Reused for every GridBag cell: a fresh GridBagConstraints is created before each add, so
        // no setting carries over from the previous component.
        GridBagConstraints gridBagConstraints;

        // Every component is created first, and only then configured and placed. The layout code
        // below refers to components in any order, so all must exist before it runs.
        jPanel4=new javax.swing.JPanel();
        labQualifica=new javax.swing.JLabel();
        labLivello=new javax.swing.JLabel();
        labDataLicenziamento2=new javax.swing.JLabel();
        campoQualifica=new zentedor.editors.CampoStringa();
        campoLivello=new zentedor.editors.CampoStringa();
        campoNMatLibroPaga=new zentedor.editors.CampoIntero();
        labCodiceRapportoLavoro=new javax.swing.JLabel();
        labGiornoOreContratto=new javax.swing.JLabel();
        campoGiorniOreContratto=new zentedor.editors.CampoDecimale();
        campoCodiceRapportoLavoro=new zentedor.editors.CampoIntero();
        campoCodiceTipoRetribuzione=new zentedor.editors.CampoSelezione();
        jLabel1=new javax.swing.JLabel();
        campoCodicePAT=new zentedor.editors.CampoStringa();
        campoControCodicePAT=new zentedor.editors.CampoStringa();
        labMese=new javax.swing.JLabel();
        campoMese=new zentedor.editors.CampoIntero();
        labMensilita=new javax.swing.JLabel();
        campoMensilita=new zentedor.editors.CampoIntero();
        jPanel1=new javax.swing.JPanel();
        jPanel5=new javax.swing.JPanel();
        labAzienda=new javax.swing.JLabel();
        campoCodiceQualifica=new zentedor.editors.CampoSelezione();
        labAnno=new javax.swing.JLabel();
        campoAnno=new zentedor.editors.CampoIntero();
        labMatricola=new javax.swing.JLabel();
        campoCodiceMatricola=new zentedor.editors.CampoIntero();
        campoCodiceFiscaleAzienda=new zentedor.editors.CampoRiferimentoStringa();
        jLabel2=new javax.swing.JLabel();
        campoCodiceAzienda=new zentedor.editors.CampoIntero();
        jTabbedPane1=new javax.swing.JTabbedPane();
        jPanel2=new javax.swing.JPanel();
        labCognome=new javax.swing.JLabel();
        labNome=new javax.swing.JLabel();
        labDataNascita=new javax.swing.JLabel();
        campoCognome=new zentedor.editors.CampoStringa();
        campoNome=new zentedor.editors.CampoStringa();
        campoDataNascita=new zentedor.editors.CampoData();
        labComuneNascita=new javax.swing.JLabel();
        campoComuneNascita=new zentedor.editors.CampoStringa();
        labProvinciaNascita=new javax.swing.JLabel();
        campoProvinciaNascita=new zentedor.editors.CampoStringa();
        labIndirizzo=new javax.swing.JLabel();
        campoIndirizzo=new zentedor.editors.CampoStringa();
        labCapResidenza=new javax.swing.JLabel();
        campoCapResidenza=new zentedor.editors.CampoStringa();
        labComuneResidenza=new javax.swing.JLabel();
        campoComuneResidenza=new zentedor.editors.CampoStringa();
        labProvinciaResidenza=new javax.swing.JLabel();
        campoProvinciaResidenza=new zentedor.editors.CampoStringa();
        labCodiceFiscale=new javax.swing.JLabel();
        campoCodiceFiscale=new zentedor.editors.CampoStringa();
        labNazionalita=new javax.swing.JLabel();
        campoNazionalita=new zentedor.editors.CampoStringa();
        campoSesso=new zentedor.editors.CampoSelezione();
        campoTelefono=new zentedor.editors.CampoStringa();
        labTelefono=new javax.swing.JLabel();
        jPanel3=new javax.swing.JPanel();
        labDataAssunzione=new javax.swing.JLabel();
        campoDataAssunzione=new zentedor.editors.CampoData();
        labDataSospensione=new javax.swing.JLabel();
        campoDataSospensione=new zentedor.editors.CampoData();
        labDataLicenziamento=new javax.swing.JLabel();
        campoDataLicenziamento=new zentedor.editors.CampoData();
        campoCollaboratore=new zentedor.editors.CampoCheck();
        campoOrarioAzienda=new zentedor.editors.CampoCheck();
        jPanel6=new javax.swing.JPanel();
        jLabel27=new javax.swing.JLabel();
        jLabel28=new javax.swing.JLabel();
        jLabel29=new javax.swing.JLabel();
        jLabel30=new javax.swing.JLabel();
        jLabel31=new javax.swing.JLabel();
        jLabel32=new javax.swing.JLabel();
        jLabel33=new javax.swing.JLabel();
        jLabel34=new javax.swing.JLabel();
        jPanel10=new javax.swing.JPanel();
        campoLunedi=new zentedor.editors.CampoDecimale();
        campoVenerdi=new zentedor.editors.CampoDecimale();
        campoMartedi=new zentedor.editors.CampoDecimale();
        campoSabato=new zentedor.editors.CampoDecimale();
        campoMercoledi=new zentedor.editors.CampoDecimale();
        campoDomenica=new zentedor.editors.CampoDecimale();
        campoGiovedi=new zentedor.editors.CampoDecimale();
        campoDomenicaFestiva=new zentedor.editors.CampoDecimale();
        jPanel7=new javax.swing.JPanel();
        campoCodiceVoce1=new zentedor.editors.CampoRiferimentoIntero();
        campoCodiceVoce2=new zentedor.editors.CampoRiferimentoIntero();
        campoCodiceVoce3=new zentedor.editors.CampoRiferimentoIntero();
        campoCodiceVoce4=new zentedor.editors.CampoRiferimentoIntero();
        campoCodiceVoce5=new zentedor.editors.CampoRiferimentoIntero();
        campoCodiceVoce6=new zentedor.editors.CampoRiferimentoIntero();
        jPanel8=new javax.swing.JPanel();
        jScrollPane1=new javax.swing.JScrollPane();
        campoNota=new javax.swing.JTextArea();

        // A single listener instance is registered on several components further down and tells
        // them apart by event source.
        FormListener formListener = new FormListener();

        // jPanel4 becomes the "Dati contrattuali" tab. Labels are anchored EAST in even columns
        // (2, 4) and fields WEST in the next column (3, 5), rows 0 to 2. Row 3 holds the
        // retribution selection and the PAT codes.
        jPanel4.setLayout(new java.awt.GridBagLayout());

        labQualifica.setText("Qualifica");
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=2;
        gridBagConstraints.gridy=0;
        gridBagConstraints.anchor=GridBagConstraints.EAST;
        gridBagConstraints.insets=new Insets(2,2,2,2);
        jPanel4.add(labQualifica,gridBagConstraints);

        labLivello.setText("Livello");
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=2;
        gridBagConstraints.gridy=1;
        gridBagConstraints.anchor=GridBagConstraints.EAST;
        gridBagConstraints.insets=new Insets(2,2,2,2);
        jPanel4.add(labLivello,gridBagConstraints);

        labDataLicenziamento2.setText("N° matricola libro paga");
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=2;
        gridBagConstraints.gridy=2;
        gridBagConstraints.anchor=GridBagConstraints.EAST;
        gridBagConstraints.insets=new Insets(2,2,2,2);
        jPanel4.add(labDataLicenziamento2,gridBagConstraints);

        campoQualifica.setColumns(12);
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=3;
        gridBagConstraints.gridy=0;
        gridBagConstraints.anchor=GridBagConstraints.WEST;
        gridBagConstraints.insets=new Insets(2,2,2,2);
        jPanel4.add(campoQualifica,gridBagConstraints);

        campoLivello.setColumns(4);
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=3;
        gridBagConstraints.gridy=1;
        gridBagConstraints.anchor=GridBagConstraints.WEST;
        gridBagConstraints.insets=new Insets(2,2,2,2);
        jPanel4.add(campoLivello,gridBagConstraints);

        // Up to five digits, matching its five columns. assegnaCodice sets this value equal to the
        // matricola when a key is first assigned.
        campoNMatLibroPaga.setColumns(5);
        campoNMatLibroPaga.setMax(99999);
        campoNMatLibroPaga.setRichiesto(true);
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=3;
        gridBagConstraints.gridy=2;
        gridBagConstraints.anchor=GridBagConstraints.WEST;
        gridBagConstraints.insets=new Insets(2,2,2,2);
        jPanel4.add(campoNMatLibroPaga,gridBagConstraints);

        labCodiceRapportoLavoro.setText("Codice rapporto lavoro");
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=4;
        gridBagConstraints.gridy=0;
        gridBagConstraints.anchor=GridBagConstraints.EAST;
        gridBagConstraints.insets=new Insets(2,2,2,2);
        jPanel4.add(labCodiceRapportoLavoro,gridBagConstraints);

        labGiornoOreContratto.setText("Giorni / Ore Contratto");
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=4;
        gridBagConstraints.gridy=1;
        gridBagConstraints.anchor=GridBagConstraints.EAST;
        gridBagConstraints.insets=new Insets(2,2,2,2);
        jPanel4.add(labGiornoOreContratto,gridBagConstraints);

        // Two decimals, with a maximum of 999999.99.
        campoGiorniOreContratto.setColumns(9);
        campoGiorniOreContratto.setDecimali(2);
        campoGiorniOreContratto.setMax(999999.99);
        campoGiorniOreContratto.setPattern("#.#");
        campoGiorniOreContratto.setRichiesto(true);
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=5;
        gridBagConstraints.gridy=1;
        gridBagConstraints.anchor=GridBagConstraints.WEST;
        gridBagConstraints.insets=new Insets(2,2,2,2);
        jPanel4.add(campoGiorniOreContratto,gridBagConstraints);

        // The maximum of 9999999 fits the seven columns. salvaCampi still maps an empty value to 0
        // even though the field is marked required.
        campoCodiceRapportoLavoro.setColumns(7);
        campoCodiceRapportoLavoro.setMax(9999999);
        campoCodiceRapportoLavoro.setRichiesto(true);
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=5;
        gridBagConstraints.gridy=0;
        gridBagConstraints.anchor=GridBagConstraints.WEST;
        gridBagConstraints.insets=new Insets(2,2,2,2);
        jPanel4.add(campoCodiceRapportoLavoro,gridBagConstraints);

        campoCodiceTipoRetribuzione.setBorder(BorderFactory.createTitledBorder("Tipo Retribuzione"));
        // Offers three labels. salvaCampi and refresh treat the field's value as an Integer.
        campoCodiceTipoRetribuzione.setModel(new AbstractListModel()
        {
            String[] strings={"Giorni contratto","Ore Lavorate","Ore Contratto"};

            @Override
            public int getSize()
            {
                return strings.length;
            }

            @Override
            public Object getElementAt(int i)
            {
                return strings[i];
            }
        });
        // The selection spans three grid columns (0 to 2) in row 3, to the left of the PAT label
        // in column 3.
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=0;
        gridBagConstraints.gridy=3;
        gridBagConstraints.gridwidth=3;
        gridBagConstraints.anchor=GridBagConstraints.WEST;
        gridBagConstraints.insets=new Insets(2,2,2,2);
        jPanel4.add(campoCodiceTipoRetribuzione,gridBagConstraints);

        jLabel1.setText("Codice PAT");
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=3;
        gridBagConstraints.gridy=3;
        gridBagConstraints.anchor=GridBagConstraints.EAST;
        gridBagConstraints.insets=new Insets(2,2,2,2);
        jPanel4.add(jLabel1,gridBagConstraints);

        campoCodicePAT.setColumns(8);
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=4;
        gridBagConstraints.gridy=3;
        gridBagConstraints.anchor=GridBagConstraints.EAST;
        gridBagConstraints.insets=new Insets(2,2,2,2);
        jPanel4.add(campoCodicePAT,gridBagConstraints);

        campoControCodicePAT.setColumns(2);
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=5;
        gridBagConstraints.gridy=3;
        gridBagConstraints.anchor=GridBagConstraints.WEST;
        gridBagConstraints.insets=new Insets(2,2,2,2);
        jPanel4.add(campoControCodicePAT,gridBagConstraints);

        labMese.setText("Mese");

        // Mese and mensilita both accept 1 to 12 and are required. statoModifica never makes them
        // editable, and neither refresh nor salvaCampi exchanges them with the record; refresh
        // only clears them.
        campoMese.setColumns(2);
        campoMese.setMax(12);
        campoMese.setMin(1);
        campoMese.setRichiesto(true);

        labMensilita.setText("Mensilita");

        campoMensilita.setColumns(2);
        campoMensilita.setMax(12);
        campoMensilita.setMin(1);
        campoMensilita.setRichiesto(true);

        // With DO_NOTHING_ON_CLOSE the window's close button does not hide or dispose the frame by
        // itself; closing has to be done by code.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Dipendenti");

        labAzienda.setText("Azienda");

        // The qualifica selection is a key field. Its verifier sends it to assegnaCodice, and the
        // form listener receives its property changes.
        campoCodiceQualifica.setBorder(BorderFactory.createTitledBorder("Qualifica"));
        campoCodiceQualifica.setInizio(1);
        campoCodiceQualifica.setInputVerifier(new VerificaQualifica());
        // Offers eight qualifica labels.
        campoCodiceQualifica.setModel(new AbstractListModel()
        {
            String[] strings={"Impiegato","Operaio","Dirigente","Viaggiatore",
                              "Intermedio / Impieg. Coop 602","L. Domicilio / Operaio. Coop 602","Apprendista Impiegato",
                              "Apprendista Operaio"};

            @Override
            public int getSize()
            {
                return strings.length;
            }

            @Override
            public Object getElementAt(int i)
            {
                return strings[i];
            }
        });
        campoCodiceQualifica.addPropertyChangeListener(formListener);
        // GridLayout(0,3) places the selection's child components in rows of three. Eight children
        // would give three rows (3, 3 and 2).
        campoCodiceQualifica.setLayout(new java.awt.GridLayout(0,3));

        labAnno.setText("Anno");

        // Anno is limited to four digits and marked required. It has no verifier of its own, and
        // statoModifica keeps it non-editable.
        campoAnno.setColumns(4);
        campoAnno.setMax(9999);
        campoAnno.setRichiesto(true);

        labMatricola.setText("Matricola");

        // Matricola is limited to 9999 and checked by VerificaMatricola when focus leaves it.
        campoCodiceMatricola.setColumns(4);
        campoCodiceMatricola.setInputVerifier(new VerificaMatricola());
        campoCodiceMatricola.setMax(9999);
        campoCodiceMatricola.setRichiesto(true);

        // The lookup searches Azienda by codiceFiscale and shows ragioneSociale. GestioneAziende
        // is registered as its archive form. With ritornaCodice false, its value is the Azienda
        // object that refresh, salvaCampi and assegnaCodice cast it to.
        campoCodiceFiscaleAzienda.setCampoCodice("codiceFiscale");
        campoCodiceFiscaleAzienda.setCampoDescrizione("ragioneSociale");
        campoCodiceFiscaleAzienda.setClasse(Azienda.class);
        campoCodiceFiscaleAzienda.setGestioneArchivio(GestioneAziende.class);
        campoCodiceFiscaleAzienda.setInputVerifier(new VerificaAzienda());
        campoCodiceFiscaleAzienda.setRitornaCodice(false);

        jLabel2.setText("Cod. Azi.");

        campoCodiceAzienda.setColumns(5);
        // The company code allows up to 999, and its verifier leads to assegnaCodice like the
        // other key fields.
        campoCodiceAzienda.setInputVerifier(new VerificaCodiceAzienda());
        campoCodiceAzienda.setMax(999);

        labCognome.setText("Cognome");

        labNome.setText("Nome");

        labDataNascita.setText("Data nascita");

        // Cognome, nome, data, comune and provincia di nascita are marked required. In salvaCampi
        // these are the values that end in NullPointerException (by trim or getTime) when empty.
        campoCognome.setColumns(20);
        campoCognome.setRichiesto(true);

        campoNome.setColumns(15);
        campoNome.setRichiesto(true);

        campoDataNascita.setColumns(10);
        campoDataNascita.setRichiesto(true);

        labComuneNascita.setText("Comune nascita");
        labComuneNascita.setToolTipText("");

        campoComuneNascita.setColumns(35);
        campoComuneNascita.setRichiesto(true);

        labProvinciaNascita.setText("Provincia nascita");

        campoProvinciaNascita.setColumns(3);
        campoProvinciaNascita.setRichiesto(true);

        labIndirizzo.setText("Indirizzo");
        labIndirizzo.setToolTipText("");

        campoIndirizzo.setColumns(30);

        labCapResidenza.setText("CAP");

        campoCapResidenza.setColumns(5);

        labComuneResidenza.setText("Comune residenza");

        campoComuneResidenza.setColumns(35);

        labProvinciaResidenza.setText("Provincia residenza");

        campoProvinciaResidenza.setColumns(3);

        labCodiceFiscale.setText("Codice Fiscale");

        campoCodiceFiscale.setColumns(16);
        // The employee's tax code is checked by VerificaCodFiscale when focus leaves it. The
        // company field calls the same verifier from inside VerificaAzienda.
        campoCodiceFiscale.setInputVerifier(new VerificaCodFiscale());
        campoCodiceFiscale.setRichiesto(true);

        labNazionalita.setText("Nazionalità");

        campoNazionalita.setColumns(3);

        // The sesso selection offers two labels. salvaCampi stores 0 when nothing is selected.
        campoSesso.setBorder(BorderFactory.createTitledBorder(null,"Sesso",javax.swing.border.TitledBorder.LEADING,
                                                              javax.swing.border.TitledBorder.DEFAULT_POSITION));
        campoSesso.setModel(new AbstractListModel()
        {
            String[] strings={"Maschio","Femmina"};

            @Override
            public int getSize()
            {
                return strings.length;
            }

            @Override
            public Object getElementAt(int i)
            {
                return strings[i];
            }
        });

        campoTelefono.setColumns(15);

        labTelefono.setText("Telefono");

        labDataAssunzione.setText("Data assunzione");

        // Of the three employment dates only assunzione is marked required, matching salvaCampi,
        // which accepts null only for sospensione and licenziamento.
        campoDataAssunzione.setColumns(10);
        campoDataAssunzione.setRichiesto(true);

        labDataSospensione.setText("Data Sospensione");

        campoDataSospensione.setColumns(10);

        labDataLicenziamento.setText("Data Licenziamento");

        campoDataLicenziamento.setColumns(10);

        campoCollaboratore.setText("Collaboratore");
        // Both checkboxes report state changes to the shared listener; orario azienda also reports
        // action events. The state change of orario azienda is what switches the required flag of
        // the daily hour fields.
        campoCollaboratore.addChangeListener(formListener);

        campoOrarioAzienda.setText("Orario Azienda");
        campoOrarioAzienda.addChangeListener(formListener);
        campoOrarioAzienda.addActionListener(formListener);

        jPanel6.setBorder(BorderFactory.createTitledBorder(
            javax.swing.BorderFactory.createEtchedBorder(),"Orario Settimanale"));
        // Day labels sit in odd columns (1, 3, 5, 7) and their fields in the even column to the
        // right (2, 4, 6, 8). Row 0 holds Monday to Thursday, and row 1 holds Friday, Saturday,
        // Sunday and festive Sunday.
        jPanel6.setLayout(new java.awt.GridBagLayout());

        jLabel27.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel27.setText("Lunedì");
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=1;
        gridBagConstraints.gridy=0;
        gridBagConstraints.anchor=GridBagConstraints.EAST;
        gridBagConstraints.insets=new Insets(2,5,2,5);
        jPanel6.add(jLabel27,gridBagConstraints);

        jLabel28.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel28.setText("Martedì");
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=3;
        gridBagConstraints.gridy=0;
        gridBagConstraints.anchor=GridBagConstraints.EAST;
        gridBagConstraints.insets=new Insets(2,5,2,5);
        jPanel6.add(jLabel28,gridBagConstraints);

        jLabel29.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel29.setText("Mercoledì");
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=5;
        gridBagConstraints.gridy=0;
        gridBagConstraints.anchor=GridBagConstraints.EAST;
        gridBagConstraints.insets=new Insets(2,5,2,5);
        jPanel6.add(jLabel29,gridBagConstraints);

        jLabel30.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel30.setText("Giovedì");
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=7;
        gridBagConstraints.gridy=0;
        gridBagConstraints.anchor=GridBagConstraints.EAST;
        gridBagConstraints.insets=new Insets(2,5,2,5);
        jPanel6.add(jLabel30,gridBagConstraints);

        jLabel31.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel31.setText("Venerdì");
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=1;
        gridBagConstraints.gridy=1;
        gridBagConstraints.anchor=GridBagConstraints.EAST;
        gridBagConstraints.insets=new Insets(2,5,2,5);
        jPanel6.add(jLabel31,gridBagConstraints);

        jLabel32.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel32.setText("Sabato");
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=3;
        gridBagConstraints.gridy=1;
        gridBagConstraints.anchor=GridBagConstraints.EAST;
        gridBagConstraints.insets=new Insets(2,5,2,5);
        jPanel6.add(jLabel32,gridBagConstraints);

        jLabel33.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel33.setText("Domenica");
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=5;
        gridBagConstraints.gridy=1;
        gridBagConstraints.anchor=GridBagConstraints.EAST;
        gridBagConstraints.insets=new Insets(2,5,2,5);
        jPanel6.add(jLabel33,gridBagConstraints);

        jLabel34.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel34.setText("Domenica Festiva");
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=7;
        gridBagConstraints.gridy=1;
        gridBagConstraints.anchor=GridBagConstraints.EAST;
        gridBagConstraints.insets=new Insets(2,5,2,5);
        jPanel6.add(jLabel34,gridBagConstraints);

        // An empty panel at column 9, row 2 with weight 1 in both directions. GridBagLayout gives
        // all extra space to it, so the day fields stay at their preferred size in the top-left
        // corner.
        jPanel10.setLayout(null);
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=9;
        gridBagConstraints.gridy=2;
        gridBagConstraints.weightx=1.0;
        gridBagConstraints.weighty=1.0;
        jPanel6.add(jPanel10,gridBagConstraints);

        // The daily hour fields have two decimals and start as required.
        // campoOrarioAziendaStateChanged later turns the required flag on or off for all eight
        // together.
        campoLunedi.setColumns(4);
        campoLunedi.setDecimali(2);
        campoLunedi.setRichiesto(true);
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=2;
        gridBagConstraints.gridy=0;
        jPanel6.add(campoLunedi,gridBagConstraints);

        campoVenerdi.setColumns(4);
        campoVenerdi.setDecimali(2);
        campoVenerdi.setRichiesto(true);
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=2;
        gridBagConstraints.gridy=1;
        jPanel6.add(campoVenerdi,gridBagConstraints);

        campoMartedi.setColumns(4);
        campoMartedi.setDecimali(2);
        campoMartedi.setRichiesto(true);
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=4;
        gridBagConstraints.gridy=0;
        jPanel6.add(campoMartedi,gridBagConstraints);

        campoSabato.setColumns(4);
        campoSabato.setDecimali(2);
        campoSabato.setRichiesto(true);
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=4;
        gridBagConstraints.gridy=1;
        jPanel6.add(campoSabato,gridBagConstraints);

        campoMercoledi.setColumns(4);
        campoMercoledi.setDecimali(2);
        campoMercoledi.setRichiesto(true);
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=6;
        gridBagConstraints.gridy=0;
        jPanel6.add(campoMercoledi,gridBagConstraints);

        campoDomenica.setColumns(4);
        campoDomenica.setDecimali(2);
        campoDomenica.setRichiesto(true);
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=6;
        gridBagConstraints.gridy=1;
        jPanel6.add(campoDomenica,gridBagConstraints);

        campoGiovedi.setColumns(4);
        campoGiovedi.setDecimali(2);
        campoGiovedi.setRichiesto(true);
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=8;
        gridBagConstraints.gridy=0;
        jPanel6.add(campoGiovedi,gridBagConstraints);

        campoDomenicaFestiva.setColumns(4);
        campoDomenicaFestiva.setDecimali(2);
        campoDomenicaFestiva.setRichiesto(true);
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=8;
        gridBagConstraints.gridy=1;
        jPanel6.add(campoDomenicaFestiva,gridBagConstraints);

        jPanel7.setBorder(BorderFactory.createTitledBorder(
            javax.swing.BorderFactory.createEtchedBorder(),"Voci contrattuali"));
        // GridLayout(0,2,2,2) arranges the six voce lookups in two columns, three rows, with
        // 2-pixel gaps.
        jPanel7.setLayout(new java.awt.GridLayout(0,2,2,2));

        // Each voce lookup searches Causale by codice and shows descrizione, with GestioneCausali
        // as its archive form. With ritornaCodice false, salvaCampi receives a Causale object and
        // stores its codice. The other five are configured identically.
        campoCodiceVoce1.setCampoCodice("codice");
        campoCodiceVoce1.setCampoDescrizione("descrizione");
        campoCodiceVoce1.setClasse(Causale.class);
        campoCodiceVoce1.setGestioneArchivio(GestioneCausali.class);
        campoCodiceVoce1.setRitornaCodice(false);
        jPanel7.add(campoCodiceVoce1);

        campoCodiceVoce2.setCampoCodice("codice");
        campoCodiceVoce2.setCampoDescrizione("descrizione");
        campoCodiceVoce2.setClasse(Causale.class);
        campoCodiceVoce2.setGestioneArchivio(GestioneCausali.class);
        campoCodiceVoce2.setRitornaCodice(false);
        jPanel7.add(campoCodiceVoce2);

        campoCodiceVoce3.setCampoCodice("codice");
        campoCodiceVoce3.setCampoDescrizione("descrizione");
        campoCodiceVoce3.setClasse(Causale.class);
        campoCodiceVoce3.setGestioneArchivio(GestioneCausali.class);
        campoCodiceVoce3.setRitornaCodice(false);
        jPanel7.add(campoCodiceVoce3);

        campoCodiceVoce4.setCampoCodice("codice");
        campoCodiceVoce4.setCampoDescrizione("descrizione");
        campoCodiceVoce4.setClasse(Causale.class);
        campoCodiceVoce4.setGestioneArchivio(GestioneCausali.class);
        campoCodiceVoce4.setRitornaCodice(false);
        jPanel7.add(campoCodiceVoce4);

        campoCodiceVoce5.setCampoCodice("codice");
        campoCodiceVoce5.setCampoDescrizione("descrizione");
        campoCodiceVoce5.setClasse(Causale.class);
        campoCodiceVoce5.setGestioneArchivio(GestioneCausali.class);
        campoCodiceVoce5.setRitornaCodice(false);
        jPanel7.add(campoCodiceVoce5);

        campoCodiceVoce6.setCampoCodice("codice");
        campoCodiceVoce6.setCampoDescrizione("descrizione");
        campoCodiceVoce6.setClasse(Causale.class);
        campoCodiceVoce6.setGestioneArchivio(GestioneCausali.class);
        campoCodiceVoce6.setRitornaCodice(false);
        jPanel7.add(campoCodiceVoce6);

        // jPanel2 becomes the "Dati anagrafici" tab. Horizontally, the left labels share a
        // trailing-aligned column and the fields start in one leading column after it; the weekly
        // hours and voce panels stretch across the full width below.
        GroupLayout jPanel2Layout=new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // In these groups a maximum of Short.MAX_VALUE lets a component stretch with the window. The
        // PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE triple keeps it at its preferred size.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(129,129,129)
                        .add(jPanel3,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE))
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(15,15,15)
                        .add(jPanel2Layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                                .add(jPanel2Layout.createSequentialGroup()
                                    .add(43,43,43)
                                    .add(labCognome))
                                .add(jPanel2Layout.createSequentialGroup()
                                    .add(12,12,12)
                                    .add(labComuneNascita)))
                            .add(labIndirizzo)
                            .add(labComuneResidenza)
                            .add(labCodiceFiscale)
                            .add(labDataAssunzione))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanel2Layout.createSequentialGroup()
                                .add(campoDataAssunzione,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(labDataSospensione)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(campoDataSospensione,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(labDataLicenziamento)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(campoDataLicenziamento,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE))
                            .add(jPanel2Layout.createSequentialGroup()
                                .add(campoCodiceFiscale,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(labTelefono)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(campoTelefono,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(labNazionalita)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(campoNazionalita,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(campoOrarioAzienda,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(campoCollaboratore,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE))
                            .add(jPanel2Layout.createParallelGroup(GroupLayout.TRAILING,false)
                                .add(GroupLayout.LEADING,jPanel2Layout.createSequentialGroup()
                                    .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(campoComuneNascita,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
                                        .add(jPanel2Layout.createSequentialGroup()
                                            .add(campoIndirizzo,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
                                            .addPreferredGap(LayoutStyle.UNRELATED)
                                            .add(labCapResidenza))
                                        .add(campoComuneResidenza,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE))
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(campoCapResidenza,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
                                        .add(labProvinciaResidenza))
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(campoProvinciaResidenza,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
                                    .add(18,18,18)
                                    .add(campoSesso,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE))
                                .add(GroupLayout.LEADING,jPanel2Layout.createSequentialGroup()
                                    .add(campoCognome,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.UNRELATED)
                                    .add(labNome)
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(campoNome,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(labDataNascita)
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(campoDataNascita,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.UNRELATED)
                                    .add(labProvinciaNascita)
                                    .addPreferredGap(LayoutStyle.UNRELATED)
                                    .add(campoProvinciaNascita,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)))))
                    .add(jPanel2Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jPanel6,GroupLayout.DEFAULT_SIZE,1310,Short.MAX_VALUE))
                    .add(jPanel2Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jPanel7,GroupLayout.DEFAULT_SIZE,1310,Short.MAX_VALUE)))
                .addContainerGap()));
        // Vertically, each row of labels and fields is baseline-aligned. The sesso selection runs
        // beside the three middle rows through a parallel group that is not resizable. The hours
        // panel, the voce panel and jPanel3 are stacked below at preferred height.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING,jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(labCognome)
                    .add(campoCognome,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
                    .add(labNome)
                    .add(campoNome,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
                    .add(labDataNascita)
                    .add(campoDataNascita,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
                    .add(labProvinciaNascita)
                    .add(campoProvinciaNascita,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE))
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING,false)
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(7,7,7)
                        .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(labComuneNascita)
                            .add(campoComuneNascita,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(campoIndirizzo,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
                            .add(labIndirizzo)
                            .add(labCapResidenza)
                            .add(campoCapResidenza,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(labProvinciaResidenza)
                            .add(campoProvinciaResidenza,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
                            .add(labComuneResidenza)
                            .add(campoComuneResidenza,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)))
                    .add(jPanel2Layout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(campoSesso,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(labCodiceFiscale)
                    .add(campoCodiceFiscale,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
                    .add(labTelefono)
                    .add(campoTelefono,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
                    .add(labNazionalita)
                    .add(campoNazionalita,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
                    .add(campoOrarioAzienda,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
                    .add(campoCollaboratore,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(campoDataAssunzione,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
                    .add(labDataSospensione)
                    .add(campoDataSospensione,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
                    .add(labDataLicenziamento)
                    .add(campoDataLicenziamento,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
                    .add(labDataAssunzione))
                .add(18,18,18)
                .add(jPanel6,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel7,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jPanel3,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
                .addContainerGap()));
        // Tab order is Dati anagrafici, Dati contrattuali, Note, following the order of addTab.
        jTabbedPane1.addTab("Dati anagrafici",jPanel2);
        jTabbedPane1.addTab("Dati contrattuali",jPanel4);

        // With line wrap on and the horizontal scroll bar disabled, long notes wrap inside the
        // visible width and scroll only vertically.
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        campoNota.setColumns(51);
        // The notes area gets its document from DocumentoFisso with 255 as argument. salvaCampi
        // and refresh pass the text through unchanged.
        campoNota.setDocument(new DocumentoFisso(255));
        campoNota.setLineWrap(true);
        campoNota.setRows(5);
        campoNota.setText("vbdfzbgdfgzd");
        jScrollPane1.setViewportView(campoNota);

        // The Note tab holds only the scroll pane, which fills the panel and stretches in both
        // directions.
        GroupLayout jPanel8Layout=new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.LEADING).add(jScrollPane1,GroupLayout.DEFAULT_SIZE,1330,Short.MAX_VALUE));
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.LEADING).add(jScrollPane1,GroupLayout.DEFAULT_SIZE,390,Short.MAX_VALUE));
        jTabbedPane1.addTab("Note",jPanel8);

        // jPanel5 is the top section. Horizontally, a label column (Azienda, Anno, Cod. Azi.,
        // Matricola) sits next to the anno, company code and matricola fields, then the qualifica
        // selection; the company lookup spans the full width, and the tabbed pane sits below it.
        GroupLayout jPanel5Layout=new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel5Layout.createSequentialGroup()
                        .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(labAzienda)
                            .add(labAnno)
                            .add(jLabel2)
                            .add(labMatricola))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanel5Layout.createSequentialGroup()
                                .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(campoAnno,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
                                    .add(campoCodiceAzienda,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
                                    .add(campoCodiceMatricola,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE))
                                .add(18,18,18)
                                .add(campoCodiceQualifica,GroupLayout.DEFAULT_SIZE,1223,Short.MAX_VALUE))
                            .add(campoCodiceFiscaleAzienda,GroupLayout.DEFAULT_SIZE,1287,Short.MAX_VALUE)))
                    .add(GroupLayout.TRAILING,jTabbedPane1,GroupLayout.DEFAULT_SIZE,1335,Short.MAX_VALUE))
                .addContainerGap()));
        // Vertically, the company lookup comes first, then anno, company code and matricola
        // stacked beside the qualifica selection, then the tabbed pane filling the rest.
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel5Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(campoCodiceFiscaleAzienda,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
                    .add(labAzienda))
                .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel5Layout.createSequentialGroup()
                        .add(8,8,8)
                        .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanel5Layout.createSequentialGroup()
                                .add(campoAnno,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
                                .add(10,10,10)
                                .add(jPanel5Layout.createParallelGroup(GroupLayout.BASELINE)
                                    .add(campoCodiceAzienda,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
                                    .add(jLabel2))
                                .add(12,12,12)
                                .add(jPanel5Layout.createParallelGroup(GroupLayout.BASELINE)
                                    .add(campoCodiceMatricola,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
                                    .add(labMatricola)))
                            .add(labAnno)))
                    .add(jPanel5Layout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(campoCodiceQualifica,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jTabbedPane1)
                .addContainerGap()));

        // jPanel1 keeps jPanel5 at its preferred height, and a resizable container gap below takes
        // any extra vertical space. Widthwise, jPanel5 stretches with the frame.
        GroupLayout jPanel1Layout=new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel5,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE));
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(jPanel5,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE)));
        // The whole form sits in the CENTER of the content pane's BorderLayout, so it takes all of
        // the frame's space.
        getContentPane().add(jPanel1,BorderLayout.CENTER);

    }

}
