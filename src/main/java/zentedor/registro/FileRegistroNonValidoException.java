/*
 * Checked error raised by Registro.apri when the read object is not an ElementoRegistro.
 */
package zentedor.registro;

public class FileRegistroNonValidoException extends Exception
{

    FileRegistroNonValidoException()
    {
        super();
    }

    FileRegistroNonValidoException(String s)
    {
        super(s);
    }
}
