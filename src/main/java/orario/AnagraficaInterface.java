/*
 * Declares the property contract for a per-year employee record as get/set pairs. It covers the
 * company tax code and year the record belongs to, identifying numbers, personal and residence
 * data, employment dates, per-weekday amounts, contract and pay codes, six item codes, two flags,
 * the owning Azienda and a collection of hours. The interface holds no logic, so storage, defaults
 * and any checks on the values set are left entirely to implementers.
 */
package orario;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;

public interface AnagraficaInterface {

	/**
	 * The company tax code and the year together place a record under one company in one year.
	 * ApriMese selects Anagrafica rows by attributes with exactly these names,
	 * codiceFiscaleAzienda and anno, when it lists, opens or deletes a year.
	 */
	public void setCodiceFiscaleAzienda(String codiceFiscaleAzienda);
	public String getCodiceFiscaleAzienda();

	public void setCodiceQualifica(int codiceQualifica);
	public int getCodiceQualifica();

	public void setCodiceMatricola(int codiceMatricola);
	public int getCodiceMatricola();
	/**
	 * The year is a plain int, not a Date. Moving a record to another year means changing this
	 * value together with the year of the linked Azienda, which is how ApriMese rolls a company's
	 * records forward.
	 */
	public void setAnno(int anno);
	public int getAnno();
	public void setCodiceAzienda(int codiceAzienda);
	public int getCodiceAzienda();
	public void setCognome(String cognome);
	public String getCognome();
	public void setNome(String nome);
	public String getNome();
	public void setQualifica(String qualifica);
	public String getQualifica();
	public void setLivello(String livello);
	public String getLivello();
	public void setCodiceFiscale(String codiceFiscale);
	public String getCodiceFiscale();
	public void setIndirizzo(String indirizzo);
	public String getIndirizzo();
	public void setCapResidenza(String capResidenza);
	public String getCapResidenza();
	public void setComuneResidenza(String comuneResidenza);
	public String getComuneResidenza();
	public void setProvinciaResidenza(String provinciaResidenza);
	public String getProvinciaResidenza();
	/**
	 * Employment dates are separate Date properties. Nothing in the contract enforces an order
	 * between hiring, suspension and dismissal, so any such rule must live in the implementation
	 * or the caller.
	 */
	public void setDataNascita(Date dataNascita);
	public Date getDataNascita();
	public void setDataAssunzione(Date dataAssunzione);
	public Date getDataAssunzione();
	public void setDataLicenziamento(Date dataLicenziamento);
	public Date getDataLicenziamento();
	public void setDataSospensione(Date dataSospensione);
	public Date getDataSospensione();
	public void setNMatLibroPaga(int nMatLibroPaga);
	public int getNMatLibroPaga();
	/**
	 * There is one BigDecimal per weekday, plus a separate value for a Sunday holiday below.
	 * BigDecimal keeps decimal fractions exact, so sums of these amounts do not pick up binary
	 * rounding error.
	 */
	public void setLunedi(BigDecimal lunedi);
	public BigDecimal getLunedi();
	public void setMartedi(BigDecimal martedi);
	public BigDecimal getMartedi();
	public void setMercoledi(BigDecimal mercoledi);
	public BigDecimal getMercoledi();
	public void setGiovedi(BigDecimal giovedi);
	public BigDecimal getGiovedi();
	public void setVenerdi(BigDecimal venerdi);
	public BigDecimal getVenerdi();
	public void setSabato(BigDecimal sabato);
	public BigDecimal getSabato();
	public void setDomenica(BigDecimal domenica);
	public BigDecimal getDomenica();
	public void setDomenicaFestiva(BigDecimal domenicaFestiva);
	public BigDecimal getDomenicaFestiva();	
	public void setCodiceRapportoLavoro(int codiceRapportoLavoro);
	public int getCodiceRapportoLavoro();
	public void setCodiceTipoRetribuzione(int codiceTipoRetribuzione);
	public int getCodiceTipoRetribuzione();
	public void setGiorniOreContratto(BigDecimal giorniOreContratto);
	public BigDecimal getGiorniOreContratto();
	public void setSesso(int sesso);
	public int getSesso();
	/**
	 * Boolean properties use get-prefixed readers rather than is-prefixed ones, so bean tools that
	 * expect isX will not pair them with their setters.
	 */
	public void setOrarioAzienda(boolean orarioAzienda);
	public boolean getOrarioAzienda();
	public void setTelefono(String telefono);
	public String getTelefono();
	public void setNazionalita(String nazionalita);
	public String getNazionalita();
	public void setComuneNascita(String comuneNascita);
	public String getComuneNascita();
	public void setProvinciaNascita(String provinciaNascita);
	public String getProvinciaNascita();
	public void setNota(String nota);
	public String getNota();
	public void setCodicePAT(String codicePAT);
	public String getCodicePAT();
	public void setControCodicePAT(String controCodicePAT);
	public String getControCodicePAT();
	/**
	 * The six item codes are plain ints with no accessor that resolves them to objects, unlike
	 * Azienda, which maps its own codes through Causale.get.
	 */
	public void setCodiceVoce1(int codiceVoce1);
	public int getCodiceVoce1();
	public void setCodiceVoce2(int codiceVoce2);
	public int getCodiceVoce2();
	public void setCodiceVoce3(int codiceVoce3);
	public int getCodiceVoce3();
	public void setCodiceVoce4(int codiceVoce4);
	public int getCodiceVoce4();
	public void setCodiceVoce5(int codiceVoce5);
	public int getCodiceVoce5();
	public void setCodiceVoce6(int codiceVoce6);
	public int getCodiceVoce6();
	public void setCollaboratore(boolean collaboratore);
	public boolean getCollaboratore();
	/**
	 * The owning company is held as an object as well as through the company tax code. Nothing in
	 * this contract ties the two together, so setting one leaves the other unchanged.
	 */
	public void setAzienda(Azienda azienda);
	public Azienda getAzienda();
	/**
	 * This is a raw Collection: the signature fixes no element type, so callers must cast each
	 * element themselves.
	 */
	public void setOreAnno(Collection oreAnno);
	public Collection getOreAnno();
}
