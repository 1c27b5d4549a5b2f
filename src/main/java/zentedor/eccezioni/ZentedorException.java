package zentedor.eccezioni;

/**
 * Checked, unlike ZentedorRuntimeException, so callers must declare or catch it.
 */
public class ZentedorException extends Exception{
/**
 * Eccezione base dalla quale derivano le eccezioni specifiche del applicazione
 */
    public ZentedorException(String messaggio) {
        super(messaggio);
    }
    public ZentedorException(){

    }
}
