/*
 * Checks, by pressing ApriMese's buttons on the event thread, that a next year can be opened from
 * ANNO and then removed together with its employees and hours. One committed transaction first
 * stores a company and one employee for ANNO, and OrarioProva.imposta selects ANNO. The archive is
 * then read after each press. A final Crea and Elimina pair shows that the year can be created
 * again and leaves ANNO + 1 absent once more.
 */
package orario;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.swing.JButton;

import org.junit.Test;
import org.odmg.Transaction;

import zentedor.main.Dialoghi;
import zentedor.main.Main;

public class ApriMeseTest {

    static final int ANNO = 2029;

    /**
     * Reads a private button field of ApriMese by reflection, so the test can inspect a component
     * the class does not expose.
     */
    static JButton pulsante(ApriMese a, String nome) throws Exception {
        Field f = ApriMese.class.getDeclaredField(nome);
        f.setAccessible(true);
        return (JButton) f.get(a);
    }

    @Test
    public void creaLAnnoSeguenteEPoiLoElimina() throws Exception {
        // The results of these two calls are discarded; only their effects are needed before the
        // archives are checked and filled.
        Main.getMainFrame();
        Dialoghi.visti.size();
        OrarioProva.verificaArchivi();
        Transaction tx = Main.odmg.newTransaction();
        tx.begin();
        Azienda azienda = new Azienda();
        azienda.setCodiceFiscale("APRI");
        azienda.setAnno(ANNO);
        azienda.setPatrono("0501");
        Main.db.makePersistent(azienda);
        Anagrafica a = new Anagrafica(azienda, 1, 7);
        a.setCodiceAzienda(1);
        a.setCognome("NERI");
        Main.db.makePersistent(a);
        tx.commit();
        OrarioProva.imposta("ADMINISTRATOR", 1, ANNO);

        ApriMese apri = new ApriMese();
        ImpostazioniTest.clicEventi(apri, "jButtonCrea");
        assertNotNull(Azienda.getAzienda("APRI", ANNO + 1));
        Anagrafica nuova = Anagrafica.get("APRI", 1, 1, 7, ANNO + 1);
        assertNotNull(nuova);
        tx = Main.odmg.newTransaction();
        tx.begin();
        // Gives the new employee one hours record, so the following Elimina must also remove
        // dependent hours; the assertNull on Ore.get checks this.
        Main.db.makePersistent(Ore.nuovo(nuova, Causale.get(-1, false), 1));
        tx.commit();
        // l'ultimo anno aperto non e' quello di lavoro: si puo' eliminare, con dipendenti e presenze
        ImpostazioniTest.clicEventi(apri, "jButtonElimina");
        assertNull(Azienda.getAzienda("APRI", ANNO + 1));
        assertNull(Anagrafica.get("APRI", 1, 1, 7, ANNO + 1));
        assertNull(Ore.get(nuova, Causale.get(-1, false), 1));
        assertNotNull(Azienda.getAzienda("APRI", ANNO));
        // attendi must see the confirmation text naming ANNO + 1, the year just removed.
        assertTrue(Dialoghi.attendi("Cancellare l'anno " + (ANNO + 1)));
        // After the deletion the Elimina button is still inside a container, and it is pressed
        // again at the end of this test.
        assertTrue(pulsante(apri, "jButtonElimina").getParent() != null);
        // l'ultimo anno torna quello di lavoro, e si ricrea
        ImpostazioniTest.clicEventi(apri, "jButtonCrea");
        assertNotNull(Anagrafica.get("APRI", 1, 1, 7, ANNO + 1));
        // Removes the recreated year again, so that ANNO + 1 does not remain in the shared
        // archive.
        ImpostazioniTest.clicEventi(apri, "jButtonElimina");
    }
}
