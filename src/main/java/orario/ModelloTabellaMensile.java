/*
 * Serves as both the table model and the cell renderer for a monthly hours grid, with several rows
 * per employee: rows that each carry an Ore for one Causale, and rows without an Ore that are used
 * to add a voce. The constructor loads each employee's rows through Riga.get into two structures
 * that must stay in step. righe is the flat display list, and setOrdineRighe sorts it. righeanag
 * holds one list per employee, indexed by Riga.numeroAnagrafica, and the first entry of each list
 * absorbs the automatic adjustments made when other rows are edited. setValueAt and pulisci join
 * the Compilazione's ODMG transaction when it is open, and persist, lock or delete Ore objects
 * through Main.db; listeners are kept in a copy-on-write Vector.
 */
package orario;

import zentedor.eccezioni.ZentedorRuntimeException;
import zentedor.main.Main;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.apache.ojb.odmg.TransactionImpl;
import org.apache.ojb.odmg.locking.LockManagerFactory;
import org.odmg.LockNotGrantedException;
import org.odmg.ODMGException;
import org.odmg.Transaction;

// tabella
public class ModelloTabellaMensile 
	implements TableModel, TableCellRenderer
{
  /**
   * Employees loaded for the month; each array index is the numeroAnagrafica stored in that
   * employee's rows and also the index of the employee's list in righeanag.
   */
  Anagrafica[] anagrafiche;
  Causale[] causali;
  /**
   * Flat list of Riga in display order; getRowCount and every row index refer to it, and
   * setOrdineRighe reorders it without touching righeanag.
   */
  Vector righe = new Vector();
  /**
   * Owner of the ODMG transaction (comp.tx) joined by setValueAt and pulisci, and parent of the
   * constructor's dialogs; when it is null no transaction is joined.
   */
  Compilazione comp;
  /**
   * The colours saved by Impostazioni; values are parsed with Color.decode.
   */
  String chiaveColori = "Registro.procedura.Colori";
  /**
   * Colours read from Main.registro under chiaveColori, each with a fallback value: colore1 and
   * colore2 alternate between employee groups, coloreS marks Saturdays and coloreF marks Sundays
   * and holidays.
   */
  Color colore1 = Color.decode(Main.registro.getProperty(chiaveColori+".ColoreRiga1", "-3605766")),
      	colore2 = Color.decode(Main.registro.getProperty(chiaveColori + ".ColoreRiga2", "-1")),
      	coloreS = Color.decode(Main.registro.getProperty(chiaveColori + ".ColoreSabato", "-52")),
      	coloreF = Color.decode(Main.registro.getProperty(chiaveColori + ".ColoreFeste", "-13108"));
  /**
   * Set to true by every setValueAt call, even when the cell turns out not to be editable.
   */
  boolean cambiato = false;
  /**
   * Drives getColumnCount: four fixed columns plus maxDay, e.g. 4 + 30 = 34 for a 30-day month.
   */
  int maxDay; // giorni del mese corrente
  /**
   * Defaults from Orario; the four-argument constructor replaces both before loading.
   */
  int mese = Orario.getMeseCorrente(), anno = Orario.getAnnoCorrente();
  
  /**
   * Delegates with an empty company code for the current year and month.
   */
  private ModelloTabellaMensile(Compilazione comp)
  throws ODMGException
  {
    this("", comp);
  }

  /**
   * Uses the current year and month from Orario.
   */
  public ModelloTabellaMensile(String codiceFiscaleAzienda, Compilazione comp)
  {
    this(codiceFiscaleAzienda,
         Orario.getAnnoCorrente(),
         Orario.getMeseCorrente(),
         comp);
  }

  /**
   * Throws ZentedorRuntimeException when the year can't be preset. Missing company codes are
   * checked only for the first employee's company, and each one is reported without stopping.
   */
  public ModelloTabellaMensile(String codiceFiscaleAzienda, int anno, int mese, Compilazione comp)
  {
  	// The year must be preset before any rows are read; a false result aborts construction.
  	if (!Orario.pre_imposta_anno(anno))
    {
      throw new ZentedorRuntimeException("Operazione annullata");

    }

    this.comp = comp;

    this.anno = anno;
    this.mese = mese;
    // Shared with the renderer, which only changes its day of month.
    this.calendario = new GregorianCalendar(anno, mese - 1, 1);
    maxDay = Riga.giorniMese(anno, mese);
    try
    {
      anagrafiche = Anagrafica.getAnagraficaMese(codiceFiscaleAzienda,anno,mese,mese);
      // A null from Causale.get(code, false) means the company's code has no matching Causale.
      if (anagrafiche.length > 0)
      {
        Anagrafica a = anagrafiche[0];
        if (Causale.get(a.getAzienda().getCodiceOrdinario(), false) == null)
          JOptionPane.showMessageDialog(comp,
                                        "Codice ordinario non compilato: verificare in anagrafica Azienda",
                                        "ATTENZIONE",
                                        JOptionPane.ERROR_MESSAGE);
        if (Causale.get(a.getAzienda().getCodiceFeste(),
                        false) == null)
          JOptionPane.showMessageDialog(comp,
                                        "Codice feste non compilato: verificare in anagrafica Azienda",
                                        "ATTENZIONE",
                                        JOptionPane.ERROR_MESSAGE);
        if (Causale.get(a.getAzienda().getCodiceFesteNonGodute(),
                        false) == null)
          JOptionPane.showMessageDialog(comp,
                                        "Codice feste non godute non compilato: verificare in anagrafica Azienda",
                                        "ATTENZIONE",
                                        JOptionPane.ERROR_MESSAGE);
        if (Causale.get(a.getAzienda().getCodicePatrono(),
                        false) == null)
          JOptionPane.showMessageDialog(comp,
                                        "Codice patrono non compilato: verificare in anagrafica Azienda",
                                        "ATTENZIONE",
                                        JOptionPane.ERROR_MESSAGE);
        if (Causale.get(a.getAzienda().getCodicePatronoNonGoduto(),
                        false) == null)
          JOptionPane.showMessageDialog(comp,
                                        "Codice patrono non goduto non compilato: verificare in anagrafica Azienda",
                                        "ATTENZIONE",
                                        JOptionPane.ERROR_MESSAGE);
        if (Causale.get(a.getAzienda().getCodiceFerie(),
                        false) == null)
          JOptionPane.showMessageDialog(comp,
                                        "Codice ferie non compilato: verificare in anagrafica Azienda",
                                        "ATTENZIONE",
                                        JOptionPane.ERROR_MESSAGE);
      }
      // The bar counts employees; cercaRigheAnag sets its value to the number of employees handled
      // so far.
      Main.barraProgresso.setMaximum(anagrafiche.length);
      Main.barraProgresso.setString("Creazione tabella in corso");
      Main.barraProgresso.setStringPainted(true);
      Main.barraProgresso.setIndeterminate(false);
      // A one-element array gives Riga.get the flag by reference, so it can also change it; the
      // first pass runs with FALSE.
      Boolean[] confermaNuovo = new Boolean[1];
      confermaNuovo[0] = Boolean.FALSE;
      cercaRigheAnag(mese,confermaNuovo);

      // If the first pass found no rows, the user is asked whether to create a calendar, and
      // declining leaves the model empty. Otherwise, including when rows were found, both lists
      // are cleared and loaded again with the flag TRUE, so an existing month is read twice.
      if (righe.isEmpty() &&
          JOptionPane.showConfirmDialog(comp,
                                        "Calendario non memorizzato. Crearne uno nuovo?",
                                        "ATTENZIONE",
                                        JOptionPane.YES_NO_OPTION) !=
          JOptionPane.YES_OPTION)
      {
        this.righeanag.clear();
        this.righe.clear();
      }
      else
      {
        this.righe.clear();
        this.righeanag.clear();
        confermaNuovo[0] = Boolean.TRUE;
        cercaRigheAnag(mese,confermaNuovo);
      }
    }
    catch (LockNotGrantedException ex)
    {
      // Lock failures go to the caller; any other exception is reported and leaves an empty model
      // with no employees.
      throw ex;
    }
    catch (Exception e)
    {
      Main.errore(e);
      this.righe = new Vector();
      this.righeanag = new Vector();
      anagrafiche = new Anagrafica[0];
    }
    // giorno1 is the DAY_OF_WEEK of day 1 (SUNDAY = 1), which the renderer uses to find each
    // column's weekday.
    GregorianCalendar gc = new GregorianCalendar(anno, mese - 1, 1);
    giorno1 = gc.get(GregorianCalendar.DAY_OF_WEEK);
  }

  public int getRowCount()
  {
    return righe.size();
  }

  public int getColumnCount()
  {
    // Name, causale, one column per day, Totale and Importo; e.g. a 29-day February gives 33
    // columns, with Totale at index 31 and Importo at index 32.
    return 4 + maxDay;
  }

  public String getColumnName(int columnIndex)
  {
    // The last two columns are checked first because their indexes depend on maxDay.
    if (columnIndex == getColumnCount() - 2)
      return "Totale";
    if (columnIndex == getColumnCount() - 1)
      return "Importo";
    switch (columnIndex)
    {
      case 0:
        return "Cognome e nome";
      case 1:
        return "Causale";
      default:
        // Day columns start at index 2, so columnIndex - 1 is the day of the month: column 2 is
        // day 1.
        GregorianCalendar gc = new GregorianCalendar(anno, mese - 1,
            columnIndex - 1);
        String giorno = "";
        switch (gc.get(GregorianCalendar.DAY_OF_WEEK))
        {
          case GregorianCalendar.SUNDAY:
            giorno = "<font color=red>D</font>";break;
          case GregorianCalendar.MONDAY:
            giorno = "L";break;
          case GregorianCalendar.TUESDAY:
            giorno = "M";break;
          case GregorianCalendar.WEDNESDAY:
            giorno = "M";break;
          case GregorianCalendar.THURSDAY:
            giorno = "G";break;
          case GregorianCalendar.FRIDAY:
            giorno = "V";break;
          case GregorianCalendar.SATURDAY:
            giorno = "S";
        }

        // The header shows the day number in blue above the weekday letter; the HTML also lets
        // Sunday's letter appear in red.
        return "<HTML><center><font color='blue'>" + (columnIndex - 1) +
            "</font><br>" + giorno + "</center></html>";
    }
  }

  /**
   * Totale falls into the default case and reports String, matching the text that getValueAt
   * builds for it.
   */
  public Class getColumnClass(int columnIndex)
  {
    if (columnIndex == getColumnCount() - 1)
      return BigDecimal.class;

    switch (columnIndex)
    {
      case 0:
        return Anagrafica.class;
      case 1:
        return Causale.class;
      default:
        return String.class;
    }
  }

  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
  	// The checks run in order and the first match decides, so readOnly overrides everything below.
  	if (readOnly)
    {
      return false;
    }
    // Totale is computed and never edited; Importo becomes editable only once the row has an Ore.
    if (columnIndex == getColumnCount()-2)
      return false;
    if (columnIndex == getColumnCount()-1)
      return ((Riga)righe.get(rowIndex)).getOre() != null;
    Riga r = (Riga)righe.get(rowIndex);
    // A row without an Ore accepts edits only in the causale column.
    if (r.getOre() == null && columnIndex > 1)
      return false;
    // Days on which inattivoIl returns a reason for the employee are locked.
    if (columnIndex > 1 && r.getAnagrafica().inattivoIl(new GregorianCalendar(anno, mese - 1,
    				columnIndex - 1).getTime()) !=null)
    {
      return false;
    }
    // Saturdays, Sundays and days that have a holiday name from Feste follow the sabatoEditabile
    // and festeEditabili switches.
    if (columnIndex > 1 && r.getVoce() != null)
    {
      GregorianCalendar gc = new GregorianCalendar(anno, mese - 1, columnIndex - 1);
      if (gc.get(Calendar.DAY_OF_WEEK)==Calendar.SATURDAY)
        return sabatoEditabile;
      if (gc.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY)
        return festeEditabili;

      if (!Feste.getFesta(r.getAnagrafica().getAzienda(),anno,mese,columnIndex-1).equals(""))
        return festeEditabili;
    }
    // The causale of an ordinary row is fixed unless its code is negative, which the renderer
    // shows as imported.
    if (columnIndex == 1 && r.ordinario &&
      r.getVoce().getCodice()>=0)
    {
      return false;
    }
    // Column 0, the name, is never editable.
    return (columnIndex>=1);
  }

  public Object getValueAt(int rowIndex, int columnIndex)
  {
    Riga r = (Riga)righe.get(rowIndex);
    // Totale is the Ore total as text; a row without an Ore shows an empty total and a null
    // amount.
    if (columnIndex == getColumnCount()-2)
      return r.getOre() != null?r.getOre().getTotale().toString() : "";
    if (columnIndex == getColumnCount()-1)
      return r.getOre() != null?(r.getOre()).getImporto():null;
    // A row without a voce shows only the employee name.
    if (r.getVoce() == null) {
			if (columnIndex == 0)
      return r.getAnagrafica();
		
      return null;
    }
    switch (columnIndex)
    {
      case 0:
        return r.getAnagrafica();
    case 1:
      return r.getVoce();
    default:
	// giorno di inattività: le ore eventualmente presenti vengono azzerate
	if (r.getAnagrafica().inattivoIl((new GregorianCalendar(anno, mese - 1,
    		columnIndex - 1)).getTime()) != null)
	{
	      // Reading an inactive day has a side effect: stored hours are cleared and a row update
	      // is fired, so such days are never shown with hours.
	      if (r.getOre(columnIndex-1) != null && !r.getOre(columnIndex-1).equals(""))
	      {
	        r.setOre(columnIndex-1, "");
	        fireTableChanged(new TableModelEvent(this,rowIndex));
	        return "";
	      }
      
	}
      // getOre(day) takes the 1-based day of the month.
      return r.getOre(columnIndex - 1);
    }
  }

  public void setValueAt(Object aValue, int rowIndex, int columnIndex)
  {
    // Joins the open Compilazione transaction so that the object changes below belong to it; with
    // no comp, or a closed transaction, changes are made without joining.
    org.odmg.Transaction tx = comp!=null?comp.tx:null;
    if (tx != null && tx.isOpen())
      tx.join();

    setCambiato(true);
    if (isCellEditable(rowIndex, columnIndex))
    {
      Riga r = (Riga)righe.elementAt(rowIndex);
      // Every column except Importo; Totale never gets here because it is not editable.
      if (columnIndex < getColumnCount()-1)
      {
        switch (columnIndex)
        {
          case 0:
            break;
          case 1:
            // A null value falls back to the row's current voce.
            if (aValue == null)
              aValue = getValueAt(rowIndex, columnIndex);

            // Handles choosing a Causale on a row that has no voce. The duplicate check compares
            // codes with every entry of the employee's list except the last one, which is where
            // the new blank row is appended; a duplicate code is ignored without a message.
            if (r.getVoce() == null && aValue instanceof Causale)
            {
            	Vector v1 = (Vector)righeanag.get(r.numeroAnagrafica);
            	boolean duplicato = false;
            	for (int x = 0;x<v1.size()-1;x++) 
            	{
            		Riga esistente = (Riga)v1.get(x);
            		if (((Causale)aValue).getCodice() == esistente.getVoce().getCodice())
            			duplicato = true;
            		
            	}
            	
            	if (!duplicato)
            	{	
            		// A new Ore is created for the employee, causale and month; it is persisted,
            		// write-locked and has its 31 days blanked only inside an open transaction.
            		r.setOre(Ore.nuovo(r.getAnagrafica(),(Causale)aValue,mese));
                if (tx != null && tx.isOpen())
                {
                  Main.db.makePersistent(r.getOre());
                  Ore o = r.getOre();
	              tx.lock(o,org.odmg.Transaction.WRITE);
                  for (int x = 1; x <= 31; x++)
                    o.setOre(x, "");
                }
    	        // A fresh blank row is inserted right after this one, in righe and in the
    	        // employee's list, with the same group number and colour; the INSERT event names
    	        // rowIndex.
    	        int pos = righe.indexOf(r);
                Riga r1 = Riga.getNew(r.getAnagrafica());
                r1.numeroAnagrafica = r.numeroAnagrafica;
                r1.colora = r.colora;
                righe.add(pos + 1, r1);
                v1.add(r1);
                fireTableChanged(new TableModelEvent(this, rowIndex, rowIndex,
                  TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
            	}
                
              return;
            }
            // Replacing the causale of a row that already has an Ore needs confirmation. The old
            // Ore's lock is released and the object deleted, then the object returned by clone()
            // gets the new voce and a write lock. A duplicate code skips the dialog and changes
            // nothing, but the row is still refreshed.
            if (aValue instanceof Causale)
            {
                Vector v1 = (Vector)righeanag.get(r.numeroAnagrafica);
                boolean duplicato = false;
                for (int x = 0;x<v1.size()-1;x++) 
                {
                  Riga esistente = (Riga)v1.get(x);
                  if (((Causale)aValue).getCodice() == esistente.getVoce().getCodice())
                    duplicato = true;
                  
                }
                int resp = 0;
                if (!duplicato)
                 resp = JOptionPane.showConfirmDialog(Main.getFrame(),
                                                     "Si desidera cambiare la voce per questa riga?",
                                                     "Attenzione",
                                                     JOptionPane.YES_NO_OPTION,
                                                     JOptionPane.
                                                     WARNING_MESSAGE);
              
                if (!duplicato && resp == JOptionPane.YES_OPTION)
                {
                  LockManagerFactory.getLockManager().releaseLock((TransactionImpl)tx,r.getOre());
                  Main.db.deletePersistent(r.getOre());
                  try
                  {
                    r.setOre((Ore)((r.getOre())).clone());
                  }
                  catch (CloneNotSupportedException ex)
                  {
                    Main.errore(ex);
                  }
                  r.setVoce((Causale)aValue);
                  tx.lock(r.getOre(), Transaction.WRITE);
                }
                fireTableChanged(new TableModelEvent(this, rowIndex));
                return;
            }
            // CANCELLA removes the row, only for non-ordinary rows that hold a voce (the row for
            // adding one has no Ore) and only after confirmation.
            if (aValue != null && aValue.equals("CANCELLA") &&
                !((Riga)righe.elementAt(rowIndex)).ordinario &&
                ((Riga)righe.elementAt(rowIndex)).getOre() != null)
            {
              int resp = JOptionPane.showConfirmDialog(Main.getFrame(),
                  "Si desidera cancellare la voce per questa riga?",
                  "Attenzione",
                  JOptionPane.YES_NO_OPTION,
                  JOptionPane.WARNING_MESSAGE);
              if (resp == JOptionPane.YES_OPTION)
              {
                rimuoviRiga(rowIndex, true);
              }
            }
            break;
          default:
            // An empty day cell arrives as null and counts as 0; text that is not a number, such
            // as "P", is valued 0 for the arithmetic but still stored as typed further down.
            if (aValue == null)
              aValue = "0";
            BigDecimal val;
            try
            {
              val = new BigDecimal(aValue.toString()); // update the value.
            }
            catch (NumberFormatException ex)
            {
              val = new BigDecimal("0");
            }
            // controllo possibilità di sostituzione
            if (!r.getOre().getCausale().getStraordinario() &&
                !r.getOre().getCausale().isTrasferta() &&
                !r.getOre().getCausale().isNonPresenza()
               )
            {
              // For causali that are not overtime, trasferta or non-presence, hours are taken from
              // the first row of the employee's list (index 0 of its righeanag entry). That row's
              // new value is its old value plus this row's old value minus the new value, clamped
              // between 0 and the employee's scheduled hours for the weekday. Example: first row
              // 8, this row 0, entered 3, schedule 8 gives 8 + 0 − 3 = 5. A zero result is stored
              // as an empty string.
              BigDecimal zero = new BigDecimal("0");
              BigDecimal valAna = zero;
              // valAna stays zero when the row has no voce, and a null schedule also counts as
              // zero; in both cases the clamp empties the first row's day.
              if (columnIndex > 1 && r.getVoce() != null)
              {
                GregorianCalendar gc = new GregorianCalendar(anno, mese - 1,
                    columnIndex - 1);
                switch (gc.get(Calendar.DAY_OF_WEEK))
                {
                  case Calendar.SUNDAY:
                    valAna = r.getOre().getAnagrafica().getDomenica();break;
                  case Calendar.MONDAY:
                    valAna = r.getOre().getAnagrafica().getLunedi();break;
                  case Calendar.TUESDAY:
                    valAna = r.getOre().getAnagrafica().getMartedi();break;
                  case Calendar.WEDNESDAY:
                    valAna = r.getOre().getAnagrafica().getMercoledi();break;
                  case Calendar.THURSDAY:
                    valAna = r.getOre().getAnagrafica().getGiovedi();break;
                  case Calendar.FRIDAY:
                    valAna = r.getOre().getAnagrafica().getVenerdi();break;
                  case Calendar.SATURDAY:
                    valAna = r.getOre().getAnagrafica().getSabato();

                }
              }
              if (valAna == null)
                valAna = zero;
              BigDecimal val2;
              try
              {
                // An empty or non-numeric stored value parses as 0.
                val2 = new BigDecimal(((Riga)((Vector)righeanag.get(((Riga)righe.get(rowIndex)).numeroAnagrafica)).get(0)).getOre(columnIndex-1));
              }
              catch (Exception e)
              {
                val2 = new BigDecimal("0");
              }
              BigDecimal val3;
              try
              {
                val3 = new BigDecimal(r.getOre(columnIndex-1));
              }
              catch (Exception ex)
              {
                val3 = new BigDecimal("0");
              }
              // When the edited row is itself that first row, the value computed here is
              // overwritten by the write after the trasferta block.
              BigDecimal newOrd = val2.add(val3).subtract(val).max(new BigDecimal(0)).min(valAna);
              ((Riga)((Vector)righeanag.get(((Riga)righe.get(rowIndex)).numeroAnagrafica)).get(0)).setOre(columnIndex-1,newOrd.signum()!=0?newOrd.toString():"");
            }
            // A trasferta value is copied into the first row only when that row's day is zero,
            // empty or non-numeric; e.g. first row empty and 4 entered makes the first row "4".
            if (r.getOre().getCausale().isTrasferta())
            {
              BigDecimal val2;
              try
              {
                val2 = new BigDecimal(((Riga)((Vector)righeanag.get(((Riga)righe.get(rowIndex)).numeroAnagrafica)).get(0)).getOre(columnIndex-1));
              }
              catch (Exception ex)
              {
                val2 = new BigDecimal("0");
              }
              if (val2.signum() == 0)
                ((Riga)((Vector)righeanag.get(((Riga)righe.get(rowIndex)).numeroAnagrafica)).get(0)).setOre(columnIndex-1,val.toString());
            }


            // The raw input is stored, except that "P" in any case on a non-ordinary row is stored
            // as empty; on an ordinary row "P" is kept.
            r.setOre(columnIndex - 1,val.signum() == 0 && !r.isOrdinario() &&
                     "P".equalsIgnoreCase(aValue.toString())
                     ? "" : aValue.toString());



            // A whole-table event is fired because the employee's first row may have changed as
            // well.
            fireTableChanged(new TableModelEvent(this));
                break;
        }
      }
      else
      { // importo:
        // A null or non-numeric amount becomes zero; no change event is fired for the amount.
        BigDecimal val;
        try
        {
          val = (aValue == null) ?
                BigDecimal.ZERO :
                new BigDecimal(String.valueOf(aValue)); // update the value.
        }
        catch (NumberFormatException ex)
        {
          val = BigDecimal.ZERO;
        }

        r.getOre().setImporto(val);
      }
    }
  }
  /**
   * Copy-on-write: add and remove replace the Vector with a modified clone, so fireTableChanged
   * can iterate the instance it read while listeners are being added or removed.
   */
  private transient Vector tableModelListeners;

  public synchronized void removeTableModelListener(TableModelListener l)
  {
    if (tableModelListeners != null && tableModelListeners.contains(l))
    {
      Vector v = (Vector)tableModelListeners.clone();
      v.removeElement(l);
      tableModelListeners = v;
    }
  }

  public synchronized void addTableModelListener(TableModelListener l)
  {
    // Registering the same listener twice has no effect.
    Vector v = tableModelListeners == null ? new Vector(2) : (Vector)
        tableModelListeners.clone();
    if (!v.contains(l))
    {
      v.addElement(l);
      tableModelListeners = v;
    }
  }

  /**
   * Set by callers; when false, Saturday cells, or Sunday and holiday cells, of rows with a voce
   * are locked in isCellEditable.
   */
  private boolean festeEditabili = true;
  private boolean sabatoEditabile= true;

  /** Notifies all registered listeners of the given event.
   *
   * @see TableModelEvent
   */
  protected void fireTableChanged(TableModelEvent e)
  {
    if (tableModelListeners != null)
    {
      // The reference is read once; since this Vector is replaced rather than modified, count
      // stays valid for the whole loop.
      Vector listeners = tableModelListeners;
      int count = listeners.size();
      for (int i = 0; i < count; i++)
      {
        ( (TableModelListener)listeners.elementAt(i)).tableChanged(e);
      }
    }
  }

  /**
   * DAY_OF_WEEK of the month's first day, assigned at the end of the constructor.
   */
  private int giorno1 = 0;

  public boolean isCambiato()
  {
    return cambiato;
  }

  public void setCambiato(boolean valore)
  {
    cambiato = valore;
  }

  public void setFesteEditabili(boolean festeEditabili)
  {
    this.festeEditabili = festeEditabili;
  }

  public boolean isFesteEditabili()
  {
    return festeEditabili;
  }

  public void setSabatoEditabile(boolean sabatoEditabile)
  {
    this.sabatoEditabile = sabatoEditabile;
  }

  public boolean isSabatoEditabile()
  {
    return sabatoEditabile;
  }


  /**
   * One reused renderer label per column, plus a cached colour and holiday name per column; 35
   * covers the widest month, 4 + 31 columns.
   */
  JLabel[] etichette = new JLabel[35];
  Color[] colore = new Color[35];
  String[] festa = new String[35];
  Icon iconaLicenziato = new LicenziatoIcon();
  Icon iconaSospeso = new SospesoIcon();
  private boolean readOnly = false;

  /**
   * The field initializer uses the default anno and mese; the constructor replaces it with the
   * loaded month.
   */
  GregorianCalendar calendario = new GregorianCalendar(anno, mese - 1, 1);

  /**
   * The same label object is returned for every row of a column, so each call sets the text,
   * colours, tooltip and icon again. The holiday name and colour are cached on a column's first
   * use, taken from the company of the row being drawn at that moment.
   */
  public Component getTableCellRendererComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus,
                                                 int row, int column)
  {
    Riga r = (Riga)righe.get(row);
    if (etichette[column] == null)
    {

      etichette[column] = new DefaultTableCellRenderer();
      etichette[column].setOpaque(true);
      etichette[column].setFont(new Font(etichette[column].getFont().getName(),
                                        Font.PLAIN,
                                        etichette[column].getFont().getSize())
                                        );
      // An empty name from Feste means no holiday; a holiday marks the column with coloreF for the
      // model's lifetime.
      if (column > 1 && column < getColumnCount() - 2)
      {
        festa[column] = Feste.getFesta(r.getAnagrafica().getAzienda(), anno, mese, column - 1);
          if (!festa[column].equals(""))
            colore[column] = coloreF;
      }
    }
    if (column > 1 && column < getColumnCount() - 2)
    {
      // giorno1 + column − 3 maps columns to weekdays, with 0 as Sunday and 6 as Saturday. Column
      // 2 is day 1, so a month that starts on Wednesday (giorno1 = 4) gives (4 + 2 − 3) % 7 = 3,
      // Mercoledì. Sundays and Saturdays also set the cached column colour.
      switch ((giorno1 + column - 3) % 7)
      {
        case 0:
          colore[column] = coloreF;
          etichette[column].setToolTipText("Domenica ");break;
        case 1:
          etichette[column].setToolTipText("Lunedì ");break;
        case 2:
          etichette[column].setToolTipText("Martedì ");break;
        case 3:
          etichette[column].setToolTipText("Mercoledì ");break;
        case 4:
          etichette[column].setToolTipText("Giovedì ");break;
        case 5:
          etichette[column].setToolTipText("Venerdì ");break;
        case 6:
          colore[column] = coloreS;
          etichette[column].setToolTipText("Sabato ");

      }
      // The tooltip gains the day number and, if there is one, the holiday name; inactivity
      // reasons are appended later.
      etichette[column].setToolTipText(etichette[column].getToolTipText() + " " +
          (column - 1));
      if (festa[column] != null && !festa[column].equals(""))
        etichette[column].setToolTipText(etichette[column].getToolTipText() + " " + festa[column]);
    }
    else if (column == getColumnCount() - 2)
    {
      etichette[column].setToolTipText("Totale");
    }
    else if (column == getColumnCount() - 1)
    {
      etichette[column].setToolTipText("Importo");
    }
    else
    {
      etichette[column].setToolTipText("");
    }

      // The row colour alternates per employee group, and a cached weekend or holiday colour for
      // the column overrides it.
      Color coloreCella = r.colora ? colore1 : colore2;
      if (colore[column] != null)
        coloreCella = colore[column];
      if (column == getColumnCount()-2)
      {
        etichette[column].setText( (value == null) ? "" : value.toString());
        etichette[column].setForeground(Color.RED);
        etichette[column].setHorizontalAlignment(JLabel.RIGHT);
      }
      else
      {
        etichette[column].setHorizontalAlignment(JLabel.LEFT);
        etichette[column].setForeground(Color.BLACK);
      }
        switch (column)
      {
        case 0:
          // Only an ordinary row shows the name; the employee's other rows show an empty cell.
          if (r.isOrdinario())
            etichette[column].setText( (value == null) ? "" : value.toString());
          else
            etichette[column].setText("");
          if (value instanceof Anagrafica)
          {
            Anagrafica anagrafica = (Anagrafica) value;
            // The tooltip lists the name, codice fiscale and codice Rewind, and adds the note only
            // for an ordinary row that has an Ore.
            etichette[column].setToolTipText("<html><table><tr><td>Cognome e nome</td><td>" +
                                         anagrafica

                                         .getCognome() + " " +
                                         anagrafica

                                         .getNome() +
                                         "</td></tr><tr><td>Cod. Fiscale</td><td>" +
                                         anagrafica.getCodiceFiscale() +
                                         "</td></tr><tr><td>Cod. Rewind</td><td>" +
                                         anagrafica.getCodiceRewind() +
                                         (r.getOre() != null
                                          ? (r.isOrdinario()
                                             ? "</td></tr><tr><td>Note:</td><td>" +
                                             (r.getOre().getNote() != null
                                              ? r.getOre().getNote() : "")
                                             : "")
                                          : "") + "</td></tr></html>");
            // The font is reset to plain first, because the label is shared and would otherwise
            // keep the italic or bold from the previous row.
            etichette[column].setFont(new Font(etichette[column].getFont().getName(),
                                           Font.PLAIN,
                                           etichette[column].getFont().getSize())
                                  );
            // Collaboratori are shown in italic; a non-blank note or a non-zero importo adds bold.
            if (anagrafica.getCollaboratore())
              etichette[column].setFont(etichette[column].getFont().deriveFont(Font.
                  ITALIC));
            if (r.getOre() != null &&
                ( (r.getOre().getNote() != null &&
                   r.getOre().getNote().trim().length() > 0) ||
                 (r.getOre().getImporto() != null &&
                  r.getOre().getImporto().signum() != 0)))
              etichette[column].setFont(etichette[column].getFont().deriveFont(Font.
                  BOLD));
            // Parentheses mark ordinary rows whose Ore has flagOk set.
            if (r.getOre() != null && r.getOre().isFlagOk() &&
                r.getOre().isOrdinario())
            {
              etichette[column].setText("( " +
                                    etichette[column].getText() + " )");
            }
          }
          etichette[column].setForeground(Color.BLUE);
          break;
        case 1:
          // A negative voce code marks an imported row, which is shown with the Ore's tipo; a null
          // value is a row for adding a voce, shown as a blue prompt.
          if (r.getVoce() != null && r.getVoce().getCodice()<0)
            etichette[column].setText("IMPORTATO: "+r.getOre().getTipo());
          else
          etichette[column].setText( (value == null) ?
                                "-- Aggiungi voce mens. --" :
                                value.toString());
          // The tooltip adds the amount in the default locale's currency format when it is
          // non-zero.
          etichette[column].setToolTipText(((value == null) ?
                                       "Aggiunge una nuova voce" :
                                       value.toString())
                                       +
                                       ((r != null && r.getOre() !=null && r.getOre().getImporto() != null && r.getOre().getImporto().signum()!=0)?
                                        " Importo: "+NumberFormat.getCurrencyInstance().format(r.getOre().getImporto()):""));
          etichette[column].setForeground(value == null ? Color.BLUE : Color.BLACK);
          etichette[column].setFont(new Font(etichette[column].getFont().getName(),
                                         Font.PLAIN,
                                         etichette[column].getFont().getSize())
                                );
          if (r.getOre() != null &&
              ( (r.getOre().getNote() != null &&
                 r.getOre().getNote().trim().length() > 0) ||
               (r.getOre().getImporto() != null &&
                r.getOre().getImporto().signum() != 0)))
            etichette[column].setFont(etichette[column].getFont().deriveFont(Font.BOLD));
          break;
        default:
            etichette[column].setText( (value == null) ? "" : value.toString());
            break;
          }
          // Only the day of the shared calendario changes. An inactive day gets the licenziato
          // icon when the reason equals "LICENZIATO" ignoring case, and the sospeso icon for any
          // other reason; the reason is also appended to the tooltip.
          if (column > 1 && column < getColumnCount() - 2)
        {
          calendario.set(GregorianCalendar.DAY_OF_MONTH,column-1);
          String s = r.getAnagrafica().inattivoIl(calendario.getTime());
          if (s != null)
          {
            if (s.compareToIgnoreCase("LICENZIATO") == 0)
            {
              etichette[column].setIcon(iconaLicenziato);
            }
            else
            {
              etichette[column].setIcon(iconaSospeso);
            }

            etichette[column].setToolTipText(etichette[column].getToolTipText() +
                                         " " + s);
          }
          else
            etichette[column].setIcon(null);
        }
        else
        {
          etichette[column].setIcon(null);
        }


        // Selection is shown by darkening the cell colour, not with the table's selection colour.
        if (isSelected)
        {
          etichette[column].setBackground(coloreCella.darker());
        }
        else
        {
          etichette[column].setBackground(coloreCella);
        }

    return etichette[column];
  }

  /**
   * When true, isCellEditable returns false for every cell, although setValueAt still marks the
   * model as changed.
   */
  public void setReadOnly(boolean readOnly)
  {
    this.readOnly = readOnly;
  }

  public boolean isReadOnly()
  {
    return readOnly;
  }

  NumberFormat nf = NumberFormat.getInstance();

  /**
   * Values accepted by setOrdineRighe.
   */
  public static final int ORDINE_REWIND = 0;
  public static final int ORDINE_ALFABETICO = 1;

  /**
   * For every employee and every day 1–31, sums the numeric hours of all rows that have an Ore and
   * returns one warning line for each day above 16 hours. Empty, null and non-numeric values are
   * skipped: 8 ordinary plus 10 overtime gives 18 and a warning, while exactly 16 gives none. The
   * result is an empty array when nothing exceeds the limit.
   */
  public String[] verifica()
  {
    Vector avvisi = new Vector();
    for (int x=0;x<righeanag.size();x++)
    {
      Vector r = (Vector)righeanag.get(x);
      for (int contagiorni=1;contagiorni<=31;contagiorni++)
      {
        BigDecimal tot = new BigDecimal(0d);
        // riga0 only supplies the employee name for the message.
        Riga riga0 = (Riga)r.get(0);
        for (int contarighe=0;contarighe<r.size();contarighe++)
        {
          Riga riga = (Riga)r.get(contarighe);
          if (riga.getOre()!=null)
          {
            try
            {
              if (riga.getOre(contagiorni)!=null && 
            		  !riga.getOre(contagiorni).equals(""))
              {
							try
              {
                tot = tot.add(new BigDecimal(riga.getOre(contagiorni)));
              }
              catch (java.lang.NumberFormatException e)
              {}
              }
            }
            catch (java.lang.NullPointerException e)
            {}
          }
        }
        // più di 16 ore nello stesso giorno
        if (tot.compareTo(new BigDecimal(16))>0)
        {
            avvisi.add("Dipendente: "+riga0.getAnagrafica().toString()+
                       " Giorno: " +
                       contagiorni + " Ore: "+tot);
        }
      }
    }
    String[] ret = new String[avvisi.size()];
    for (int y=0;y<ret.length;y++)
    {
      ret[y] = avvisi.get(y).toString();
    }
    return ret;
  }

  /**
   * Removes every row that Riga.isVuota reports as empty, deleting its Ore, inside the open
   * transaction if there is one. Rows are removed without individual events, and r is stepped back
   * so that the row shifting into the same index is checked too; one whole-table event follows at
   * the end.
   */
  public void pulisci()
  {
    org.odmg.Transaction tx = comp!=null?comp.tx:null;
    if (tx != null && tx.isOpen())
      tx.join();
    for (int r = 0; r < righe.size(); r++)
    {
      // The maximum is reset on each pass because removals shrink righe.
      Main.barraProgresso.setMaximum(righe.size());
      Main.barraProgresso.setValue(r);
      Riga riga = (Riga)righe.get(r);
      if (riga.isVuota())
      {
        rimuoviRiga(r,false);
        r--;
      }
    }
    Main.barraProgresso.setValue(Main.barraProgresso.getMaximum());
    fireTableChanged(new TableModelEvent(this));
  }

  /**
   * For each employee, asks Riga.get for the month's rows and appends them both to righe and to a
   * new per-employee list in righeanag. A list is added even when an employee has no rows, so each
   * righeanag index matches the anagrafiche index stored in numeroAnagrafica. Even-indexed
   * employees get colora true, so colours alternate by group.
   */
  private  void cercaRigheAnag(int mese,Boolean[] confermaNuovo)
  {
    for (int anag = 0; anag < anagrafiche.length; anag++)
    {
      Vector righeanag2 = new Vector();
      Riga[] righe = Riga.get(anagrafiche[anag], mese,confermaNuovo);
      Main.barraProgresso.setValue(anag + 1);
      for (int r = 0; r < righe.length; r++)
      {
        righe[r].numeroAnagrafica = anag;
        righe[r].colora = (anag % 2 == 0); // Assegna colore corrente
        this.righe.add(righe[r]);
        righeanag2.add(righe[r]);
      }
      this.righeanag.add(righeanag2);
    }

  }


  /**
   * Blanks all 31 days of the row's Ore, removes the row from righe and from its employee's list,
   * and deletes the Ore through Main.db; passing notifica false lets pulisci fire a single event
   * at the end.
   */
  private void rimuoviRiga(int rowIndex, boolean notifica)
  {
    Riga r = (Riga)righe.get(rowIndex);
    Vector v1 = (Vector)righeanag.get(r.numeroAnagrafica);
    for (int x = 1; x < 32; x++)
      r.setOre(x, "");
    righe.remove(r);
    Main.db.deletePersistent(r.getOre());
    v1.remove(r);

    if (notifica)
      fireTableChanged(new TableModelEvent(this, rowIndex, rowIndex, TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE));
  }

  /**
   * Per-employee lists of Riga, indexed by numeroAnagrafica in load order; setValueAt treats the
   * first entry of each list as the row that absorbs hour changes.
   */
  Vector righeanag = new Vector();

  private int ordineRighe = ORDINE_REWIND;

  /**
   * Sorts only righe, so righeanag and numeroAnagrafica stay valid; an unknown value keeps the
   * current order. Colours are then recomputed and a whole-table event is fired.
   */
  public void setOrdineRighe(int ordine)
  {
    // Ordinamento
    this.ordineRighe = ordine;
    switch (ordine)
    {
      case ORDINE_REWIND:
        Comparator confrontoRewind = new Comparator()
        {
          public int compare(Object o1, Object o2)
          {
            Riga r1 = (Riga) o1;
            Riga r2 = (Riga) o2;
            // The Rewind code is compared as an Integer; for the same code, ordinary rows come
            // first, then rows by ascending voce code, and a row with no voce (MAX_VALUE) comes
            // last.
            int c = new Integer(r1.getAnagrafica().getCodiceRewind()).
                compareTo(new Integer(r2.getAnagrafica().getCodiceRewind()));
            if (c == 0)
            {
              // Example: r1 ordinary and r2 not gives an inner value of 1, times −1 is −1, so r1
              // sorts first.
              c = -1 * ((r1.isOrdinario()
                    ? (r2.isOrdinario()
                       ? 0
                       : 1)
                    : (r2.isOrdinario()
                       ? -1
                       : 0)));

              if (c == 0)
              {
                int v1 = r1.getVoce() != null ? r1.getVoce().getCodice() : Integer.MAX_VALUE;
                int v2 = r2.getVoce() != null ? r2.getVoce().getCodice() : Integer.MAX_VALUE;
                if (v1 < v2)
                  c = -1;
                else if (v1 == v2)
                  c = 0;
                else
                  c = 1;

              }

            }
            return c;
          }
        };

        Collections.sort(righe, confrontoRewind);
        break;
      case ORDINE_ALFABETICO:
        Comparator confrontoAlfabetico = new Comparator()
        {
          public int compare(Object o1, Object o2)
          {
            Riga r1 = (Riga) o1;
            Riga r2 = (Riga) o2;
            // Orders by surname, then name, then Rewind code, then the same ordinary-first and
            // voce-code tie-breaks as ORDINE_REWIND.
            int c =
                (r1.getAnagrafica().getCognome().compareTo(r2.getAnagrafica().
                getCognome()));
            if (c == 0)
            {

              c =
                  (r1.getAnagrafica().getNome().compareTo(r2.getAnagrafica().
                  getNome()));
              if (c == 0)
              {
                c = new Integer(r1.getAnagrafica().getCodiceRewind()).
                    compareTo(new Integer(r2.getAnagrafica().getCodiceRewind()));
                if (c == 0)
                {
                  c = -1 * ((r1.isOrdinario()
                        ? (r2.isOrdinario()
                           ? 0
                           : 1)
                        : (r2.isOrdinario()
                           ? -1
                           : 0)));
                  if (c == 0)
                  {
                    int v1 = r1.getVoce() != null ? r1.getVoce().getCodice() :
                        Integer.MAX_VALUE;
                    int v2 = r2.getVoce() != null ? r2.getVoce().getCodice() :
                        Integer.MAX_VALUE;
                    if (v1 < v2)
                      c = -1;
                    else if (v1 == v2)
                      c = 0;
                    else
                      c = 1;
                  }

                }

              }

            }
            return c;
          }
        };

        Collections.sort(righe, confrontoAlfabetico);
        break;
      default:
    }
    // Alterna i colori
    if (righe.size() > 0)
    {
      // The colour flips each time numeroAnagrafica changes between adjacent rows, starting with
      // true for the first group.
      boolean colora = true;
      int num = ((Riga) righe.get(0)).numeroAnagrafica;
      int oldnum = num;
      for (int x = 0; x < righe.size(); x++)
      {
        Riga r = (Riga) righe.get(x);
        num = r.numeroAnagrafica;
        if (num != oldnum)
        {
          colora = !colora;
        }
        oldnum = num;
        r.colora = colora;
      }
    }

    fireTableChanged(new TableModelEvent(this));

  }

  public int getOrdineRighe()
  {
    return this.ordineRighe;
  }

}
