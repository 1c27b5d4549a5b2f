/*
 * Declares only getter and setter pairs for a company record: fiscal code, year, name, address,
 * patron saint, integer codes, a BigDecimal per weekday plus a holiday-Sunday value, INAIL and VAT
 * identifiers, contact details, twenty numbered item codes, a validation string, a flag and a
 * collection of employees. No storage, checks or defaults are fixed here. Each implementation
 * decides how setters treat null, empty or out-of-range values, and whether the employee
 * collection is copied or shared.
 */
package orario;

import java.math.BigDecimal;
import java.util.Collection;

/**
 * Every property is a plain get/set pair, so bean-based tools can find the properties by naming
 * rules alone. Renaming one method of a pair breaks that match for the property.
 */
public interface AziendaInterface {
    void setCodiceFiscale(String codiceFiscale);

    String getCodiceFiscale();

    void setAnno(int anno);

    int getAnno();

    void setRagioneSociale(String ragioneSociale);

    String getRagioneSociale();

    void setIndirizzo_1(String indirizzo_1);

    String getIndirizzo_1();

    void setIndirizzo_2(String indirizzo_2);

    String getIndirizzo_2();

    void setProvincia(String provincia);

    String getProvincia();

    void setPatrono(String patrono);

    String getPatrono();

    void setCodiceOrdinario(int codiceOrdinario);

    int getCodiceOrdinario();

    void setCodiceFerie(int codiceFerie);

    int getCodiceFerie();

    void setCodiceFeste(int codiceFeste);

    int getCodiceFeste();

    void setCodiceFesteNonGodute(int codiceFesteNonGodute);

    int getCodiceFesteNonGodute();

    void setCodicePatrono(int codicePatrono);

    int getCodicePatrono();

    void setCodicePatronoNonGoduto(int codicePatronoNonGoduto);

    int getCodicePatronoNonGoduto();

    /**
     * BigDecimal keeps decimal quantities exact, unlike double. The interface sets no scale, sign
     * or null rule for these seven weekday values and the holiday-Sunday one.
     */
    void setLunedi(BigDecimal lunedi);

    BigDecimal getLunedi();

    void setMartedi(BigDecimal martedi);

    BigDecimal getMartedi();

    void setMercoledi(BigDecimal mercoledi);

    BigDecimal getMercoledi();

    void setGiovedi(BigDecimal giovedi);

    BigDecimal getGiovedi();

    void setVenerdi(BigDecimal venerdi);

    BigDecimal getVenerdi();

    void setSabato(BigDecimal sabato);

    BigDecimal getSabato();

    void setDomenica(BigDecimal domenica);

    BigDecimal getDomenica();

    void setDomenicaFestiva(BigDecimal domenicaFestiva);

    BigDecimal getDomenicaFestiva();

    void setCodiceINAIL(String codiceINAIL);

    String getCodiceINAIL();

    void setControCodiceINAIL(String controCodiceINAIL);

    String getControCodiceINAIL();

    void setPartitaIVA(String partitaIVA);

    String getPartitaIVA();

    /**
     * By bean naming rules a name that starts with two capitals stays as written, so this property
     * is seen as "CAP", not "cAP".
     */
    void setCAP(String cap);

    String getCAP();

    void setTelefono(String telefono);

    String getTelefono();

    void setFax(String fax);

    String getFax();

    void setEmail(String email);

    String getEmail();

    /**
     * The twenty codes are separate numbered pairs, not an array. Adding a twenty-first means a
     * new pair here and in every implementation.
     */
    void setCodiceVoce1(int codiceVoce1);

    int getCodiceVoce1();

    void setCodiceVoce2(int codiceVoce2);

    int getCodiceVoce2();

    void setCodiceVoce3(int codiceVoce3);

    int getCodiceVoce3();

    void setCodiceVoce4(int codiceVoce4);

    int getCodiceVoce4();

    void setCodiceVoce5(int codiceVoce5);

    int getCodiceVoce5();

    void setCodiceVoce6(int codiceVoce6);

    int getCodiceVoce6();

    void setCodiceVoce7(int codiceVoce7);

    int getCodiceVoce7();

    void setCodiceVoce8(int codiceVoce8);

    int getCodiceVoce8();

    void setCodiceVoce9(int codiceVoce9);

    int getCodiceVoce9();

    void setCodiceVoce10(int codiceVoce10);

    int getCodiceVoce10();

    void setCodiceVoce11(int codiceVoce11);

    int getCodiceVoce11();

    void setCodiceVoce12(int codiceVoce12);

    int getCodiceVoce12();

    void setCodiceVoce13(int codiceVoce13);

    int getCodiceVoce13();

    void setCodiceVoce14(int codiceVoce14);

    int getCodiceVoce14();

    void setCodiceVoce15(int codiceVoce15);

    int getCodiceVoce15();

    void setCodiceVoce16(int codiceVoce16);

    int getCodiceVoce16();

    void setCodiceVoce17(int codiceVoce17);

    int getCodiceVoce17();

    void setCodiceVoce18(int codiceVoce18);

    int getCodiceVoce18();

    void setCodiceVoce19(int codiceVoce19);

    int getCodiceVoce19();

    void setCodiceVoce20(int codiceVoce20);

    int getCodiceVoce20();

    void setCodiceOrdinarioCollaboratore(int codiceOrdinarioCollaboratore);

    int getCodiceOrdinarioCollaboratore();

    void setVidimazione(String vidimazione);

    String getVidimazione();

    void setStornaAssenza(boolean stornaAssenza);

    /**
     * The boolean uses the get prefix rather than is. Bean introspection accepts either form for a
     * boolean property.
     */
    boolean getStornaAssenza();

    /**
     * The raw Collection leaves the element type unchecked by the compiler, so callers must cast
     * each employee element themselves.
     */
    void setDipendenti(Collection dipendenti);

    Collection getDipendenti();
}
