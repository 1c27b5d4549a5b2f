/*
 * Persistent bean holding an int codice, two strings and four boolean flags, each changed through
 * a setter that reports the old and new value to registered property listeners. Equality, hashing
 * and primary-key lookup go through the Apache OJB broker returned by Main.getPB(), so they depend
 * on the class's mapping metadata and need that broker to be available when called.
 */
package orario;

import zentedor.main.Main;

import java.beans.PropertyChangeSupport;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;

import org.apache.ojb.broker.Identity;
import org.apache.ojb.broker.metadata.ClassDescriptor;
import org.apache.ojb.broker.metadata.FieldDescriptor;

public class BaseCausale implements CausaleInterface, Cloneable {

  /**
   * Created with this object as event source; each setter below fires through it, so listeners
   * added via addPropertyChangeListener see every change by property name.
   */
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
 * Reads the index-th primary-key field from the OJB class descriptor and returns its current value
 * on this object by reflection; an index outside the descriptor's key fields throws
 * ArrayIndexOutOfBoundsException.
 */
public Object getPKVal(int index) {
    ClassDescriptor cd = Main.getPB().getClassDescriptor(this.getClass());
    FieldDescriptor[] campi = cd.getPkFields();
    return campi[index].getPersistentField().get(this);
  }


  /**
   * Shallow copy from Object.clone: the copy keeps the same propertyChangeSupport and
   * vetoableChangeSupport references, whose event source stays the original, so both objects share
   * one set of listeners.
   */
  public Object clone() throws CloneNotSupportedException {
    BaseCausale nuovo = (BaseCausale) super.clone();
    return nuovo;
  }
  /**
   * Compares OJB identities, built from the mapped primary-key values, when o is a Causale; any
   * other argument falls back to reference equality.
   */
  public boolean equals(Object o) {
    if (o != null && o instanceof Causale)
      return new Identity(this,Main.getPB()).equals(new Identity(o,Main.getPB()));
    else
      return super.equals(o);
  }
  /**
   * Hashes the OJB identity, so changing a mapped primary-key field changes the hash of an object
   * already held in a hash-based collection.
   */
  public int hashCode() {
    return new Identity(this,Main.getPB()).hashCode();
  }



  protected int codice = 0;
  /**
   * The int overload of firePropertyChange fires only when the values differ: moving codice from 0
   * to 5 notifies listeners with old 0 and new 5, while setting 5 again notifies nothing.
   */
  public void setCodice(int codice) {
    int oldcodice = this.codice;
    this.codice = codice;
    propertyChangeSupport.firePropertyChange("codice",oldcodice,codice);
  }
  public int getCodice() { return this.codice; }
  protected boolean collaboratore = false;
  protected String descrizione;
  public void setCollaboratore(boolean collaboratore) {
    boolean oldcollaboratore = this.collaboratore;
    this.collaboratore = collaboratore;
    propertyChangeSupport.firePropertyChange("collaboratore",oldcollaboratore,collaboratore);
  }
  public boolean getCollaboratore() { return this.collaboratore; }
  public boolean isCollaboratore() { return this.collaboratore; }
  /**
   * The Object overload fires unless both values are equal and non-null, so null to null still
   * notifies listeners while "x" to "x" does not.
   */
  public void setDescrizione(String descrizione) {
    String olddescrizione = this.descrizione;
    this.descrizione = descrizione;
    propertyChangeSupport.firePropertyChange("descrizione",olddescrizione,descrizione);
  }
  public String getDescrizione() { return this.descrizione; }
  protected boolean straordinario = false;
  public void setStraordinario(boolean straordinario) {
    boolean oldstraordinario = this.straordinario;
    this.straordinario = straordinario;
    propertyChangeSupport.firePropertyChange("straordinario",oldstraordinario,straordinario);
  }
  public boolean getStraordinario() { return this.straordinario; }
  public boolean isStraordinario() { return this.straordinario; }
  protected boolean trasferta = false;
  public void setTrasferta(boolean trasferta) {
    boolean oldtrasferta = this.trasferta;
    this.trasferta = trasferta;
    propertyChangeSupport.firePropertyChange("trasferta",oldtrasferta,trasferta);
  }
  public boolean getTrasferta() { return this.trasferta; }
  public boolean isTrasferta() { return this.trasferta; }
  protected boolean nonPresenza = false;
  protected String tipo;
  public void setNonPresenza(boolean nonPresenza) {
    boolean oldnonPresenza = this.nonPresenza;
    this.nonPresenza = nonPresenza;
    propertyChangeSupport.firePropertyChange("nonPresenza",oldnonPresenza,nonPresenza);
  }
  public boolean getNonPresenza() { return this.nonPresenza; }
  public boolean isNonPresenza() { return this.nonPresenza; }
  public void setTipo(String tipo) {
    String oldtipo = this.tipo;
    this.tipo = tipo;
    propertyChangeSupport.firePropertyChange("tipo",oldtipo,tipo);
  }
  public String getTipo() { return this.tipo; }
}
