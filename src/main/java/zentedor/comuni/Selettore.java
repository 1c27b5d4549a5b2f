/*
 * Shows a list of strings as a single group of radio buttons and reports which one is chosen.
 * setOpzioni builds one button per string, and only one button can be on at a time. Clicking a
 * button saves its index in selezionato and sends a "selezionato" property change to the listeners
 * kept in listenerList. setOpzioni must run before setSelezionato, because bottoni stays null
 * until then.
 */
package zentedor.comuni;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.EventListenerList;

public class Selettore extends JPanel {

    private ButtonGroup buttonGroup1 = new ButtonGroup();
    private String[] opzioni;
    private JRadioButton[] bottoni;
    /**
     * The no-argument GridLayout puts every button in a single row.
     */
    private GridLayout gridLayout1 = new GridLayout();
    /**
     * Index into bottoni of the last button clicked; it starts at 0 even before any button exists.
     */
    private int selezionato;
  /**
   * Created lazily by the first addPropertyChangeListener; while it is null, no events are sent.
   */
  private EventListenerList listenerList = null;

  public Selettore() {
    try {
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
  // Only the layout is set here; the buttons are added later by setOpzioni.
  this.setLayout(gridLayout1);

  }

    public Object[] getOpzioni() {
        return opzioni;
    }

    /**
     * A null array throws at opzioni.length after the field has already been replaced. An empty
     * array leaves the panel with no buttons.
     */
    public void setOpzioni(String[] nuoveOpzioni) {
        String[] vecchie = opzioni;
        opzioni = nuoveOpzioni;
        // Takes the old buttons out of the group so that they no longer share selection with the
        // new ones.
        Enumeration enumera = buttonGroup1.getElements();
        while(enumera.hasMoreElements()) {
            buttonGroup1.remove((AbstractButton)enumera.nextElement());
        }
        bottoni = new JRadioButton[opzioni.length];
        for(int i=0; i< opzioni.length; i++) {
            // Each listener keeps its own final copy of the loop index. Clicking the third button,
            // for example, stores 2.
            final int num = i;
            bottoni[i] = new JRadioButton(opzioni[i]);
            buttonGroup1.add(bottoni[i]);
            bottoni[i].addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    int vecchio = selezionato;
                    selezionato = num;
                    firePropertyChangeListenerPropertyChange(new PropertyChangeEvent(Selettore.this, "selezionato", new Integer(vecchio), new Integer(num)));
                }
            });
        }
        // The old buttons are removed from the panel before the new ones go in. revalidate then
        // lays the panel out again.
        this.removeAll();
        for(int i = 0; i < bottoni.length;i++)
          this.add(bottoni[i]);
        this.revalidate();
        firePropertyChangeListenerPropertyChange(new PropertyChangeEvent(this, "opzioni", vecchie, opzioni));
        System.gc();
    }

    public void setSelezionato(int n) {
        // doClick runs the button's action listener, which stores n again and sends the
        // "selezionato" event. An n outside 0..length-1 throws ArrayIndexOutOfBoundsException.
        selezionato = n;
        bottoni[n].doClick();
    }

    public int getSelezionato() {
        return selezionato;
    }

  public synchronized void addPropertyChangeListener(
      PropertyChangeListener listener) {
    if (listenerList == null) {
      listenerList = new EventListenerList();
    }
    listenerList.add(PropertyChangeListener.class, listener);
    // Swing's own property changes reach the listener too
    super.addPropertyChangeListener(listener);
  }

  public synchronized void removePropertyChangeListener(
      PropertyChangeListener listener) {
    // The listener is removed from both places it was added to.
    super.removePropertyChangeListener(listener);
    if (listenerList == null) {
      return;
    }
    listenerList.remove(PropertyChangeListener.class, listener);
  }


  private void firePropertyChangeListenerPropertyChange(
      PropertyChangeEvent event) {
    if (listenerList == null) {
      return;
    }
    Object[] listeners = listenerList.getListenerList();
    // Process the listeners last to first, notifying
    // those that are interested in this event.
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == PropertyChangeListener.class) {
        ( (PropertyChangeListener) listeners[i + 1]).propertyChange(event);
      }
    }
  }
}
