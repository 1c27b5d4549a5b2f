package zentedor.comuni;

import java.beans.DefaultPersistenceDelegate;
import java.beans.Encoder;
import java.beans.ExceptionListener;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;

/**
 * Gestisce in maniera semplice la serializzazione degli oggetti in formato
 * XML utilizzando XMLEncoder e XMLDecoder forniti da Java.
 */
public abstract class XMLSerializer {


  /**
   * Prepara un encoder di una classe serializzabile
   * @param out OutputStream
   * @return XMLEncoder
   */

  static public XMLEncoder getEncoder(OutputStream out) {
    XMLEncoder e = new XMLEncoder(out);
    e.setExceptionListener(new ExceptionListener() {
      public void exceptionThrown(Exception ex) {
              System.err.println(ex);
      }
    });
    e.setPersistenceDelegate(BigDecimal.class, e.getPersistenceDelegate(Integer.class));
    e.setPersistenceDelegate(BigInteger.class, e.getPersistenceDelegate(Integer.class));
    e.setPersistenceDelegate(Date.class, e.getPersistenceDelegate(java.util.Date.class));
    return e;
  }

  static public void scrivi(Object o, OutputStream out) {
    XMLEncoder e = getEncoder(out);
    e.writeObject(o);
    e.close();
  }

  /**
   * Appende allo stream una nuova serie di dati XML. Se la memoria non basta
   * per preparare il documento, viene usato un file temporaneo e il
   * contenuto viene copiato una parte per volta.
   * @param o Object
   * @param out OutputStream
   */
  static public void append(Object o, OutputStream out) throws IOException {
    try {
      ByteArrayOutputStream bout = new ByteArrayOutputStream();
      scrivi(o, bout);
      out.write(bout.toByteArray());
    }
    catch(OutOfMemoryError err) {
      File f = File.createTempFile("Scrivi", ".XML");
      f.deleteOnExit();
      FileOutputStream fout = new FileOutputStream(f);
      scrivi(o, fout);
      FileInputStream fin = new FileInputStream(f);
      byte[] bytes;
      while(fin.available() > 1024) {
        bytes = new byte[1024];
        fin.read(bytes);
        out.write(bytes);
      }
      if(fin.available() > 0) {
        bytes = new byte[fin.available()];
        fin.read(bytes);
        out.write(bytes);
      }
      fin.close();
      f.delete();
    }
  }

  /**
   * Legge la serializzazione degli oggetti dallo stream
   * @param in InputStream
   * @return Object
   */
  static public Object leggi(InputStream in) {
    XMLDecoder d = new XMLDecoder(in);
    Object o = d.readObject();
    d.close();
    return o;
  }

  static public String objectToString(Object o) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    scrivi(o, out);
    return out.toString();
  }


  static public Object copia(Object o) {
    ByteArrayOutputStream bo = new ByteArrayOutputStream();
    scrivi(o, bo);
    ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
    return leggi(bi);
  }

  static public void main(String[] args) {
    
    System.out.println(copia(new BigDecimal("0.5")));
  }

static PersistenceDelegate delegatoDaStringa = new DefaultPersistenceDelegate() {
       protected Expression instantiate(
              Object oldInstance, Encoder out) {
            return new Expression(
                oldInstance,
                oldInstance.getClass(),
                "new",
                new Object[] { oldInstance.toString() }
                  );
          }
          protected void initialize(Class type, Object oldInstance, Object newInstance, Encoder out) {
            super.initialize(type, oldInstance, newInstance, out);
          }
          protected boolean mutatesTo(Object oldInstance, Object newInstance) {
            return oldInstance.equals(newInstance);
          }
          public void writeObject(Object oldInstance, Encoder out) {
            super.writeObject(oldInstance, out);
          }
        };
}
