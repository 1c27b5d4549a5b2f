package orario;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Statement;

import org.junit.Test;

import zentedor.database.adattamento.AdattamentoArchiviHSQLDB;
import zentedor.main.Main;

/**
 * In una JVM sua: l'adattamento chiude tutte le connessioni aperte.
 */
public class AvvioTest {

    static {
        Main.getMainFrame();
    }

    @Test
    public void lAvvioAdattaGliArchiviMancanti() throws Exception {
        Orario.verificaArchivi();
        Statement s = Main.pb.serviceConnectionManager().getConnection().createStatement();
        s.execute("DROP TABLE FESTE");
        s.close();
        assertFalse(new AdattamentoArchiviHSQLDB().controllo());
        Orario.verificaArchivi();
        assertTrue(new AdattamentoArchiviHSQLDB().controllo());
    }

}
