package zentedor.comuni;

/**
 * Comando e' la classe astratta di base per le azioni eseguibili come Runnable
 */
public abstract class Comando implements Runnable {
}
