/*
 * Checked exception with no message, built through the implicit no-argument constructor.
 */
package zentedor.eccezioni;

public class OperazioneAnnullataException extends ZentedorException {

}
