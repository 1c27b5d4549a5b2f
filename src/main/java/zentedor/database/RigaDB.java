package zentedor.database;

/**
 * Definisce una riga di una tabella gestita con l'interfaccia
 * classica di un database: lettura di tutte le righe, ricerca per
 * identificatore di riga o per valori, e accesso ai campi per nome.
 */
public interface RigaDB {
    
    RigaDB[] getAll();
    
    public String[] getBestRowIdentifiersNames();
    
    RigaDB getByRowId(Object[] rowId);
    
    RigaDB[] getByValues(String[] names, Object[] values);
    
    public Object get(String name);
    
    public void set(String name, Object val);
    
    
}
