/*
 * Checked exception carrying an optional message, with no further state.
 */
package zentedor.comuni;

public class ErroreComando extends Exception{

    public ErroreComando(){}

    public ErroreComando( String s ){
        super( s );
    }

}
