/*
 * Holds one OJB-mapped record and notifies registered PropertyChangeListeners whenever a setter
 * runs. The record has a fiscal code, four int codes, voce and tipoVoce, thirty-one string slots,
 * a note, two flags, a type string and a BigDecimal amount. Each setter stores the new value first
 * and then fires an event named after its field, so a listener that reads the getter sees the new
 * value. The two relation setters, setAnagrafica and setCausale, copy the related object's
 * primary-key values into plain fields through getPKVal, which reads them from the OJB metadata of
 * the broker returned by Main.getPB(). equals and hashCode build OJB Identity objects, so both
 * depend on the current primary-key values.
 */
package orario;

import zentedor.main.Main;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.math.BigDecimal;

import org.apache.ojb.broker.Identity;
import org.apache.ojb.broker.metadata.ClassDescriptor;
import org.apache.ojb.broker.metadata.FieldDescriptor;

public class BaseOre implements OreInterface, Cloneable {

    /**
     * Events carry this object as source and run synchronously on the setter's thread, so a
     * listener that throws ends the setter after the field has already changed.
     */
    protected PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    protected VetoableChangeSupport vetoableChangeSupport = new VetoableChangeSupport(this);

    /**
     * PropertyChangeSupport keeps duplicates, so a listener added twice gets each event twice, and
     * it ignores a null listener.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }

    public void addVetoableChangeListener(VetoableChangeListener l) {
        vetoableChangeSupport.addVetoableChangeListener(l);
    }

    public void removeVetoableChangeListener(VetoableChangeListener l) {
        vetoableChangeSupport.removeVetoableChangeListener(l);
    }

    /**
     * The descriptor is looked up for the runtime class, not for BaseOre, so a subclass uses its
     * own mapping. index counts from 0 in the order the mapping lists its primary-key fields, and
     * an index past that count throws ArrayIndexOutOfBoundsException. The value is read from this
     * object through OJB's persistent-field accessor and comes back as an Object, so an int key
     * arrives as an Integer.
     */
    public Object getPKVal(int index) {
        ClassDescriptor cd = Main.getPB().getClassDescriptor(this.getClass());
        FieldDescriptor[] campi = cd.getPkFields();
        return campi[index].getPersistentField().get(this);
    }

    //Interfaccia Cloneable dichiara la possibilità di fare la copia.
    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies field values without cloning them: strings and the BigDecimal are
        // immutable, but anagrafica and causale are shared by reference between the original and
        // the copy.
        BaseOre nuovo;
        // Object.clone is a shallow copy: the copy gets change-support objects of its own, so its
        // events carry the copy as source and reach only its own listeners.
        nuovo = (BaseOre) super.clone();
        nuovo.propertyChangeSupport = new PropertyChangeSupport(nuovo);
        nuovo.vetoableChangeSupport = new VetoableChangeSupport(nuovo);
        return nuovo;
    }

    @Override
    public boolean equals(Object o) {
        // Anything that is not an Ore, null included, falls back to Object.equals, which is
        // reference identity, so a plain BaseOre equals only itself.
        if (o == null || !(o instanceof Ore)) {
            return super.equals(o);
        }
        else {
            // Two Ore objects are equal when OJB builds equal Identity values for them, which
            // depends on their primary-key values and not on non-key fields such as the ore slots,
            // note or importo.
            return (new Identity(this, Main.getPB())).equals(new Identity(o, Main.getPB()));
        }
    }

    @Override
    public int hashCode() {
        // The hash comes from the current primary-key values, so changing a key field afterwards
        // changes the hash. An instance changed that way while inside a HashSet, or while used as
        // a HashMap key, can no longer be found there.
        return (new Identity(this, Main.getPB())).hashCode();
    }

    protected String codiceFiscaleAzienda;

    @Override
    public void setCodiceFiscaleAzienda(String codiceFiscaleAzienda) {
        String oldcodiceFiscaleAzienda = this.codiceFiscaleAzienda;
        this.codiceFiscaleAzienda = codiceFiscaleAzienda;
        // For objects, PropertyChangeSupport skips the event only when old and new values are
        // equal and non-null. Setting an equal string again notifies nobody, but null replacing
        // null still fires.
        propertyChangeSupport.firePropertyChange("codiceFiscaleAzienda", oldcodiceFiscaleAzienda, codiceFiscaleAzienda);
    }

    @Override
    public String getCodiceFiscaleAzienda() {
        return codiceFiscaleAzienda;
    }
    /**
     * The primitive code fields start at 0, the same value setAnagrafica writes into them when it
     * is given null.
     */
    protected int codiceQualifica = 0;

    @Override
    public void setCodiceQualifica(int codiceQualifica) {
        int oldcodiceQualifica = this.codiceQualifica;
        this.codiceQualifica = codiceQualifica;
        // The int overload fires only when the values differ. With codiceQualifica at 5,
        // setCodiceQualifica(5) notifies nobody, while setCodiceQualifica(7) sends 5 and 7 boxed
        // as Integer.
        propertyChangeSupport.firePropertyChange("codiceQualifica", oldcodiceQualifica, codiceQualifica);
    }

    @Override
    public int getCodiceQualifica() {
        return codiceQualifica;
    }
    protected int codiceMatricola = 0;

    @Override
    public void setCodiceMatricola(int codiceMatricola) {
        int oldcodiceMatricola = this.codiceMatricola;
        this.codiceMatricola = codiceMatricola;
        propertyChangeSupport.firePropertyChange("codiceMatricola", oldcodiceMatricola, codiceMatricola);
    }

    @Override
    public int getCodiceMatricola() {
        return codiceMatricola;
    }
    /**
     * Like the other code fields above, this is also overwritten by setAnagrafica without an event
     * of its own.
     */
    protected int anno = 0;

    @Override
    public void setAnno(int anno) {
        int oldanno = this.anno;
        this.anno = anno;
        propertyChangeSupport.firePropertyChange("anno", oldanno, anno);
    }

    @Override
    public int getAnno() {
        return anno;
    }
    protected int codiceAzienda = 0;

    @Override
    public void setCodiceAzienda(int codiceAzienda) {
        int oldcodiceAzienda = this.codiceAzienda;
        this.codiceAzienda = codiceAzienda;
        propertyChangeSupport.firePropertyChange("codiceAzienda", oldcodiceAzienda, codiceAzienda);
    }

    @Override
    public int getCodiceAzienda() {
        return codiceAzienda;
    }
    protected int mese = 0;

    @Override
    public void setMese(int mese) {
        int oldmese = this.mese;
        this.mese = mese;
        propertyChangeSupport.firePropertyChange("mese", oldmese, mese);
    }

    @Override
    public int getMese() {
        return mese;
    }
    protected int mensilita = 0;

    @Override
    public void setMensilita(int mensilita) {
        int oldmensilita = this.mensilita;
        this.mensilita = mensilita;
        propertyChangeSupport.firePropertyChange("mensilita", oldmensilita, mensilita);
    }

    @Override
    public int getMensilita() {
        return mensilita;
    }
    /**
     * Also overwritten by setCausale, from the causale's first primary-key value.
     */
    protected int voce = 0;

    @Override
    public void setVoce(int voce) {
        int oldvoce = this.voce;
        this.voce = voce;
        propertyChangeSupport.firePropertyChange("voce", oldvoce, voce);
    }

    @Override
    public int getVoce() {
        return voce;
    }
    /**
     * setCausale assigns this directly instead of calling setTipoVoce, so no tipoVoce event fires
     * on that path.
     */
    protected boolean tipoVoce = false;

    /**
     * There are thirty-one string slots, each with a setter firing an event named ore1 to ore31.
     * The setters store values exactly as given, with no parsing or format check, and the same
     * equal-non-null rule decides whether an event fires.
     */
    protected String ore1;
    protected String ore2;
    protected String ore3;
    protected String ore4;
    protected String ore5;
    protected String ore6;
    protected String ore7;
    protected String ore8;
    protected String ore9;
    protected String ore10;
    protected String ore11;
    protected String ore12;
    protected String ore13;
    protected String ore14;
    protected String ore15;
    protected String ore16;
    protected String ore17;
    protected String ore18;
    protected String ore19;
    protected String ore20;
    protected String ore21;
    protected String ore22;
    protected String ore23;
    protected String ore24;
    protected String ore25;
    protected String ore26;
    protected String ore27;
    protected String ore28;
    protected String ore29;
    protected String ore30;
    protected String ore31;
    protected String note;

    @Override
    public void setTipoVoce(boolean tipoVoce) {
        boolean oldtipoVoce = this.tipoVoce;
        this.tipoVoce = tipoVoce;
        // The boolean overload fires only when the value actually flips, so false to false
        // notifies nobody.
        propertyChangeSupport.firePropertyChange("tipoVoce", oldtipoVoce, tipoVoce);
    }

    @Override
    public boolean getTipoVoce() {
        return tipoVoce;
    }

    /**
     * Returns the same field as getTipoVoce. JavaBeans introspection uses an is-prefixed getter
     * for a boolean property when one exists.
     */
    public boolean isTipoVoce() {
        return this.tipoVoce;
    }

    @Override
    public void setOre1(String ore1) {
        String oldore1 = this.ore1;
        this.ore1 = ore1;
        propertyChangeSupport.firePropertyChange("ore1",oldore1, ore1);
    }

    @Override
    public String getOre1() {
        return ore1;
    }

    @Override
    public void setOre2(String ore2) {
        String oldore2 = this.ore2;
        this.ore2 = ore2;
        propertyChangeSupport.firePropertyChange("ore2",oldore2, ore2);
    }

    @Override
    public String getOre2() {
        return ore2;
    }

    @Override
    public void setOre3(String ore3) {
        String oldore3 = this.ore3;
        this.ore3 = ore3;
        propertyChangeSupport.firePropertyChange("ore3",oldore3, ore3);
    }

    @Override
    public String getOre3() {
        return ore3;
    }

    @Override
    public void setOre4(String ore4) {
        String oldore4 = this.ore4;
        this.ore4 = ore4;
        propertyChangeSupport.firePropertyChange("ore4",oldore4, ore4);
    }

    @Override
    public String getOre4() {
        return ore4;
    }

    @Override
    public void setOre5(String ore5) {
        String oldore5 = this.ore5;
        this.ore5 = ore5;
        propertyChangeSupport.firePropertyChange("ore5",oldore5, ore5);
    }

    @Override
    public String getOre5() {
        return ore5;
    }

    @Override
    public void setOre6(String ore6) {
        String oldore6 = this.ore6;
        this.ore6 = ore6;
        propertyChangeSupport.firePropertyChange("ore6",oldore6, ore6);
    }

    @Override
    public String getOre6() {
        return ore6;
    }

    @Override
    public void setOre7(String ore7) {
        String oldore7 = this.ore7;
        this.ore7 = ore7;
        propertyChangeSupport.firePropertyChange("ore7",oldore7, ore7);
    }

    @Override
    public String getOre7() {
        return ore7;
    }

    @Override
    public void setOre8(String ore8) {
        String oldore8 = this.ore8;
        this.ore8 = ore8;
        propertyChangeSupport.firePropertyChange("ore8",oldore8, ore8);
    }

    @Override
    public String getOre8() {
        return ore8;
    }

    @Override
    public void setOre9(String ore9) {
        String oldore9 = this.ore9;
        this.ore9 = ore9;
        propertyChangeSupport.firePropertyChange("ore9",oldore9, ore9);
    }

    @Override
    public String getOre9() {
        return ore9;
    }

    @Override
    public void setOre10(String ore10) {
        String oldore10 = this.ore10;
        this.ore10 = ore10;
        propertyChangeSupport.firePropertyChange("ore10",oldore10, ore10);
    }

    @Override
    public String getOre10() {
        return ore10;
    }

    @Override
    public void setOre11(String ore11) {
        String oldore11 = this.ore11;
        this.ore11 = ore11;
        propertyChangeSupport.firePropertyChange("ore11",oldore11, ore11);
    }

    @Override
    public String getOre11() {
        return ore11;
    }

    @Override
    public void setOre12(String ore12) {
        String oldore12 = this.ore12;
        this.ore12 = ore12;
        propertyChangeSupport.firePropertyChange("ore12",oldore12, ore12);
    }

    @Override
    public String getOre12() {
        return ore12;
    }

    @Override
    public void setOre13(String ore13) {
        String oldore13 = this.ore13;
        this.ore13 = ore13;
        propertyChangeSupport.firePropertyChange("ore13",oldore13, ore13);
    }

    @Override
    public String getOre13() {
        return ore13;
    }

    @Override
    public void setOre14(String ore14) {
        String oldore14 = this.ore14;
        this.ore14 = ore14;
        propertyChangeSupport.firePropertyChange("ore14",oldore14, ore14);
    }

    @Override
    public String getOre14() {
        return ore14;
    }

    @Override
    public void setOre15(String ore15) {
        String oldore15 = this.ore15;
        this.ore15 = ore15;
        propertyChangeSupport.firePropertyChange("ore15",oldore15, ore15);
    }

    @Override
    public String getOre15() {
        return ore15;
    }

    @Override
    public void setOre16(String ore16) {
        String oldore16 = this.ore16;
        this.ore16 = ore16;
        propertyChangeSupport.firePropertyChange("ore16",oldore16, ore16);
    }

    @Override
    public String getOre16() {
        return ore16;
    }

    @Override
    public void setOre17(String ore17) {
        String oldore17 = this.ore17;
        this.ore17 = ore17;
        propertyChangeSupport.firePropertyChange("ore17",oldore17, ore17);
    }

    @Override
    public String getOre17() {
        return ore17;
    }

    @Override
    public void setOre18(String ore18) {
        String oldore18 = this.ore18;
        this.ore18 = ore18;
        propertyChangeSupport.firePropertyChange("ore18",oldore18, ore18);
    }

    @Override
    public String getOre18() {
        return ore18;
    }

    @Override
    public void setOre19(String ore19) {
        String oldore19 = this.ore19;
        this.ore19 = ore19;
        propertyChangeSupport.firePropertyChange("ore19",oldore19, ore19);
    }

    @Override
    public String getOre19() {
        return ore19;
    }

    @Override
    public void setOre20(String ore20) {
        String oldore20 = this.ore20;
        this.ore20 = ore20;
        propertyChangeSupport.firePropertyChange("ore20",oldore20, ore20);
    }

    @Override
    public String getOre20() {
        return ore20;
    }

    @Override
    public void setOre21(String ore21) {
        String oldore21 = this.ore21;
        this.ore21 = ore21;
        propertyChangeSupport.firePropertyChange("ore21",oldore21, ore21);
    }

    @Override
    public String getOre21() {
        return ore21;
    }

    @Override
    public void setOre22(String ore22) {
        String oldore22 = this.ore22;
        this.ore22 = ore22;
        propertyChangeSupport.firePropertyChange("ore22",oldore22, ore22);
    }

    @Override
    public String getOre22() {
        return ore22;
    }

    @Override
    public void setOre23(String ore23) {
        String oldore23 = this.ore23;
        this.ore23 = ore23;
        propertyChangeSupport.firePropertyChange("ore23",oldore23, ore23);
    }

    @Override
    public String getOre23() {
        return ore23;
    }

    @Override
    public void setOre24(String ore24) {
        String oldore24 = this.ore24;
        this.ore24 = ore24;
        propertyChangeSupport.firePropertyChange("ore24",oldore24, ore24);
    }

    @Override
    public String getOre24() {
        return ore24;
    }

    @Override
    public void setOre25(String ore25) {
        String oldore25 = this.ore25;
        this.ore25 = ore25;
        propertyChangeSupport.firePropertyChange("ore25",oldore25, ore25);
    }

    @Override
    public String getOre25() {
        return ore25;
    }

    @Override
    public void setOre26(String ore26) {
        String oldore26 = this.ore26;
        this.ore26 = ore26;
        propertyChangeSupport.firePropertyChange("ore26",oldore26, ore26);
    }

    @Override
    public String getOre26() {
        return ore26;
    }

    @Override
    public void setOre27(String ore27) {
        String oldore27 = this.ore27;
        this.ore27 = ore27;
        propertyChangeSupport.firePropertyChange("ore27",oldore27, ore27);
    }

    @Override
    public String getOre27() {
        return ore27;
    }

    @Override
    public void setOre28(String ore28) {
        String oldore28 = this.ore28;
        this.ore28 = ore28;
        propertyChangeSupport.firePropertyChange("ore28",oldore28, ore28);
    }

    @Override
    public String getOre28() {
        return ore28;
    }

    @Override
    public void setOre29(String ore29) {
        String oldore29 = this.ore29;
        this.ore29 = ore29;
        propertyChangeSupport.firePropertyChange("ore29",oldore29, ore29);
    }

    @Override
    public String getOre29() {
        return ore29;
    }

    @Override
    public void setOre30(String ore30) {
        String oldore30 = this.ore30;
        this.ore30 = ore30;
        propertyChangeSupport.firePropertyChange("ore30",oldore30, ore30);
    }

    @Override
    public String getOre30() {
        return ore30;
    }

    @Override
    public void setOre31(String ore31) {
        String oldore31 = this.ore31;
        this.ore31 = ore31;
        propertyChangeSupport.firePropertyChange("ore31",oldore31, ore31);
    }

    @Override
    public String getOre31() {
        return ore31;
    }

    @Override
    public void setNote(String note) {
        String oldnote = this.note;
        this.note = note;
        propertyChangeSupport.firePropertyChange("note",oldnote, note);
    }

    @Override
    public String getNote() {
        return note;
    }

    /**
     * Like tipoVoce, ordinario and flagOk each have both a get-prefixed and an is-prefixed reader
     * of the same field.
     */
    protected boolean ordinario = false;
    protected String tipo;

    @Override
    public void setOrdinario(boolean ordinario) {
        boolean oldordinario = this.ordinario;
        this.ordinario = ordinario;
        propertyChangeSupport.firePropertyChange("ordinario",oldordinario, ordinario);
    }

    @Override
    public boolean getOrdinario() {
        return ordinario;
    }

    public boolean isOrdinario() {
        return this.ordinario;
    }

    @Override
    public void setTipo(String tipo) {
        String oldtipo = this.tipo;
        this.tipo = tipo;
        propertyChangeSupport.firePropertyChange("tipo",oldtipo, tipo);
    }

    @Override
    public String getTipo() {
        return tipo;
    }

    protected boolean flagOk = false;

    @Override
    public void setFlagOk(boolean flagOk) {
        boolean oldflagOk = this.flagOk;
        this.flagOk = flagOk;
        propertyChangeSupport.firePropertyChange("flagOk", oldflagOk, flagOk);
    }

    @Override
    public boolean getFlagOk() {
        return flagOk;
    }

    public boolean isFlagOk() {
        return this.flagOk;
    }

    /**
     * Starts as zero with scale 0. Change events compare values with BigDecimal.equals, which also
     * compares scale, so replacing 0 with new BigDecimal("0.00") fires an event even though the
     * two amounts are numerically equal.
     */
    protected BigDecimal importo = new BigDecimal("0");

    @Override
    public void setImporto(BigDecimal importo) {
        BigDecimal oldimporto = this.importo;
        // Any value, null included, is stored as given; after a null, getImporto returns null.
        this.importo = importo;
        propertyChangeSupport.firePropertyChange("importo", oldimporto, importo);
    }

    @Override
    public BigDecimal getImporto() {
        return importo;
    }

    //RELAZIONI
    protected Anagrafica anagrafica;

    @Override
    public void setAnagrafica(Anagrafica anagrafica) {
        Anagrafica oldanagrafica = this.anagrafica;
        this.anagrafica = anagrafica;
        // The key fields are assigned directly instead of through their setters, so only the
        // anagrafica event fires and listeners on codiceFiscaleAzienda or the four int codes hear
        // nothing. Primary-key positions 0 to 4 of the related object must hold, in this order, a
        // String and four Integers; a mapping with another order or type throws ClassCastException
        // here. Passing null resets the code to null and the four ints to 0.
        codiceFiscaleAzienda = (anagrafica != null) ? (String) anagrafica.getPKVal(0) : null;
        // Unboxing throws NullPointerException if this key value is null on a non-null anagrafica.
        codiceQualifica = (anagrafica != null) ? (Integer) anagrafica.getPKVal(1) : 0;
        codiceMatricola = (anagrafica != null) ? (Integer) anagrafica.getPKVal(2) : 0;
        anno = (anagrafica != null) ? (Integer) anagrafica.getPKVal(3) : 0;
        codiceAzienda = (anagrafica != null) ? (Integer) anagrafica.getPKVal(4) : 0;
        // The event is fired last, so listeners already see the copied key values.
        propertyChangeSupport.firePropertyChange("anagrafica", oldanagrafica, anagrafica);
    }

    @Override
    public Anagrafica getAnagrafica() {
        return anagrafica;
    }
    protected Causale causale;

    @Override
    public void setCausale(Causale causale) {
        Causale oldcausale = this.causale;
        this.causale = causale;
        // voce comes from the causale's primary-key position 0 as an Integer, and tipoVoce from
        // position 1 as a Boolean; a null causale resets them to 0 and false. As in setAnagrafica,
        // no voce or tipoVoce event fires, and a null key value on a non-null causale makes
        // unboxing throw NullPointerException.
        voce = (causale != null) ? (Integer) causale.getPKVal(0) : 0;
        tipoVoce = (causale != null) ? (Boolean) causale.getPKVal(1) : false;
        propertyChangeSupport.firePropertyChange("causale", oldcausale, causale);
    }

    @Override
    public Causale getCausale() {
        return causale;
    }
}
