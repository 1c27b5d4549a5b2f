/*
 * Tests archive adaptation at start-up and the connection pool's handling of closed connections.
 * The static block opens the main frame once, before either test runs. The first test drops a
 * table so that the adaptation check fails, then expects Orario.verificaArchivi to restore it. The
 * second test returns an already closed connection to the pool and expects the next lookup to give
 * an open one.
 */
package orario;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.Statement;

import org.apache.ojb.broker.accesslayer.ConnectionFactory;
import org.apache.ojb.broker.accesslayer.ConnectionFactoryFactory;
import org.apache.ojb.broker.metadata.JdbcConnectionDescriptor;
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
        // A false result here shows that the check sees the dropped FESTE table.
        assertFalse(new AdattamentoArchiviHSQLDB().controllo());
        Orario.verificaArchivi();
        assertTrue(new AdattamentoArchiviHSQLDB().controllo());
    }

    @Test
    public void ilPoolNonDaConnessioniChiuse() throws Exception {
        ConnectionFactory cf = ConnectionFactoryFactory.getInstance().createConnectionFactory();
        JdbcConnectionDescriptor jcd = Main.pb.serviceConnectionManager().getConnectionDescriptor();
        // come quelle che l'adattamento o il finalizzatore chiudono mentre il pool le tiene
        Connection chiusa = cf.lookupConnection(jcd);
        chiusa.close();
        cf.releaseConnection(jcd, chiusa);
        assertFalse(cf.lookupConnection(jcd).isClosed());
    }

}
