/*
 * Unchecked exception; the Throwable constructor wraps checked failures, as Accesso does with
 * introspection errors.
 */
package zentedor.eccezioni;

public class ZentedorRuntimeException extends RuntimeException {
    public ZentedorRuntimeException() {
    }

    public ZentedorRuntimeException(String messaggio) {
        super(messaggio);
    }

    public ZentedorRuntimeException(Throwable src) {
        super(src);
    }

}
