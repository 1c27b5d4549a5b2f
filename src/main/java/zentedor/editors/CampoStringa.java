package zentedor.editors;

import javax.swing.JFormattedTextField;

/**
 * Field that truncates its value to lunghezza and can upper-case it. Each setter for either
 * property installs a new Factory so the formatter sees the new settings.
 */
public class CampoStringa extends CampoGenerico {

    /** Crea un nuovo oggetto CampoStringa */
    public CampoStringa() {
        initComponents();
    }

    /** Crea un nuovo oggetto CampoStringa; il parametro non viene usato */
    public CampoStringa(int lunghezza) {
    }

    /** Questo metodo viene chiamato dal costruttore per inizializzare il form*/
    private void initComponents() {
    }

    /**
     * The column count also becomes the maximum length.
     */
    public void setColumns(int columns)
    {
        lunghezza=columns;
        this.setFormatterFactory(new Factory());
        super.setColumns(columns);
    }
    
    class Factory extends javax.swing.JFormattedTextField.AbstractFormatterFactory
    {
        public javax.swing.JFormattedTextField.AbstractFormatter getFormatter(JFormattedTextField tf) {
            // A new formatter is built on each request from the current field values.
            return new CampoStringaFormatter(lunghezza,maiuscolo);
        }
    }

    private int lunghezza;

    private boolean maiuscolo;

    /** Getter for property maiuscolo.
     * @return Value of property maiuscolo.
     *
     */
    public boolean isMaiuscolo() {
        return this.maiuscolo;
    }

    /** Getter for property lunghezza.
     * @return Value of property lunghezza.
     *
     */
    public int getLunghezza() {
        return this.lunghezza;
    }

    /** Setter for property lunghezza.
     * @param lunghezza New value of property lunghezza.
     *
     */
    public void setLunghezza(int lunghezza) {
        this.lunghezza = lunghezza;
        this.setFormatterFactory(new Factory());
    }

    /** Setter for property maiuscolo.
     * @param maiuscolo New value of property maiuscolo.
     *
     */
    public void setMaiuscolo(boolean maiuscolo) {
        this.maiuscolo = maiuscolo;
        this.setFormatterFactory(new Factory());
    }
}
