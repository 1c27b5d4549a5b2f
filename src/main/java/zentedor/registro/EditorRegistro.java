/*
 * Swing panel that edits a Registro as a tree: the left pane lists the registry's elements and the
 * right pane holds an EditorChiave bound to the selected element. A toolbar and a right-click menu
 * drive creation, removal, renaming, file open and save, properties dumps, and XML export and
 * import of updates. Creation, removal, reset and import end in aggiorna, which rebuilds the tree
 * model from the registry root and reselects the root. The file chooser fc is built on a
 * background thread while the controls that use it are disabled. Exports go through
 * estraiAggiornamento, which wraps a copy of the selected subtree in an AggiornamentoRegistro.
 */
package zentedor.registro;

import zentedor.Handler;
import zentedor.comuni.ErroreComando;
import zentedor.comuni.PannelloZentedor;
import zentedor.comuni.XMLSerializer;
import zentedor.main.Main;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class EditorRegistro
  extends PannelloZentedor
  {
  //~ Istanze/Variabili /////////////////////////////////////////////////////

  JSplitPane jSplitPane1     = new JSplitPane();
  JToolBar   barraStrumenti  = new JToolBar();
  JButton    nuovo           = new JButton();
  JButton    apri            = new JButton();
  JButton    salva           = new JButton();
  JScrollPane jScrollPane1   = new JScrollPane();
  /**
   * Shows the element tree of registro; aggiorna replaces its model wholesale rather than updating
   * it in place.
   */
  JTree       jTree1         = new JTree();
  ElementoRegistroTableModel  hashtableModel1 = new ElementoRegistroTableModel();
  ButtonGroup buttonGroup1       = new ButtonGroup();
  ButtonGroup buttonGroup2       = new ButtonGroup();
  /**
   * This default instance is the one jbInit attaches the "radice" listener to. The one-argument
   * constructor replaces the field afterwards and attaches the listener to the new one.
   */
  Registro    registro           = new Registro();
  JPopupMenu  jPopupMenu1     = new JPopupMenu();
  JMenuItem   jMenuItem1      = new JMenuItem();
  JMenuItem   jMenuItem2      = new JMenuItem();
  JMenuItem   jMenuItem3      = new JMenuItem();
  JMenuItem   jMenuItem5      = new JMenuItem();
  /**
   * Created on the constructor's background thread, so it is null until that thread finishes;
   * every handler that opens a dialog with it is reached through a control kept disabled until
   * then.
   */
  JFileChooser fc;
  JLabel      jLabel1 = new JLabel();
  JButton     aggiorna = new JButton();
  /**
   * Created on the first "add to change set" request and then reused, so later exports accumulate
   * in the same ModificheRegistro; chiudi drops it.
   */
  EditorModificheRegistro emr;
  private JScrollPane jScrollPane2 = new JScrollPane();
  /**
   * Edits the element selected in the tree; its own toolbar is placed next to barraStrumenti in
   * toolBarZone.
   */
  private EditorChiave editorChiave1 = new EditorChiave();
  private JMenu jMenu1 = new JMenu();
  private JMenuItem jMenuItem4 = new JMenuItem();
  private JMenuItem jMenuItem6 = new JMenuItem();
  /**
   * Hosts emr; it is packed and shown the first time an element is added to a change set, and
   * chiudi hides it and drops the reference.
   */
  private JFrame finestraEsportazione=new JFrame();
  JButton jButton1 = new JButton();
  JButton jButton2 = new JButton();
  JButton jButton3 = new JButton();
  //~ Costruttori ///////////////////////////////////////////////////////////

  public EditorRegistro (Registro r)
    {
    this();
    this.registro = r;
    // From here on, root changes reported by r also rebuild the tree.
    r.addPropertyChangeListener(
         new PropertyChangeListener()
           {
           public void propertyChange(PropertyChangeEvent e)
             {
             registro_propertyChange(e);
             }
           }
           );
    // jbInit built the tree from the default registry, so it is rebuilt here from r.
    aggiorna();
    }

  public EditorRegistro ()
    {
    // The shared progress bar is indeterminate only while jbInit builds the components; it is
    // reset right after the chooser thread starts, not when that thread finishes.
    Main.barraProgresso.setString(
        "Caricamento Registro");
    Main.barraProgresso.setIndeterminate(
        true
        );
    try
      {
      jbInit();
      }
    catch (Exception e)
      {
      e.printStackTrace();
      }
    // JFileChooser is constructed off the event thread, inside the thread group from
    // Handler.gruppoGestito. The two invokeAndWait blocks bracket that construction so no control
    // that uses fc can fire while fc is null; disabling jMenu1 also covers jMenuItem4, the
    // remaining chooser user.
    Thread t = new Thread(Handler.gruppoGestito(), new Runnable()
           {
           public void run()
             {
             try
               {
               SwingUtilities.invokeAndWait(
                   new Runnable(){
                   public void run()
                     {
                     salva.setEnabled(false);
                     apri.setEnabled(false);
                     jMenu1.setEnabled(false);
                     jMenuItem5.setEnabled(false);
                     jButton1.setEnabled(false);
                     jButton2.setEnabled(false);
                     jButton3.setEnabled(false);
                     }
                   }
                   );
               // Starts in the working directory; the field is assigned before the second block
               // re-enables the controls, so any enabled control sees a non-null fc.
               fc = new JFileChooser(".");
               SwingUtilities.invokeAndWait(new Runnable(){
                 public void run()
                   {
                   salva.setEnabled(true);
                   apri.setEnabled(true);
                   jMenu1.setEnabled(true);
                   jMenuItem5.setEnabled(true);
                   jButton1.setEnabled(true);
                   jButton2.setEnabled(true);                  
                   jButton3.setEnabled(true);
       
                   }});
               }
             catch (InterruptedException e)
               {
               }
             catch (InvocationTargetException e)
               {
               // A failure inside either UI block is rethrown on this thread and ends it before
               // the following steps run.
               throw new RuntimeException("Errore di invocazione",e);
               }
             }
           }
           );

    t.setPriority(
       Thread.MIN_PRIORITY
        );
    t.start();
    Main.barraProgresso.setIndeterminate(
       false);
    Main.barraProgresso.setString(
        "");
    }

  //~ Metodi ////////////////////////////////////////////////////////////////

  private void jbInit()
                throws Exception
    {
    // Wires each control to its handler and lays out the panel. It reads the registro field as it
    // is at call time, so from a constructor the listener and the initial tree model belong to the
    // default registry.
    apri.setToolTipText(
        "Apre un nuovo file di registro");
    apri.setIcon(
         new ImageIcon(zentedor.registro.EditorRegistro
           .class
           .getResource(
               "openFile.gif")));
    apri.addActionListener(
         new java.awt.event.ActionListener()
           {
           public void actionPerformed(ActionEvent e)
             {
             apri_actionPerformed(e);
             }
           }
           );
    salva.setToolTipText(
        "Salva in un nuovo file di registro");
    salva.setIcon(
         new ImageIcon(zentedor.registro.EditorRegistro
           .class
           .getResource(
               "closeFile.gif")));
    salva.addActionListener(
         new java.awt.event.ActionListener()
           {
           public void actionPerformed(ActionEvent e)
             {
             salva_actionPerformed(e);
             }
           }
           );
    nuovo.setToolTipText(
        "Crea un nuovo registro");
    nuovo.setIcon(
         new ImageIcon(zentedor.registro.EditorRegistro
           .class
           .getResource(
               "nuovo.gif")));
    nuovo.addActionListener(
         new java.awt.event.ActionListener()
           {
           public void actionPerformed(ActionEvent e)
             {
             nuovo_actionPerformed(e);
             }
           }
           );
    jMenuItem1.setIcon(
         new ImageIcon(zentedor.registro.EditorRegistro
           .class
           .getResource(
               "piu.gif")));
    jMenuItem1.setText(
        "Nuovo");
    jMenuItem1.addActionListener(
         new java.awt.event.ActionListener()
           {
           public void actionPerformed(ActionEvent e)
             {
             jMenuItem1_actionPerformed(e);
             }
           }
           );
    jMenuItem2.setIcon(
         new ImageIcon(zentedor.registro.EditorRegistro
           .class
           .getResource(
               "meno.gif")));
    jMenuItem2.setText(
        "Rimuovi");
    jMenuItem2.addActionListener(
         new java.awt.event.ActionListener()
           {
           public void actionPerformed(ActionEvent e)
             {
             jMenuItem2_actionPerformed(e);
             }
           }
           );
    jMenuItem3.setText(
        "Rinomina");
    jMenuItem3.addActionListener(
         new java.awt.event.ActionListener()
           {
           public void actionPerformed(ActionEvent e)
             {
             jMenuItem3_actionPerformed(e);
             }
           }
           );
    jMenuItem5.setText(
        "Importa");
    jMenuItem5.addActionListener(
         new java.awt.event.ActionListener()
           {
           public void actionPerformed(ActionEvent e)
             {
             jMenuItem5_actionPerformed(e);
             }
           }
           );
    jLabel1.setText(
        "Registro");
    aggiorna.setToolTipText(
        "Aggiorna l'albero del registro");
    aggiorna.setText(
        "Aggiorna");
    aggiorna.addActionListener(
         new java.awt.event.ActionListener()
           {
           public void actionPerformed(ActionEvent e)
             {
             aggiorna_actionPerformed(e);
             }
           }
           );
    jMenu1.setText(
        "Esporta");
    jMenuItem4.setText(
        "Singola Modifica");
    jMenuItem4.addActionListener(
         new java.awt.event.ActionListener()
           {
           public void actionPerformed(ActionEvent e)
             {
             jMenuItem4_actionPerformed(e);
             }
           }
           );
    jMenuItem6.setText(
        "Aggiungi a un insieme di modifiche");
    jMenuItem6.addActionListener(
         new java.awt.event.ActionListener()
           {
           public void actionPerformed(ActionEvent e)
             {
             jMenuItem6_actionPerformed(e);
             }
           }
           );
    registro.addPropertyChangeListener(
         new PropertyChangeListener()
           {
           public void propertyChange(PropertyChangeEvent e)
             {
             registro_propertyChange(e);
             }
           }
           );
    jButton1.setToolTipText("Esegue il dump del registro");
    jButton1.setText("DUMP");
    jButton1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });
    jButton2.setToolTipText("Aggiunge un file di testo al registro");
    jButton2.setText("LOAD");
    jButton2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton2_actionPerformed(e);
      }
    });
    jButton3.setToolTipText("Ripristina il registro da un dump precedente");
    jButton3.setText("RESTORE");
    jButton3.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton3_actionPerformed(e);
      }
    });
    // The split pane fills the panel: tree on the left, key editor on the right, with the divider
    // placed at 150 pixels below.
    add(jSplitPane1,
        BorderLayout.CENTER
        );
    jSplitPane1.add(jScrollPane1, JSplitPane.LEFT);
    jSplitPane1.add(jScrollPane2, JSplitPane.RIGHT);
    jScrollPane2.getViewport().add(editorChiave1, null);
    jScrollPane1.getViewport().add(jTree1, null);
    barraStrumenti.add(jLabel1, null);
    barraStrumenti.add(nuovo,
              null
              );
    barraStrumenti.add(apri,
              null
              );
    barraStrumenti.add(salva,
              null
              );
    barraStrumenti.add(aggiorna, null);
    barraStrumenti.add(jButton1, null);
    barraStrumenti.add(jButton3, null);
    barraStrumenti.add(jButton2, null);
    // Initial model from the current registry root; aggiorna repeats this whenever the tree must
    // be rebuilt.
    jTree1.setModel(new DefaultTreeModel(registro.getRadice())
    );
    jSplitPane1.setDividerLocation(150);
    // Drives the right pane: a non-null selection path hands the last node to editorChiave1, while
    // clearing the selection gives a null path and leaves the editor on the previous key.
    jTree1.addTreeSelectionListener(
         new TreeSelectionListener()
           {
           public void valueChanged(TreeSelectionEvent e)
             {
             JTree jt = (JTree) e.getSource();
             TreePath tp = jt.getSelectionPath();
             if (tp != null)
               {
               ElementoRegistro elem =
                   (ElementoRegistro) jt.getLastSelectedPathComponent();
               editorChiave1.setChiave(elem);
               }
             }
           }
           );

    buttonGroup1.add(nuovo);
    buttonGroup1.add(apri);
    buttonGroup1.add(salva);

    jPopupMenu1.add(jMenuItem1);
    jPopupMenu1.add(jMenuItem2);
    jPopupMenu1.add(jMenuItem3);
    jPopupMenu1.add(jMenu1);
    jPopupMenu1.add(jMenuItem5);
    // Right-click handling selects the row under the pointer before showing the popup, because the
    // add, remove, rename and export items all act on the tree selection.
    jTree1.addMouseListener(
         new MouseInputAdapter()
           {
           public void mouseClicked(MouseEvent e)
             {
             if (e.getButton() == MouseEvent.BUTTON3)
               {
               int row = jTree1.getRowForLocation(e.getX(), e.getY());
               // A click beside or below all rows yields -1; falling back to row 0 targets the
               // root, so for example "Nuovo" there creates a top-level key.
               if (row == -1) row = 0;
               jTree1.setSelectionRow(row);
               jPopupMenu1.show((Component) e.getSource(), e.getX(),
                                e.getY()
                                );
               }
             }
           }
           );
    // toolBarZone comes from PannelloZentedor; both toolbars are added to it.
    toolBarZone.add(barraStrumenti);
    toolBarZone.add(editorChiave1.getToolBar());
    jMenu1.add(jMenuItem4);
    jMenu1.add(jMenuItem6);
    }

  /**
   * Replaces the model instead of notifying the old one, so expansion state and selection are
   * lost. Selecting row 0 then fires the selection listener and the editor shows the root; callers
   * that want another node selected must set it after this call.
   */
  public void aggiorna()
    {
    jTree1.setModel(new DefaultTreeModel(registro.getRadice())
    );
    jTree1.setSelectionRow(0);
    validate();
    repaint();
    System.gc();
    }

  public void tableChanged(TableModelEvent e)
    {
    }

  /**
   * Installs the root of a freshly built Registro into the existing registro object, so the same
   * object stays shared with its listeners; the explicit rebuild follows.
   */
  void nuovo_actionPerformed(ActionEvent e)
    {
    registro.setRadice(new Registro().getRadice());
    aggiorna();
    }

  /**
   * Adds a copy of the selected subtree to a change set shown in a separate window. The window and
   * its editor are created only on the first call; later calls reuse them.
   */
  void jMenuItem6_actionPerformed(ActionEvent e)
    {
    if (emr == null)
      {
      emr = new EditorModificheRegistro();
      emr.setModifiche(
          new ModificheRegistro());
      emr.setChiudibile(
          false);
      finestraEsportazione.getContentPane().add(emr);
      finestraEsportazione.setTitle("Gestione Esportazione");
      finestraEsportazione.pack();
      finestraEsportazione.setVisible(true);
      }
    // Requires a selected node and asks whether to export from the root; see estraiAggiornamento.
    AggiornamentoRegistro agg = estraiAggiornamento();
    emr.getModifiche().add(
       agg);
    aggiorna();
    finestraEsportazione.validate();
    finestraEsportazione.getContentPane().repaint();
    finestraEsportazione.getContentPane().validate();
    finestraEsportazione.requestFocus();
    }

  /**
   * Reads the chosen file into the current registry object. No rebuild is requested here; the tree
   * is refreshed through a "radice" event from the registry or the Aggiorna button.
   */
  void apri_actionPerformed(ActionEvent
                            e)
    {
    int result = fc.showOpenDialog(this);
    if (result == fc.APPROVE_OPTION)
      {
      try
        {
        registro.apri(new
                      FileInputStream(fc.getSelectedFile())
                      );
        }
      catch (FileRegistroNonValidoException frnve)
        {
        // Invalid registry content and an unopenable file are reported in separate dialogs with
        // different titles.
        JOptionPane.showMessageDialog(Main.getFrame(),
                                      frnve,
                                      "Errore nel file del registro",
                                      JOptionPane.ERROR_MESSAGE);
        }
      catch (FileNotFoundException fnfe)
        {
        JOptionPane.showMessageDialog(Main.getFrame(),
                                      fnfe,
                                      "Errore nell'apertura del file",
                                      JOptionPane.ERROR_MESSAGE);
        }
      }
    }

  /**
   * Writes the whole registry to the chosen file through Registro.scrivi; the only failure handled
   * is FileOutputStream being unable to open the path, such as a directory or an unwritable
   * location.
   */
  void salva_actionPerformed(ActionEvent
                             e)
    {
    int result = fc.showSaveDialog(this);
    if (result == fc.APPROVE_OPTION)
      {
      try
        {
        registro.scrivi(new
                        FileOutputStream(fc.getSelectedFile())
                        );
        }
      catch (FileNotFoundException fnfe)
        {
        JOptionPane.showMessageDialog(Main.getFrame(),
                                      fnfe,
                                      "Errore nell'apertura del file",
                                      JOptionPane.ERROR_MESSAGE);
        }
      }
    }

  void jMenuItem1_actionPerformed(ActionEvent e)
    {
    String
        s = JOptionPane.showInputDialog(Main.getFrame(),
                                        "Inserire il nome della nuova chiave",
                                        "NuovaChiave",
                                        JOptionPane.QUESTION_MESSAGE);
    // Cancel returns null and an empty entry is ignored; both leave the tree unchanged.
    if (s != null && !s.equals(
        ""))
      {
      TreePath tp = jTree1.getSelectionPath();
      ElementoRegistro
          parent;
      // With nothing selected the new key goes under the root.
      if (tp != null)
        parent =
            (ElementoRegistro) tp.getLastPathComponent();
      else
        parent = registro.getRadice();
      ElementoRegistro nuovo = new ElementoRegistro(s, new Hashtable());
      // Keys are checked by their dotted path: if the parent's key is "rete" and the new element's
      // key is "porta", the lookup is for "rete.porta", and a match rejects the insertion.
      if (registro.
          elementoPerNome(parent.chiave() + "." + nuovo.chiave()) != null)
        {
        JOptionPane.showMessageDialog(Main.getFrame(), "Non è possibile avere due chiavi con lo stesso nome (" + parent.chiave() + "." + nuovo.chiave() + ")", "Errore: Chiave duplicata", JOptionPane.ERROR_MESSAGE);
        }
      else
        {
        // Attach first, then rebuild; because aggiorna resets the selection to the root, the new
        // node is selected only afterwards.
        parent.add(nuovo);
        aggiorna();
        jTree1.setSelectionPath(new
                                TreePath(nuovo.getPath()));
        }
      }
    }

  void aggiorna_actionPerformed(ActionEvent e)
    {
    aggiorna();
    }

  void jMenuItem2_actionPerformed(ActionEvent e)
    {
    int result = JOptionPane.showConfirmDialog(Main.getFrame(),
        "Eliminare la chiave e tutte le sottochiavi?",
        "Conferma eliminazione",
        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
    if (result == JOptionPane.YES_OPTION)
      {

      // Confirmation comes before the selection check, so with nothing selected the dialog still
      // appears and nothing is removed.
      TreePath tp = jTree1.getSelectionPath();
      if (tp != null)
        {
        ElementoRegistro nodo =
            (ElementoRegistro) tp.getLastPathComponent();
        ElementoRegistro parent =
            (ElementoRegistro) nodo.getParent();
        // Only the root has no parent, and the root may not be removed.
        if (parent != null)
          {
          // Depth-first order visits descendants before their ancestors and the selected node
          // last, so elements are detached from the leaves upward.
          Enumeration
              enumera = nodo.depthFirstEnumeration();
          while (enumera.hasMoreElements())
            {
            ElementoRegistro item =
                (ElementoRegistro) enumera.nextElement();
            ( (ElementoRegistro) item.getParent()).remove(item);
            }
          aggiorna();
          // The rebuild selected the root, so the selection is moved to the removed node's former
          // parent.
          jTree1.setSelectionPath(new
                                  TreePath(parent.getPath()));
          }
        else
          {
          JOptionPane.showMessageDialog(Main.getFrame(),
                                        "Impossibile eliminare la radice del registro",
                                        "Chiave non valida",
                                        JOptionPane.ERROR_MESSAGE);
          }
        }
      }
    }

  void jMenuItem3_actionPerformed(ActionEvent e)
    {
    TreePath tp = jTree1.getSelectionPath();
    if (tp != null)
      {
      ElementoRegistro nodo =
          (ElementoRegistro) tp.getLastPathComponent();
      ElementoRegistro parent =
          (ElementoRegistro) nodo.getParent();
      if (parent != null)
        {
        String
            nome = JOptionPane.
                   showInputDialog(
                       "Nuovo nome per la chiave"
                       );
        if (nome != null && !nome.equals(
            ""))
          {
          // The node is detached before the lookup so its current entry cannot match; renaming a
          // key to its own name therefore succeeds. Example: under parent "rete", renaming to
          // "host" looks up "rete.host".
          parent.remove(nodo);
          if (registro.elementoPerNome(parent.chiave() + "." + nome) != null)
            {
            // nome gia' in uso: la chiave resta col nome originale
            parent.add(nodo);
            JOptionPane.showMessageDialog(Main.getFrame(), "Chiave duplicata (" + parent.chiave() + "." + nome + ")", "Errore", JOptionPane.ERROR_MESSAGE);
            }
          else
            {
            // The name changes while the node is detached, then the node is reattached under the
            // same parent; no rebuild is requested here.
            nodo.setNome(nome);
            parent.add(nodo);
            }
          }
        }
      else
        {
        // The root has no parent and cannot be renamed.
        JOptionPane.showMessageDialog(Main.getFrame(),
                                      "Impossibile rinominare la radice del registro",
                                      "Errore",
                                      JOptionPane.ERROR_MESSAGE);
        }
      }
    }

  /**
   * Builds the update, shows it in an embedded editor inside an OK/Cancel dialog, and on OK writes
   * it as XML to a chosen file; cancelling either dialog writes nothing.
   */
  void jMenuItem4_actionPerformed(ActionEvent e)
    {
    AggiornamentoRegistro agg = estraiAggiornamento();
    EditorAggiornamentoRegistro ear = new EditorAggiornamentoRegistro();
    ear.setAggiornamento(agg);
    ear.setChiudibile(false);
    int result = JOptionPane.showConfirmDialog(Main.getFrame(),
                                               ear,
                                               "Aggiornamento",
                                               JOptionPane.OK_CANCEL_OPTION,
                                               JOptionPane.PLAIN_MESSAGE
                                               );
    if (result == JOptionPane.OK_OPTION)
      {
      result = fc.showSaveDialog(this);
      if (result == fc.APPROVE_OPTION)
        {
        try
          {
          FileOutputStream
              fo = new FileOutputStream(fc.getSelectedFile());
          XMLSerializer.scrivi(
              agg,
              fo
              );
          }
        catch (FileNotFoundException ex)
          {
          JOptionPane.showMessageDialog(Main.getFrame(),
                                        ex,
                                        "Errore nel salvataggio",
                                        JOptionPane.ERROR_MESSAGE);
          }
        }
      }
    }

  /**
   * Precondition: a node is selected in the tree. Returns an AGGIUNGI update whose change registry
   * has as its root either the copied subtree alone or that subtree wrapped in copies of its
   * ancestors.
   */
  private AggiornamentoRegistro estraiAggiornamento() throws HeadlessException
    {
    TreePath
        tp = jTree1.getSelectionPath();
    ElementoRegistro
        er = (ElementoRegistro) tp.getLastPathComponent();
    AggiornamentoRegistro
        agg = new AggiornamentoRegistro();
    Registro
        modifiche =
        new Registro();
    // The export works on a copy made by XMLSerializer; the live tree is not modified in this
    // method.
    ElementoRegistro
        base =
        (ElementoRegistro) XMLSerializer.
        copia(er);
    if (JOptionPane.showConfirmDialog(Main.getFrame(), "Esporto dalla radice?", "",
                                      JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
      {
      ElementoRegistro
          parent = (ElementoRegistro) er.getParent();
      // Wraps the copy in childless copies of each ancestor, stopping before the root. For root >
      // a > b > sel: b.getParent() is a, so b is wrapped; a.getParent() is the root, so a is
      // wrapped; the root has no parent and the loop ends, giving a > b > sel.
      while (parent != null && parent.getParent() != null)
        {
        ElementoRegistro
            copiaParent = (ElementoRegistro) XMLSerializer.copia(parent);
        copiaParent.removeAllChildren();
        copiaParent.add(base);
        base = copiaParent;
          parent = (ElementoRegistro) parent.getParent();
          }
      // No reference key: the copied chain itself carries the path from just below the root.
      agg.setChiaveDiRiferimento(
            null);
      }
    else
      {
          // Otherwise the subtree is anchored by its parent's key; exporting the root itself
          // leaves the reference key unset.
          if (er.getParent() != null)
            {
            agg.setChiaveDiRiferimento(
                ( (ElementoRegistro) er.getParent()).chiave());
            }
          }
    modifiche.setRadice(
                  base);
    agg.setAzione(
              AggiornamentoRegistro.AGGIUNGI);
    agg.setModifiche(
              modifiche);
    return agg;
    }

  /**
   * Only root replacements rebuild the tree; other property events from the registry are ignored
   * here.
   */
  void registro_propertyChange(PropertyChangeEvent e)
    {
    if (e.getPropertyName()
        .equals(
        "radice"))
      {
      aggiorna();

      }
    }

  void jMenuItem5_actionPerformed(ActionEvent e)
    {
    int result = fc.showOpenDialog(this);
    if (result == fc.APPROVE_OPTION)
      {
      try
        {
        // Reads one serialized object from the file and branches on its type.
        Object o = XMLSerializer.leggi(new FileInputStream(fc.
            getSelectedFile()));
        if (o instanceof AggiornamentoRegistro)
          {
          AggiornamentoRegistro agg = (AggiornamentoRegistro) o;
          EditorAggiornamentoRegistro
              ear = new EditorAggiornamentoRegistro();
          // The update is bound to this registry before either path applies it.
          agg.setDestinazione(registro);
          if (JOptionPane.showConfirmDialog(Main.getFrame(), "Rivedere le modifiche prima di applicarle", "",
                                            JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
            {
            ear.setAggiornamento(agg);
            // Review path: the update is applied only on OK_OPTION, which has the same value as
            // the Yes button of this default Yes/No/Cancel dialog.
            if (JOptionPane.showConfirmDialog(Main.getFrame(), ear) == JOptionPane.OK_OPTION)
              {
                try
                  {
                  agg.aggiorna();
                }
              catch (ErroreComando ex)
                  {
                  JOptionPane.showMessageDialog(Main.getFrame(), "Errore nell'esecuzione del comando", "",
                                                JOptionPane.ERROR_MESSAGE);
                  }
                }
              }
            else
                {
                // Applied without review; the completion notice is shown on this path only.
                try
                  {
                  agg.aggiorna();
                }
              catch (ErroreComando ex)
                  {
                  JOptionPane.showMessageDialog(Main.getFrame(), "Errore nell'esecuzione del comando", "",
                                                JOptionPane.ERROR_MESSAGE);
                  }
        JOptionPane.showMessageDialog(Main.getFrame(), "Aggiornamento completato", "",
                                      JOptionPane.PLAIN_MESSAGE);
              }
            }
          else if (o instanceof
                   ModificheRegistro)
            {

            }
          else
            {
            JOptionPane.showMessageDialog(Main.getFrame(),
                                          "Il file non contiene dati validi",
                                          "Formato di file non valido",
                                          JOptionPane.ERROR_MESSAGE);
            }
          }

        catch (FileNotFoundException ex)
          {
        // FileNotFoundException covers a missing or unreadable file; the chooser being cancelled
        // skips the whole block.
        JOptionPane.showMessageDialog(Main.getFrame(), ex, "Errore nell'apertura.del file",
                                        JOptionPane.ERROR_MESSAGE);
          }
      }
      // Runs after every outcome, including a cancelled chooser, so the tree reflects whatever
      // agg.aggiorna changed.
      aggiorna();
    }

  /**
   * Hides the export window and drops both references before the base class closes the panel.
   */
  public void chiudi(ActionEvent e)
    {
    if(this.emr != null)
      {
      emr = null;
      }
    if(finestraEsportazione != null)
      {
      finestraEsportazione.setVisible(false);
      finestraEsportazione = null;
      }
    super.chiudi(e);
    }

  /**
   * Dumps the registry in java.util.Properties text format via getProperties; the null comment
   * argument means no user header is written.
   */
  void jButton1_actionPerformed(ActionEvent e)
    {
    int result = fc.showSaveDialog(this);
    if (result == fc.APPROVE_OPTION)
      {
      try
        {
        FileOutputStream fo = new FileOutputStream(fc.getSelectedFile());
        registro.getProperties().store(fo, null);
        }
      catch (IOException ex)
        {
        JOptionPane.showMessageDialog(Main.getFrame(),"Errore nel salvataggio del file","Errore di scrittura",JOptionPane.ERROR_MESSAGE);
        }
      }
    }

  /**
   * Reads a properties file and passes it to Registro.load; differs from the LOAD handler only in
   * calling load instead of add.
   */
  void jButton3_actionPerformed(ActionEvent e)
    {     
    int result = fc.showOpenDialog(this);
    if (result == fc.APPROVE_OPTION)
      {
      try{
        FileInputStream fi = new FileInputStream(fc.getSelectedFile());
        Properties props = new Properties();
        props.load(fi);
        registro.load(props);
        }
      catch (IOException ex)
        {
        JOptionPane.showMessageDialog(Main.getFrame(),"Errore nella lettura del file","Errore di lettura",JOptionPane.ERROR_MESSAGE);        
        }
      }
    
    }

  /**
   * Reads a properties file and passes it to Registro.add; any IOException, including a file that
   * cannot be opened, shows the same read-error dialog.
   */
  void jButton2_actionPerformed(ActionEvent e)
    {
    int result = fc.showOpenDialog(this);
    if (result == fc.APPROVE_OPTION)
      {
      try{
        FileInputStream fi = new FileInputStream(fc.getSelectedFile());
        Properties props = new Properties();
        props.load(fi);
        registro.add(props);
        }
       catch (IOException ex)
        {
        JOptionPane.showMessageDialog(Main.getFrame(),"Errore nella lettura del file","Errore di lettura",JOptionPane.ERROR_MESSAGE);        
        }
      }
    }
  }
