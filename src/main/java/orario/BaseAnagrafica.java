/*
 * Holds one persistent record as a JavaBean: each field has a getter and a setter, and each setter
 * stores the new value and then notifies the PropertyChangeListeners registered on the shared
 * propertyChangeSupport. Equality and hashing use OJB Identity objects built with the broker
 * returned by Main.getPB(), so both need that broker and this class's metadata to be available.
 * getPKVal reads primary-key values through the same broker metadata, and setAzienda calls it on
 * the given Azienda to fill codiceFiscaleAzienda and anno. Numeric and BigDecimal fields start at
 * zero; String, Date, Azienda and Collection fields start null.
 */
package orario;

import zentedor.main.Main;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;

import org.apache.ojb.broker.Identity;
import org.apache.ojb.broker.metadata.ClassDescriptor;
import org.apache.ojb.broker.metadata.FieldDescriptor;

/**
 * Every setter follows one pattern: remember the old value, assign the new one, then fire a change
 * named exactly like the field. As a result, a listener that reads the bean during the event
 * already sees the new value.
 */
public class BaseAnagrafica implements AnagraficaInterface, Cloneable {
    /**
     * Created with this object as the event source, so each PropertyChangeEvent reports this
     * instance; it is protected so subclasses can fire their own properties through the same
     * listeners.
     */
    protected PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    /**
     * Created with this object as source; it holds the listeners registered through
     * addVetoableChangeListener and is kept apart from the plain property listeners.
     */
    protected VetoableChangeSupport vetoableChangeSupport = new VetoableChangeSupport(this);

    // PropertyChange hanlding.
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // PropertyChangeSupport accepts the same listener more than once, and such a listener is
        // then notified once per registration.
        propertyChangeSupport.addPropertyChangeListener(listener);
    }
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        // Removes one registration of the listener; PropertyChangeSupport ignores a null listener
        // or one that was never added.
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    // VetoablePropertyChange handling.
    public void addVetoableChangeListener(VetoableChangeListener listener) {
        // Registered only on vetoableChangeSupport, so this listener does not receive the plain
        // events fired by the setters through propertyChangeSupport.
        vetoableChangeSupport.addVetoableChangeListener(listener);
    }
    public void removeVetoableChangeListener(VetoableChangeListener listener) {
        vetoableChangeSupport.removeVetoableChangeListener(listener);
    }

    /**
     * Returns the value of the index-th primary-key field as listed by the OJB class descriptor.
     * The order is that of getPkFields, and an index outside that array throws
     * ArrayIndexOutOfBoundsException.
     */
    public Object getPKVal(int index) {
        // Uses getClass() rather than BaseAnagrafica, so a subclass is resolved against its own
        // mapped key layout.
        ClassDescriptor cd = Main.getPB().getClassDescriptor(getClass());
        FieldDescriptor[] campi = cd.getPkFields();
        // The PersistentField reads the current field value from this object, so the result can be
        // null for a String key, or a boxed value such as Integer for an int key.
        return campi[index].getPersistentField().get(this);
    }

    /**
     * Shallow copy: every field is copied as a reference. This includes both change-support
     * objects, the Date fields, azienda and oreAnno, so the copy shares listener lists whose event
     * source is still the original object.
     */
    public Object clone() throws CloneNotSupportedException {
      // Object.clone returns an instance of this object's runtime class, so the cast also holds
      // when a subclass is cloned.
      BaseAnagrafica nuovo = (BaseAnagrafica) super.clone();
      return nuovo;
    }

    /**
     * When obj is an Anagrafica, equality is decided by the two OJB Identity objects, which are
     * built from class and primary-key values rather than from the other fields. Two instances
     * with the same key but a different cognome therefore compare equal.
     */
    public boolean equals(Object obj) {
        // For null or any object that is not an Anagrafica, control falls to Object.equals, which
        // is plain reference identity.
        if (obj != null && obj instanceof Anagrafica)
            return (new Identity(this, Main.getPB())).equals(new Identity(obj, Main.getPB()));
        else
            return super.equals(obj);
    }

    /**
     * Builds a new Identity on each call from this object's key values, so objects equal by
     * Identity get the same hash. Changing a key field, for example through setAzienda, changes
     * the hash, so such fields must not change while the object sits in a hash-based collection.
     */
    public int hashCode() {
        return (new Identity(this, Main.getPB())).hashCode();
    }

    // <editor-fold defaultstate="collapsed" desc=" Metodi per il campo codiceFiscaleAzienda ">
    protected String codiceFiscaleAzienda;

    /**
     * Fires "codiceFiscaleAzienda"; setAzienda also overwrites this field directly, and that write
     * fires no event of this name.
     */
    public void setCodiceFiscaleAzienda(String codiceFiscaleAzienda) {
        String oldcodiceFiscaleAzienda = this.codiceFiscaleAzienda;
        this.codiceFiscaleAzienda = codiceFiscaleAzienda;
        // PropertyChangeSupport fires nothing when old and new values are equal and non-null, so
        // setting the same text twice notifies only once; a change from null to null still fires.
        propertyChangeSupport.firePropertyChange("codiceFiscaleAzienda", oldcodiceFiscaleAzienda, codiceFiscaleAzienda);
    }

    public String getCodiceFiscaleAzienda() {
        return this.codiceFiscaleAzienda;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Metodi per il campo codiceQualifica ">
    protected int codiceQualifica = 0;

    /**
     * The int overload of firePropertyChange fires only when the values differ. For example, 0 to
     * 0 sends nothing, while 0 to 5 sends an event carrying Integer 0 and Integer 5.
     */
    public void setCodiceQualifica(int codiceQualifica) {
        int oldcodiceQualifica = this.codiceQualifica;
        this.codiceQualifica = codiceQualifica;
        propertyChangeSupport.firePropertyChange("codiceQualifica", oldcodiceQualifica, codiceQualifica);
    }

    public int getCodiceQualifica() {
        return this.codiceQualifica;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Metodi per il campo codiceMatricola ">
    protected int codiceMatricola = 0;

    /**
     * Plain int field defaulting to 0; nothing here checks the value's range or sign.
     */
    public void setCodiceMatricola(int codiceMatricola) {
        int oldcodiceMatricola = this.codiceMatricola;
        this.codiceMatricola = codiceMatricola;
        propertyChangeSupport.firePropertyChange("codiceMatricola", oldcodiceMatricola, codiceMatricola);
    }

    public int getCodiceMatricola() {
        return this.codiceMatricola;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Metodi per il campo anno ">
    protected int anno = 0;

    /**
     * setAzienda also assigns this field directly from the company's second key value, without
     * sending an "anno" event.
     */
    public void setAnno(int anno) {
        int oldanno = this.anno;
        this.anno = anno;
        propertyChangeSupport.firePropertyChange("anno", oldanno, anno);
    }

    public int getAnno() {
        return this.anno;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Metodi per il campo codiceAzienda ">
    protected int codiceAzienda = 0;

    /**
     * Independent of azienda: setAzienda neither reads nor changes this field.
     */
    public void setCodiceAzienda(int codiceAzienda) {
        int oldcodiceAzienda = this.codiceAzienda;
        this.codiceAzienda = codiceAzienda;
        propertyChangeSupport.firePropertyChange("codiceAzienda", oldcodiceAzienda, codiceAzienda);
    }

    public int getCodiceAzienda() {
        return this.codiceAzienda;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Metodi per il campo cognome ">
    protected String cognome;

    /**
     * Accepts null or empty strings unchanged; no trimming or validation happens here.
     */
    public void setCognome(String cognome) {
        String oldcognome = this.cognome;
        this.cognome = cognome;
        propertyChangeSupport.firePropertyChange("cognome", oldcognome, cognome);
    }

    public String getCognome() {
        return this.cognome;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Metodi per il campo nome ">
    protected String nome;

    /**
     * Stored as given; listeners get the old and new references in the event.
     */
    public void setNome(String nome) {
        String oldnome = this.nome;
        this.nome = nome;
        propertyChangeSupport.firePropertyChange("nome", oldnome, nome);
    }

    public String getNome() {
        return this.nome;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Metodi per il campo qualifica ">
    protected String qualifica;

    public void setQualifica(String qualifica) {
        String oldqualifica = this.qualifica;
        this.qualifica = qualifica;
        propertyChangeSupport.firePropertyChange("qualifica", oldqualifica, qualifica);
    }

    public String getQualifica() {
        return this.qualifica;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Metodi per il campo livello ">
    protected String livello;

    public void setLivello(String livello) {
        String oldlivello = this.livello;
        this.livello = livello;
        propertyChangeSupport.firePropertyChange("livello", oldlivello, livello);
    }

    public String getLivello() {
        return this.livello;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Metodi per il campo codiceFiscale ">
    protected String codiceFiscale;

    /**
     * A separate field from codiceFiscaleAzienda; the two are never synchronised by this class.
     */
    public void setCodiceFiscale(String codiceFiscale) {
        String oldcodiceFiscale = this.codiceFiscale;
        this.codiceFiscale = codiceFiscale;
        propertyChangeSupport.firePropertyChange("codiceFiscale", oldcodiceFiscale, codiceFiscale);
    }

    public String getCodiceFiscale() {
        return this.codiceFiscale;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Metodi per il campo indirizzo ">
    protected String indirizzo;

    /**
     * Same store-then-fire pattern as the other String setters; equal non-null strings fire no
     * event.
     */
    public void setIndirizzo(String indirizzo) {
        String oldindirizzo = this.indirizzo;
        this.indirizzo = indirizzo;
        propertyChangeSupport.firePropertyChange("indirizzo", oldindirizzo, indirizzo);
    }

    public String getIndirizzo() {
        return this.indirizzo;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Metodi per il campo capResidenza ">
    protected String capResidenza;

    /**
     * Kept as a String, so leading zeros in the value are preserved as typed.
     */
    public void setCapResidenza(String capResidenza) {
        String oldcapResidenza = this.capResidenza;
        this.capResidenza = capResidenza;
        propertyChangeSupport.firePropertyChange("capResidenza", oldcapResidenza, capResidenza);
    }

    public String getCapResidenza() {
        return this.capResidenza;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Metodi per il campo comuneResidenza ">
    protected String comuneResidenza;

    public void setComuneResidenza(String comuneResidenza) {
        String oldcomuneResidenza = this.comuneResidenza;
        this.comuneResidenza = comuneResidenza;
        propertyChangeSupport.firePropertyChange("comuneResidenza", oldcomuneResidenza, comuneResidenza);
    }

    public String getComuneResidenza() {
        return this.comuneResidenza;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Metodi per il campo provinciaResidenza ">
    protected String provinciaResidenza;

    public void setProvinciaResidenza(String provinciaResidenza) {
        String oldprovinciaResidenza = this.provinciaResidenza;
        this.provinciaResidenza = provinciaResidenza;
        propertyChangeSupport.firePropertyChange("provinciaResidenza", oldprovinciaResidenza, provinciaResidenza);
    }

    public String getProvinciaResidenza() {
        return this.provinciaResidenza;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Metodi per il campo dataNascita ">
    protected Date dataNascita;

    /**
     * Stores the caller's Date reference without copying, so later mutation of that Date changes
     * this field without any event being fired.
     */
    public void setDataNascita(Date dataNascita) {
        Date olddataNascita = this.dataNascita;
        this.dataNascita = dataNascita;
        // Date.equals compares milliseconds, so a different Date instance holding the same instant
        // fires no event.
        propertyChangeSupport.firePropertyChange("dataNascita", olddataNascita, dataNascita);
    }

    public Date getDataNascita() {
        // Returns the stored instance itself; a caller that mutates it changes this object
        // silently.
        return this.dataNascita;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Metodi per il campo dataAssunzione ">
    protected Date dataAssunzione;

    public void setDataAssunzione(Date dataAssunzione) {
        Date olddataAssunzione = this.dataAssunzione;
        this.dataAssunzione = dataAssunzione;
        propertyChangeSupport.firePropertyChange("dataAssunzione", olddataAssunzione, dataAssunzione);
    }

    public Date getDataAssunzione() {
        return this.dataAssunzione;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Metodi per il campo dataLicenziamento ">
    protected Date dataLicenziamento;

    /**
     * Null is accepted and stored.
     */
    public void setDataLicenziamento(Date dataLicenziamento) {
        Date olddataLicenziamento = this.dataLicenziamento;
        this.dataLicenziamento = dataLicenziamento;
        propertyChangeSupport.firePropertyChange("dataLicenziamento", olddataLicenziamento, dataLicenziamento);
    }

    public Date getDataLicenziamento() {
        return this.dataLicenziamento;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Metodi per il campo dataSospensione ">
    protected Date dataSospensione;

    public void setDataSospensione(Date dataSospensione) {
        Date olddataSospensione = this.dataSospensione;
        this.dataSospensione = dataSospensione;
        propertyChangeSupport.firePropertyChange("dataSospensione", olddataSospensione, dataSospensione);
    }

    public Date getDataSospensione() {
        return this.dataSospensione;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Metodi per il campo NMatLibroPaga ">
    protected int NMatLibroPaga = 0;

    /**
     * The event name keeps the leading capital. Since the first two letters of getNMatLibroPaga's
     * suffix are upper case, bean introspection derives the same "NMatLibroPaga", so listeners
     * must match it exactly.
     */
    public void setNMatLibroPaga(int NMatLibroPaga) {
        int oldNMatLibroPaga = this.NMatLibroPaga;
        this.NMatLibroPaga = NMatLibroPaga;
        propertyChangeSupport.firePropertyChange("NMatLibroPaga", oldNMatLibroPaga, NMatLibroPaga);
    }

    public int getNMatLibroPaga() {
        return this.NMatLibroPaga;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Metodi per il campo lunedi ">
    protected BigDecimal lunedi = new BigDecimal("0");

    public void setLunedi(BigDecimal lunedi) {
        BigDecimal oldlunedi = this.lunedi;
        this.lunedi = lunedi;
        // BigDecimal.equals is scale sensitive. Replacing 0 with new BigDecimal("0.00") therefore
        // fires an event even though the amounts are numerically equal, while another 0 with scale
        // 0 does not.
        propertyChangeSupport.firePropertyChange("lunedi", oldlunedi, lunedi);
    }

    public BigDecimal getLunedi() {
        return this.lunedi;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Metodi per il campo martedi ">
    protected BigDecimal martedi = new BigDecimal("0");

    /**
     * Same scale-sensitive change detection as setLunedi; null is stored without complaint.
     */
    public void setMartedi(BigDecimal martedi) {
        BigDecimal oldmartedi = this.martedi;
        this.martedi = martedi;
        propertyChangeSupport.firePropertyChange("martedi", oldmartedi, martedi);
    }

    public BigDecimal getMartedi() {
        return this.martedi;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Metodi per il campo mercoledi ">
    protected BigDecimal mercoledi = new BigDecimal("0");

    /**
     * Follows the same pattern as the other BigDecimal setters, with no arithmetic or rounding
     * applied on the way in.
     */
    public void setMercoledi(BigDecimal mercoledi) {
        BigDecimal oldmercoledi = this.mercoledi;
        this.mercoledi = mercoledi;
        propertyChangeSupport.firePropertyChange("mercoledi", oldmercoledi, mercoledi);
    }

    public BigDecimal getMercoledi() {
        return this.mercoledi;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Metodi per il campo giovedi ">
    protected BigDecimal giovedi = new BigDecimal("0");

    /**
     * The value is stored as the caller's BigDecimal; being immutable, it cannot change
     * afterwards.
     */
    public void setGiovedi(BigDecimal giovedi) {
        BigDecimal oldgiovedi = this.giovedi;
        this.giovedi = giovedi;
        propertyChangeSupport.firePropertyChange("giovedi", oldgiovedi, giovedi);
    }

    public BigDecimal getGiovedi() {
        return this.giovedi;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Metodi per il campo venerdi ">
    protected BigDecimal venerdi = new BigDecimal("0");

    /**
     * Default and event behaviour match the other BigDecimal fields.
     */
    public void setVenerdi(BigDecimal venerdi) {
        BigDecimal oldvenerdi = this.venerdi;
        this.venerdi = venerdi;
        propertyChangeSupport.firePropertyChange("venerdi", oldvenerdi, venerdi);
    }

    public BigDecimal getVenerdi() {
        return this.venerdi;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Metodi per il campo sabato ">
    protected BigDecimal sabato = new BigDecimal("0");

    /**
     * Passing null here makes getSabato return null, so callers summing these fields must handle
     * it.
     */
    public void setSabato(BigDecimal sabato) {
        BigDecimal oldsabato = this.sabato;
        this.sabato = sabato;
        propertyChangeSupport.firePropertyChange("sabato", oldsabato, sabato);
    }

    public BigDecimal getSabato() {
        return this.sabato;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Metodi per il campo domenica ">
    protected BigDecimal domenica = new BigDecimal("0");

    /**
     * Stored independently of domenicaFestiva; setting one does not touch the other.
     */
    public void setDomenica(BigDecimal domenica) {
        BigDecimal olddomenica = this.domenica;
        this.domenica = domenica;
        propertyChangeSupport.firePropertyChange("domenica", olddomenica, domenica);
    }

    public BigDecimal getDomenica() {
        return this.domenica;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Metodi per il campo domenicaFestiva ">
    protected BigDecimal domenicaFestiva = new BigDecimal("0");

    /**
     * A separate BigDecimal with the same zero default, change detection and null handling as the
     * other BigDecimal fields.
     */
    public void setDomenicaFestiva(BigDecimal domenicaFestiva) {
        BigDecimal olddomenicaFestiva = this.domenicaFestiva;
        this.domenicaFestiva = domenicaFestiva;
        propertyChangeSupport.firePropertyChange("domenicaFestiva", olddomenicaFestiva, domenicaFestiva);
    }

    public BigDecimal getDomenicaFestiva() {
        return this.domenicaFestiva;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Metodi per il campo codiceRapportoLavoro ">
    protected int codiceRapportoLavoro = 0;

    /**
     * Plain int code defaulting to 0, with no lookup or validation against other data here.
     */
    public void setCodiceRapportoLavoro(int codiceRapportoLavoro) {
        int oldcodiceRapportoLavoro = this.codiceRapportoLavoro;
        this.codiceRapportoLavoro = codiceRapportoLavoro;
        propertyChangeSupport.firePropertyChange("codiceRapportoLavoro", oldcodiceRapportoLavoro, codiceRapportoLavoro);
    }

    public int getCodiceRapportoLavoro() {
        return this.codiceRapportoLavoro;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Metodi per il campo codiceTipoRetribuzione ">
    protected int codiceTipoRetribuzione = 0;

    /**
     * Fires only when the int value actually changes.
     */
    public void setCodiceTipoRetribuzione(int codiceTipoRetribuzione) {
        int oldcodiceTipoRetribuzione = this.codiceTipoRetribuzione;
        this.codiceTipoRetribuzione = codiceTipoRetribuzione;
        propertyChangeSupport.firePropertyChange("codiceTipoRetribuzione", oldcodiceTipoRetribuzione, codiceTipoRetribuzione);
    }

    public int getCodiceTipoRetribuzione() {
        return this.codiceTipoRetribuzione;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Metodi per il campo giorniOreContratto ">
    protected BigDecimal giorniOreContratto = new BigDecimal("0");

    /**
     * BigDecimal with a zero default; the same scale-sensitive event rule as setLunedi applies.
     */
    public void setGiorniOreContratto(BigDecimal giorniOreContratto) {
        BigDecimal oldgiorniOreContratto = this.giorniOreContratto;
        this.giorniOreContratto = giorniOreContratto;
        propertyChangeSupport.firePropertyChange("giorniOreContratto", oldgiorniOreContratto, giorniOreContratto);
    }

    public BigDecimal getGiorniOreContratto() {
        return this.giorniOreContratto;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Metodi per il campo sesso ">
    protected int sesso = 0;

    /**
     * Stored as a bare int defaulting to 0; any meaning of its values lies outside this class.
     */
    public void setSesso(int sesso) {
        int oldsesso = this.sesso;
        this.sesso = sesso;
        propertyChangeSupport.firePropertyChange("sesso", oldsesso, sesso);
    }

    public int getSesso() {
        return this.sesso;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Metodi per il campo orarioAzienda ">
    protected boolean orarioAzienda = false;

    /**
     * The boolean overload fires only when the value flips, for example false to true.
     */
    public void setOrarioAzienda(boolean orarioAzienda) {
        boolean oldorarioAzienda = this.orarioAzienda;
        this.orarioAzienda = orarioAzienda;
        propertyChangeSupport.firePropertyChange("orarioAzienda", oldorarioAzienda, orarioAzienda);
    }

    /**
     * Returns the same field as isOrarioAzienda; for a boolean property, bean introspection uses
     * the is-form getter when both exist.
     */
    public boolean getOrarioAzienda() {
        return this.orarioAzienda;
    }

    public boolean isOrarioAzienda() {
        return this.orarioAzienda;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Metodi per il campo telefono ">
    protected String telefono;

    /**
     * Stored as free text; equal non-null values fire no event.
     */
    public void setTelefono(String telefono) {
        String oldtelefono = this.telefono;
        this.telefono = telefono;
        propertyChangeSupport.firePropertyChange("telefono", oldtelefono, telefono);
    }

    public String getTelefono() {
        return this.telefono;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Metodi per il campo nazionalita ">
    protected String nazionalita;

    /**
     * Same String setter pattern; null to null still fires.
     */
    public void setNazionalita(String nazionalita) {
        String oldnazionalita = this.nazionalita;
        this.nazionalita = nazionalita;
        propertyChangeSupport.firePropertyChange("nazionalita", oldnazionalita, nazionalita);
    }

    public String getNazionalita() {
        return this.nazionalita;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Metodi per il campo comuneNascita ">
    protected String comuneNascita;

    /**
     * Independent of comuneResidenza; the two are never derived from each other.
     */
    public void setComuneNascita(String comuneNascita) {
        String oldcomuneNascita = this.comuneNascita;
        this.comuneNascita = comuneNascita;
        propertyChangeSupport.firePropertyChange("comuneNascita", oldcomuneNascita, comuneNascita);
    }

    public String getComuneNascita() {
        return this.comuneNascita;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Metodi per il campo provinciaNascita ">
    protected String provinciaNascita;

    /**
     * Stored exactly as passed, with no case conversion.
     */
    public void setProvinciaNascita(String provinciaNascita) {
        String oldprovinciaNascita = this.provinciaNascita;
        this.provinciaNascita = provinciaNascita;
        propertyChangeSupport.firePropertyChange("provinciaNascita", oldprovinciaNascita, provinciaNascita);
    }

    public String getProvinciaNascita() {
        return this.provinciaNascita;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Metodi per il campo nota ">
    protected String nota;

    /**
     * Free-text String with the usual store-then-fire behaviour.
     */
    public void setNota(String nota) {
        String oldnota = this.nota;
        this.nota = nota;
        propertyChangeSupport.firePropertyChange("nota", oldnota, nota);
    }

    public String getNota() {
        return this.nota;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Metodi per il campo codicePAT ">
    protected String codicePAT;

    /**
     * codicePAT and controCodicePAT are separate plain Strings; this class applies no check
     * between them.
     */
    public void setCodicePAT(String codicePAT) {
        String oldcodicePAT = this.codicePAT;
        this.codicePAT = codicePAT;
        propertyChangeSupport.firePropertyChange("codicePAT", oldcodicePAT, codicePAT);
    }

    public String getCodicePAT() {
        return this.codicePAT;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Metodi per il campo controCodicePAT ">
    protected String controCodicePAT;

    /**
     * Store-then-fire pattern with no dependency on codicePAT.
     */
    public void setControCodicePAT(String controCodicePAT) {
        String oldcontroCodicePAT = this.controCodicePAT;
        this.controCodicePAT = controCodicePAT;
        propertyChangeSupport.firePropertyChange("controCodicePAT", oldcontroCodicePAT, controCodicePAT);
    }

    public String getControCodicePAT() {
        return this.controCodicePAT;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Metodi per il campo codiceVoce1 ">
    protected int codiceVoce1 = 0;

    /**
     * The six codiceVoce fields are independent ints defaulting to 0, each firing its own event
     * name only when its value changes.
     */
    public void setCodiceVoce1(int codiceVoce1) {
        int oldcodiceVoce1 = this.codiceVoce1;
        this.codiceVoce1 = codiceVoce1;
        propertyChangeSupport.firePropertyChange("codiceVoce1", oldcodiceVoce1, codiceVoce1);
    }

    public int getCodiceVoce1() {
        return this.codiceVoce1;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Metodi per il campo codiceVoce2 ">
    protected int codiceVoce2 = 0;

    /**
     * Same int pattern as setCodiceVoce1.
     */
    public void setCodiceVoce2(int codiceVoce2) {
        int oldcodiceVoce2 = this.codiceVoce2;
        this.codiceVoce2 = codiceVoce2;
        propertyChangeSupport.firePropertyChange("codiceVoce2", oldcodiceVoce2, codiceVoce2);
    }

    public int getCodiceVoce2() {
        return this.codiceVoce2;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Metodi per il campo codiceVoce3 ">
    protected int codiceVoce3 = 0;

    /**
     * Same int pattern as setCodiceVoce1.
     */
    public void setCodiceVoce3(int codiceVoce3) {
        int oldcodiceVoce3 = this.codiceVoce3;
        this.codiceVoce3 = codiceVoce3;
        propertyChangeSupport.firePropertyChange("codiceVoce3", oldcodiceVoce3, codiceVoce3);
    }

    public int getCodiceVoce3() {
        return this.codiceVoce3;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Metodi per il campo codiceVoce4 ">
    protected int codiceVoce4 = 0;

    /**
     * Same int pattern as setCodiceVoce1.
     */
    public void setCodiceVoce4(int codiceVoce4) {
        int oldcodiceVoce4 = this.codiceVoce4;
        this.codiceVoce4 = codiceVoce4;
        propertyChangeSupport.firePropertyChange("codiceVoce4", oldcodiceVoce4, codiceVoce4);
    }

    public int getCodiceVoce4() {
        return this.codiceVoce4;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Metodi per il campo codiceVoce5 ">
    protected int codiceVoce5 = 0;

    /**
     * Same int pattern as setCodiceVoce1.
     */
    public void setCodiceVoce5(int codiceVoce5) {
        int oldcodiceVoce5 = this.codiceVoce5;
        this.codiceVoce5 = codiceVoce5;
        propertyChangeSupport.firePropertyChange("codiceVoce5", oldcodiceVoce5, codiceVoce5);
    }

    public int getCodiceVoce5() {
        return this.codiceVoce5;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Metodi per il campo codiceVoce6 ">
    protected int codiceVoce6 = 0;

    /**
     * Same int pattern as setCodiceVoce1.
     */
    public void setCodiceVoce6(int codiceVoce6) {
        int oldcodiceVoce6 = this.codiceVoce6;
        this.codiceVoce6 = codiceVoce6;
        propertyChangeSupport.firePropertyChange("codiceVoce6", oldcodiceVoce6, codiceVoce6);
    }

    public int getCodiceVoce6() {
        return this.codiceVoce6;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Metodi per il campo collaboratore ">
    protected boolean collaboratore = false;

    /**
     * Boolean defaulting to false; only a real change fires "collaboratore".
     */
    public void setCollaboratore(boolean collaboratore) {
        boolean oldcollaboratore = this.collaboratore;
        this.collaboratore = collaboratore;
        propertyChangeSupport.firePropertyChange("collaboratore", oldcollaboratore, collaboratore);
    }

    /**
     * Returns the same value as isCollaboratore.
     */
    public boolean getCollaboratore() {
        return this.collaboratore;
    }

    public boolean isCollaboratore() {
        return this.collaboratore;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Metodi per il campo azienda ">
    protected Azienda azienda;

    /**
     * Besides storing the company, this copies its first two primary-key values into
     * codiceFiscaleAzienda and anno, keeping those fields in step with the reference. A null
     * azienda resets them to null and 0.
     */
    public void setAzienda(Azienda azienda) {
        Azienda oldazienda = this.azienda;
        // The reference is assigned before the key values are read, so if getPKVal throws, azienda
        // already holds the new company and no event is fired.
        this.azienda = azienda;
        // Key index 0 of the company is cast to String; a key of another type throws
        // ClassCastException.
        codiceFiscaleAzienda = azienda != null ? (String) azienda.getPKVal(0) : null;
        // Key index 1 is cast to Integer and unboxed, so a null key value throws
        // NullPointerException. For example, a company whose second key holds 7 sets anno to 7.
        anno = azienda != null ? ((Integer) azienda.getPKVal(1)).intValue() : 0;
        // Only the "azienda" event is sent; listeners on codiceFiscaleAzienda or anno are not told
        // that those fields changed here.
        propertyChangeSupport.firePropertyChange("azienda", oldazienda, azienda);
    }

    public Azienda getAzienda() {
        return this.azienda;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Metodi per il campo oreAnno ">
    private Collection oreAnno;

    public void setOreAnno(Collection oreAnno) {
        Collection oldoreAnno = this.oreAnno;
        this.oreAnno = oreAnno;
        // The change check uses Collection.equals, so replacing the collection with an equal one
        // fires no event.
        propertyChangeSupport.firePropertyChange("oreAnno", oldoreAnno, oreAnno);
    }

    public Collection getOreAnno() {
        // Returns the stored collection itself; additions or removals made through it are not
        // reported to listeners.
        return this.oreAnno;
    }

    // </editor-fold>
}
