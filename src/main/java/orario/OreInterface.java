/*
 * Declares bean accessors for an hours record with no behaviour of its own. They cover the key
 * fields naming company, qualification, matricola and year; the month, mensilita and voce with its
 * type flag; one string per day of the month; and note, ordinario, tipo, flagOk and importo, along
 * with the linked Anagrafica and Causale objects.
 */
package orario;

public interface OreInterface {
    /**
     * Key fields; Ore.get matches these against the values taken from an Anagrafica and its
     * Azienda.
     */
    public void setCodiceFiscaleAzienda(String codiceFiscaleAzienda);
    public String getCodiceFiscaleAzienda();
    public void setCodiceQualifica(int codiceQualifica);
    public int getCodiceQualifica();
    public void setCodiceMatricola(int codiceMatricola);
    public int getCodiceMatricola();
    public void setAnno(int anno);
    public int getAnno();
    public void setCodiceAzienda(int codiceAzienda);
    public int getCodiceAzienda();
    /**
     * Ore.get and Ore.getVoci require mese and mensilita to hold the same month.
     */
    public void setMese(int mese);
    public int getMese();
    public void setMensilita(int mensilita);
    public int getMensilita();
    /**
     * In Ore, setCausale fills voce from the causale's first key value and tipoVoce from its
     * second.
     */
    public void setVoce(int voce);
    public int getVoce();
    public void setTipoVoce(boolean tipoVoce);
    public boolean getTipoVoce();
    /**
     * Day values, one per day from 1 to 31, are kept as strings; they are the accessor names Ore
     * reaches by reflection from a day number.
     */
    public void setOre1(String ore1);
    public String getOre1();
    public void setOre2(String ore2);
    public String getOre2();
    public void setOre3(String ore3);
    public String getOre3();
    public void setOre4(String ore4);
    public String getOre4();
    public void setOre5(String ore5);
    public String getOre5();
    public void setOre6(String ore6);
    public String getOre6();
    public void setOre7(String ore7);
    public String getOre7();
    public void setOre8(String ore8);
    public String getOre8();
    public void setOre9(String ore9);
    public String getOre9();
    public void setOre10(String ore10);
    public String getOre10();
    public void setOre11(String ore11);
    public String getOre11();
    public void setOre12(String ore12);
    public String getOre12();
    public void setOre13(String ore13);
    public String getOre13();
    public void setOre14(String ore14);
    public String getOre14();
    public void setOre15(String ore15);
    public String getOre15();
    public void setOre16(String ore16);
    public String getOre16();
    public void setOre17(String ore17);
    public String getOre17();
    public void setOre18(String ore18);
    public String getOre18();
    public void setOre19(String ore19);
    public String getOre19();
    public void setOre20(String ore20);
    public String getOre20();
    public void setOre21(String ore21);
    public String getOre21();
    public void setOre22(String ore22);
    public String getOre22();
    public void setOre23(String ore23);
    public String getOre23();
    public void setOre24(String ore24);
    public String getOre24();
    public void setOre25(String ore25);
    public String getOre25();
    public void setOre26(String ore26);
    public String getOre26();
    public void setOre27(String ore27);
    public String getOre27();
    public void setOre28(String ore28);
    public String getOre28();
    public void setOre29(String ore29);
    public String getOre29();
    public void setOre30(String ore30);
    public String getOre30();
    public void setOre31(String ore31);
    public String getOre31();
    public void setNote(String note);
    public String getNote();
    /**
     * The boolean accessors use get rather than is as their prefix.
     */
    public void setOrdinario(boolean ordinario);
    public boolean getOrdinario();
    public void setTipo(String tipo);
    public String getTipo();
    public void setFlagOk(boolean flagOk);
    public boolean getFlagOk();
    public void setImporto(java.math.BigDecimal importo);
    public java.math.BigDecimal getImporto();
    /**
     * The linked Anagrafica and Causale objects, from which the key fields above are derived.
     */
    public void setAnagrafica(orario.Anagrafica anagrafica);
    public Anagrafica getAnagrafica();
    public void setCausale(orario.Causale causale);
    public Causale getCausale();
}
