/*
 * A Swing panel used as a JavaBeans Customizer for an Anagrafica bean, showing a titled box with a
 * surname label and text field. setObject moves this panel's property listener from the previous
 * bean to the new one, enables or disables the controls through Utili.abilitaComandi, and calls
 * rileggi on attach; every later property change of the bean calls rileggi again.
 */
package orario;

import zentedor.Utili;

import java.beans.Customizer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

//---------------------------------------------------------------
//	Editor generico dei componenti
//---------------------------------------------------------------

public class GenericEditor extends JPanel implements Customizer,
  PropertyChangeListener
{
  /**
   * The bean being edited and the one this panel listens to; null when no bean is set.
   */
  private Anagrafica anag;                   // bean
  private JTextField cognome;
  private JLabel jLabel1;
  private JPanel jPanel1;
//---------------------------------------------------------------
//	Costruttore
//---------------------------------------------------------------
  public GenericEditor()
  {
    initComponents();
  }
//---------------------------------------------------------------
//	Inizializza i componenti grafici
//---------------------------------------------------------------
  private void initComponents()
  {
    jPanel1=new JPanel();
    jLabel1=new JLabel();
    cognome=new JTextField();

    setLayout(new BoxLayout(this,BoxLayout.X_AXIS));

    // With no layout manager the children keep only the bounds set below, so each needs setBounds
    // to appear.
    jPanel1.setLayout(null);

    jPanel1.setBorder(new TitledBorder("Anagrafica"));
    jLabel1.setText("Cognome");
    jPanel1.add(jLabel1);
    jLabel1.setBounds(10,30,60,16);

    cognome.setText("jTextField1");
    jPanel1.add(cognome);
    cognome.setBounds(70,30,140,20);

    add(jPanel1);
  }
//---------------------------------------------------------------
//	Imposta il bean da modificare (null disabilita i comandi)
//---------------------------------------------------------------
  public void setObject(Object bean)
  {
    // Detaching first stops changes on the old bean from reaching this panel after the switch.
    if(anag!=null) anag.removePropertyChangeListener(this);
    if(bean!=null)
    {
      // A non-null bean must be an Anagrafica, or this cast throws ClassCastException.
      anag=(Anagrafica)bean;
      anag.addPropertyChangeListener(this);
      Utili.abilitaComandi(this,true);
      rileggi();
    }
    else
    {
      anag=null;
      Utili.abilitaComandi(this,false);
    }
  }
//---------------------------------------------------------------
//	Ogni volta che avviene un cambio di proprieta'
//---------------------------------------------------------------
  public void propertyChange(PropertyChangeEvent evt)
  {
    // Fires for every property name, with no filtering on the event.
    rileggi();
  }
//---------------------------------------------------------------
//	Aggiorna in funzione delle modifiche proprieta'
//---------------------------------------------------------------
  private void rileggi()
  {
  }
}
