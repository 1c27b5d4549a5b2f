/*
 * Declares int-typed month and day accessors plus description accessors, matching the properties
 * Feste keeps as Integer and String.
 */
package orario;

//---------------------------------------------------------------
//	Interfaccia per la classe Feste
//---------------------------------------------------------------

public interface FesteInterface
{
  public void setMese(int m);
  public int getMese();
  public void setGiorno(int g);
  public int getGiorno();
  public void setDescrizione(String d);
  public String getDescrizione();
}
