package zentedor;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JComponent;

public abstract class Utili {
    public static boolean checkSintassiCodiceFiscale(String codice){
        // Checks layout only: six letters, two digits, letter, two digits, letter, three digits,
        // letter. Lower case fails.
        return codice.matches("^[A-Z]{6}[0-9]{2}[A-Z][0-9]{2}[A-Z][0-9]{3}[A-Z]$");
    }
    public static boolean checkCodiceFiscale(String codice){
        if(codice==null)
            return false;
        // matches needs the whole string, so exactly eleven digits go to the partita IVA check.
        if(codice.matches("^[0-9]{11}"))
            return checkPartitaIva(codice);
        if(checkSintassiCodiceFiscale(codice)){
            // calcolo del carattere di controllo: posizioni dispari da tabella, pari per valore
            int toggle=0;
            int somma=0;
            for(int x=0; x<15; x++){
                // Even indexes add a two-digit value taken from the table at offset
                // (letter-'A')*2. Odd indexes add letter-'A'.
                int ch=codice.charAt(x);
                // '0'+17 is 'A', so digit d counts as the letter at index d.
                if(ch<'A')   ch+=17;   // se il carattere e' una cifra la sostituisce con la lettera
                if(toggle==0){
                    somma+=Integer.parseInt(
                            "0100050709131517192102041820110306081214161022252423".substring((ch-'A')*2,(ch-'A')*2+2));
                    toggle=99;
                }
                else{
                    somma+=ch-'A';
                    toggle=0;
                }
            }
            // Remainder 0..25 must equal the letter at index 15, 'A'..'Z'.
            somma%=26;
            if((somma+'A')!=codice.charAt(15))
                return false;
            return true;
        } else
            return false;
    }
    /** funzione che controlla la validita' della partita iva */
    public static boolean checkPartitaIva(String codice) {
        // controllo sul formato
        if(codice.matches("^[0-9]{11}$")) {
            int somma=0;
            int controllo=0;
            int esito=99;
            boolean nonCifra=false;
            // Even indexes add the digit. Odd indexes add the digit sum of its double, e.g. 7
            // gives 14, which adds 5.
            for(int x=0;x<10;x++){
                int cifra=Integer.parseInt(codice.substring(x,x+1));
                if(codice.charAt(x)<'0' || codice.charAt(x) > '9'){
                    somma=-1;
                    controllo=0;
                    nonCifra=true;
                    break;
                }
                if (x%2==0){
                    somma+=cifra;
                }else{
                    cifra*=2;
                    int decine=cifra/10;
                    int unita=cifra-decine*10;
                    somma+=(decine+unita);
                }   }
            if(!nonCifra)
                controllo=((somma+9)/10)*10;
            // A zero sum is rejected even when the last digit matches.
            if(Integer.parseInt(codice.substring(10,11))==controllo-somma && somma!=0)
                esito=0;
            return (esito!=99);   } else
            return false;
    }
    /** Abilita o disabilita ricorsivamente il container e i suoi componenti */
    public static void abilitaComandi(Container c,boolean val){
        if(c==null)
            return;
        c.setEnabled(val);  // setto l'abilitazione del container stesso
        Component[] arr=c.getComponents();  //  ..e lo faccio per ogni suo componente JComponent
        for(int x=0;x<arr.length;x++){
            // Only JComponent children are recursed into; other AWT children keep their state.
            if(arr[x] instanceof JComponent)
                abilitaComandi((JComponent)arr[x],val);  /// richiamo la funzione sul componente
        }
    }
    public static String convertiNome(String nome){
        StringBuffer sb=new StringBuffer();
        for(int x=0; x<nome.length(); x++){
            String c=nome.substring(x,x+1);
            // A space goes before every later character that upper-casing leaves unchanged, e.g.
            // codiceFiscale gives CODICE FISCALE and a1 gives A 1.
            if(c.equals(c.toUpperCase()) && x>0)
                sb.append(" ");
            sb.append(c.toUpperCase());
        }
        return sb.toString();
    }
    /**
     * Null or unparseable input returns 0.0, which callers cannot tell apart from a real zero.
     */
    public static double valoreDi(String s){
        double num;
        if(s==null)
            return(0.0);
        try{
            num=Double.parseDouble(s);
        }
        catch(NumberFormatException e){
            return(0.0);
        }
        return(num);
    }
    /**
     * Returns null both for null and for text that is not a number.
     */
    public static java.math.BigDecimal parseDBNull(String s){
        if(s==null)
            return(null);
        try{
            java.math.BigDecimal num=new java.math.BigDecimal(s);  //  se la parse riesce
            return(num);                             // abbiamo a che fare con un numero
        } //  quindi lo ritorno
        catch(NumberFormatException e){
            return(null);   //  altrimenti e' accettabile il valore nullo
        }  }
    /**
     * Deep copy through serialization. The object graph must be Serializable, otherwise
     * writeObject throws.
     */
    public static Object copiaSerializzata(Object input) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream bo=new ByteArrayOutputStream();           /// Salvataggio dell'oggetto in byte
        ObjectOutputStream oo=new ObjectOutputStream(bo);               /// con serilizzazione
        oo.writeObject(input);
        oo.flush();
        oo.close();
        ByteArrayInputStream bi=new ByteArrayInputStream(bo.toByteArray());   //   lo recupero in memoria
        ObjectInputStream oi=new ObjectInputStream(bi);
        Object output=oi.readObject();
        oi.close();
        return output;
    }
}
