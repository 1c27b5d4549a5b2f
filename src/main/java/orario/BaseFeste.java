/*
 * Persistent bean for a mese/giorno pair with a descrizione, each setter reporting old and new
 * values to registered property listeners; equality, hashing and primary-key lookup use Apache OJB
 * metadata through the broker from Main.getPB().
 */
package orario;

import zentedor.main.Main;

import java.beans.PropertyChangeSupport;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;

import org.apache.ojb.broker.Identity;
import org.apache.ojb.broker.metadata.ClassDescriptor;
import org.apache.ojb.broker.metadata.FieldDescriptor;

public class BaseFeste implements FesteInterface, Cloneable {

  protected PropertyChangeSupport propertyChangeSupport =
             new PropertyChangeSupport(this);

  protected VetoableChangeSupport vetoableChangeSupport =
            new VetoableChangeSupport(this);



  public void addPropertyChangeListener(java.beans.PropertyChangeListener l) {
    propertyChangeSupport.addPropertyChangeListener(l);
  }

  public void removePropertyChangeListener(java.beans.PropertyChangeListener l) {
    propertyChangeSupport.removePropertyChangeListener(l);
  }

  public void addVetoableChangeListener(VetoableChangeListener l) {
    vetoableChangeSupport.addVetoableChangeListener(l);
  }

  public void removeVetoableChangeListener(VetoableChangeListener l) {
    vetoableChangeSupport.removeVetoableChangeListener(l);
  }



/**
 * The index selects one of the mapped primary-key fields in descriptor order, and that field's
 * value is read reflectively from this instance.
 */
public Object getPKVal(int index) {
    ClassDescriptor cd = Main.getPB().getClassDescriptor(this.getClass());
    FieldDescriptor[] campi = cd.getPkFields();
    return campi[index].getPersistentField().get(this);
  }


  public Object clone() throws CloneNotSupportedException {
    BaseFeste nuovo = (BaseFeste) super.clone();
    return nuovo;
  }
  /**
   * Only a Feste argument is compared by OJB identity; any other argument, null included, goes to
   * reference equality.
   */
  public boolean equals(Object o) {
    if (o != null && o instanceof Feste)
      return new Identity(this,Main.getPB()).equals(new Identity(o,Main.getPB()));
    else
      return super.equals(o);
  }
  public int hashCode() {
    return new Identity(this,Main.getPB()).hashCode();
  }



  protected int mese = 0;
  /**
   * Fires only when the value actually changes, e.g. 3 to 4 notifies with old 3 and new 4; no
   * range check is made, so 0 or 13 are stored as given.
   */
  public void setMese(int mese) {
    int oldmese = this.mese;
    this.mese = mese;
    propertyChangeSupport.firePropertyChange("mese",oldmese,mese);
  }
  public int getMese() { return this.mese; }
  protected int giorno = 0;
  protected String descrizione;
  public void setGiorno(int giorno) {
    int oldgiorno = this.giorno;
    this.giorno = giorno;
    propertyChangeSupport.firePropertyChange("giorno",oldgiorno,giorno);
  }
  public int getGiorno() { return this.giorno; }
  /**
   * Null to null still fires, because the Object overload of firePropertyChange skips only equal
   * non-null values.
   */
  public void setDescrizione(String descrizione) {
    String olddescrizione = this.descrizione;
    this.descrizione = descrizione;
    propertyChangeSupport.firePropertyChange("descrizione",olddescrizione,descrizione);
  }
  public String getDescrizione() { return this.descrizione; }
}
