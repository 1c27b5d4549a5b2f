/*
 * Licence helpers. getID picks the Windows or Linux ID source by probing which JDK classes are
 * present. elabora folds a message digest into a short hex string. verifica accepts the
 * installation when the counter-key stored in zentedor.dat, raised to d mod n, equals the ID;
 * otherwise it tries the option check in chiavi.dbf. richiedi asks the user for a counter-key,
 * saves it and checks again.
 */
package zentedor.utilities;

import a.a_2;

import com.linuxense.javadbf.DBFReader;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

public final class Utilities {
    
    public static boolean verificaOpzione(String opzione) {
        try {
            // Scans the records until it finds one whose first column matches the ID ignoring case
            // and whose second column equals the value a_2.a derives from the upper-cased ID and
            // option.
            DBFReader read = new DBFReader(new FileInputStream("chiavi.dbf"));
            boolean ok = false;
            String id = getID();
            Object[] dati;
            while(!ok && (dati=read.nextRecord())!=null) {
                if(id.trim().equalsIgnoreCase(((String)dati[0]).trim())) {
                    String id_ok = id.toUpperCase().trim();
                    String opz_ok = opzione.toUpperCase().trim();
                    String contro = a_2.a(id_ok,a_2.a(opz_ok)).trim();
                    if(contro.equalsIgnoreCase(((String)dati[1]).trim()))
                        ok = true;
                }
            }
            // No match, a missing file or any other exception all end in false through the catch
            // below.
            if(!ok)
                throw new Exception();
            return true;
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    private Utilities() {
        
    }
    
    private static String nomeSO = System.getProperty("os.name");
    
    public static String getID() {
        Logger log = Logger.getLogger("Chiave");
        log.setLevel(Level.WARNING);
        try {
            log.info("Provo accesso a Windows");
            // If this class loads, the Windows path is taken; an IOException from it returns "".
            Class.forName("java.util.prefs.WindowsPreferences");
            try {
                return new Utiliti9x().getID2();
            } catch(IOException ex) {};
            return "";
        } catch (ClassNotFoundException ex) {
            log.info("Accesso a Windows fallito:"+ex);
            try {
                log.info("Provo accesso a Linux");
                // If this class loads, the Linux path is taken; any other outcome returns "".
                Class.forName("java.lang.UNIXProcess");
                try {
                    return new UtilitiLinux().getID();
                } catch(Exception ex1) {
                    log.info("Accesso a Linux fallito:"+ex1);
                    return "";
                }
            } catch(ClassNotFoundException ex1) {
                log.info("Accesso a Linux fallito:"+ex1);
                return "";
            }
        }
    }
    
    
    
    public static String elabora(byte[] input) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            md.reset();
            md.update(input);
            byte[] dig=md.digest();
            byte[] dati = new byte[8];
            // XOR-folds the digest into 8 bytes at slot x%8, e.g. in a 20-byte digest slots 0–3
            // get three bytes each and slots 4–7 get two.
            for (int x=0;x<dig.length;x++) {
                dati[x%8]^=dig[x];
            }
            // Read as an unsigned number, so leading zero bytes drop out of the hex string.
            return (new BigInteger(1,dati)).toString(16);
        } catch(NoSuchAlgorithmException ex) {
           // Without the digest algorithm, the ID becomes the hex hash code of the input read as a
           // String.
           return Integer.toHexString(new String(input).hashCode());
        }    
    }
    public static boolean verifica() {
        String strChiave = getID();
        // The ID is parsed as hex, which also accepts the "FF" suffix of the Windows ID.
        BigInteger chiave = new BigInteger(strChiave,16);
        BigInteger d = new BigInteger("44687");
        BigInteger n = new BigInteger("");
        String opzione = "DAYBYDAYBASE";

	try {
            FileInputStream fin = new FileInputStream("zentedor.dat");
            ObjectInputStream oin = new ObjectInputStream(fin);
            BigInteger contro = (BigInteger)oin.readObject();
            oin.close();
            if(chiave.equals(contro.modPow(d,n)))
                return true;
            // A mismatch is thrown so that the catch below falls back to the option check.
            throw new RuntimeException();
	} catch(Exception e) {
            try {
                return verificaOpzione(opzione);
            } catch(Exception ex) {
                return richiedi();
            }
        }
    }
    public static boolean richiedi() {
        JOptionPane.showMessageDialog(null, "Attivazione non valida o non trovata",
                                      "ATTENZIONE", JOptionPane.ERROR_MESSAGE);
        BigInteger chiave = new BigInteger(getID(),16);
        BigInteger d = new BigInteger("44687");
        BigInteger n = new BigInteger("");
        // Shows the ID in hex in a read-only field so the user can pass it on.
        JTextField t1 = new JTextField(chiave.toString(16),16);
        t1.setEditable(false);
	String controC = JOptionPane.showInputDialog(null,t1,
                                                     "Inserire la controchive fornita da Esempio Soft." );
        // The entered counter-key is parsed as hex, serialized to zentedor.dat, and then checked
        // again through verifica.
        BigInteger contro = new BigInteger(controC,16);
        try {
	   FileOutputStream fout = new FileOutputStream("zentedor.dat");
   	   ObjectOutputStream oout = new ObjectOutputStream(fout);
   	   oout.writeObject(contro);
           oout.close();
	} catch(IOException e) {
            JOptionPane.showMessageDialog(null,
        		 "Attivazione: impossibile attivare la procedura.\nContattare la Esempio Soft.",
        		 "ATTENZIONE", JOptionPane.ERROR_MESSAGE );
	}
        return verifica();
    }

    /**
     * Calls getID 10000 times and prints how often each value occurs, which shows whether the ID
     * is stable.
     */
    public static void main(String[] args) {
       Hashtable h = new Hashtable();
       for(int x=0;x<10000;x++) {
         String str = Utilities.getID();
         if(h.get(str)!=null) {
           Integer i = (Integer)h.get(str);
           h.put(str,new Integer(i.intValue()+1));
         } else
           h.put(str,new Integer(1));
         System.out.println(x+": "+h);
       }
   }

    
}
