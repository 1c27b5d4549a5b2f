/*
 * Collects AggiornamentoRegistro updates and applies them in order to one target Registro,
 * reporting failure only after all of them have run. Changes to the list made through add or
 * setAggiornamenti notify PropertyChange listeners under the name "aggiornamenti".
 */
package zentedor.registro;

import zentedor.comuni.ErroreComando;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Vector;

public class ModificheRegistro
{

    private Registro destinazione;

    private Vector aggiornamenti;
    private transient PropertyChangeSupport propertyChangeListeners = new PropertyChangeSupport(this);

    public ModificheRegistro()
    {
        super();
        aggiornamenti = new Vector();
    }



    public void add(AggiornamentoRegistro agg)
    {

        // The old value must be a copy: with the same Vector as old and new, PropertyChangeSupport
        // would see equal values and send no event.
        Vector old = (Vector) aggiornamenti.clone();
        aggiornamenti.add(agg);
        propertyChangeListeners.firePropertyChange("aggiornamenti", old, aggiornamenti);
    }


    /**
     * Each update is given destinazione just before it runs, so set the target first; a failing
     * update doesn't stop the rest, and one ErroreComando without detail is thrown at the end if
     * any failed.
     */
    public void aggiorna() throws ErroreComando
    {
        Enumeration enumera = aggiornamenti.elements();
        boolean errori = false;
        while (enumera.hasMoreElements())
        {
            AggiornamentoRegistro agg = (AggiornamentoRegistro) enumera.nextElement();
            agg.setDestinazione(destinazione);
            try
            {
                agg.aggiorna();
            }
            catch (ErroreComando ex)
            {
                errori = true;
            }
        }
        if (errori)
            throw new ErroreComando();

    }


    public void setDestinazione(Registro destinazione)
    {
        this.destinazione = destinazione;
    }
    

    public Registro getDestinazione()
    {
        return destinazione;
    }

    public void setAggiornamenti(Vector aggiornamenti)
    {
        Vector oldAggiornamenti = this.aggiornamenti;
        this.aggiornamenti = aggiornamenti;
        propertyChangeListeners.firePropertyChange("aggiornamenti", oldAggiornamenti, aggiornamenti);
    }

    /**
     * Returns the live Vector, so changes made through it send no event.
     */
    public Vector getAggiornamenti()
    {
        return aggiornamenti;
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener l)
    {
        propertyChangeListeners.removePropertyChangeListener(l);
    }

    public synchronized void addPropertyChangeListener(PropertyChangeListener l)
    {
        propertyChangeListeners.addPropertyChangeListener(l);
    }
}
