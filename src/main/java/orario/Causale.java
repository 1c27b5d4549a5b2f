package orario;

import zentedor.main.Main;

import org.apache.ojb.broker.query.Criteria;
import org.apache.ojb.broker.query.QueryFactory;
import org.odmg.DList;
import org.odmg.ODMGException;
import org.odmg.OQLQuery;

/**
 * Voce di presenza o assenza, distinta fra dipendenti e collaboratori.
 */
public class Causale extends BaseCausale {

	public Causale() {
	}

	/**
	 * Ritorna la causale con il codice indicato, o null se non esiste. I codici negativi sono
	 * quelli delle righe importate: non sono in archivio e ne viene costruita una al volo.
	 */
	public static Causale get(int codice, boolean collaboratore) {
		if (codice < 0) {
			Causale c = new Causale();
			c.setCodice(codice);
			c.setCollaboratore(collaboratore);
			return c;
		}
		Criteria crit = new Criteria();
		crit.addEqualTo("codice", new Integer(codice));
		crit.addEqualTo("collaboratore", Boolean.valueOf(collaboratore));
		return (Causale) Main.getPB().getObjectByQuery(QueryFactory.newQuery(Causale.class, crit));
	}

	/**
	 * Ritorna le causali dei dipendenti o dei collaboratori, ordinate per codice
	 */
	public static Causale[] elencoCausali(boolean collaboratore) throws ODMGException {
		OQLQuery query = Main.odmg.newOQLQuery();
		query.create("select all from orario.Causale where collaboratore=$1 order by codice");
		query.bind(Boolean.valueOf(collaboratore));
		DList res = (DList) query.execute();
		return (Causale[]) res.toArray(new Causale[0]);
	}

	/**
	 * Come elencoCausali(boolean), limitato alle causali del tipo indicato
	 */
	public static Causale[] elencoCausali(boolean collaboratore, String tipo) throws ODMGException {
		OQLQuery query = Main.odmg.newOQLQuery();
		query.create("select all from orario.Causale where collaboratore=$1 and tipo=$2 order by codice");
		query.bind(Boolean.valueOf(collaboratore));
		query.bind(tipo);
		DList res = (DList) query.execute();
		return (Causale[]) res.toArray(new Causale[0]);
	}

	public String toString() {
		return getCodice() + " " + (getDescrizione() == null ? "" : getDescrizione());
	}
}
