package orario;

/**
 * Per le prove degli altri pacchetti: imposta utente e periodo di lavoro.
 */
public class OrarioProva {

    public static void imposta(String utente, int mese, int anno) {
        Orario.imposta(utente, mese, anno);
    }
}
