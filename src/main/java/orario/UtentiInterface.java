/*
 * Declares getters and setters for a user's name and code.
 */
package orario;

public interface UtentiInterface
  {

    public void setNome(String nome);

    public String getNome();

    public void setCodice(String codice);

    public String getCodice();
  }
