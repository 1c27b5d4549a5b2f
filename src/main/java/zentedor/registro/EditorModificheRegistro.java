/*
 * Swing panel that edits a ModificheRegistro as a set of tabs, with one
 * EditorAggiornamentoRegistro per update and a toolbar to apply all updates, reload the tabs,
 * remove the selected update and pick the destination registry. setModifiche registers the panel
 * as a property change listener on the model, and each property change rebuilds every tab from the
 * model's update vector. Applying first runs the destination step when a destination is already
 * set, then calls aggiorna on each update in vector order.
 */
package zentedor.registro;

import zentedor.comuni.ErroreComando;
import zentedor.comuni.PannelloZentedor;
import zentedor.main.Main;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;

/**
 * La presentazione grafica dell'oggetto ModificheRegistro
 */
public class EditorModificheRegistro extends PannelloZentedor
	implements PropertyChangeListener {
    /**
     * Null until setModifiche is called, and every handler dereferences it, so a model must be
     * loaded before any toolbar button is used.
     */
    private ModificheRegistro modifiche;
    private JToolBar jToolBar1 = new JToolBar();
    private JButton jButton1 = new JButton();
    private JScrollPane jScrollPane1 = new JScrollPane();
    private JTabbedPane jTabbedPane1 = new JTabbedPane();
    private JButton jButton2 = new JButton();
    private JButton jButton3 = new JButton();
    private JButton jButton4 = new JButton();
    private JButton jButton5 = new JButton();
    private JButton jButton6 = new JButton();

    /**
     * Exceptions from jbInit are only printed, so a failure leaves the panel partly built instead
     * of failing construction.
     */
    public EditorModificheRegistro() {
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void jbInit() throws Exception {
        jButton1.setText("Applica le modifiche");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton1_actionPerformed(e);
            }
        });
        this.setMinimumSize(new Dimension(640, 480));
        this.setPreferredSize(new Dimension(640, 480));
        jTabbedPane1.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                jTabbedPane1_stateChanged(e);
            }
        });
        jButton2.setIcon(new ImageIcon(EditorModificheRegistro.class.
                                       getResource("openFile.gif")));
        jButton3.setIcon(new ImageIcon(EditorModificheRegistro.class.
                                       getResource("closeFile.gif")));
        jButton4.setText("Aggiorna elenco");
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton4_actionPerformed(e);
            }
        });
        jButton5.setToolTipText("Elimina Aggiornamento");
        jButton5.setIcon(new ImageIcon(EditorModificheRegistro.class.
                                       getResource("meno.gif")));
        jButton5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton5_actionPerformed(e);
            }
        });
        jButton6.setText("Destinazione");
        jButton6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton6_actionPerformed(e);
            }
        });
        this.add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(jTabbedPane1, null);
        jToolBar1.add(jButton1, null);
        jToolBar1.add(jButton4, null);
        jToolBar1.add(jButton5, null);
        jToolBar1.add(jButton2, null);
        jToolBar1.add(jButton3, null);
        jToolBar1.add(jButton6, null);
        // toolBarZone is inherited from PannelloZentedor, so the toolbar is placed in the base
        // panel's area, not in this BorderLayout.
        toolBarZone.add(jToolBar1);
    }
    /**
     * Carica l'oggetto modifiche in memoria
     */
    public void setModifiche(ModificheRegistro modifiche) {
        // Detaching from the previous model stops its later changes from rebuilding this panel.
        if (this.modifiche!=null)
            this.modifiche.removePropertyChangeListener(this);
        this.modifiche= modifiche;
        // The argument must not be null, because rileggiAggiornamenti reads its update vector
        // straight away.
        rileggiAggiornamenti();
        this.modifiche.addPropertyChangeListener(this);
    }
    private void rileggiAggiornamenti() {
        // Tabs are rebuilt from scratch and numbered from 0 in vector order, so with three
        // updates, removing the first renames the other two from 1 and 2 to 0 and 1.
        jTabbedPane1.removeAll();
        Enumeration enumera= modifiche.getAggiornamenti().elements() ;
	int cont=0;
        while (enumera.hasMoreElements()) {
            AggiornamentoRegistro item= (AggiornamentoRegistro) enumera.nextElement() ;
            EditorAggiornamentoRegistro ear= new EditorAggiornamentoRegistro();
            ear.setAggiornamento(item);
            ear.setChiudibile(false);
            jTabbedPane1.add(ear,"Aggiornamento "+cont++);
        }
    }
    /**
     * Restituisce l'oggetto modifiche in memoria
     */
    public ModificheRegistro getModifiche() {
        return modifiche;
    }
    /**
     * The property name is not checked, so any change on the model triggers a full rebuild.
     */
    public void propertyChange(PropertyChangeEvent e) {
        rileggiAggiornamenti();
    }
    void jButton1_actionPerformed(ActionEvent e) {
        // With a destination already set, doClick runs the destination handler, which opens its
        // modal dialog and pushes that destination into each update before they are applied.
        if (modifiche.getDestinazione()!=null)
            jButton6.doClick();
        Enumeration enumera= modifiche.getAggiornamenti().elements() ;
        while (enumera.hasMoreElements()) {
            AggiornamentoRegistro item= (AggiornamentoRegistro) enumera.nextElement() ;
            // Each update is applied on its own, so a failing one shows an error dialog and the
            // loop continues with the next.
            try {
                item.aggiorna() ;
            } catch (ErroreComando ex) {
                JOptionPane.showMessageDialog(Main.getFrame(),"Errore nell'esecuzione del comando","",JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    void jTabbedPane1_stateChanged(ChangeEvent e) {

    }
    void jButton4_actionPerformed(ActionEvent e) {
        rileggiAggiornamenti();
    }
    void jButton5_actionPerformed(ActionEvent e) {
        // The cast holds because rileggiAggiornamenti only adds EditorAggiornamentoRegistro tabs.
        EditorAggiornamentoRegistro ear= (EditorAggiornamentoRegistro)jTabbedPane1.getSelectedComponent();
        // nessuna scheda selezionata: niente da eliminare
        if (ear==null)
            return;
        // The update is removed from the model's own vector by equals, first match only, and the
        // vector is handed back through setAggiornamenti; no tab is removed here.
        Vector v=modifiche.getAggiornamenti();
        v.remove(ear.getAggiornamento());
        modifiche.setAggiornamenti(v);
    }
    void jButton6_actionPerformed(ActionEvent e) {
        EditorRegistro editor= new EditorRegistro();
        // The yes/no question is asked only while no destination exists; later clicks reuse the
        // stored one.
        if (modifiche.getDestinazione()==null){
            int result =JOptionPane.showConfirmDialog(Main.getFrame(),"Utilizzare il registro dell'applicazione?","",JOptionPane.YES_NO_OPTION);
            // Any other answer, including closing the dialog, creates a new empty Registro.
            if(result==JOptionPane.YES_OPTION)
                modifiche.setDestinazione(Main.registro);
            else
                modifiche.setDestinazione(new Registro());
        }
        // The registry is assigned to the editor's field directly, before aggiorna is called on
        // the editor.
        editor.registro=modifiche.getDestinazione();
        editor.aggiorna();
        // The dialog is modal, so the code below runs only after the user closes it.
        JOptionPane.showMessageDialog(Main.getFrame(),editor,"Modifica destinazione",JOptionPane.PLAIN_MESSAGE);
        // Every update gets the same destination, so applying them all writes to one registry.
        Enumeration enumera= modifiche.getAggiornamenti().elements() ;
        while (enumera.hasMoreElements()) {
            ((AggiornamentoRegistro) enumera.nextElement()).setDestinazione(modifiche.getDestinazione());
        }
    }
}
