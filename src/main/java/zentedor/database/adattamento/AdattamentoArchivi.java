/*
 * Brings the database schema in line with the OJB mapping repository. run lists the tables the
 * JDBC connection reports and the tables the mapped classes declare. It creates the missing tables
 * with creaTabella and rebuilds every table present on both sides with rigeneraTabella, while
 * tables found only in the database are just logged. controllo reads the same two lists without
 * changing anything and answers whether the database still matches, so a caller can use it to
 * decide whether run is needed. Both methods share the descriptor, the connection, the progress
 * bar and the table vectors held in fields.
 */
package zentedor.database.adattamento;

import zentedor.comuni.Attendere;
import zentedor.comuni.Comando;
import zentedor.logging.LogFactory;
import zentedor.main.Main;

import java.io.File;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JProgressBar;

import org.apache.ojb.broker.accesslayer.ConnectionFactoryFactory;
import org.apache.ojb.broker.accesslayer.LookupException;
import org.apache.ojb.broker.metadata.ClassDescriptor;
import org.apache.ojb.broker.metadata.DescriptorRepository;
import org.apache.ojb.broker.metadata.FieldDescriptor;
import org.apache.ojb.broker.metadata.JdbcConnectionDescriptor;
import org.apache.ojb.broker.metadata.MetadataManager;

public class AdattamentoArchivi extends Comando {
    protected String titolo = "Adattamento archivi per SQL Generico";
    /**
     * Prefix of every CREATE TABLE built here, for both the rebuilt table and its temporary copy;
     * a subclass may set it in its constructor.
     */
    protected String creatab = "CREATE TABLE";
    /**
     * Upper-cased table names reported by the database metadata, refilled at the start of each run
     * or controllo.
     */
    protected Vector tabelleDB;
    /**
     * Upper-cased table names of the mapped classes in repository order; a name's position here is
     * the index used to read classeTab.
     */
    protected Vector tabelleREG;
    protected Vector classeTab = new Vector(); //descrive la classe che ha provocato la creazione della tabella
    protected Vector tabelleRepository;
    /**
     * Maps a mapping column type name to the text written in CREATE TABLE; types with no entry are
     * written unchanged.
     */
    protected HashMap cambiaTipo = new HashMap();
    private Connection con;
    protected Logger log = LogFactory.getLogger("Adattamento");
    /**
     * Replaced by the waiting dialog's own bar at the start of run and controllo.
     */
    JProgressBar progress = new JProgressBar();
    /**
     * When null, the first pass picks a descriptor from the OJB connection repository and keeps it
     * in this field for later calls.
     */
    private JdbcConnectionDescriptor desc = null;

    /**
     * <p>Esegue adattamento archivi</p>
     */

    @Override
    public void run() {
        // At WARNING level the info and fine messages below are not logged unless the level is
        // changed again.
        log.setLevel(Level.WARNING);
        Attendere att = new Attendere(Main.getFrame());
        try {
            att.setModal(true);
            progress = att.getBar();
            progress.setIndeterminate(false);
            progress.setStringPainted(true);
            att.pack();
            att.mostra();
            // While reading, the bar cycles through 0 to 9 through the modulo below, since the
            // table counts are not known yet.
            progress.setMaximum(10);
            progress.setMinimum(0);

            // If no descriptor is flagged as default, the loop leaves desc on the last one in the
            // list.
            if (desc == null) {
                //se desc==null si cerca la connessione di default
                MetadataManager mdm = MetadataManager.getInstance();
                java.util.List lista = mdm.connectionRepository().getAllDescriptor();
                Iterator iter = lista.iterator();
                while (iter.hasNext()) {
                    desc = (JdbcConnectionDescriptor) iter.next();
                    if (desc.isDefaultConnection()) {
                        break;
                    }
                }
            }
            // The connection is looked up once and kept in con: run reuses the one controllo left
            // there, and hands it back at the end.
            if (desc != null & con == null) {
                con = ConnectionFactoryFactory.getInstance(). createConnectionFactory().
                    lookupConnection(desc);
            }

            log.info("Lettura database");

            DatabaseMetaData dbm = con.getMetaData();

            // With no type filter, every table type in every catalog and schema the connection
            // sees is listed.
            ResultSet r1 = dbm.getTables(null, null, null, null);

            tabelleDB = new Vector();
            int x = 0;
            while (r1.next()) {
                // Names are upper-cased on both sides so the set comparisons below ignore case.
                String nome = r1.getString("TABLE_NAME").toUpperCase();
                log.fine(nome);
                progress.setString("Lettura informazioni:"+nome);
                progress.setValue(x++%progress.getMaximum());
                tabelleDB.add(nome);
            }
            tabelleREG = new Vector();

            DescriptorRepository dr = MetadataManager.getInstance().getRepository();
            java.util.Iterator iter = dr.iterator();
x=0;
            while (iter.hasNext()) {
                ClassDescriptor cd = (ClassDescriptor) iter.next();
                // The full table name is compared with the bare TABLE_NAME as reported, so the two
                // must be spelled the same apart from case.
                tabelleREG.add(cd.getFullTableName().toUpperCase());
                // Added in the same step as the table name, so both vectors share positions.
                classeTab.add(cd.getClassNameOfObject());
                log.fine(cd.getFullTableName().toUpperCase());
                progress.setString("Lettura informazioni:"+cd.getFullTableName().toUpperCase());
                progress.setValue(x++%progress.getMaximum());
            }

            //parte analisi
            Vector aggiungereTab = new Vector();
            Vector eliminareTab = new Vector();
            Vector modificareTab = new Vector();



            int cont = 1;
            progress.setValue(0);
            // From here each maximum is the list size plus one, so the loop's last value stays
            // below it until the finally block fills the bar.
            progress.setMaximum(tabelleDB.size() + 1);
            progress.setString("Analisi in corso");
            x=0;
            Enumeration enumera = tabelleDB.elements();
            while (enumera.hasMoreElements()) {
                String item = enumera.nextElement().toString();
                // Tables on both sides are rebuilt on every run, whether or not their columns
                // differ.
                if (tabelleREG.contains(item)) {
                    if (!modificareTab.contains(item)) {
                        modificareTab.add(item);
                    }
                } else {
                    if (!eliminareTab.contains(item)) {
                        eliminareTab.add(item);
                    }
                }
                progress.setValue(x++);
            }


            progress.setValue(0);
            progress.setMaximum(tabelleREG.size() + 1);
            x=0;
            enumera = tabelleREG.elements();
            while (enumera.hasMoreElements()) {
                String item = enumera.nextElement().toString();
                if (!tabelleDB.contains(item)) {
                    // The contains check keeps each table once even when several classes map to
                    // it.
                    if (!aggiungereTab.contains(item)) {
                        aggiungereTab.add(item);
                    }
                }
                progress.setValue(x++);
            }
            /*Fine parte analisi*/

            cont = 1;
            log.info("Aggiunta Tabelle:" + aggiungereTab.toString());
            enumera = aggiungereTab.elements();
            progress.setValue(0);
            progress.setMaximum(aggiungereTab.size() + 1);
            progress.setString("Creazione tabelle");
x=0;
            while (enumera.hasMoreElements()) {
                // An SQLException here ends the run through the catch below.
                creaTabella(enumera.nextElement().toString(), dr, con);
                progress.setValue(x++);
            }

            // Tables only in the database are reported and left untouched.
            log.info("Eliminazione Tabelle (non operativa):" + eliminareTab.toString());
            log.info("Rigenerazione Tabelle:" + modificareTab.toString());

            progress.setValue(0);
            progress.setMaximum(modificareTab.size() + 1);
            progress.setString("Aggiornamento tabelle");
x=0;
            enumera = modificareTab.elements();
            while (enumera.hasMoreElements()) {
                rigeneraTabella(enumera.nextElement().toString(), dr,con);
                progress.setValue(x++);
            }
        // Reached only after every step succeeded; deleting map.chk lets a later controllo compare
        // the schema instead of returning false at once.
        File f=new File("map.chk");
        if (f.exists()) f.delete();
        } catch (Exception ex) {
            // Any failure reaches the caller unchecked, after the finally block has closed the
            // dialog and released the connection.
            throw new RuntimeException(ex);
        } finally {
            att.dispose();
            progress.setValue(progress.getMaximum());
            if (desc!=null)
            ConnectionFactoryFactory.getInstance().createConnectionFactory().
               releaseConnection(desc,con);
            // Handed back: a later run or controllo looks up a connection of its own.
            con = null;

           // Frees the OJB factory's resources once the connection has been handed back.
           ConnectionFactoryFactory.getInstance().createConnectionFactory().releaseAllResources();
        }

    }


    /**
     * Builds and executes one CREATE TABLE from the mapping of the class that declared the table.
     * For ID as an INTEGER key and NAME as VARCHAR of length 40, the statement is CREATE TABLE T
     * (ID INTEGER DEFAULT 0  NOT NULL,NAME VARCHAR(40),PRIMARY KEY (ID)).
     */
    protected void creaTabella(String nome, DescriptorRepository dr, Connection con) throws SQLException {
        log.info("Creazione Tabella: " + nome);

        Statement s = con.createStatement();
        StringBuffer sb = new StringBuffer();
        sb.append(creatab+" ");
        sb.append(nome);
        sb.append(" (");
        // indexOf returns the table's first position, so when several classes share one table only
        // the first class's fields are used.
        String nomeClasse = classeTab.get(tabelleREG.indexOf(nome)).toString();

        ClassDescriptor tabellaDaCreare = (ClassDescriptor) dr.
                getDescriptorTable().get(nomeClasse);
        log.fine("Tabella: " + nome);
        // Inherited fields are included here and in rigeneraTabella, whereas controllo compares
        // against getFieldDescriptions.
        FieldDescriptor[] campi = tabellaDaCreare.getFieldDescriptorsInHeirarchy(); //questo
        //recupera tutti i campi
        for (int x = 0; x < campi.length; x++) {
String nomeTipo="";
            log.fine(campi[x].getColumnName());
            sb.append(campi[x].getColumnName());
            sb.append(" ");
            nomeTipo=campi[x].getColumnType();
            // A type mapped in cambiaTipo is written with its replacement text.
            if (cambiaTipo.containsKey(nomeTipo))
                nomeTipo=cambiaTipo.get(nomeTipo).toString();
            sb.append(nomeTipo);
            int l = campi[x].getLength();
            int p=campi[x].getPrecision();
            // A size is written only for a positive length and never for INTEGER or BIT. Precision
            // is added only for NUMERIC and DECIMAL, so a length of 10 with precision 2 becomes
            // NUMERIC(10,2), while a VARCHAR stays VARCHAR(10).
            if (l > 0&&campi[x].getColumnJdbcType()!=java.sql.Types.INTEGER&&campi[x].getColumnJdbcType()!=java.sql.Types.BIT) {
                sb.append("(");
                sb.append(l);
                if (p>0) {
                    if (campi[x].getColumnJdbcType()==java.sql.Types.NUMERIC||campi[x].getColumnJdbcType()==java.sql.Types.DECIMAL) {
                        sb.append(",");
                        sb.append(p);
                    }
                }
                sb.append(")");
            }
            // Numeric key or required columns also get DEFAULT 0, so rows that rigeneraTabella
            // copies back without that column still meet NOT NULL.
            if (campi[x].isPrimaryKey() || campi[x].isRequired()) {
                if (campi[x].getColumnJdbcType()==java.sql.Types.INTEGER||campi[x].getColumnJdbcType()==java.sql.Types.NUMERIC||campi[x].getColumnJdbcType()==java.sql.Types.DECIMAL) {
                    sb.append(" DEFAULT 0 ");
                }
                sb.append(" NOT NULL");
            }
            // A comma goes between columns only, and the key clause adds its own leading comma.
            if (x < campi.length - 1) {
                sb.append(",");
            }
        }

        // The key lists the primary key fields in mapping order; with no key field the clause is
        // left out.
        FieldDescriptor[] chiave = tabellaDaCreare.getPkFields();
        if (chiave.length > 0) {
            sb.append(",PRIMARY KEY (");
            for (int scorriChiave = 0; scorriChiave < chiave.length; scorriChiave++) {
                sb.append(chiave[scorriChiave].getColumnName());
                if (scorriChiave < chiave.length - 1) {
                    sb.append(",");
                }
            }
            sb.append(")");
        }
        sb.append(")");
        String comando = sb.toString();
        log.info(comando);
        s.execute(comando);
    }

    /**
     * Rebuilds a table to the current mapping while keeping its data. It copies the rows into a
     * temporary table built from the database's own column list, drops the table and recreates it
     * with creaTabella, then copies back only the columns both versions share.
     */
    protected void rigeneraTabella(String nome, DescriptorRepository dr, Connection con) throws
            SQLException {
        log.info("Rigenerazione Tabella:" + nome);
        //recuperare le specifiche della tabella attuale
        ArrayList campiNuovi = new ArrayList();
        ArrayList campiVecchi = new ArrayList();
        ArrayList campiComuni = new ArrayList();
        DatabaseMetaData dmd = con.getMetaData();
        /*parte di creazione tabella provvisoria*/
        ResultSet campiDB = dmd.getColumns(null, null, nome, null);
        //salvare i campi della tabella
        StringBuffer defVecchia = new StringBuffer();
        // defVecchia becomes the temporary table's column list, e.g. (ID INTEGER,NAME
        // VARCHAR(40),PRICE DECIMAL(10,2)). Only VARCHAR, CHAR, NUMERIC and DECIMAL keep a size,
        // and no key or NOT NULL is carried over.
        defVecchia.append("(");
        boolean first = true;
        while (campiDB.next()) {
            if (first) {
                first = false;
            } else {
                defVecchia.append(",");
            }
            String campo = campiDB.getString("COLUMN_NAME");
            campiVecchi.add(campo.toUpperCase());
            defVecchia.append(campo);
            defVecchia.append(" ");
            defVecchia.append(campiDB.getString("TYPE_NAME"));
            int tipo = campiDB.getInt("DATA_TYPE");
            switch (tipo) {
            case java.sql.Types.VARCHAR:
            case java.sql.Types.CHAR:
                defVecchia.append("(" + campiDB.getString("COLUMN_SIZE") + ")");
                break;
            case java.sql.Types.NUMERIC:
            case java.sql.Types.DECIMAL:
                defVecchia.append("(" + campiDB.getString("COLUMN_SIZE") + "," +
                                   campiDB.getString("DECIMAL_DIGITS") + ")");
                break;
            default:
            }
        }
        defVecchia.append(")");
        campiDB.close();
        /*fine parte di creazione tabella provvisoria*/
        String nomeClasse = classeTab.get(tabelleREG.indexOf(nome)).toString();
        ClassDescriptor tabellaDaModificare = (ClassDescriptor)
                dr.getDescriptorTable().get(nomeClasse);
        // The inherited fields too, as creaTabella makes their columns.
        FieldDescriptor[] campiRep = tabellaDaModificare.getFieldDescriptorsInHeirarchy();
        for (int x = 0; x < campiRep.length; x++) {
            campiNuovi.add(campiRep[x].getColumnName());
            // Old names are upper-cased, so a mapped column matches regardless of case. Columns no
            // longer mapped are lost with the old table, and new ones get their defaults.
            if (campiVecchi.contains(campiRep[x].getColumnName().toUpperCase())) {
                campiComuni.add(campiRep[x].getColumnName());
            }
        }
        /*fine nuova parte di creazione tabella nuova*/
        StringBuffer elencoCampi = new StringBuffer();
        // The comma-joined shared columns serve as both the insert list and the select list below.
        for (int x = 0; x < campiComuni.size(); x++) {
            if (x > 0) {
                elencoCampi.append(",");
            }
            elencoCampi.append(campiComuni.get(x));
        }
        // The millisecond suffix keeps this name apart from temporary tables made by earlier
        // calls.
        String tabellaTemp = "ADDATTA_" + nome + "_"+System.currentTimeMillis();
        Statement st = con.createStatement();
        log.info(creatab+" " + tabellaTemp + " " + defVecchia.toString());
        st.execute(creatab+" " + tabellaTemp + " " + defVecchia.toString());
        log.info("INSERT INTO " + tabellaTemp + " SELECT * FROM " + nome);
        // SELECT * lines up because the temporary table has the same columns in the same order,
        // taken from the same metadata.
        st.execute("INSERT INTO " + tabellaTemp + " SELECT * FROM " + nome);
        log.info("DROP TABLE " + nome);
        // From here the rows exist only in the temporary table until the copy back succeeds; an
        // exception leaves them there.
        st.execute("DROP TABLE " + nome);
        creaTabella(nome, dr, con);
        log.info("INSERT INTO " + nome + " (" + elencoCampi + ") SELECT " +
                           elencoCampi + " FROM " + tabellaTemp);
        st.execute("INSERT INTO " + nome + " (" + elencoCampi + ") SELECT " +
                           elencoCampi + " FROM " + tabellaTemp);
        log.info("DROP TABLE " + tabellaTemp);
        st.execute("DROP TABLE " + tabellaTemp);
        st.close();

    }


    /**
     * <p>Controlla se il database è ancora valido</p>
     * @return true se il database corrisponde al repository
     */

    public boolean controllo() {
        Attendere att = new Attendere(Main.getFrame());
        try {
            // While map.chk exists, the answer is false without opening the dialog or the
            // database; run deletes the file only after finishing without error.
            File f =new File("map.chk");
            if (f.exists()) return false;
            att.setModal(true);
            progress = att.getBar();
            progress.setIndeterminate(false);
            progress.setStringPainted(true);
            att.pack();
            att.mostra();
            progress.setMaximum(10);
            progress.setMinimum(0);

            if (desc == null) {
                //se desc==null si cerca la connessione di default
                MetadataManager mdm = MetadataManager.getInstance();
                java.util.List lista = mdm.connectionRepository().getAllDescriptor();
                Iterator iter = lista.iterator();
                while (iter.hasNext()) {
                    desc = (JdbcConnectionDescriptor) iter.next();
                    if (desc.isDefaultConnection()) {
                        break;
                    }
                }
            }
            // A failed lookup is only printed, and con stays null.
            if (desc != null & con == null) {
                try {
                    con = ConnectionFactoryFactory.getInstance(). createConnectionFactory().
                            lookupConnection(desc);
                } catch (LookupException ex) {
                    ex.printStackTrace();
                }
            }

            log.info("Lettura database");

            DatabaseMetaData dbm = con.getMetaData();

            ResultSet r1 = dbm.getTables(null, null, null, null);

            tabelleDB = new Vector();
            int x = 0;
            while (r1.next()) {
                String nome = r1.getString("TABLE_NAME").toUpperCase();
                log.fine(nome);
                progress.setString("Lettura informazioni:"+nome);
                progress.setValue(x++%progress.getMaximum());
                tabelleDB.add(nome);
            }
            tabelleREG = new Vector();

            DescriptorRepository dr = MetadataManager.getInstance().getRepository();
            java.util.Iterator iter = dr.iterator();
x=0;
            while (iter.hasNext()) {
                ClassDescriptor cd = (ClassDescriptor) iter.next();
                tabelleREG.add(cd.getFullTableName().toUpperCase());
                classeTab.add(cd.getClassNameOfObject());
                log.fine(cd.getFullTableName().toUpperCase());
                progress.setString("Lettura informazioni:"+cd.getFullTableName().toUpperCase());
                progress.setValue(x++%progress.getMaximum());
            }

            //parte analisi
            Vector aggiungereTab = new Vector(tabelleREG);
            Vector eliminareTab = new Vector(tabelleDB);
            Vector modificareTab = new Vector(tabelleREG);
            eliminareTab.removeAll(tabelleREG);
            aggiungereTab.removeAll(tabelleDB);
            modificareTab.removeAll(aggiungereTab);

            // A single missing table is enough to report a mismatch.
            if (!aggiungereTab.isEmpty()) return false;
            iter=modificareTab.iterator();
            while (iter.hasNext()) {
                String nome = (String) iter.next();
                ArrayList campiVecchi = new ArrayList();
                Map tipiVecchi = new HashMap();
                Map lenVecchi = new HashMap();
                Map precVecchi = new HashMap();
                DatabaseMetaData dmd = con.getMetaData();
                ResultSet campiDB = dmd.getColumns(null, null, nome, null);
                while (campiDB.next()) {
                    String nomeCampo=campiDB.getString("COLUMN_NAME").toUpperCase();
                    campiVecchi.add(nomeCampo);
                    tipiVecchi.put(nomeCampo,campiDB.getString("TYPE_NAME"));
                    lenVecchi.put(nomeCampo,campiDB.getString("COLUMN_SIZE"));
                    precVecchi.put(nomeCampo,campiDB.getString("DECIMAL_DIGITS"));
                }
                campiDB.close();
                //confronto i campi del database con quelli del repository
                String nomeClasse=classeTab.get(tabelleREG.indexOf(nome)).toString();
                ClassDescriptor tabellaDaModificare = (ClassDescriptor)
                        dr.getDescriptorTable().get(nomeClasse);
                FieldDescriptor[] campiRep = tabellaDaModificare.getFieldDescriptions();
                for (int c=0;c<campiRep.length;c++) {
                    String campoCorr = campiRep[c].getColumnName().toUpperCase();
                    // A mapped column missing from the table gives false; extra database columns
                    // are allowed.
                    if (!campiVecchi.contains(campoCorr))
                            return false;

                            //controlla i tipi
                            if (!tipiVecchi.get(campoCorr).equals(campiRep[c].getColumnType())) {
                                //BOOLEAN nel database è considerato uguale a BIT nel repository
                                if (!(tipiVecchi.get(campoCorr).equals("BOOLEAN")&&campiRep[c].getColumnType().equals("BIT"))) return false;
                            }
                            // The type name has already matched at this point, with BOOLEAN in the
                            // database accepted for BIT. Length is checked for every type except
                            // INTEGER, BIT, LONGVARBINARY, DATE and BIGINT.
                            if (campiRep[c].getColumnJdbcType()!=java.sql.Types.INTEGER&&campiRep[c].getColumnJdbcType()!=java.sql.Types.BIT

                            &&
                            campiRep[c].getColumnJdbcType()!=java.sql.Types.LONGVARBINARY
                            &&
                            campiRep[c].getColumnJdbcType()!=java.sql.Types.DATE
                            &&
                            campiRep[c].getColumnJdbcType()!=java.sql.Types.BIGINT

                            )
                            {
                            // The database column may be wider but not narrower: with a mapped
                            // length of 40, COLUMN_SIZE 50 passes and 30 returns false.
                            if (new Integer((String)lenVecchi.get(campoCorr)).intValue()<campiRep[c].getLength()) return false;
                             if ((campiRep[c].getColumnJdbcType()==java.sql.Types.DECIMAL)||(campiRep[c].getColumnJdbcType()==java.sql.Types.NUMERIC))
                                 {
                                     // Decimal digits must match exactly, so DECIMAL(10,3) against
                                     // a mapped precision of 2 returns false.
                                     if (new Integer((String)precVecchi.get(campoCorr)).intValue()!=campiRep[c].getPrecision())
                                     return false;
                                 }
                            }

                }

            }

        // True only when every mapped table exists and every mapped column passes the checks.
        return true;
        } catch (SQLException ex) {
            ex.printStackTrace();
            // A metadata error is printed and counted as a mismatch.
            return false;
        } finally {
            // Only the dialog is closed here; the connection stays in con.
            att.dispose();
        }
    }
}
