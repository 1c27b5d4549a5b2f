/*
 * A table cell editor that swaps between reusable components according to the column being edited.
 * Column 1 gets a combo box of Causale values, rebuilt for each edit from the Anagrafica in column
 * 0 and, in a monthly table, from the row's Ore type; every other column gets a text field with
 * its whole text selected. The component handed out last is kept in jc, and getCellEditorValue
 * reads the value according to its type. Listeners sit in a copy-on-write Vector, so firing an
 * event walks a snapshot.
 */
package orario;

import zentedor.editors.CampoRiferimentoIntero;
import zentedor.main.Main;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

import org.odmg.ODMGException;

public class MioEditor implements TableCellEditor {
    /**
     * Component returned by the most recent getTableCellEditorComponent call; getCellEditorValue
     * branches on its type.
     */
    Component jc;
    /**
     * Replaced by a new copy on every add or remove and never changed in place.
     */
    private transient Vector cellEditorListeners;
    private JTextField jtf = new JTextField();
    private RicercaComboBox jcb= new RicercaComboBox();
    private CampoRiferimentoIntero cri = new CampoRiferimentoIntero();
    private JButton jb = new JButton();
    /**
     * Current combo model; replaced on each column-1 edit whose row holds an Anagrafica.
     */
    DefaultComboBoxModel jcm;
    NumberFormat nf = NumberFormat.getInstance();

    public MioEditor() {
        // A button action or a combo selection ends editing at once, with no extra confirmation
        // step.
        jb.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                stopCellEditing();
            }
        });
        jcb.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                stopCellEditing();
            }
        });
        try {
            // Initial combo contents, in place before any row is edited.
            jcm = new DefaultComboBoxModel(Causale.elencoCausali(false));
            jcb.setModel(jcm);
        } catch (ODMGException ex) {
            JOptionPane.showMessageDialog(Main.getFrame(), ex.getStackTrace(),"ERRORE",JOptionPane.ERROR_MESSAGE);
            ex.printStackTrace();
        }
        // The reference field looks up Azienda records limited to the current year.
        cri.setClasse(Azienda.class);
        org.apache.ojb.broker.query.Criteria crit = new org.apache.ojb.broker.query.Criteria();
        crit.addEqualTo("anno", new Integer(Orario.getAnnoCorrente()));
        cri.setCriterio(crit);
        cri.setRitornaCodice(false);
        cri.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                // F12 opens the field's lookup.
                if (evt.getKeyCode() == KeyEvent.VK_F12)
                    cri.inquiry();
            }
        });
    }

    public java.awt.Component getTableCellEditorComponent(javax.swing.JTable table, java.lang.Object value, boolean isSelected, int row, int column)        {

        if (column == 1) {//editing causale
            // The causale list depends on the Anagrafica in column 0; any other value there leaves
            // the previous model in the combo.
            Object valoreA = table.getValueAt(row, 0);
                if (valoreA instanceof Anagrafica) {
                    try {
                        if (table.getModel() instanceof ModelloTabellaMensile) {
                            // In a monthly table, when the row already has an Ore, the list is
                            // narrowed by collaborator flag and Ore type; if that yields nothing,
                            // the broader collaborator-only list is used instead.
                            if (((Riga)((ModelloTabellaMensile)table.getModel()).righe.get(row)).getOre()!=null) {
                                jcm = new DefaultComboBoxModel(Causale.elencoCausali(((Anagrafica) valoreA).getCollaboratore(), ((Riga)((ModelloTabellaMensile)table.getModel()).righe.get(row)).getOre().getTipo()));
                                if (jcm.getSize()==0) {
                                    jcm = new DefaultComboBoxModel(Causale.elencoCausali(((Anagrafica) valoreA).getCollaboratore()));
                                }
                            }
                            else {
                                jcm = new DefaultComboBoxModel(Causale.elencoCausali(((Anagrafica) valoreA).getCollaboratore()));
                            }
                        } else {
                            jcm = new DefaultComboBoxModel(Causale.elencoCausali(((Anagrafica) valoreA).getCollaboratore()));
                        }
                        jcb.setModel(jcm);
                    } catch (org.odmg.ODMGException ex) {
                        JOptionPane.showMessageDialog(Main.getFrame(), ex.getStackTrace(),"ERRORE",JOptionPane.ERROR_MESSAGE);
                        ex.printStackTrace();
                    }
                }
                // The selection is cleared, so the editor opens with nothing chosen whatever the
                // cell holds.
                jcb.setSelectedValue(null);
                jc = jcb;
        }
        else {
                // A local shadows the field here and is copied into it at the end.
                JTextField jc = jtf;
                jc.setText(value==null? "" : value.toString());
                // Selecting all the text lets the first keystroke replace the old value.
                jc.setSelectionStart(0);
                jc.setSelectionEnd(jc.getText().length());
                this.jc= jc;
        }
        return this.jc;
    }

    public Object getCellEditorValue()    {

        if (jc instanceof RicercaComboBox) {
            return ((RicercaComboBox)jc).getSelectedValue();
        }
        if (jc instanceof CampoRiferimentoIntero) {
            return cri.getValue();
        }
        if (jc instanceof JButton) {
            return ((JButton)jc).getText();
        }
        // Text is accepted only if it is "P" in any case or parses as a float; anything else is
        // blanked. Example: "7.5" gives "7.5", "p" gives "P", "1e3" gives "1E3", "abc" gives "".
        try {
            JTextField jt = (JTextField)jc;
            if (!"P".equalsIgnoreCase(jt.getText()))
                Float.parseFloat(jt.getText());
        } catch (Exception e) {
            jtf.setText("");
        }
        return ((JTextField)jc).getText().toUpperCase();
    }

    public boolean isCellEditable(java.util.EventObject anEvent)    {
        if (anEvent instanceof MouseEvent)    {
            MouseEvent me = (MouseEvent)anEvent;
            // A mouse needs two or more clicks to start editing; keyboard and other events start
            // it straight away.
            return (me.getClickCount()>=2);           // richiesti almeno 1 doppi click x attivare editing
        }
        return true;
    }

    public boolean shouldSelectCell(java.util.EventObject anEvent)    {
        return true;
    }

    /**
     * The value is never refused: listeners are always told editing stopped, and the method always
     * returns true.
     */
    public boolean stopCellEditing()    {
        fireEditingStopped(new javax.swing.event.ChangeEvent(this));
        return true;
    }

    public void cancelCellEditing()    {
        fireEditingCanceled(new javax.swing.event.ChangeEvent(this));
    }

    public synchronized void removeCellEditorListener(javax.swing.event.CellEditorListener l)    {
        if (cellEditorListeners != null && cellEditorListeners.contains(l))    {
            // A cloned copy replaces the list, so a dispatch loop already running over the old
            // Vector is not disturbed.
            Vector v = (Vector)cellEditorListeners.clone();
            v.removeElement(l);
            cellEditorListeners = v;
        }
    }

    public synchronized void addCellEditorListener(javax.swing.event.CellEditorListener l)    {
        Vector v = (cellEditorListeners == null) ? new Vector(2) : (Vector)cellEditorListeners.clone();
        // A listener that is already present is not added a second time.
        if (!v.contains(l))    {
            v.addElement(l);
            cellEditorListeners = v;
        }
    }

    protected void fireEditingStopped(javax.swing.event.ChangeEvent e)    {
        if (cellEditorListeners != null)    {
            // The reference is taken once, so listeners added or removed during dispatch affect
            // only later events.
            Vector listeners = cellEditorListeners;
            int count = listeners.size();
            for (int i=0; i<count; i++)    ((javax.swing.event.CellEditorListener)listeners.elementAt(i)).editingStopped(e);
        }
    }

    protected void fireEditingCanceled(javax.swing.event.ChangeEvent e)    {
        if (cellEditorListeners != null)    {
            Vector listeners = cellEditorListeners;
            int count = listeners.size();
            for (int i=0; i<count; i++)    ((javax.swing.event.CellEditorListener)listeners.elementAt(i)).editingCanceled(e);
        }
    }
}
