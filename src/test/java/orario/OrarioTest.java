/*
 * Checks login through Orario.accesso, the setting of the working month and year, and the Easter
 * date from Feste.pasqua. The login test first brings the archives up to date through OrarioProva.
 * It then writes user MARIO with a known password inside an ODMG transaction, and only after the
 * commit does it try good and bad credentials.
 */
package orario;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.odmg.Transaction;

import zentedor.main.Main;

public class OrarioTest {

    static {
        // Runs once when the class loads, before any test uses Main.odmg or Main.db.
        Main.getMainFrame();
    }

    @Test
    public void accesso() throws Exception {
        OrarioProva.verificaArchivi();
        Transaction tx = Main.odmg.newTransaction();
        tx.begin();
        Utenti mario = Utenti.get("MARIO");
        if (mario == null) {
            mario = new Utenti();
            mario.setNome("MARIO");
            Main.db.makePersistent(mario);
        } else
            tx.lock(mario, Transaction.WRITE);
        mario.setCodice(null);
        mario.setPassword(null, "segreta");
        tx.commit();
        assertTrue(Orario.accesso("MARIO", "segreta"));
        assertFalse(Orario.accesso("MARIO", "sbagliata"));
        assertFalse(Orario.accesso("GIANNI", ""));
        // ADMINISTRATOR senza utente in archivio entra solo con la password vuota
        assertTrue(Utenti.get("ADMINISTRATOR") != null || Orario.accesso("ADMINISTRATOR", ""));
        assertFalse(Orario.accesso("ADMINISTRATOR", "qualsiasi"));
    }

    @Test
    public void lAnnoDiLavoroPassaSenzaDomande() {
        Orario.imposta("ADMINISTRATOR", 12, 2026);
        assertTrue(Orario.pre_imposta_anno(2026));
        assertTrue(zentedor.Costanti.formatMesi.format(Orario.getMeseCorrente()).equals("Dicembre"));
    }

    @Test
    public void pasquaAncheNegliAnniDelleEccezioni() {
        int[][] date = { { 2024, 3, 31 }, { 2025, 4, 20 }, { 1981, 4, 19 }, { 1954, 4, 18 }, { 2049, 4, 18 }, { 2076, 4, 19 } };
        for (int x = 0; x < date.length; x++) {
            java.util.Calendar p = Feste.pasqua(date[x][0]);
            // Calendar.MONTH counts from zero, hence the +1; the year is the failure message, so a
            // wrong date names its year.
            assertTrue(date[x][0] + "", p.get(java.util.Calendar.MONTH) + 1 == date[x][1] && p.get(java.util.Calendar.DATE) == date[x][2]);
        }
    }
}
