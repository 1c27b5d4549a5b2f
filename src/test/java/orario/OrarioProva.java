package orario;

/**
 * Per le prove degli altri pacchetti: imposta utente e periodo di lavoro.
 */
public class OrarioProva {

    public static void imposta(String utente, int mese, int anno) {
        Orario.imposta(utente, mese, anno);
    }

    private static boolean archiviPronti;

    /** Adatta gli archivi una volta sola: ogni controllo tiene per se' una connessione. */
    public static synchronized void verificaArchivi() throws Exception {
        if (!archiviPronti)
            Orario.verificaArchivi();
        archiviPronti = true;
    }
}
