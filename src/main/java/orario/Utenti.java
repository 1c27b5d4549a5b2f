/*
 * Persistent user with a name and a stored password code. get fetches a user by name through an
 * OJB query on Main.pb. checkPassword accepts the empty password when no code is set, verifies
 * "salt$hash" codes by recomputing them with codifica, and compares codes without "$" as unsalted
 * MD5 hex. setPassword checks the old password the same way and replaces the code with a freshly
 * salted one.
 */
package orario;

import zentedor.eccezioni.LoginNonValidoException;
import zentedor.main.Main;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Collection;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.apache.ojb.broker.query.Criteria;
import org.apache.ojb.broker.query.Query;
import org.apache.ojb.broker.query.QueryFactory;

public class Utenti
  {

    private String nome, codice;

    public String getNome()
      {
        return nome;
      }

    public void setNome(String nome)
      {
        this.nome = nome;
      }

    public String getCodice()
      {
        return codice;
      }

    public void setCodice(String codice)
      {
        this.codice = codice;
      }

    /**
     * Query per selezionare l'utente con il nome indicato.
     * @param nome Nome dell'utente.
     * @return l'utente trovato, o null se non esiste
     *
     */
    public static Utenti get(String nome)
      {

        // Null or empty names, query failures and no match all give null; with several matches the
        // first element of the collection is returned.
        if (nome == null || nome.equals(""))
          return null;
        try
          {
            Criteria crit = new Criteria();
            crit.addEqualTo("nome", nome);
            Query q = QueryFactory.newQuery(Utenti.class, crit);
            Collection res = Main.pb.getCollectionByQuery(q);
            if (res.size() > 0)
              return (Utenti) res.toArray()[0];
          }
        catch (Exception e)
          {
            return null;
          }
          
        return null;
      }



    public boolean checkPassword(String password)
      {
        if (password == null)
          return false;
        // A user without a password yet enters with the empty one.
        if (codice == null)
          return password.length() == 0;
        try
          {
            // A code with "$" is salted; one without is an unsalted MD5 stored before.
            if (codice.indexOf('$') >= 0)
              return MessageDigest.isEqual(codice.getBytes(),
                  codifica(password, codice.substring(0, codice.indexOf('$'))).getBytes());
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(password.getBytes());
            byte[] dig = md.digest();
            // BigInteger.toString(16) drops leading zeros, so a digest starting with byte 0x0a
            // yields a string beginning "a", not "0a", and stored codes must match that form.
            return codice.equals(new BigInteger(1, dig).toString(16));
          }
        catch (GeneralSecurityException e)
          {
          }
        return false;
      }

    /**
     * Codice salato di una password: "sale$hash" in Base64, PBKDF2 con HMAC-SHA256.
     */
    private static String codifica(String password, String sale) throws GeneralSecurityException
      {
        // 65536 iterations and a 192-bit key give 24 hash bytes, 32 Base64 characters; a Base64
        // salt never contains "$", so the first "$" in a code marks the separator.
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), Base64.getDecoder().decode(sale), 65536, 192);
        byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        return sale + "$" + Base64.getEncoder().encodeToString(hash);
      }

    public void setPassword(String oldPassword, String newPassword) throws LoginNonValidoException
      {
        // A user with no code passes with a null or empty old password; a wrong old password
        // throws LoginNonValidoException.
        if (oldPassword == null && codice == null || checkPassword(oldPassword))
          {
            if (codice == null || checkPassword(oldPassword))

              try
                {
                  byte[] sale = new byte[16];
                  new SecureRandom().nextBytes(sale);
                  // A 16-byte salt encodes to 24 Base64 characters; if key derivation fails the
                  // old code stays and no exception reaches the caller.
                  setCodice(codifica(newPassword, Base64.getEncoder().encodeToString(sale)));
                }
              catch (GeneralSecurityException e)
                {
                }
          }else
          throw new LoginNonValidoException("Password Errata!");

      }



    /**
     * A user displays as its name.
     */
    public String toString()
      {
        return getNome();
      }
  }
