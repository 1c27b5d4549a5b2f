package zentedor.eccezioni;

/**
 * Checked; generic ZentedorException handlers also catch login failures.
 */
public class LoginNonValidoException extends ZentedorException {
    public LoginNonValidoException() {
    }

    public LoginNonValidoException(String messaggio) {
        super(messaggio);
    }
}
