/*
 * Holds one company's record as a JavaBean. Each setter stores the new value and then reports the
 * old and new value to PropertyChangeListeners under the property's name, and each getter returns
 * the stored field unchanged. Access to primary keys and identity goes through the OJB metadata
 * reached by Main.getPB(). getPKVal reads one key field through its descriptor, while equals and
 * hashCode compare and hash OJB Identity objects. Both need that broker to be reachable, and they
 * depend on the key fields already being set. The data covers registry strings, int codes, a
 * BigDecimal amount for each day-named field from lunedi to domenica plus domenicaFestiva, one
 * boolean flag, and the dipendenti collection, which is held by reference.
 */
package orario;

import zentedor.main.Main;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.math.BigDecimal;
import java.util.Collection;

import org.apache.ojb.broker.Identity;
import org.apache.ojb.broker.metadata.ClassDescriptor;
import org.apache.ojb.broker.metadata.FieldDescriptor;

/**
 * Riferimenti al database
 */

public class BaseAzienda implements AziendaInterface, Cloneable {
    /**
     * Every setter below fires through this object, and it names this instance as the event
     * source. Listeners run synchronously on the thread that calls the setter, so a slow or
     * throwing listener delays or breaks that setter call.
     */
    protected PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    /**
     * Used to add Property Change listeners, fired when property values change.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        // PropertyChangeSupport keeps duplicates, so adding the same listener twice makes it
        // receive each event twice, and it must then be removed twice.
        this.propertyChangeSupport.addPropertyChangeListener(l);
    }

    /**
     * Used to remove Property Change listeners, fired when property values change.
     */
    public void removePropertyChangeListener(PropertyChangeListener l) {
        // Removes one registration of l. Removing a listener that was never added is ignored
        // without error.
        this.propertyChangeSupport.removePropertyChangeListener(l);
    }

    /**
     * Built with this object as source, like propertyChangeSupport, but it keeps its own separate
     * listener list. A listener must be added to each support object it needs to hear from.
     */
    protected VetoableChangeSupport vetoableChangeSupport = new VetoableChangeSupport(this);

    /**
     * Used to add Vetoable Change listeners, fired when property values change.
     */
    public void addVetoableChangeListener(VetoableChangeListener l) {
        this.vetoableChangeSupport.addVetoableChangeListener(l);
    }

    /**
     * Used to remove Vetoable Change listeners, fired when property values change.
     */
    public void removeVetoableChangeListener(VetoableChangeListener l) {
        this.vetoableChangeSupport.removeVetoableChangeListener(l);
    }


    /**
     *
     * Restituisce uno dei valori della Primary Key
     *
     */
    public Object getPKVal(int index) {
          // The descriptor is looked up by the runtime class, so an instance of a subclass
          // resolves against the subclass's descriptor rather than the one for BaseAzienda.
          ClassDescriptor cd = Main.getPB().getClassDescriptor(this.getClass());
          // The index selects from the array that getPkFields returns. With a single-column key
          // only index 0 is valid, and any other index throws ArrayIndexOutOfBoundsException on
          // the next line.
          FieldDescriptor[] campi = cd.getPkFields();
       // The value is read through OJB's persistent-field accessor rather than a getter, and it
       // comes back as Object, so an int key field arrives boxed as an Integer.
       return campi[index].getPersistentField().get(this);
    }

    /**
     * Object.clone keeps the runtime class, so the cast holds for subclasses too. Each field is
     * copied by reference, which means the clone shares both change-support objects (whose event
     * source stays the original) and the same dipendenti collection.
     */
    public Object clone() throws CloneNotSupportedException {
        BaseAzienda nuovo = (BaseAzienda) super.clone();
        return nuovo;
    }

    /**
     * Utilizza lo Identity di OJB per il check di eguaglianza
     */
    public boolean equals(Object o) {
        // Only an Azienda argument gets key-based comparison, so two distinct Azienda objects with
        // the same key values are equal. Any other argument falls back to Object.equals, which is
        // reference identity. The null test is also covered by instanceof, which is false for
        // null.
        if (o != null && o instanceof Azienda)
            return new Identity(this, Main.getPB()).equals(new Identity(o, Main.getPB()));
        else
            return super.equals(o);
    }

    /**
     * Usa l'hash code dello Identity di OJB
     */
    public int hashCode() {
        // The hash comes from the Identity, so objects that equals finds equal by key get equal
        // hashes. Because the hash depends on key values, changing a key field while the object
        // sits in a HashSet, or serves as a HashMap key, leaves it under its old hash where
        // lookups no longer find it.
        return new Identity(this, Main.getPB()).hashCode();
    }

    /**
     * Starts as null, like the other String fields and dipendenti. The getter returns null until a
     * value is set.
     */
    protected String codiceFiscale;

    public void setCodiceFiscale(String codiceFiscale) {
        // The old value is captured before the assignment so that listeners receive both values.
        // Swapping these two lines would report the new value as the old one.
        String oldcodiceFiscale = this.codiceFiscale;
        // The parameter shadows the field, so the this. prefix is what makes the assignment reach
        // the field. The same holds in every setter of this class.
        this.codiceFiscale = codiceFiscale;
        // PropertyChangeSupport fires nothing when the old and new values are equal and non-null.
        // Setting the same text again is silent, while setting null over null still fires an
        // event.
        propertyChangeSupport.firePropertyChange("codiceFiscale",oldcodiceFiscale, codiceFiscale);
    }

    public String getCodiceFiscale() {
        return codiceFiscale;
    }

    /**
     * The int fields default to 0 rather than null, so a stored 0 cannot be told apart from a
     * value that was never assigned.
     */
    protected int anno = 0;

    protected String ragioneSociale;

    protected String indirizzo_1;

    protected String indirizzo_2;

    protected String provincia;

    protected String patrono;

    public void setAnno(int anno) {
        int oldanno = this.anno;
        this.anno = anno;
        // The int overload boxes both values before comparing. For example, setAnno(0) on a fresh
        // object fires no event, while setAnno(2) fires one with old value 0 and new value 2.
        propertyChangeSupport.firePropertyChange("anno",oldanno, anno);
    }

    public int getAnno() {
        return anno;
    }

    public void setRagioneSociale(String ragioneSociale) {
        String oldragioneSociale = this.ragioneSociale;
        this.ragioneSociale = ragioneSociale;
        // The event name string must match the property name exactly, because listeners registered
        // for a named property are selected by this string.
        propertyChangeSupport.firePropertyChange("ragioneSociale",oldragioneSociale, ragioneSociale);
    }

    public String getRagioneSociale() {
        return ragioneSociale;
    }

    public void setIndirizzo_1(String indirizzo_1) {
        String oldindirizzo_1 = this.indirizzo_1;
        this.indirizzo_1 = indirizzo_1;
        propertyChangeSupport.firePropertyChange("indirizzo_1",oldindirizzo_1, indirizzo_1);
    }

    public String getIndirizzo_1() {
        return indirizzo_1;
    }

    public void setIndirizzo_2(String indirizzo_2) {
        String oldindirizzo_2 = this.indirizzo_2;
        this.indirizzo_2 = indirizzo_2;
        propertyChangeSupport.firePropertyChange("indirizzo_2",oldindirizzo_2, indirizzo_2);
    }

    public String getIndirizzo_2() {
        return indirizzo_2;
    }

    public void setProvincia(String provincia) {
        String oldprovincia = this.provincia;
        this.provincia = provincia;
        propertyChangeSupport.firePropertyChange("provincia",oldprovincia, provincia);
    }

    public String getProvincia() {
        return provincia;
    }

    public void setPatrono(String patrono) {
        String oldpatrono = this.patrono;
        this.patrono = patrono;
        propertyChangeSupport.firePropertyChange("patrono",oldpatrono, patrono);
    }

    public String getPatrono() {
        return patrono;
    }

    /**
     * codiceOrdinario and the five codice fields that follow it are plain int properties with
     * default 0. Each fires an event named exactly like its field, and only when the value
     * actually changes.
     */
    protected int codiceOrdinario = 0;

    public void setCodiceOrdinario(int codiceOrdinario) {
        int oldcodiceOrdinario = this.codiceOrdinario;
        this.codiceOrdinario = codiceOrdinario;
        propertyChangeSupport.firePropertyChange("codiceOrdinario",oldcodiceOrdinario, codiceOrdinario);
    }

    public int getCodiceOrdinario() {
        return codiceOrdinario;
    }

    protected int codiceFerie = 0;

    public void setCodiceFerie(int codiceFerie) {
        int oldcodiceFerie = this.codiceFerie;
        this.codiceFerie = codiceFerie;
        propertyChangeSupport.firePropertyChange("codiceFerie",oldcodiceFerie, codiceFerie);
    }

    public int getCodiceFerie() {
        return codiceFerie;
    }

    protected int codiceFeste = 0;

    public void setCodiceFeste(int codiceFeste) {
        int oldcodiceFeste = this.codiceFeste;
        this.codiceFeste = codiceFeste;
        propertyChangeSupport.firePropertyChange("codiceFeste",oldcodiceFeste, codiceFeste);
    }

    public int getCodiceFeste() {
        return codiceFeste;
    }

    protected int codiceFesteNonGodute = 0;

    public void setCodiceFesteNonGodute(int codiceFesteNonGodute) {
        int oldcodiceFesteNonGodute = this.codiceFesteNonGodute;
        this.codiceFesteNonGodute = codiceFesteNonGodute;
        propertyChangeSupport.firePropertyChange("codiceFesteNonGodute",oldcodiceFesteNonGodute, codiceFesteNonGodute);
    }

    public int getCodiceFesteNonGodute() {
        return codiceFesteNonGodute;
    }

    protected int codicePatrono = 0;

    public void setCodicePatrono(int codicePatrono) {
        int oldcodicePatrono = this.codicePatrono;
        this.codicePatrono = codicePatrono;
        propertyChangeSupport.firePropertyChange("codicePatrono",oldcodicePatrono, codicePatrono);
    }

    public int getCodicePatrono() {
        return codicePatrono;
    }

    protected int codicePatronoNonGoduto = 0;

    public void setCodicePatronoNonGoduto(int codicePatronoNonGoduto) {
        int oldcodicePatronoNonGoduto = this.codicePatronoNonGoduto;
        this.codicePatronoNonGoduto = codicePatronoNonGoduto;
        propertyChangeSupport.firePropertyChange("codicePatronoNonGoduto",oldcodicePatronoNonGoduto, codicePatronoNonGoduto);
    }

    public int getCodicePatronoNonGoduto() {
        return codicePatronoNonGoduto;
    }

    /**
     * Each instance gets its own BigDecimal zero with scale 0. The setter does not reject null,
     * and after setLunedi(null) the getter returns null.
     */
    protected java.math.BigDecimal lunedi = new java.math.BigDecimal("0");

    public void setLunedi(java.math.BigDecimal lunedi) {
        java.math.BigDecimal oldlunedi = this.lunedi;
        this.lunedi = lunedi;
        // BigDecimal.equals also compares scale. Replacing the default 0 with new
        // BigDecimal("0.00") therefore fires an event, even though compareTo returns 0, while
        // setting another new BigDecimal("0") fires none.
        propertyChangeSupport.firePropertyChange("lunedi",oldlunedi, lunedi);
    }

    public java.math.BigDecimal getLunedi() {
        return lunedi;
    }

    protected java.math.BigDecimal martedi = new java.math.BigDecimal("0");

    public void setMartedi(java.math.BigDecimal martedi) {
        java.math.BigDecimal oldmartedi = this.martedi;
        this.martedi = martedi;
        propertyChangeSupport.firePropertyChange("martedi",oldmartedi, martedi);
    }

    public java.math.BigDecimal getMartedi() {
        return martedi;
    }

    protected java.math.BigDecimal mercoledi = new java.math.BigDecimal("0");

    public void setMercoledi(java.math.BigDecimal mercoledi) {
        java.math.BigDecimal oldmercoledi = this.mercoledi;
        this.mercoledi = mercoledi;
        propertyChangeSupport.firePropertyChange("mercoledi",oldmercoledi, mercoledi);
    }

    public java.math.BigDecimal getMercoledi() {
        return mercoledi;
    }

    protected java.math.BigDecimal giovedi = new java.math.BigDecimal("0");

    public void setGiovedi(java.math.BigDecimal giovedi) {
        java.math.BigDecimal oldgiovedi = this.giovedi;
        this.giovedi = giovedi;
        propertyChangeSupport.firePropertyChange("giovedi",oldgiovedi, giovedi);
    }

    public java.math.BigDecimal getGiovedi() {
        return giovedi;
    }

    protected java.math.BigDecimal venerdi = new java.math.BigDecimal("0");

    public void setVenerdi(java.math.BigDecimal venerdi) {
        java.math.BigDecimal oldvenerdi = this.venerdi;
        this.venerdi = venerdi;
        propertyChangeSupport.firePropertyChange("venerdi",oldvenerdi, venerdi);
    }

    public java.math.BigDecimal getVenerdi() {
        return venerdi;
    }

    protected java.math.BigDecimal sabato = new java.math.BigDecimal("0");

    public void setSabato(java.math.BigDecimal sabato) {
        java.math.BigDecimal oldsabato = this.sabato;
        this.sabato = sabato;
        propertyChangeSupport.firePropertyChange("sabato",oldsabato, sabato);
    }

    public java.math.BigDecimal getSabato() {
        return sabato;
    }

    protected java.math.BigDecimal domenica = new java.math.BigDecimal("0");

    public void setDomenica(java.math.BigDecimal domenica) {
        java.math.BigDecimal olddomenica = this.domenica;
        this.domenica = domenica;
        propertyChangeSupport.firePropertyChange("domenica",olddomenica, domenica);
    }

    public java.math.BigDecimal getDomenica() {
        return domenica;
    }

    /**
     * Same default and scale-sensitive change rule as the seven day-named fields above. The String
     * fields declared next start as null and are assigned by their setters further down.
     */
    protected java.math.BigDecimal domenicaFestiva = new java.math.BigDecimal("0");

    protected String codiceINAIL;

    protected String controCodiceINAIL;

    protected String partitaIVA;

    protected String CAP;

    protected String telefono;

    protected String fax;

    protected String email;

    public void setDomenicaFestiva(java.math.BigDecimal domenicaFestiva) {
        java.math.BigDecimal olddomenicaFestiva = this.domenicaFestiva;
        this.domenicaFestiva = domenicaFestiva;
        propertyChangeSupport.firePropertyChange("domenicaFestiva",olddomenicaFestiva, domenicaFestiva);
    }

    public java.math.BigDecimal getDomenicaFestiva() {
        return domenicaFestiva;
    }

    public void setCodiceINAIL(String codiceINAIL) {
        String oldcodiceINAIL = this.codiceINAIL;
        this.codiceINAIL = codiceINAIL;
        // Like the other String setters, it stores the text as given, with no trimming, format
        // check or null check.
        propertyChangeSupport.firePropertyChange("codiceINAIL",oldcodiceINAIL, codiceINAIL);
    }

    public String getCodiceINAIL() {
        return codiceINAIL;
    }

    public void setControCodiceINAIL(String controCodiceINAIL) {
        String oldcontroCodiceINAIL = this.controCodiceINAIL;
        this.controCodiceINAIL = controCodiceINAIL;
        propertyChangeSupport.firePropertyChange("controCodiceINAIL",oldcontroCodiceINAIL, controCodiceINAIL);
    }

    public String getControCodiceINAIL() {
        return controCodiceINAIL;
    }

    public void setPartitaIVA(String partitaIVA) {
        String oldpartitaIVA = this.partitaIVA;
        this.partitaIVA = partitaIVA;
        propertyChangeSupport.firePropertyChange("partitaIVA",oldpartitaIVA, partitaIVA);
    }

    public String getPartitaIVA() {
        return partitaIVA;
    }

    public void setCAP(String CAP) {
        String oldCAP = this.CAP;
        this.CAP = CAP;
        // The event is named "CAP" in upper case, matching the field, so a listener registered for
        // this property must use that exact case.
        propertyChangeSupport.firePropertyChange("CAP",oldCAP, CAP);
    }

    public String getCAP() {
        return CAP;
    }

    public void setTelefono(String telefono) {
        String oldtelefono = this.telefono;
        this.telefono = telefono;
        propertyChangeSupport.firePropertyChange("telefono",oldtelefono, telefono);
    }

    public String getTelefono() {
        return telefono;
    }

    public void setFax(String fax) {
        String oldfax = this.fax;
        this.fax = fax;
        propertyChangeSupport.firePropertyChange("fax",oldfax, fax);
    }

    public String getFax() {
        return fax;
    }

    public void setEmail(String email) {
        String oldemail = this.email;
        this.email = email;
        propertyChangeSupport.firePropertyChange("email",oldemail, email);
    }

    public String getEmail() {
        return email;
    }

    /**
     * codiceVoce1 to codiceVoce20 are twenty independent int properties with identical behaviour.
     * The event name carries the field's own number, so a shared listener can tell them apart only
     * by the property name.
     */
    protected int codiceVoce1 = 0;

    public void setCodiceVoce1(int codiceVoce1) {
        int oldcodiceVoce1 = this.codiceVoce1;
        this.codiceVoce1 = codiceVoce1;
        propertyChangeSupport.firePropertyChange("codiceVoce1",oldcodiceVoce1, codiceVoce1);
    }

    public int getCodiceVoce1() {
        return codiceVoce1;
    }

    protected int codiceVoce2 = 0;

    public void setCodiceVoce2(int codiceVoce2) {
        int oldcodiceVoce2 = this.codiceVoce2;
        this.codiceVoce2 = codiceVoce2;
        propertyChangeSupport.firePropertyChange("codiceVoce2",oldcodiceVoce2, codiceVoce2);
    }

    public int getCodiceVoce2() {
        return codiceVoce2;
    }

    protected int codiceVoce3 = 0;

    public void setCodiceVoce3(int codiceVoce3) {
        int oldcodiceVoce3 = this.codiceVoce3;
        this.codiceVoce3 = codiceVoce3;
        propertyChangeSupport.firePropertyChange("codiceVoce3",oldcodiceVoce3, codiceVoce3);
    }

    public int getCodiceVoce3() {
        return codiceVoce3;
    }

    protected int codiceVoce4 = 0;

    public void setCodiceVoce4(int codiceVoce4) {
        int oldcodiceVoce4 = this.codiceVoce4;
        this.codiceVoce4 = codiceVoce4;
        propertyChangeSupport.firePropertyChange("codiceVoce4",oldcodiceVoce4, codiceVoce4);
    }

    public int getCodiceVoce4() {
        return codiceVoce4;
    }

    protected int codiceVoce5 = 0;

    public void setCodiceVoce5(int codiceVoce5) {
        int oldcodiceVoce5 = this.codiceVoce5;
        this.codiceVoce5 = codiceVoce5;
        propertyChangeSupport.firePropertyChange("codiceVoce5",oldcodiceVoce5, codiceVoce5);
    }

    public int getCodiceVoce5() {
        return codiceVoce5;
    }

    protected int codiceVoce6 = 0;

    public void setCodiceVoce6(int codiceVoce6) {
        int oldcodiceVoce6 = this.codiceVoce6;
        this.codiceVoce6 = codiceVoce6;
        propertyChangeSupport.firePropertyChange("codiceVoce6",oldcodiceVoce6, codiceVoce6);
    }

    public int getCodiceVoce6() {
        return codiceVoce6;
    }

    protected int codiceVoce7 = 0;

    public void setCodiceVoce7(int codiceVoce7) {
        int oldcodiceVoce7 = this.codiceVoce7;
        this.codiceVoce7 = codiceVoce7;
        propertyChangeSupport.firePropertyChange("codiceVoce7",oldcodiceVoce7, codiceVoce7);
    }

    public int getCodiceVoce7() {
        return codiceVoce7;
    }

    protected int codiceVoce8 = 0;

    public void setCodiceVoce8(int codiceVoce8) {
        int oldcodiceVoce8 = this.codiceVoce8;
        this.codiceVoce8 = codiceVoce8;
        propertyChangeSupport.firePropertyChange("codiceVoce8",oldcodiceVoce8, codiceVoce8);
    }

    public int getCodiceVoce8() {
        return codiceVoce8;
    }

    protected int codiceVoce9 = 0;

    public void setCodiceVoce9(int codiceVoce9) {
        int oldcodiceVoce9 = this.codiceVoce9;
        this.codiceVoce9 = codiceVoce9;
        propertyChangeSupport.firePropertyChange("codiceVoce9",oldcodiceVoce9, codiceVoce9);
    }

    public int getCodiceVoce9() {
        return codiceVoce9;
    }

    protected int codiceVoce10 = 0;

    public void setCodiceVoce10(int codiceVoce10) {
        int oldcodiceVoce10 = this.codiceVoce10;
        this.codiceVoce10 = codiceVoce10;
        propertyChangeSupport.firePropertyChange("codiceVoce10",oldcodiceVoce10, codiceVoce10);
    }

    public int getCodiceVoce10() {
        return codiceVoce10;
    }

    protected int codiceVoce11 = 0;

    public void setCodiceVoce11(int codiceVoce11) {
        int oldcodiceVoce11 = this.codiceVoce11;
        this.codiceVoce11 = codiceVoce11;
        propertyChangeSupport.firePropertyChange("codiceVoce11",oldcodiceVoce11, codiceVoce11);
    }

    public int getCodiceVoce11() {
        return codiceVoce11;
    }

    protected int codiceVoce12 = 0;

    public void setCodiceVoce12(int codiceVoce12) {
        int oldcodiceVoce12 = this.codiceVoce12;
        this.codiceVoce12 = codiceVoce12;
        propertyChangeSupport.firePropertyChange("codiceVoce12",oldcodiceVoce12, codiceVoce12);
    }

    public int getCodiceVoce12() {
        return codiceVoce12;
    }

    protected int codiceVoce13 = 0;

    public void setCodiceVoce13(int codiceVoce13) {
        int oldcodiceVoce13 = this.codiceVoce13;
        this.codiceVoce13 = codiceVoce13;
        propertyChangeSupport.firePropertyChange("codiceVoce13",oldcodiceVoce13, codiceVoce13);
    }

    public int getCodiceVoce13() {
        return codiceVoce13;
    }

    protected int codiceVoce14 = 0;

    public void setCodiceVoce14(int codiceVoce14) {
        int oldcodiceVoce14 = this.codiceVoce14;
        this.codiceVoce14 = codiceVoce14;
        propertyChangeSupport.firePropertyChange("codiceVoce14",oldcodiceVoce14, codiceVoce14);
    }

    public int getCodiceVoce14() {
        return codiceVoce14;
    }

    protected int codiceVoce15 = 0;

    public void setCodiceVoce15(int codiceVoce15) {
        int oldcodiceVoce15 = this.codiceVoce15;
        this.codiceVoce15 = codiceVoce15;
        propertyChangeSupport.firePropertyChange("codiceVoce15",oldcodiceVoce15, codiceVoce15);
    }

    public int getCodiceVoce15() {
        return codiceVoce15;
    }

    protected int codiceVoce16 = 0;

    public void setCodiceVoce16(int codiceVoce16) {
        int oldcodiceVoce16 = this.codiceVoce16;
        this.codiceVoce16 = codiceVoce16;
        propertyChangeSupport.firePropertyChange("codiceVoce16",oldcodiceVoce16, codiceVoce16);
    }

    public int getCodiceVoce16() {
        return codiceVoce16;
    }

    protected int codiceVoce17 = 0;

    public void setCodiceVoce17(int codiceVoce17) {
        int oldcodiceVoce17 = this.codiceVoce17;
        this.codiceVoce17 = codiceVoce17;
        propertyChangeSupport.firePropertyChange("codiceVoce17",oldcodiceVoce17, codiceVoce17);
    }

    public int getCodiceVoce17() {
        return codiceVoce17;
    }

    protected int codiceVoce18 = 0;

    public void setCodiceVoce18(int codiceVoce18) {
        int oldcodiceVoce18 = this.codiceVoce18;
        this.codiceVoce18 = codiceVoce18;
        propertyChangeSupport.firePropertyChange("codiceVoce18",oldcodiceVoce18, codiceVoce18);
    }

    public int getCodiceVoce18() {
        return codiceVoce18;
    }

    protected int codiceVoce19 = 0;

    public void setCodiceVoce19(int codiceVoce19) {
        int oldcodiceVoce19 = this.codiceVoce19;
        this.codiceVoce19 = codiceVoce19;
        propertyChangeSupport.firePropertyChange("codiceVoce19",oldcodiceVoce19, codiceVoce19);
    }

    public int getCodiceVoce19() {
        return codiceVoce19;
    }

    protected int codiceVoce20 = 0;

    public void setCodiceVoce20(int codiceVoce20) {
        int oldcodiceVoce20 = this.codiceVoce20;
        this.codiceVoce20 = codiceVoce20;
        propertyChangeSupport.firePropertyChange("codiceVoce20", oldcodiceVoce20, codiceVoce20);
    }

    public int getCodiceVoce20() {
        return codiceVoce20;
    }

    /**
     * Defaults to 0 like the other int codes. vidimazione, declared next, is a String that starts
     * as null.
     */
    protected int codiceOrdinarioCollaboratore = 0;

    protected String vidimazione;

    public void setCodiceOrdinarioCollaboratore(int codiceOrdinarioCollaboratore) {
        int oldcodiceOrdinarioCollaboratore = this.codiceOrdinarioCollaboratore;
        this.codiceOrdinarioCollaboratore = codiceOrdinarioCollaboratore;
        propertyChangeSupport.firePropertyChange("codiceOrdinarioCollaboratore",oldcodiceOrdinarioCollaboratore, codiceOrdinarioCollaboratore);
    }

    public int getCodiceOrdinarioCollaboratore() {
        return codiceOrdinarioCollaboratore;
    }

    public void setVidimazione(String vidimazione) {
        String oldvidimazione = this.vidimazione;
        this.vidimazione = vidimazione;
        propertyChangeSupport.firePropertyChange("vidimazione",oldvidimazione, vidimazione);
    }

    public String getVidimazione() {
        return vidimazione;
    }

    /**
     * Defaults to false. getStornaAssenza and isStornaAssenza both read this one field, so they
     * always agree.
     */
    protected boolean stornaAssenza = false;

    public void setStornaAssenza(boolean stornaAssenza) {
        boolean oldstornaAssenza = this.stornaAssenza;
        this.stornaAssenza = stornaAssenza;
        // Uses the boolean overload. Toggling the flag fires one event, and setting the value it
        // already holds fires none.
        propertyChangeSupport.firePropertyChange("stornaAssenza",oldstornaAssenza, stornaAssenza);
    }

    public boolean getStornaAssenza() {
        return stornaAssenza;
    }

    /**
     * Returns the same value as getStornaAssenza, under the accessor name with the "is" prefix
     * that bean introspection looks for on boolean properties.
     */
    public boolean isStornaAssenza() {
        return this.stornaAssenza;
    }

    // Fine dei Campi del database

    // Campi speciali collezioni di riferimento
    private Collection dipendenti;

    /**
     * Stores the caller's collection itself, not a copy. An event fires only when the new
     * collection is not equal to the old one. Adding or removing elements in the held collection
     * notifies nobody, and neither does replacing it with another collection that equals it, such
     * as a different list holding the same elements.
     */
    public void setDipendenti(Collection dipendenti) {
        Collection olddipendenti = this.dipendenti;
        this.dipendenti = dipendenti;
        propertyChangeSupport.firePropertyChange("dipendenti",olddipendenti, dipendenti);
    }

    /**
     * Returns the held collection itself, or null if none has been set. Changes made through the
     * returned reference alter this object's state directly, and no event is fired for them.
     */
    public Collection getDipendenti() {
        return dipendenti;
    }

}
