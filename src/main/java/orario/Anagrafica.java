/*
 * Persistent employee record built on BaseAnagrafica. The static lookups query through the shared
 * Main.odmg and first attach to any open transaction. inattivoIl gives the reason an employee is
 * inactive on a date, attivoMese scans a month day by day with it, and getAnagraficaMese uses
 * attivoMese to filter a year's query. When isOrarioAzienda is true, the weekday hour getters
 * return the company's values instead of the stored ones.
 */
package orario;

import zentedor.main.Main;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;

import org.apache.ojb.broker.PersistenceBroker;
import org.apache.ojb.broker.PersistenceBrokerAware;
import org.apache.ojb.broker.PersistenceBrokerException;
import org.odmg.DList;
import org.odmg.ODMGException;
import org.odmg.OQLQuery;
import org.odmg.QueryException;
import org.odmg.Transaction;

public class Anagrafica extends BaseAnagrafica implements PersistenceBrokerAware {
    
    public Anagrafica() {
        // Defaults are qualification 1, empty name and fiscal code, company code 0, and the static
        // field zero for all day hours.
        setCodiceQualifica( 1 );
        setCognome("");
        setNome("");
        setCodiceFiscale("");
        setCodiceAzienda(0);
        setDomenica(zero);
        setLunedi(zero);
        setMartedi(zero);
        setMercoledi(zero);
        setGiovedi(zero);
        setVenerdi(zero);
        setSabato(zero);
        setDomenicaFestiva(zero);
        setGiorniOreContratto(zero);
    }

    public Anagrafica(Azienda azienda, int qualifica, int matricola) {
        // this() runs first, so only the company, qualification and serial number differ from the
        // defaults.
        this();
        setAzienda(azienda);
        setCodiceQualifica(qualifica);
        setCodiceMatricola(matricola);
    }

    /**Returns the employees of the given company that are active in at least one day of the month.
     */
    public static Anagrafica[] getAnagraficaMese(String codiceFiscaleAzienda, int anno, int mese,int mensilita) throws QueryException {
        // Attaches the calling thread to the current transaction, if one is open, before querying.
        Transaction t = Main.odmg.currentTransaction();
        if(t!=null && t.isOpen())
            t.join();
        // Only the company fiscal code is bound as $1; the year is concatenated as a number.
        // Results are ordered by company, qualification and serial number.
        String oqlQuery = "select all from "+orario.Anagrafica.class.getName()+" where codiceFiscaleAzienda = $1 and anno = "+anno+" order by codiceAzienda,codiceQualifica,codiceMatricola";
        OQLQuery query = Main.odmg.newOQLQuery();
        query.create(oqlQuery);
        query.bind(codiceFiscaleAzienda);
        DList result=(DList)query.execute();
        Iterator it = result.iterator();
        // Removes employees inactive all month from the DList itself through the iterator, keeping
        // the query order for the returned array.
        while(it.hasNext()) {
            Anagrafica ana = (Anagrafica)it.next();
            if(!ana.attivoMese(mese,anno)) {
                it.remove();
            }
        }
        return (Anagrafica[])result.toArray(new Anagrafica[0]);
    }
    
    public static Anagrafica get(String codiceFiscaleAzienda,int codiceAzienda,int codice_qualifica,int codice_matricola,int anno)  throws ODMGException{
        Transaction t = Main.odmg.currentTransaction();
        if(t!=null && t.isOpen())
            t.join();
        OQLQuery query = Main.odmg.newOQLQuery();
        // Numeric keys are concatenated, and only the first match is returned, or null when there
        // is none.
        query.create("select all from orario.Anagrafica where codiceFiscaleAzienda=$1 and codiceQualifica="+codice_qualifica+" and codiceMatricola="+codice_matricola+" and codiceAzienda="+codiceAzienda+" and anno="+anno);
        query.bind(codiceFiscaleAzienda);
        DList res = (DList)query.execute();
        if(res.size()>0)
            return (Anagrafica)res.get(0);
        return null;
    }
    public static Anagrafica get(String codiceFiscaleAzienda,String codiceFiscaleDip,int anno) throws ODMGException {
        Transaction t = Main.odmg.currentTransaction();
        if(t!=null && t.isOpen())
            t.join();
        OQLQuery query = Main.odmg.newOQLQuery();
        query.create("select all from orario.Anagrafica where codiceFiscaleAzienda=$1" +
            " and codiceFiscale=$2" +
            " and anno="+anno);
        query.bind(codiceFiscaleAzienda);
        query.bind(codiceFiscaleDip);
        DList res = (DList)query.execute();
        if(res.size()>0)
            return (Anagrafica)res.get(0);
        return null;
    }

     /**
      * Returns null when the employee is active on data, otherwise a label. The checks run in
      * order and the first one that matches wins: before birth (""), before hiring, after
      * dismissal, after suspension. A null date skips its check, and the comparisons are strict,
      * so the hiring and dismissal days themselves count as active.
      */
     public String inattivoIl(Date data) {
         if(getDataNascita()!=null && data.compareTo(getDataNascita())<0)
             return "";
         if(getDataAssunzione()!=null && data.compareTo(getDataAssunzione())<0)
             return "NON ASSUNTO";
         if(getDataLicenziamento()!=null && data.compareTo(getDataLicenziamento())>0)
             return "LICENZIATO";
         if(getDataSospensione()!=null && data.compareTo(getDataSospensione())>0)
             return "SOSPESO";
         return null;
     }
     
    public String toString() {
        return getCognome() + " " + getNome();
    }
    
    private static BigDecimal zero = null;

    /**
     * Each voce getter looks up a Causale by its stored code and the collaborator flag.
     */
    public Causale getVoce1() {
        return Causale.get(getCodiceVoce1(),getCollaboratore());
    }
    public Causale getVoce2() {
        return Causale.get(getCodiceVoce2(),getCollaboratore());
    }
    public Causale getVoce3() {
        return Causale.get(getCodiceVoce3(),getCollaboratore());
    }
    public Causale getVoce4() {
        return Causale.get(getCodiceVoce4(),getCollaboratore());
    }
    public Causale getVoce5() {
        return Causale.get(getCodiceVoce5(),getCollaboratore());
    }
    public Causale getVoce6() {
        return Causale.get(getCodiceVoce6(),getCollaboratore());
    }
    
    /**
     * Broker lifecycle callbacks, all with empty bodies.
     */
    public void afterDelete(PersistenceBroker persistenceBroker) throws PersistenceBrokerException {}
    public void afterLookup(PersistenceBroker persistenceBroker) throws PersistenceBrokerException {}
    public void afterStore(PersistenceBroker persistenceBroker) throws PersistenceBrokerException {}
    public void beforeDelete(PersistenceBroker persistenceBroker) throws PersistenceBrokerException {}
    public void beforeStore(PersistenceBroker persistenceBroker) throws PersistenceBrokerException {}

    public void afterInsert(PersistenceBroker persistenceBroker) throws PersistenceBrokerException {
    }
    public void afterUpdate(PersistenceBroker persistenceBroker) throws PersistenceBrokerException {

    }
    public void beforeInsert(PersistenceBroker persistenceBroker) throws PersistenceBrokerException {
    }
    public void beforeUpdate(PersistenceBroker persistenceBroker) throws PersistenceBrokerException {
    }

    /**
     * mese is 1-based. The method returns true as soon as one day of that month has inattivoIl ==
     * null.
     */
    public boolean attivoMese(int mese, int anno) {
        boolean ret = false;
        // day 0 of the following month gives the last day of month "mese"
        GregorianCalendar cal = new GregorianCalendar(anno,mese,0);
        // For example, mese=2 in a leap year gives maxD 29.
        int maxD = cal.get(Calendar.DAY_OF_MONTH);
        cal.set(Calendar.DAY_OF_MONTH,1);
        // Moves to day 1 of the 0-based month mese-1, the month being scanned.
        cal.set(Calendar.MONTH,mese-1);
        for(int x=1;x<=maxD && !ret;x++) {
            cal.set(Calendar.DAY_OF_MONTH,x);
            ret = ret || ((inattivoIl(cal.getTime()))==null);
        }
        return ret;
    }

    
    /**
     * Concatenates the company code, the qualification and the serial number zero-padded to four
     * digits, e.g. 3, 1, 25 gives "310025"; the first two parts are not padded.
     */
    public String getCodiceRewind() {
        StringBuffer sb = new StringBuffer();
        sb.append(getCodiceAzienda());
        sb.append(getCodiceQualifica());
        sb.append(new DecimalFormat("0000").format(getCodiceMatricola()));
        return sb.toString();
    }
    /**
     * This and the other weekday getters defer to the company when isOrarioAzienda is true; the
     * setters still write the employee's own fields.
     */
    public BigDecimal getDomenica() {
        if(isOrarioAzienda())
            return getAzienda().getDomenica();
        else
            return super.getDomenica();
    }
    public BigDecimal getDomenicaFestiva() {
        if(isOrarioAzienda())
            return getAzienda().getDomenicaFestiva();
        else
            return super.getDomenicaFestiva();
    }
    public BigDecimal getGiovedi() {
        if(isOrarioAzienda())
            return getAzienda().getGiovedi();
        else
            return super.getGiovedi();
    }
    public BigDecimal getLunedi() {
        if(isOrarioAzienda())
            return getAzienda().getLunedi();
        else
            return super.getLunedi();
    }
    public BigDecimal getMartedi() {
        if(isOrarioAzienda())
            return getAzienda().getMartedi();
        else
            return super.getMartedi();
    }
    public BigDecimal getMercoledi() {
        if(isOrarioAzienda())
            return getAzienda().getMercoledi();
        else
            return super.getMercoledi();
    }
    public BigDecimal getSabato() {
        if(isOrarioAzienda())
            return getAzienda().getSabato();
        else
            return super.getSabato();
    }
    public BigDecimal getVenerdi() {
        if(isOrarioAzienda())
            return getAzienda().getVenerdi();
        else
            return super.getVenerdi();
    }
}
