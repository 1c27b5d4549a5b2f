/*
 * Persistent company entity for one year, built on BaseAzienda. Static OQL queries through the
 * shared Main.odmg fetch either all companies of a year or one company by tax code and year.
 * toString gives the label shown in lists and dialogs, and getVoce1 to getVoce20 turn stored item
 * codes into Causale objects. The broker's lifecycle callbacks all arrive here, but only
 * afterLookup changes state, by setting a flag.
 */
package orario;

import zentedor.main.Main;

import org.apache.ojb.broker.PersistenceBroker;
import org.apache.ojb.broker.PersistenceBrokerAware;
import org.apache.ojb.broker.PersistenceBrokerException;
import org.odmg.DList;
import org.odmg.ODMGException;
import org.odmg.OQLQuery;

public class Azienda extends BaseAzienda implements PersistenceBrokerAware{
	/**
	 * Starts false on a new object and becomes true once the broker has loaded it and called
	 * afterLookup.
	 */
	private boolean controllo=false;
	/**
	 * Ritorna tutte le aziende presenti per l'anno indicato, ordinate per codice fiscale
	 */
	public static Azienda[] getAziende(int anno) throws ODMGException {
        OQLQuery query = Main.odmg.newOQLQuery();
        // The year is concatenated into the OQL text as an int, whereas getAzienda binds the tax
        // code as $1. Ordering by codiceFiscale keeps the array order the same across calls.
        query.create("select a from orario.Azienda where anno="+anno+" order by codiceFiscale");
        DList res = (DList)query.execute();
        // A zero-length Azienda array lets toArray allocate a typed array of the right size; no
        // match gives an empty array, not null.
        return (Azienda[])res.toArray(new Azienda[0]);
  }

	/**
	 * Ritorna la prima azienda avente codice fiscale = codice nell'anno indicato, o null
	 */
	public static Azienda getAzienda(String codice, int anno) throws ODMGException {
        OQLQuery query = Main.odmg.newOQLQuery();
        query.create("select all from orario.Azienda where codiceFiscale=$1 and anno="+anno);
        query.bind(codice);
        DList res = (DList)query.execute();
        // When several rows share the code and year, only the first in result order is returned;
        // no match gives null.
        if(res.size() > 0)
					return (Azienda)res.get(0);
				return null;
  }

	/**
	 * This label, tax code then company name, is what ApriMese shows in its company list and
	 * confirmation messages.
	 */
	public String toString() {
		return getCodiceFiscale()+" "+getRagioneSociale();
	}


	/**
	 * The empty bodies satisfy PersistenceBrokerAware; the broker calls them around deletes,
	 * stores, inserts and updates, with no effect here.
	 */
	public void afterDelete(PersistenceBroker pb) throws PersistenceBrokerException {
	}


	public void afterLookup(PersistenceBroker pb) throws PersistenceBrokerException {
		controllo=true;

	}


	public void afterStore(PersistenceBroker pb) throws PersistenceBrokerException {
	}


	public void beforeDelete(PersistenceBroker pb) throws PersistenceBrokerException {
	}


	public void beforeStore(PersistenceBroker pb) throws PersistenceBrokerException {
	}


	public void afterInsert(PersistenceBroker persistenceBroker) throws PersistenceBrokerException {
	}


	public void afterUpdate(PersistenceBroker persistenceBroker) throws PersistenceBrokerException {
	}


	public void beforeInsert(PersistenceBroker persistenceBroker) throws PersistenceBrokerException {
	}


	public void beforeUpdate(PersistenceBroker persistenceBroker) throws PersistenceBrokerException {
	}

	
	/**
	 * Each of the twenty getVoce methods passes its stored code to Causale.get with false and
	 * returns the result. Azienda keeps no copy, so every call goes through Causale.get again.
	 */
	public Causale getVoce1(){
		return Causale.get(getCodiceVoce1(), false);
		}
	public Causale getVoce2(){
		return Causale.get(getCodiceVoce2(), false);
		}
	public Causale getVoce3(){
		return Causale.get(getCodiceVoce3(), false);
		}
	public Causale getVoce4(){
		return Causale.get(getCodiceVoce4(), false);
		}
	public Causale getVoce5(){
		return Causale.get(getCodiceVoce5(), false);
		}
	public Causale getVoce6(){
		return Causale.get(getCodiceVoce6(), false);
		}
	public Causale getVoce7(){
		return Causale.get(getCodiceVoce7(), false);
		}
	public Causale getVoce8(){
		return Causale.get(getCodiceVoce8(), false);
		}
	public Causale getVoce9(){
		return Causale.get(getCodiceVoce9(), false);
		}
	public Causale getVoce10(){
		return Causale.get(getCodiceVoce10(), false);
		}
	public Causale getVoce11(){
		return Causale.get(getCodiceVoce11(), false);
		}
	public Causale getVoce12(){
		return Causale.get(getCodiceVoce12(), false);
		}
	public Causale getVoce13(){
		return Causale.get(getCodiceVoce13(), false);
		}
	public Causale getVoce14(){
		return Causale.get(getCodiceVoce14(), false);
		}
	public Causale getVoce15(){
		return Causale.get(getCodiceVoce15(), false);
		}
	public Causale getVoce16(){
		return Causale.get(getCodiceVoce16(), false);
		}
	public Causale getVoce17(){
		return Causale.get(getCodiceVoce17(), false);
		}
	public Causale getVoce18(){
		return Causale.get(getCodiceVoce18(), false);
		}
	public Causale getVoce19(){
		return Causale.get(getCodiceVoce19(), false);
		}
	public Causale getVoce20(){
		return Causale.get(getCodiceVoce20(), false);
		
	}
}
