/*
 * A persisted month of hours for one Anagrafica under one Causale, with a string value for each
 * day. Day values are read and written by day number through reflection on the accessors named
 * setOre1 to setOre31 and getOre1 to getOre31. Static helpers find records by the Anagrafica's key
 * fields, the year, the month and the voce, through broker criteria or OQL. Among the broker
 * callbacks, only afterLookup does any work: it builds a placeholder Causale for records whose
 * voce is negative. setCausale keeps voce and tipoVoce in step with the causale's key.
 */
package orario;

import zentedor.Utili;
import zentedor.main.Main;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.ojb.broker.PersistenceBroker;
import org.apache.ojb.broker.PersistenceBrokerAware;
import org.apache.ojb.broker.PersistenceBrokerException;
import org.apache.ojb.broker.query.Criteria;
import org.apache.ojb.broker.query.Query;
import org.apache.ojb.broker.query.QueryFactory;
import org.odmg.DList;
import org.odmg.ODMGException;
import org.odmg.OQLQuery;

public class Ore extends BaseOre implements PersistenceBrokerAware {

    public void setOre(int giorno, String ore) {
        try {
            // Calendar months are zero-based, hence mese minus one; for month 3, day 15, the date
            // uses month index 2. Days on which the Anagrafica is inactive are stored as empty.
            if (getAnagrafica().inattivoIl(new GregorianCalendar(getAnno(), getMese() - 1, giorno).getTime()) != null) {
                ore = "";
            }
            // A giorno outside 1 to 31 has no matching setter and is reported as
            // NoSuchMethodException.
            Method set = this.getClass().getMethod("setOre" + giorno, new Class[]{String.class}); //throws NoSuchMethodException, SecurityException
            set.invoke(this, ore);//throws IllegalAccessException, IllegalArgumentException, InvocationTargetException
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (InvocationTargetException ex) {
            ex.printStackTrace();
        } catch (NoSuchMethodException ex) {
            Main.errore(ex);
        } catch (SecurityException ex) {
            Main.errore(ex);
        }
    }

    /**
     * Returns "" only when the reflective call fails; a day that was never set can still come back
     * null.
     */
    public String getOre(int giorno) {
        try {
            Method get = this.getClass().getMethod("getOre" + giorno, (Class[]) null);//throws NoSuchMethodException, SecurityException
            return (String) get.invoke(this, (Object[]) null);//throws IllegalAccessException, IllegalArgumentException,InvocationTargetException
        } catch (NoSuchMethodException ex) {
            Main.errore(ex);
        } catch (SecurityException ex) {
            Main.errore(ex);
        } catch (IllegalAccessException ex) {
            Main.errore(ex);
        } catch (IllegalArgumentException ex) {
            Main.errore(ex);
        } catch (InvocationTargetException ex) {
            Main.errore(ex);
        }
        return "";
    }

    public int getNGiorni() {
        // The zero-based month index mese points at the following month, and day 0 rolls back to
        // the last day of month mese. Example: mese 2 gives month index 2, day 0, which is the
        // last day of February, so 28 or 29.
        return new GregorianCalendar(getAnno(), getMese(), 0).get(Calendar.DATE);
    }

    public int getNGiorniLav() {
        // Only ordinary-hours records count working days; every other record reports 0.
        if (isOrdinario()) {
            int conta = 0;
            for (int x = 0; x < 31; x++) {
                // A day counts when Utili.valoreDi gives a value greater than zero for its text.
                if (Utili.valoreDi(getOre(x + 1)) > 0) conta++;
            }
            return conta;
        } else return 0;
    }

    public static Ore get(Anagrafica anagrafica, Causale causale, int mese) {
        try {
            PersistenceBroker pb = Main.getPB();
            Criteria crit = new Criteria();
            crit.addEqualTo("codiceFiscaleAzienda", anagrafica.getAzienda().getCodiceFiscale());
            crit.addEqualTo("codiceQualifica", new Integer(anagrafica.getCodiceQualifica()));
            crit.addEqualTo("codiceMatricola", new Integer(anagrafica.getCodiceMatricola()));
            crit.addEqualTo("codiceAzienda", new Integer(anagrafica.getCodiceAzienda()));
            // The year comes from the Azienda, and both mese and mensilita must equal the
            // requested month.
            crit.addEqualTo("anno", new Integer(anagrafica.getAzienda().getAnno()));
            crit.addEqualTo("mese", new Integer(mese));
            crit.addEqualTo("mensilita", new Integer(mese));
            crit.addEqualTo("voce", new Integer(causale.getCodice()));
            Query q = QueryFactory.newQuery(Ore.class, crit);
            List res = (List) pb.getCollectionByQuery(q);
            // Returns the first match, or null when there is none or when the broker fails, in
            // which case the error has already been reported.
            if (res.size() > 0) return (Ore) res.get(0);
            return null;
        } catch (PersistenceBrokerException e) {
            Main.errore(e);
            return null;}
    }

    public static Ore nuovo(Anagrafica a, Causale c, int mese) {
        Ore o = Ore.get(a, c, mese);
        // An existing record is returned unchanged; otherwise a new, unsaved one is built.
        if (o == null) {
            o = new Ore();
            o.setAnagrafica(a);
            o.setCausale(c);
            o.setMese(mese);
            o.setMensilita(mese);
            // setCausale has just set voce from the causale's key, so ordinario is true when that
            // key equals the Azienda's ordinary code, using the collaborator variant for
            // collaborators.
            o.setOrdinario((a.getCollaboratore() ? a.getAzienda().getCodiceOrdinarioCollaboratore() : a.getAzienda().getCodiceOrdinario()) == o.getVoce());
        }
        return o;
    }

    /**
     * Restituisce le causali delle ore registrate per l'anagrafica nel mese indicato.
     */
    public static Causale[] getVoci(Anagrafica anagrafica, int mese) {
        try {
            OQLQuery query = Main.odmg.newOQLQuery();
            // Numeric keys are concatenated into the OQL, while the fiscal code is bound as $1;
            // results are ordered by the ordinario flag.
            query.create(
                    "select all from orario.Ore where codiceFiscaleAzienda=$1" +
                    " and codiceQualifica=" + anagrafica.getCodiceQualifica() +
                    " and codiceMatricola=" + anagrafica.getCodiceMatricola() +
                    " and codiceAzienda=" + anagrafica.getCodiceAzienda() +
                    " and anno=" + anagrafica.getAzienda().getAnno() +
                    " and mese=" + mese +
                    " and mensilita=" + mese +
                    " order by ordinario");
            query.bind(anagrafica.getAzienda().getCodiceFiscale());
            DList res = (DList) query.execute();
            ArrayList al = new ArrayList();
            for (int x = 0; x < res.size(); x++) {
                Causale causale = ((Ore) res.get(x)).getCausale();
                al.add(causale);
            }
            // Causali are returned in query order, one per matching record; on error the array is
            // empty.
            return (Causale[]) al.toArray(new Causale[0]);
        } catch (ODMGException e) {
            Main.errore(e);
            return new Causale[0];}
    }

     public BigDecimal getTotale(){
        BigDecimal tot =new BigDecimal("0");
        // Sums days 1 to 31, skipping nulls and counting text that BigDecimal cannot parse as
        // zero. Example: "8", "P" and "4.5" total 12.5.
        for (int x=1;x<=31;x++)
            if(getOre(x)!=null)
                try {
                    BigDecimal ore;
                    try {
                        ore = new BigDecimal(getOre(x));
                    }
                    catch(NumberFormatException ex) {
                        ore = new BigDecimal(0);
                    }
                    tot=tot.add(ore);
                }
                catch (Exception e){}
        return tot;
    }

    /**
     * These callbacks are empty; PersistenceBrokerAware requires them.
     */
    public void beforeUpdate(PersistenceBroker broker) throws PersistenceBrokerException {}

    public void afterUpdate(PersistenceBroker broker) throws PersistenceBrokerException {}

    public void beforeInsert(PersistenceBroker broker) throws PersistenceBrokerException {}

    public void afterInsert(PersistenceBroker broker) throws PersistenceBrokerException {}

    public void beforeDelete(PersistenceBroker broker) throws PersistenceBrokerException {}

    public void afterDelete(PersistenceBroker broker) throws PersistenceBrokerException {}

    public void afterLookup(PersistenceBroker broker) throws PersistenceBrokerException {
        // A negative voce has no stored Causale, so an unsaved one is built from tipo and voce,
        // and a tipo of "OP" also marks the record as ordinary.
        if (getVoce() < 0) {
            Causale c = new Causale();
            c.setDescrizione(getTipo());
            if ("OP".equals(getTipo())) setOrdinario(true);
            c.setCollaboratore(getAnagrafica().isCollaboratore());
            c.setCodice(getVoce());
            // The field is set directly, bypassing setCausale, so voce, tipoVoce and property
            // listeners are untouched.
            causale = c;
        }
    }

    public void setCausale(Causale causale) {
        Causale oldcausale = this.causale;
        this.causale = causale;
        // A null causale resets voce and tipoVoce only when voce is not negative, so a negative
        // voce survives clearing; otherwise both come from the causale's first and second key
        // values.
        if (causale != null || (voce >= 0)) {
            this.voce = causale != null ? ((Integer)causale.getPKVal(0)).intValue()  : 0;
            this.tipoVoce = causale != null ? ((Boolean)causale.getPKVal(1)).booleanValue()  : false;
        }
        propertyChangeSupport.firePropertyChange("causale", oldcausale, causale);
    }

}
