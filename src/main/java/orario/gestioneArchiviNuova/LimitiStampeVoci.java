/*
 * Collects limits for printing Causale records and then runs the print. The user sets a code
 * range, a description range, a sort order and a print date. getCriteria turns the non-empty
 * limits into one OJB Criteria, and both the F12 lookup and the Conferma path use it. On Conferma
 * the matching records are read through Main.pb and their references loaded; the collection then
 * feeds the Jasper report whose resource name was given to the constructor, and baseStampa1
 * receives the filled inputs. The two code fields push each other so the lower bound never exceeds
 * the upper, and the ok flag records whether the dialog ended through Conferma or Annulla.
 */
package orario.gestioneArchiviNuova;

import zentedor.comuni.Attendere;
import zentedor.comuni.Ricerca2;
import zentedor.editors.CampoRiferimento;
import zentedor.main.Main;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import orario.Causale;

import org.apache.ojb.broker.query.Criteria;
import org.apache.ojb.broker.query.QueryByCriteria;
import org.apache.ojb.broker.query.QueryFactory;

/**
 * Finestra per stampa elenchi vari.
 *
 */
public class LimitiStampeVoci extends javax.swing.JDialog {
    /**
     * Class-loader resource name of the compiled report, fixed by the constructor and opened with
     * getResourceAsStream only when Conferma runs the print.
     */
    private String nomeReport;
    /**
     * Crea una nuova finestra.
     * @param parent riferimento alla finestra chiamante
     * @param modal se <code>true</code> la finestra viene richiamata modalmente
     * @param report il nome del report da utilizzare
     */
    public LimitiStampeVoci(java.awt.Frame parent, boolean modal, String report) {
        // The report name is stored before initComponents builds the widgets. The four limit
        // fields are then enabled explicitly so every bound can be edited.
        super(parent, modal);
        nomeReport = report;
        initComponents();
        campoDaCodice.setEnabled(true);
        campoACodice.setEnabled(true);
        campoDaDescrizione.setEnabled(true);
        campoADescrizione.setEnabled(true);
        {
            setResizable(false);
        }
        // F12 action: runs inquiry(), which acts on whichever component holds keyboard focus when
        // the key is pressed.
        Action inquiry = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                inquiry();
            }
        };
        inquiry.putValue(Action.NAME, "Inquiry");
        // Icons are loaded from the classpath and scaled to 16x16 with area averaging, so the
        // toolbar buttons stay small whatever the size of the image file.
        inquiry.putValue(Action.SMALL_ICON, new javax.swing.ImageIcon(new javax.swing.ImageIcon(getClass().getResource("/zentedor/images/inquiry.gif")).getImage().getScaledInstance(16, 16, java.awt.Image.SCALE_AREA_AVERAGING)));
        inquiry.putValue(Action.SHORT_DESCRIPTION, "Inquiry");
        inquiry.putValue(Action.LONG_DESCRIPTION, "Inquiry su tabelle collegate");
        inquiry.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_I));
        inquiry.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0));
        // Escape action: it clicks Annulla rather than closing directly, so ok is reset to false
        // and the dialog is disposed by the same handler as the button.
        Action esci = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton2.doClick();
            }
        };
        esci.putValue(Action.NAME, "Esci");
        esci.putValue(Action.SMALL_ICON, new javax.swing.ImageIcon(new javax.swing.ImageIcon(getClass().getResource("/zentedor/images/esci.gif")).getImage().getScaledInstance(16, 16, java.awt.Image.SCALE_AREA_AVERAGING)));
        esci.putValue(Action.SHORT_DESCRIPTION, "Esci");
        esci.putValue(Action.LONG_DESCRIPTION, "Annulla");
        esci.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_E));
        esci.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
        // Focus requests are disabled on the Inquiry button, so a mouse click on it leaves focus
        // on the field being edited. Otherwise inquiry() would find the toolbar button as focus
        // owner, and no branch there handles it.
        jToolBar1.add(inquiry).setRequestFocusEnabled(false);
        jToolBar1.add(esci);
        // Walks the toolbar components and gives each button a flat 5-pixel empty border, which
        // turns into a raised bevel while the mouse is over it.
        for (int x = 0; x < jToolBar1.getComponentCount(); x++) {
            Component comp = jToolBar1.getComponentAtIndex(x);
            if (comp instanceof JButton) {
                JButton b = (JButton) comp;
                b.setBorder(new EmptyBorder(5, 5, 5, 5));
                b.addMouseListener(new MouseAdapter() {
                    // The hover border is a raised bevel plus 3 pixels of padding. A BevelBorder
                    // takes 2 pixels per side, so the total stays at 5 and the button keeps its
                    // size when the border swaps.
                    @Override
                    public void mouseEntered(MouseEvent e) {
                        ((JButton) e.getSource()).setBorder(new CompoundBorder(new BevelBorder(BevelBorder.RAISED), new EmptyBorder(3, 3, 3, 3)));
                    }
                    @Override
                    public void mouseExited(MouseEvent e) {
                        ((JButton) e.getSource()).setBorder(new EmptyBorder(5, 5, 5, 5));
                    }
                });
            }
            // Binds F12 and Escape to the two actions in all three input maps of the toolbar, so
            // the keys work with focus on the toolbar, inside it, or anywhere else in the dialog
            // window. These puts run once per toolbar component, but each pass writes the same
            // keys, so the outcome equals a single pass.
            jToolBar1.getActionMap().put("Inquiry", inquiry);
            jToolBar1.getActionMap().put("Esci", esci);
            jToolBar1.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "Inquiry");
            jToolBar1.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "Inquiry");
            jToolBar1.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "Inquiry");
            jToolBar1.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "Esci");
            jToolBar1.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "Esci");
            jToolBar1.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "Esci");
        }
        // Packs again after the toolbar buttons were added, so the dialog size takes them into
        // account.
        pack();
        validate();
        setResizable(false);
    }
    
    /**
     * Lookup triggered by F12 or by the toolbar button. The focus owner decides the action: a
     * reference field, or a component whose parent is one, runs its own inquiry. A description
     * field opens a Ricerca2 list of Causale with codice and descrizione columns. Any other
     * focused component gets no action.
     */
    private void inquiry() {
        System.out.println("OK");
        Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        if (c instanceof CampoRiferimento) {
            CampoRiferimento rif = (CampoRiferimento) c;
            rif.inquiry();
        } else if (c.getParent() instanceof CampoRiferimento) {
            ((CampoRiferimento) c.getParent()).inquiry();
        } else if (c == campoDaDescrizione || c == campoADescrizione) {
            // The list is filtered by getCriteria, which also includes the text already in the
            // focused description field itself. For example, with Da set to "M", the list opened
            // from Da starts at descriptions >= "M". The owner is passed only when it is a JFrame,
            // otherwise null.
            Ricerca2 ricerca = new Ricerca2(getOwner() instanceof JFrame ? (JFrame) getOwner() : null, Causale.class, new String[] {"codice", "descrizione"}, new String[] {"Codice", "Descrizione"}, new String[] {"codice", "descrizione"}, new String[] {"Codice", "Descrizione"}, getCriteria());
            // Only the description of the returned Causale is copied into the focused field. A
            // null result clears that field, and since getCriteria skips blank text, this also
            // removes its bound from later queries.
            Causale causale = (Causale) ricerca.cerca();
            if (causale != null) {
                if (c == campoDaDescrizione) {
                    campoDaDescrizione.setValue(causale.getDescrizione());
                }
                if (c == campoADescrizione) {
                    campoADescrizione.setValue(causale.getDescrizione());
                }
            } else {
                if (c == campoDaDescrizione) {
                    campoDaDescrizione.setValue("");
                }
                if (c == campoADescrizione) {
                    campoADescrizione.setValue("");
                }
            }
        }
    }
    
    /**
     * Fornisce il criterio di ricerca da utilizzare.
     * @return il criterio di ricerca sui limiti di codice e descrizione.
     */
    public Criteria getCriteria() {
        // Each non-empty limit adds one condition to the same Criteria, and OJB joins them with
        // AND. Code bounds apply when the field value is non-null. Description bounds apply when
        // the trimmed text is non-empty, but the untrimmed text is what gets compared. Example: Da
        // codice 10, A codice 20, Da descrizione "B" and A descrizione blank give codice >= 10 AND
        // codice <= 20 AND descrizione >= "B". With every field empty, no condition is added and
        // every Causale matches.
        Criteria crit = new Criteria();
        if (campoDaCodice.getValue() != null) {
            crit.addGreaterOrEqualThan("codice", campoDaCodice.getValue());
        }
        if (campoACodice.getValue() != null) {
            crit.addLessOrEqualThan("codice", campoACodice.getValue());
        }
        if (campoDaDescrizione.getText().trim().length() > 0) {
            crit.addGreaterOrEqualThan("descrizione", campoDaDescrizione.getText());
        }
        if (campoADescrizione.getText().trim().length() > 0) {
            crit.addLessOrEqualThan("descrizione", campoADescrizione.getText());
        }
        return crit;
    }
    
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {//GEN-BEGIN:initComponents
        // Builds the form top to bottom inside jPanel3: code limits, description limits,
        // sort-order radios, print date, and a row holding baseStampa1, Conferma and Annulla. The
        // toolbar goes north of the content pane.
        buttonGroup1 = new javax.swing.ButtonGroup();
        ordine = new javax.swing.ButtonGroup();
        jPanel3 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        campoDaCodice = new zentedor.editors.CampoRiferimentoIntero();
        campoACodice = new zentedor.editors.CampoRiferimentoIntero();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        campoDaDescrizione = new zentedor.editors.CampoStringa();
        campoADescrizione = new zentedor.editors.CampoStringa();
        jPanel6 = new javax.swing.JPanel();
        codice = new javax.swing.JRadioButton();
        descrizione = new javax.swing.JRadioButton();
        jPanel7 = new javax.swing.JPanel();
        campoDataStampa = new zentedor.editors.CampoData();
        jPanel4 = new javax.swing.JPanel();
        baseStampa1 = new orario.BaseStampa();
        
        baseStampa1.setLayout(new java.awt.FlowLayout());
        
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jToolBar1 = new javax.swing.JToolBar();
        
        setTitle("Limiti per stampe causali");
        // Closing from the window frame only hides and disposes the dialog. Unlike Annulla, it
        // leaves ok as it was.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });
        
        jPanel3.setLayout(new java.awt.GridBagLayout());
        
        jPanel1.setLayout(new java.awt.GridBagLayout());
        
        jPanel1.setBorder(new javax.swing.border.TitledBorder(new javax.swing.border.EtchedBorder(), "Limiti codice"));
        // Both code fields get the same setup and differ only in their listener. Their value
        // changes go to campoDaCodicePropertyChange and campoACodicePropertyChange, which keep Da
        // at or below A.
        campoDaCodice.setCampoCodice("codice");
        campoDaCodice.setCampoDescrizione("descrizione");
        campoDaCodice.setClasse(Causale.class);
        campoDaCodice.setGestioneArchivio(GestioneCausali.class);
        campoDaCodice.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                campoDaCodicePropertyChange(evt);
            }
        });
        
        
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(campoDaCodice, gridBagConstraints);
        
        campoACodice.setCampoCodice("codice");
        campoACodice.setCampoDescrizione("descrizione");
        campoACodice.setClasse(Causale.class);
        campoACodice.setGestioneArchivio(GestioneCausali.class);
        campoACodice.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                campoACodicePropertyChange(evt);
            }
        });
        
        
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(campoACodice, gridBagConstraints);
        
        jLabel1.setText("Da:");
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(jLabel1, gridBagConstraints1);
        
        jLabel2.setText("A:");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(jLabel2, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        jPanel3.add(jPanel1, gridBagConstraints1);

        jPanel2.setLayout(new java.awt.GridBagLayout());
        jPanel2.setBorder(new javax.swing.border.TitledBorder("Descrizione"));
        jLabel4.setText("Da");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel2.add(jLabel4, gridBagConstraints1);
        
        jLabel5.setText("A");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel2.add(jLabel5, gridBagConstraints1);
        
        jLabel7.setText("Descrizione");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel2.add(jLabel7, gridBagConstraints1);
        
        campoDaDescrizione.setColumns(20);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel2.add(campoDaDescrizione, gridBagConstraints1);
        
        campoADescrizione.setColumns(20);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel2.add(campoADescrizione, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        jPanel3.add(jPanel2, gridBagConstraints1);
        
        jPanel6.setBorder(new javax.swing.border.TitledBorder("Ordinamento"));
        codice.setMnemonic('c');
        // Codice starts selected and both radios share the ordine group, so exactly one sort key
        // is set when the query is built.
        codice.setSelected(true);
        codice.setText("Codice");
        ordine.add(codice);
        jPanel6.add(codice);
        
        descrizione.setMnemonic('a');
        descrizione.setText("Descrizione");
        ordine.add(descrizione);
        descrizione.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                descrizioneActionPerformed(evt);
            }
        });
        
        jPanel6.add(descrizione);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        jPanel3.add(jPanel6, gridBagConstraints1);
        
        jPanel7.setBorder(new javax.swing.border.TitledBorder(new javax.swing.border.EtchedBorder(), "Data di stampa"));
        campoDataStampa.setText("campoData1");
        campoDataStampa.setValue(new java.util.Date());
        campoDataStampa.setEnabled(true);
        jPanel7.add(campoDataStampa);
        
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel3.add(jPanel7, gridBagConstraints1);
        
        // baseStampa1 sits in the button row and receives the report, data source and parameters
        // from the Conferma handler.
        jPanel4.add(baseStampa1);
        
        jButton1.setText("Conferma");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        
        jPanel4.add(jButton1);
        
        jButton2.setText("Annulla");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        
        jPanel4.add(jButton2);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        jPanel3.add(jPanel4, gridBagConstraints1);
        getContentPane().add(jPanel3, java.awt.BorderLayout.CENTER);
        
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        getContentPane().add(jToolBar1, java.awt.BorderLayout.NORTH);
        
        pack();
    }//GEN-END:initComponents

    private void descrizioneActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_descrizioneActionPerformed
    }//GEN-LAST:event_descrizioneActionPerformed

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        // ok is set before the print runs, so isOK reports true once Conferma was pressed, even if
        // the report then fails to open.
        ok = true;
        // The work is handed to Main.esegui as a Runnable. It shows a wait dialog with an
        // indeterminate bar, runs the query, fills the report and passes it to baseStampa1. The
        // finally block closes the wait dialog even on failure. This dialog is hidden and disposed
        // afterwards, a step skipped if an unchecked exception escapes.
        Main.esegui(new Runnable() {
            public void run() {
                Attendere att = new Attendere(LimitiStampeVoci.this);
                att.getLabel().setText("Lettura Informazioni...");
                att.getBar().setString("Caricamento dati...");
                att.getBar().setStringPainted(true);
                att.getBar().setIndeterminate(true);
                att.pack();
                try {
                    att.mostra();
                    Criteria crit = getCriteria();
                    QueryByCriteria q = QueryFactory.newQuery(Causale.class, crit);
                    // The sort order follows the radio buttons. Because the group keeps exactly
                    // one selected, the else-if picks descrizione only when codice is off.
                    if (codice.isSelected()) {
                        q.addOrderBy("codice");
                    } else if (descrizione.isSelected()) {
                        q.addOrderBy("descrizione");
                    }
                    // Every loaded Causale has all its references fetched before the data source
                    // is built, so report fields that follow those references find them already
                    // loaded.
                    Collection c = Main.pb.getCollectionByQuery(q);
                    Iterator iter = c.iterator();
                    while (iter.hasNext()) {
                        Main.pb.retrieveAllReferences(iter.next());
                    }
                    JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(c);
                    try {
                        // The report is read as a class-loader resource, so nomeReport is a
                        // classpath path resolved from the root. A JRException raised anywhere in
                        // this block shows an error message instead of printing.
                        JasperReport report = JasperManager.loadReport(getClass().getClassLoader().getResourceAsStream(nomeReport));
                        Map param = new HashMap();
                        // The key must match the parameter name declared in the report. The value
                        // is the date in campoDataStampa, which starts as the current date.
                        param.put("data_stampa", campoDataStampa.getValue());
                        baseStampa1.stampa(report, dataSource, param);
                    } catch (JRException e) {
                        JOptionPane.showMessageDialog(baseStampa1, "Impossibile aprire il report.", "ATTENZIONE", JOptionPane.ERROR_MESSAGE);
                    }
                } finally {
                    // Closed in finally so the wait dialog does not stay open when the query or
                    // the report throws.
                    att.chiudi();
                }
                setVisible(false);
                dispose();
            }
        });
    }//GEN-LAST:event_jButton1ActionPerformed

    private void campoACodicePropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_campoACodicePropertyChange
        // Keeps the lower code bound at or below the upper. When A gets a value below Da, Da is
        // pulled down to it; when Da is empty, it takes A's value. Example: Da 10 with A set to 5
        // gives Da 5; Da empty with A set to 8 gives Da 8. Clearing A to null changes nothing.
        if (evt.getPropertyName().equals("value")) {
            Integer ia = (Integer) evt.getNewValue();
            Integer ida = (Integer) campoDaCodice.getValue();
            if (ida != null && ia != null && ia.compareTo(ida) < 0) {
                campoDaCodice.setValue(ia);
            } else if (ida == null && ia != null) {
                campoDaCodice.setValue(ia);
            }
        }
    }//GEN-LAST:event_campoACodicePropertyChange

    private void campoDaCodicePropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_campoDaCodicePropertyChange
        // Mirror of the A-field rule: a Da value above A raises A to match, and an empty A copies
        // Da. Example: A 20 with Da set to 30 gives A 30. If setting the other field fires its own
        // value event, that listener finds the two values equal and stops, so the pair does not
        // keep updating each other.
        if (evt.getPropertyName().equals("value")) {
            Integer ida = (Integer) evt.getNewValue();
            Integer ia = (Integer) campoACodice.getValue();
            if (ia != null && ida != null && ia.compareTo(ida) < 0) {
                campoACodice.setValue(ida);
            } else if (ia == null && ida != null) {
                campoACodice.setValue(ida);
            }
        }
    }//GEN-LAST:event_campoDaCodicePropertyChange

    /**
     * Outcome flag read by isOK: true after Conferma, false after Annulla or Escape, and left
     * unchanged by closing the window.
     */
    private boolean ok = false;
    private orario.BaseStampa baseStampa1;
    private javax.swing.ButtonGroup buttonGroup1;
    private zentedor.editors.CampoRiferimentoIntero campoACodice;
    private zentedor.editors.CampoRiferimentoIntero campoDaCodice;
    private zentedor.editors.CampoData campoDataStampa;
    private zentedor.editors.CampoStringa campoDaDescrizione;
    private zentedor.editors.CampoStringa campoADescrizione;
    private javax.swing.JRadioButton codice;
    private javax.swing.JRadioButton descrizione;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JToolBar jToolBar1;
    /**
     * Groups the two sort radios so only one can be selected at a time.
     */
    private javax.swing.ButtonGroup ordine;
    // End of variables declaration//GEN-END:variables
    public boolean isOK() {
        // Reflects which button ended the dialog, not whether the report printed.
        return ok;
    }
    
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        // Resets ok so a cancelled dialog reports false, then hides and frees the window. Escape
        // reaches this handler through the Esci action.
        ok = false;
        setVisible(false);
        dispose();
    }//GEN-LAST:event_jButton2ActionPerformed

    private void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
        setVisible(false);
        dispose();
    }//GEN-LAST:event_closeDialog
    
}
