package orario;

/**
 * Interfaccia della classe Causale (voce di presenza o assenza).
 */
public interface CausaleInterface {
}
