/*
 * Checked subtype of DatoNonValidoException, with or without a message.
 */
package zentedor.eccezioni;

public class CodiceFiscaleErratoException extends DatoNonValidoException {
    public CodiceFiscaleErratoException() {
    }
    public CodiceFiscaleErratoException(String messaggio) {
        super(messaggio);
    }

}
