package zentedor;

import java.awt.Color;
import java.text.ChoiceFormat;

/**
 * Costanti comuni della procedura.
 */
public final class Costanti {

    /** Sfondo del campo che ha il fuoco. */
    public static final Color coloreGiallo = new Color(255, 255, 200);

    /** Sfondo del campo obbligatorio ancora vuoto. */
    public static final Color coloreAzzurro = new Color(210, 230, 255);

    /** Nome del mese dal suo numero: format(1) da "Gennaio". */
    public static final ChoiceFormat formatMesi = new ChoiceFormat(
            "1#Gennaio|2#Febbraio|3#Marzo|4#Aprile|5#Maggio|6#Giugno|7#Luglio|8#Agosto|9#Settembre|10#Ottobre|11#Novembre|12#Dicembre");

    private Costanti() {
    }
}
