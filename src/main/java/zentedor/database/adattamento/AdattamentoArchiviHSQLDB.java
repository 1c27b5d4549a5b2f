/*
 * Runs the base adaptation unchanged; its titolo field hides the inherited one.
 */
package zentedor.database.adattamento;

public class AdattamentoArchiviHSQLDB extends AdattamentoArchivi{
    protected String titolo="Adattamento archivi per HSQLDB";
    public AdattamentoArchiviHSQLDB() {
        creatab="CREATE TABLE";
    }
}
