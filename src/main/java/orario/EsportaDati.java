/*
 * Writes fixed-width text records to a wrapped output stream: strings are space-padded or cut,
 * numbers are rounded, zero-padded and optionally written without a decimal point, and each record
 * ends with CRLF. Callers write fields in record order with scriviStringa and scriviNumero, call
 * newRecord to end and flush each line, and call chiudi once at the end.
 */
package orario;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;

//---------------------------------------------------------------
//	EsportaDati (gestione esportazione in formati speciali)
//---------------------------------------------------------------

public class EsportaDati
{
  /**
   * Buffers the many small field writes, which reach the wrapped stream on newRecord, chiudi or
   * when the buffer fills.
   */
  private BufferedOutputStream output;
//---------------------------------------------------------------
//	Costruttore
//---------------------------------------------------------------
  public EsportaDati(OutputStream out)
  {
    output=new BufferedOutputStream(out);
  }
//---------------------------------------------------------------
//	Scrive una stringa del numero di caratteri indicati
//---------------------------------------------------------------
  public void scriviStringa(String stringa,int size) throws IOException
  {
    byte temp[]=new byte[size];
    // Uses the platform default charset, so the width counts bytes, not characters: longer text is
    // cut at size bytes and shorter text is padded with spaces.
    byte bytes[]=stringa.getBytes();

    for(int x=0;x<size;x++)
      if(x<bytes.length)
        temp[x]=bytes[x];
      else
        temp[x]=' ';
    output.write(temp);
  }
//---------------------------------------------------------------
//	Scrive un numero intero formattato col numero di caratteri e decimali indicati
//---------------------------------------------------------------
  public void scriviNumero(int numero,int size,int scale,boolean noDec) throws IOException
  {
    // An int has no fraction, so the rounding mode has no effect here; with scale 2 and noDec, 7
    // becomes 7.00 and is written as 700.
    scriviNumero(new BigDecimal(String.valueOf(numero)),BigDecimal.ROUND_HALF_UP,size,scale,noDec);
  }
//---------------------------------------------------------------
//	Scrive un numero BigDecimal formattato col numero di caratteri e decimali indicati
//---------------------------------------------------------------
  public void scriviNumero(BigDecimal numero,int roundingMode,int size,int scale,boolean noDec) throws IOException
  {
    BigDecimal temp=numero.setScale(scale,roundingMode);
    if(noDec)
    {
      // Makes the decimals implied: 3.456 at scale 2 rounds to 3.46, becomes 346 and is written at
      // size 6 as 000346, while without noDec it is written as 003.46.
      for(int x=0;x<scale;x++)
        temp=temp.multiply(new BigDecimal("10"));
      temp=temp.setScale(0,roundingMode);
    }

    // The limit measures the string form, so the minus sign and the decimal point count toward
    // size.
    if(temp.toString().getBytes().length>size)
      throw new IOException("Impossibile formattare il numero "+numero.toString()+" scala "+scale+
        (noDec?"senza decimali":"")+" in "+size+" caratteri");
    byte out[]=new byte[size];
    byte num[]=temp.toString().getBytes();
    int diff=size-num.length;
    for(int y=0;y<size;y++)
    {
      if(diff-y>0)
        out[y]='0';
      else
        out[y]=num[y-diff];
    }
    // The minus sign goes before the padding zeros: -12 at size 5 is "-0012".
    if(temp.signum()<0&&diff>0)
    {
      out[0]='-';
      out[diff]='0';
    }

    output.write(out);
  }
//---------------------------------------------------------------
//	Va a capo
//---------------------------------------------------------------
  public void newRecord() throws IOException
  {
    byte fine[]={'\r','\n'};
    output.write(fine);
    output.flush();
  }
//---------------------------------------------------------------
//	Chiude la classe
//---------------------------------------------------------------
  public void chiudi() throws IOException
  {
    output.flush();
    // Closing the buffered stream also closes the stream given to the constructor.
    output.close();
  }
}
