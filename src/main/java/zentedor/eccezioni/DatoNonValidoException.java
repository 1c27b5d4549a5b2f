package zentedor.eccezioni;

/**
 * Invalid-data failures; catching it also covers CodiceFiscaleErratoException.
 */
public class DatoNonValidoException extends ZentedorException {
    public DatoNonValidoException() {
    }
/**
 * Eccezione base dalla quale derivano le eccezioni specifiche del applicazione
 */
    public DatoNonValidoException(String msg) {
        super(msg);
    }

}
