/*
 * Writes LONGVARBINARY columns as LONG VARBINARY when creaTabella builds tables.
 */
package zentedor.database.adattamento;

public class AdattamentoArchiviMySQL extends AdattamentoArchivi{
    public AdattamentoArchiviMySQL() {
        cambiaTipo.put("LONGVARBINARY","LONG VARBINARY");
    }
}
