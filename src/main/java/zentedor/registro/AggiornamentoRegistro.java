/*
 * Applies a stored change set to a target registry tree and then optionally runs a follow-up
 * command. The caller fills the fields through the setters and then calls aggiorna. It picks an
 * anchor node in destinazione, then merges, replaces or deletes beneath it according to azione,
 * and finally instantiates the class named by comando. aggiungi walks both trees by matching child
 * names, while cancella detaches a whole subtree.
 */
package zentedor.registro;

import zentedor.comuni.ErroreComando;
import zentedor.comuni.XMLSerializer;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;

public class AggiornamentoRegistro {
	private Registro modifiche;
	/**
	 * Holds one of the four constants below; any other value leaves the tree untouched, but the
	 * command still runs.
	 */
	private int azione;
	public static final int SOVRASCRIVI = 1;
	public static final int SOSTITUISCI = 2;
	public static final int AGGIUNGI = 3;
	public static final int CANCELLA = 4;
	/**
	 * Fully qualified name of a class with a no-argument constructor that implements Runnable.
	 */
	private String comando;
  private String chiaveDiRiferimento;
  private Registro destinazione;

    public Registro getModifiche() {
      return modifiche;
    }
    public void setModifiche(Registro modifiche) {
      this.modifiche = modifiche;
    }
    public void setAzione(int azione) {
      this.azione = azione;
    }
    public int getAzione() {
      return azione;
    }
    public void setComando(String comando) {
      this.comando = comando;
    }
    public String getComando() {
      return comando;
    }
    public void setChiaveDiRiferimento(String chiaveDiRiferimento) {
      this.chiaveDiRiferimento = chiaveDiRiferimento;
    }
    public String getChiaveDiRiferimento() {
      return chiaveDiRiferimento;
    }
    public void setDestinazione(Registro destinazione) {
      this.destinazione = destinazione;
    }
    public Registro getDestinazione() {
      return destinazione;
    }
	
    public void aggiorna()
    	throws ErroreComando
    {
        ElementoRegistro radiceAggiornamento;
        
        // andiamo a radiceAggiornamento
        if ((chiaveDiRiferimento==null) || (chiaveDiRiferimento.equals("")))
          radiceAggiornamento = destinazione.getRadice();
        else {
          // A key naming no element falls back to the root, so the change then applies to the
          // whole registry instead of failing.
          radiceAggiornamento = destinazione.elementoPerNome(chiaveDiRiferimento);
          if (radiceAggiornamento==null)
            radiceAggiornamento = destinazione.getRadice();
        }
        
        // eseguiamo l'azione richiesta
        switch (azione) {
          case SOVRASCRIVI: 
            aggiungi(radiceAggiornamento,modifiche.getRadice(),true);
            break;
          case SOSTITUISCI: 
            // SOSTITUISCI differs from SOVRASCRIVI only by emptying the anchor first, so children
            // absent from the change set disappear.
            radiceAggiornamento.removeAllChildren();
            aggiungi(radiceAggiornamento,modifiche.getRadice(),true);
            break;
          case AGGIUNGI :
            aggiungi(radiceAggiornamento,modifiche.getRadice(),false);
            break;
          case CANCELLA :
            cancella(radiceAggiornamento);
        }
        
        // eseguiamo comando
        if ((comando != null) && !comando.equals("")) 
        try {
          // Runs only after the tree has been changed. A missing class, a class that is not
          // Runnable or an exception thrown by run all become ErroreComando, and the tree edits
          // stay in place.
          Runnable r = (Runnable)Class.forName(comando).newInstance();
          r.run();
        } catch (Exception ex) {
        	throw new ErroreComando();
        }
    }
    /**
     * The change root is matched by name against the children of radice, not merged into radice
     * itself. With children a and b, a change root named c is added as a new child, while one
     * named a is descended into. When siblings share a name, the one enumerated last wins the
     * lookup. With sovrascrivi false, existing values are kept and only missing descendants are
     * added.
     */
    private void aggiungi(ElementoRegistro radice, ElementoRegistro modifiche, boolean sovrascrivi) {
      Hashtable sottochiavi = new Hashtable();
      Enumeration enumera = radice.children();
      while (enumera.hasMoreElements()) {
        ElementoRegistro item = (ElementoRegistro) enumera.nextElement();
        sottochiavi.put(item.getNome(),item);
      }
      if (!sottochiavi.containsKey(modifiche.getNome()))
        radice.add((ElementoRegistro)XMLSerializer.copia(modifiche));
      else {
        // l'elemento esiste gia', visitiamo ricorsivamente
        ElementoRegistro esistente = (ElementoRegistro)sottochiavi.get(modifiche.getNome());
        // sostituiamo il contenuto dell'elemento se si sovrascrive
        if (sovrascrivi) 
          esistente.setUserObject(XMLSerializer.copia(modifiche.getUserObject()));
        enumera = modifiche.children();
        while (enumera.hasMoreElements()) {
          Object item = enumera.nextElement();
          aggiungi(esistente,(ElementoRegistro)item,sovrascrivi);
        }
      }
    }
    private void cancella(ElementoRegistro radiceAggiornamento) {
      // The walk runs over a copy, as removing shifts the siblings; the registry root stays.
      Enumeration enumera = Collections.enumeration(Collections.list(radiceAggiornamento.depthFirstEnumeration()));
      while (enumera.hasMoreElements()) {
      		ElementoRegistro item = (ElementoRegistro)enumera.nextElement();
      		if (item.getParent() != null)
      		((ElementoRegistro)item.getParent()).remove(item);
      }
    }
}
