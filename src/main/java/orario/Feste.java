/*
 * Gives the holiday description for a date from three sources: a per-date description read through
 * Main.odmg and cached, the company's patron day, and Easter Sunday and Monday computed for the
 * year. Later checks replace earlier ones, so Easter text wins over PATRONO, which wins over the
 * stored description, and an empty string means a working day. Feste objects are the stored rows,
 * and setting a description clears that date's cache entry.
 */
package orario;

import zentedor.main.Main;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.odmg.DList;
import org.odmg.OQLQuery;

//---------------------------------------------------------------
//	Feste (feste dell'azienda)
//---------------------------------------------------------------

public class Feste
{
  private static int conta=0;

  private Integer mese;
  private Integer giorno;
  private String descrizione;

  /**
   * Shared by all callers and indexed [month-1][day-1], ignoring the year; null means not read
   * yet, while an empty string means read and no stored holiday.
   */
  private static String cache[][]=new String[12][31];
//---------------------------------------------------------------
//	Restituisce il descrittivo della data, se festiva
//---------------------------------------------------------------
  public static String getFesta(Azienda azienda,int anno,int mese,int giorno)
  {
    // Starting from an empty string means an exception before any match still returns "".
    String ret="";
    try
    {
// legge dalla cache
      ret=cache[mese-1][giorno-1];
      if(ret==null)
      {
        ret="";
        // Each cache miss opens a new transaction and runs one query; only the first matching row
        // is used.
        Main.odmg.newTransaction();
        OQLQuery query=Main.odmg.newOQLQuery();
        query.create("select all from orario.Feste where mese="+mese+" and giorno="+giorno);
        DList result=(DList)query.execute();
        if(result.size()>0)
        ret=((Feste)result.get(0)).getDescrizione();
        cache[mese-1][giorno-1]=ret;
      }

// controlla se patrono
      String patrono=azienda.getPatrono();
      // The first four characters of the patron setting are read as DDMM, so "2906" means 29 June;
      // a shorter or non-numeric value throws and is passed to Main.errore.
      int giornoPatrono=Integer.parseInt(patrono.substring(0,2));
      int mesePatrono=Integer.parseInt(patrono.substring(2,4));
      if(giorno==giornoPatrono&&mese==mesePatrono)
        ret="PATRONO";

// controlla se Pasqua o Lunedi' dell'angelo
      Calendar pasqua=pasqua(anno);
      // Outside 1900 to 2099 no Easter date exists, so only the stored description and the patron
      // day apply.
      if(pasqua!=null)
      {
        if(giorno==pasqua.get(Calendar.DATE)&&mese==pasqua.get(Calendar.MONTH)+1)
        {
          ret="PASQUA";
          return ret;
        }
        // Adding one day rolls over the month end, so Easter on 31 March gives Monday 1 April.
        pasqua.add(Calendar.DAY_OF_MONTH,1);
        if(giorno==pasqua.get(Calendar.DATE)&&mese==pasqua.get(Calendar.MONTH)+1)
        {
          ret="LUNEDI DELL'ANGELO";
          return ret;
        }
      }
    }
    catch(Exception se)
    {
      Main.errore(se);
    }
    finally
    {
      // Returning from finally means the method returns ret even after an exception, once
      // Main.errore has run.
      return ret;
    }
  }
//---------------------------------------------------------------
//	Data di Pasqua valida per il Cristianesimo e Cattolicesimo dal 1900 al 2099
//---------------------------------------------------------------
  public static Calendar pasqua(int anno)
  {
    if(anno<1900||anno>2099) return null;
// costanti fisse per il modello del Cristianesimo valide per l'intervallo suddetto
    int costanteD=24;
    int costanteE=5;
    // Same as anno%19 for positive years, like resto4 and resto7 below.
    int aureo=anno-(anno/19)*19;
    int resto4=anno-(anno/4)*4;
    int resto7=anno-(anno/7)*7;
    int d=(19*aureo+costanteD)-((19*aureo+costanteD)/30)*30;
    int e=(2*resto4+4*resto7+6*d+costanteE)-((2*resto4+4*resto7+6*d+costanteE)/7)*7;
    // Gauss' two exceptions: April 26 becomes April 19 (1981), April 25 becomes April 18 (1954).
    if(e==6&&(d==29||(d==28&&aureo>10)))
      e=-1;
    // For 2024: aureo 10, resto4 0, resto7 1, d 4, e 5, so 22+4+5 = 31 March.
    int giornoMarzo=22+d+e;
    int mese,giorno;
    if(giornoMarzo>31)
    {
      mese=4;
      giorno=giornoMarzo-31;
    }
    else
    {
      mese=3;
      giorno=giornoMarzo;
    }
    // GregorianCalendar months are zero-based, hence mese-1.
    return new GregorianCalendar(anno,mese-1,giorno);
  }
//---------------------------------------------------------------
//	Metodi getter e setter
//---------------------------------------------------------------
  public Integer getMese()
  {
    return mese;
  }

  public void setMese(Integer m)
  {
    mese=m;
  }

  public Integer getGiorno()
  {
    return giorno;
  }

  public void setGiorno(Integer g)
  {
    giorno=g;
  }

  public String getDescrizione()
  {
    return descrizione;
  }

  public void setDescrizione(String d)
  {
    descrizione=d;
    // Only when month and day are already set is the cache entry cleared, so the next getFesta
    // reads the new text; setting the description before them leaves the old cached value.
    if(mese!=null&&giorno!=null)
      cache[mese.intValue()-1][giorno.intValue()-1]=null;
  }
}
