/*
 * A Swing maintenance window for the database behind Main.pb and Main.odmg, whose content pane is
 * a CardLayout of five named panels that mostra switches between. Export writes, for each selected
 * persistent class, all its rows as one Object[] through an XMLEncoder, optionally gzipped. Import
 * first runs verificaFile over the same file, then decodes each array and stores its elements one
 * by one. The emergency menu shows a warning card whose SI button releases every stored lock or
 * aborts every open transaction, and whose NO button returns to the empty card. The list of
 * exportable classes is built once, when the window is constructed.
 */
package zentedor.comuni;

import zentedor.database.adattamento.AdattamentoArchivi;
import zentedor.main.Main;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.apache.ojb.broker.metadata.ClassDescriptor;
import org.apache.ojb.broker.query.Criteria;
import org.apache.ojb.broker.query.Query;
import org.apache.ojb.broker.query.QueryFactory;
import org.apache.ojb.odmg.LocalTxManager;
import org.apache.ojb.odmg.OJB;
import org.apache.ojb.odmg.TransactionTable;
import org.odmg.ODMGException;
import org.odmg.OQLQuery;
import org.odmg.Transaction;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Each menu item either acts at once (adaptation, import) or shows a card, and the card's buttons
 * finish the action; every path ends by showing "vuoto" again.
 */
public class GestioneDatabase extends javax.swing.JFrame {
    
    /** Crea una nuova istanza della classe */
    public GestioneDatabase() {
        // The field initializers for classi and tabelle run before this body, so Main.pb must
        // already hold its descriptor repository when the window is created.
        initComponents();
    }
    
    /** Ritorna un'istanza di AdattamentoArchivi rilevando il nome
     *della classe dal registro (nella chiave
     *Registro.procedura.Database.AdattamentoArchivi)
     *ed il suo costruttore predefinito.
     *@return L'istanza di AdattamentoArchivi caricata
     *@throws java.lang.ClassNotFoundException Se il registro non fornisce
     un nome di classe valido.
     *@throws java.lang.InstantiationException Se viene lanciata dalla
     Class.newInstance()
     *@throws java.lang.IllegalAccessException Se viene lanciata dalla
     java.lang.Class.newInstance()
     */
    public static AdattamentoArchivi getAdattamento()
    throws ClassNotFoundException, InstantiationException,
            IllegalAccessException {
        // When the registry has no such key, the default is the base class itself. Any value given
        // must name an AdattamentoArchivi subclass with an accessible no-argument constructor, as
        // newInstance requires.
        String adatta = Main.registro.getProperty("Registro.procedura.Database.AdattamentoArchivi",
                "zentedor.database.adattamento.AdattamentoArchivi");
        return (AdattamentoArchivi) Class.forName(adatta).
                newInstance();
    }
    
    /** Inizializza il Form */
    private void initComponents() {//GEN-BEGIN:initComponents
        jFileChooser1 = new javax.swing.JFileChooser();
        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jTextArea1 = new javax.swing.JTextArea();
        jButton1 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        jTextArea2 = new javax.swing.JTextArea();
        jButton2 = new javax.swing.JButton();
        jButton4 = new javax.swing.JButton();
        jPanel4 = new javax.swing.JPanel();
        jTextArea3 = new javax.swing.JTextArea();
        jButton5 = new javax.swing.JButton();
        jButton6 = new javax.swing.JButton();
        jPanel5 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jList1 = new javax.swing.JList();
        jButton7 = new javax.swing.JButton();
        jCheckBox1 = new javax.swing.JCheckBox();
        jLabel1 = new javax.swing.JLabel();
        jMenuBar1 = new javax.swing.JMenuBar();
        gestione = new javax.swing.JMenu();
        adatta = new javax.swing.JMenuItem();
        importazione = new javax.swing.JMenu();
        impTab = new javax.swing.JMenuItem();
        esportazione = new javax.swing.JMenu();
        espTab = new javax.swing.JMenuItem();
        emergenza = new javax.swing.JMenu();
        lock = new javax.swing.JMenuItem();
        trans = new javax.swing.JMenuItem();
        elimina = new javax.swing.JMenuItem();
        
        // A single listener serves every button, every menu item and the window, and it dispatches
        // by comparing the event source by identity.
        FormListener formListener = new FormListener();
        
        setTitle("Gestione Database");
        addWindowListener(formListener);
        
        // Each panel is added under a name that mostra passes to CardLayout.show. "vuoto" is added
        // first, so the empty card is the one visible at start.
        getContentPane().setLayout(new java.awt.CardLayout());
        
        getContentPane().add(jPanel1, "vuoto");
        
        jPanel2.setLayout(new java.awt.GridBagLayout());
        
        // The text areas are read-only and take the panel background, so they look like multi-line
        // labels.
        jTextArea1.setBackground(javax.swing.UIManager.getDefaults().getColor("Panel.background"));
        jTextArea1.setEditable(false);
        jTextArea1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
        jTextArea1.setForeground(new java.awt.Color(230, 0, 0));
        jTextArea1.setText("ATTENZIONE:\nSi stanno per rilasciare tutti i lock sul database.\nAccertarsi che nessuno stia lavorando sulla procedura.\n\nTutti i dati non salvati andranno persi.\n\nContinuare?");
        // The warning spans two columns, which puts SI and NO on row 1 in columns 0 and 1, each
        // with equal horizontal weight.
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = 2;
        jPanel2.add(jTextArea1, gridBagConstraints1);
        
        jButton1.setText("SI");
        jButton1.addActionListener(formListener);
        
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.weightx = 1.0;
        jPanel2.add(jButton1, gridBagConstraints1);
        
        jButton3.setText("NO");
        jButton3.addActionListener(formListener);
        
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.weightx = 1.0;
        jPanel2.add(jButton3, gridBagConstraints1);
        
        // This name, and "trans", "elimina" and "espTab" below, must match the strings that the
        // handlers pass to mostra.
        getContentPane().add(jPanel2, "lock");
        
        jPanel3.setLayout(new java.awt.GridBagLayout());
        
        jTextArea2.setBackground(javax.swing.UIManager.getDefaults().getColor("Panel.background"));
        jTextArea2.setEditable(false);
        jTextArea2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
        jTextArea2.setForeground(new java.awt.Color(230, 0, 0));
        jTextArea2.setText("ATTENZIONE:\nSi stanno per rilasciare tutti i lock sul database.\nAccertarsi che nessuno stia lavorando sulla procedura.\n\nTutti i dati non salvati andranno persi.\n\nContinuare?");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = 2;
        jPanel3.add(jTextArea2, gridBagConstraints1);
        
        jButton2.setText("SI");
        jButton2.addActionListener(formListener);
        
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.weightx = 1.0;
        jPanel3.add(jButton2, gridBagConstraints1);
        
        jButton4.setText("NO");
        jButton4.addActionListener(formListener);
        
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.weightx = 1.0;
        jPanel3.add(jButton4, gridBagConstraints1);
        
        getContentPane().add(jPanel3, "trans");
        
        jPanel4.setLayout(new java.awt.GridBagLayout());
        
        jTextArea3.setBackground(javax.swing.UIManager.getDefaults().getColor("Panel.background"));
        jTextArea3.setEditable(false);
        jTextArea3.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
        jTextArea3.setForeground(new java.awt.Color(230, 0, 0));
        jTextArea3.setText("ATTENZIONE:\n\nEliminando il database si perderanno tutti i dati.\n\nAccertarsi di avere una copia dei dati\n\nContinuare?");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = 2;
        jPanel4.add(jTextArea3, gridBagConstraints1);
        
        jButton5.setText("SI");
        jButton5.addActionListener(formListener);
        
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.weightx = 1.0;
        jPanel4.add(jButton5, gridBagConstraints1);
        
        jButton6.setText("NO");
        jButton6.addActionListener(formListener);
        
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.weightx = 1.0;
        jPanel4.add(jButton6, gridBagConstraints1);
        
        getContentPane().add(jPanel4, "elimina");
        
        jPanel5.setLayout(new java.awt.GridBagLayout());
        
        // The model must stay a DefaultListModel, because espTabActionPerformed casts it to that
        // type in order to refill it.
        jList1.setModel(new javax.swing.DefaultListModel());
        jScrollPane1.setViewportView(jList1);
        
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        // The list starts at row 1 and fills all remaining rows in both directions, while the
        // checkbox and the Salva button sit anchored to the top of column 1.
        gridBagConstraints1.gridheight = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        jPanel5.add(jScrollPane1, gridBagConstraints1);
        
        jButton7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/zentedor/images/salva.gif")));
        jButton7.setMnemonic('s');
        jButton7.setText("Salva");
        jButton7.addActionListener(formListener);
        
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTH;
        jPanel5.add(jButton7, gridBagConstraints1);
        
        // The checkbox is read only when the export runs, and the runnable then appends ".gz" to
        // the chosen name.
        jCheckBox1.setText("Compresso (aggiunge .gz al file)");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints1.insets = new java.awt.Insets(5,5,5,5);
        jPanel5.add(jCheckBox1, gridBagConstraints1);
        
        jLabel1.setText("Tabelle da Esportare");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        jPanel5.add(jLabel1, gridBagConstraints1);
        
        getContentPane().add(jPanel5, "espTab");
        
        gestione.setMnemonic('g');
        gestione.setText("Gestione");
        adatta.setMnemonic('a');
        adatta.setText("Adattamento Archivi");
        adatta.addActionListener(formListener);
        
        gestione.add(adatta);
        
        jMenuBar1.add(gestione);
        
        importazione.setMnemonic('i');
        importazione.setText("Importazione");
        impTab.setText("Importazione Tabella");
        impTab.addActionListener(formListener);
        
        importazione.add(impTab);
        
        jMenuBar1.add(importazione);
        
        esportazione.setMnemonic('e');
        esportazione.setText("Esportazione");
        espTab.setText("Esportazione Tabella");
        espTab.addActionListener(formListener);
        
        esportazione.add(espTab);
        
        jMenuBar1.add(esportazione);
        
        emergenza.setMnemonic('r');
        emergenza.setText("Emergenza");
        lock.setMnemonic('l');
        lock.setText("Rilascia tutti i lock");
        lock.addActionListener(formListener);
        
        emergenza.add(lock);
        
        trans.setMnemonic('t');
        trans.setText("Annulla tutte le transazioni");
        trans.addActionListener(formListener);
        
        emergenza.add(trans);
        
        elimina.setText("Distruggi il database");
        // A disabled menu item fires no action events, so its handler cannot be reached from the
        // menu.
        elimina.setEnabled(false);
        elimina.addActionListener(formListener);
        
        emergenza.add(elimina);
        
        jMenuBar1.add(emergenza);
        
        setJMenuBar(jMenuBar1);
        
        // The CardLayout reports the largest card's preferred size, so pack sizes the window to
        // fit every card.
        pack();
    }//GEN-END:initComponents
    
    /**
     * Dispatches each action to the handler of its source component. Of the window events, only
     * closing is forwarded.
     */
    private class FormListener implements java.awt.event.ActionListener, java.awt.event.WindowListener {
        FormListener() {}
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            if (evt.getSource() == jButton1) {
                GestioneDatabase.this.jButton1ActionPerformed(evt);
            }
            else if (evt.getSource() == jButton3) {
                GestioneDatabase.this.jButton3ActionPerformed(evt);
            }
            else if (evt.getSource() == jButton2) {
                GestioneDatabase.this.jButton2ActionPerformed(evt);
            }
            else if (evt.getSource() == jButton4) {
                GestioneDatabase.this.jButton4ActionPerformed(evt);
            }
            else if (evt.getSource() == jButton5) {
                GestioneDatabase.this.jButton5ActionPerformed(evt);
            }
            else if (evt.getSource() == jButton6) {
                GestioneDatabase.this.jButton6ActionPerformed(evt);
            }
            else if (evt.getSource() == jButton7) {
                GestioneDatabase.this.jButton7ActionPerformed(evt);
            }
            else if (evt.getSource() == adatta) {
                GestioneDatabase.this.adattaActionPerformed(evt);
            }
            else if (evt.getSource() == impTab) {
                GestioneDatabase.this.impTabActionPerformed(evt);
            }
            else if (evt.getSource() == espTab) {
                GestioneDatabase.this.espTabActionPerformed(evt);
            }
            else if (evt.getSource() == lock) {
                GestioneDatabase.this.lockActionPerformed(evt);
            }
            else if (evt.getSource() == trans) {
                GestioneDatabase.this.transActionPerformed(evt);
            }
            else if (evt.getSource() == elimina) {
                GestioneDatabase.this.eliminaActionPerformed(evt);
            }
        }
        
        public void windowActivated(java.awt.event.WindowEvent evt) {}
        
        public void windowClosed(java.awt.event.WindowEvent evt) {}
        
        /**
         * Only closing this frame reaches exitForm. What happens next is decided by the default
         * close operation, which main sets.
         */
        public void windowClosing(java.awt.event.WindowEvent evt) {
            if (evt.getSource() == GestioneDatabase.this) {
                GestioneDatabase.this.exitForm(evt);
            }
        }
        
        public void windowDeactivated(java.awt.event.WindowEvent evt) {}
        
        public void windowDeiconified(java.awt.event.WindowEvent evt) {}
        
        public void windowIconified(java.awt.event.WindowEvent evt) {}
        
        public void windowOpened(java.awt.event.WindowEvent evt) {}
    }
    
    /**
     * Runs the whole import inside a Runnable given to Main.esegui, including the file dialog:
     * choose a file, check it with verificaFile, then decode the arrays and store them.
     */
    private void impTabActionPerformed(java.awt.event.ActionEvent evt) {
        // The wait dialog is built here but only shown after a file is approved, and chiudi in the
        // finally block hides it again.
        final Attendere att=new Attendere(this);
        att.getLabel().setText("Importazione in corso...");
        Runnable r = new Runnable() {
            public void run() {
                int resp = GestioneDatabase.this.jFileChooser1.showOpenDialog(
                        GestioneDatabase.this.impTab);
                if (resp == JFileChooser.APPROVE_OPTION) {
                    try {
                        att.mostra();
                        String nome =
                                GestioneDatabase.this.jFileChooser1.getSelectedFile().
                                getAbsolutePath();
                        // A file that fails the check throws IOException before any decoding, so
                        // it ends in the "cannot read" dialog and no object is stored.
                        verificaFile(nome);
                        FileInputStream fin = new FileInputStream(nome);
                        InputStream in = fin;
                        // Compression is chosen only by the ".gz" suffix, which is the suffix the
                        // export appends when its checkbox is ticked.
                        if (nome.endsWith(".gz")) {
                            in = new GZIPInputStream(fin);
                        }
                        XMLDecoder dec = new XMLDecoder(in);
                        Object[] objs;
                        try {
                            // The bar is set up once, but its maximum and label change for every
                            // array read from the file.
                            att.getBar().setIndeterminate(false);
                            att.getBar().setMinimum(0);
                            // The loop has no exit test: XMLDecoder.readObject throws
                            // ArrayIndexOutOfBoundsException once no objects remain, and the catch
                            // below treats that as the end of input.
                            while (true) {
                                // Every top-level object is expected to be an Object[], matching
                                // the export, which writes one array per class.
                                objs = (Object[]) dec.readObject();
                                // The maximum is the last index, so the bar reaches its end on the
                                // last element. For example, with 5 objects the maximum is 4 and
                                // the values run 0 to 4. For an empty array the label keeps its
                                // previous text.
                                att.getBar().setMaximum(objs.length-1);
                                if(objs.length>0) {
                                    att.getBar().setStringPainted(true);
                                    att.getBar().setString(objs[0].getClass().getName());
                                }
                                for(int x=0;x<objs.length;x++) {
                                    att.getBar().setValue(x);
                                    // Each element is stored separately through the broker, in the
                                    // order it appears in the file.
                                    Main.pb.store(objs[x]);
                                }
                            }
                        } catch (ArrayIndexOutOfBoundsException e) {
                            //Fine del file
                        }
                        // Closing the decoder also closes the underlying stream, gzip or plain.
                        dec.close();
                    } catch (IOException ex) {
                        JOptionPane.showMessageDialog(
                                GestioneDatabase.this.impTab,
                                "Impossibile leggere dal file",
                                "ATTENZIONE", JOptionPane.ERROR_MESSAGE);
                    } finally {
                        att.chiudi();
                    }
                }
            }
        };
        Main.esegui(r);
    }
    
    /** What an export holds besides the persistent classes: arrays of them and plain values. */
    private static final List VALORI = Arrays.asList(new String[] { "java.lang.Object", "java.lang.String",
        "java.lang.Integer", "java.lang.Long", "java.lang.Short", "java.lang.Byte", "java.lang.Double",
        "java.lang.Float", "java.lang.Boolean", "java.lang.Character", "java.math.BigDecimal",
        "java.math.BigInteger", "java.util.Date", "java.sql.Date", "java.sql.Time", "java.sql.Timestamp" });

    /** The elements and attributes that XMLEncoder writes for them. */
    private static final List ELEMENTI = Arrays.asList(new String[] { "java", "array", "object", "void", "null",
        "string", "int", "long", "short", "byte", "float", "double", "boolean", "char" });
    /**
     * The attributes allowed besides class and property: version on the root, id and idref for
     * shared references, index and length for arrays. Any other attribute, such as method or
     * field, rejects the file.
     */
    private static final List ATTRIBUTI = Arrays.asList(new String[] { "version", "id", "idref", "index", "length" });

    /**
     * Reads the file as the export writes it before it is decoded: persistent objects and plain
     * values, built and filled through their properties. Any other class, a method, a field or a
     * property read on something else makes the file unreadable, as the decoder would run it.
     */
    static void verificaFile(String nome) throws IOException {
        // Parses the file with SAX, separately from decoding, and stops at the first element or
        // attribute outside the allowed sets. The rejected name becomes the message of the
        // IOException.
        InputStream in = new FileInputStream(nome);
        try {
            if (nome.endsWith(".gz"))
                in = new GZIPInputStream(in);
            // The parse never builds objects. The handler only inspects names, and a SAXException
            // thrown from startElement aborts the parse immediately.
            SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {
                // A stack of the element names currently open, used so that each element can see
                // its direct parent. endElement pops it.
                private final LinkedList aperti = new LinkedList();
                public void startElement(String uri, String locale, String elemento, Attributes att) throws SAXException {
                    // The root element has an empty parent, so a property attribute on a top-level
                    // void fails the parent check.
                    String padre = aperti.isEmpty() ? "" : (String) aperti.getLast();
                    aperti.add(elemento);
                    // Only the element kinds that XMLEncoder writes for objects, arrays, nulls,
                    // strings and primitives are accepted.
                    if (!ELEMENTI.contains(elemento))
                        throw new SAXException(elemento);
                    for (int x = 0; x < att.getLength(); x++) {
                        String valore = att.getValue(x);
                        if (att.getQName(x).equals("class")) {
                            // On the root "java" element, the class attribute must be
                            // java.beans.XMLDecoder, as XMLEncoder writes it. Everywhere else, the
                            // named class must pass ammessa.
                            if (elemento.equals("java") ? !valore.equals("java.beans.XMLDecoder") : !ammessa(valore))
                                throw new SAXException(valore);
                        } else if (att.getQName(x).equals("property")) {
                            // A property may only be set on a void placed directly inside an
                            // object, and never the property "class". For example, object > void
                            // property="nome" passes, but a void property nested under another
                            // void is rejected.
                            if (!elemento.equals("void") || !padre.equals("object") || valore.equals("class"))
                                throw new SAXException(valore);
                        } else if (!ATTRIBUTI.contains(att.getQName(x)))
                            throw new SAXException(att.getQName(x));
                    }
                }
                public void endElement(String uri, String locale, String elemento) {
                    aperti.removeLast();
                }
            });
        } catch (SAXException e) {
            // Both parser failures become IOException, so the import's single catch shows the same
            // dialog for a rejected file and for an unreadable one.
            throw new IOException(e.getMessage());
        } catch (ParserConfigurationException e) {
            throw new IOException(e.getMessage());
        } finally {
            // If the GZIPInputStream constructor throws, in still holds the file stream, which is
            // closed here. Closing the gzip stream closes the file stream under it.
            in.close();
        }
    }

    /**
     * Allows a listed plain-value class, or a class that has an OJB class descriptor.
     * Class.forName is called with initialize false, so the check does not run the class's static
     * initializers. A name that cannot be loaded gives false.
     */
    private static boolean ammessa(String classe) {
        if (VALORI.contains(classe))
            return true;
        try {
            return Main.pb.getDescriptorRepository().hasDescriptorFor(Class.forName(classe, false,
                    GestioneDatabase.class.getClassLoader()));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Falls back to a base AdattamentoArchivi when the configured class cannot be used. A missing
     * class falls back silently, while access and instantiation errors are reported through
     * Main.errore first.
     */
    private void adattaActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            AdattamentoArchivi adatt = getAdattamento();
            Main.esegui(adatt);
        } catch (ClassNotFoundException ex) {
            Main.esegui(new AdattamentoArchivi());
        } catch (IllegalAccessException ex) {
            Main.errore(ex);
            Main.esegui(new AdattamentoArchivi());
        } catch (InstantiationException ex) {
            Main.errore(ex);
            Main.esegui(new AdattamentoArchivi());
        }
    }
    
    private void eliminaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_eliminaActionPerformed
    }//GEN-LAST:event_eliminaActionPerformed
    
    /**
     * Refills the list from classi and selects every entry, so an export saves everything unless
     * the user narrows the selection. For example, 3 classes give a selection interval of 0 to 2.
     */
    private void espTabActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_espTabActionPerformed
        DefaultListModel mod=(DefaultListModel)jList1.getModel();
        mod.removeAllElements();
        for(int x=0;x<classi.length;x++) {
            mod.addElement(classi[x]);
        }
        jList1.setSelectionInterval(0,mod.size()-1);
        mostra("espTab");
    }//GEN-LAST:event_espTabActionPerformed
    
    /**
     * The save dialog runs on the event thread. Only the writing is passed to Main.esegui, and the
     * wait dialog is shown before it starts.
     */
    private void jButton7ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton7ActionPerformed
        jFileChooser1.setDialogType(JFileChooser.SAVE_DIALOG);
        int resp=jFileChooser1.showSaveDialog(jButton7);
        if(resp == JFileChooser.APPROVE_OPTION) {
            final Attendere att=new Attendere(this);
            att.mostra();
            Runnable r = new Runnable() {
                public void run() {
                    // The checkbox, file and selection are read inside the runnable, so they
                    // reflect the window at the moment it runs.
                    boolean gzip=jCheckBox1.isSelected();
                    String nome=jFileChooser1.getSelectedFile().getAbsolutePath();
                    // Choosing "dati" with compression ticked writes "dati.gz", whose suffix makes
                    // the import decompress it.
                    if(gzip) nome+=".gz";
                    try {
                        FileOutputStream fout=new FileOutputStream(nome);
                        OutputStream out=fout;
                        if(gzip) {
                            out=new GZIPOutputStream(fout);
                        }
                        XMLEncoder enc=XMLSerializer.getEncoder(out);
                        Object[] objs=jList1.getSelectedValues();
                        for(int x=0;x<objs.length;x++) {
                            try {
                                // An empty Criteria matches all rows of the class. All of them go
                                // out as a single Object[], which is the shape the import casts
                                // each read object to.
                                Query q=QueryFactory.newQuery(Class.forName(objs[x].toString()),new Criteria());
                                att.getLabel().setText("Salvataggio di: "+objs[x]);
                                enc.writeObject(Main.pb.getCollectionByQuery(q).toArray());
                            } catch (ClassNotFoundException e) {
                                //La classe è esclusa dall'esportazione
                            }
                        }
                        // Closing the encoder ends the XML document and closes the stream. For
                        // gzip, closing also writes the compressed trailer.
                        enc.flush();
                        enc.close();
                    } catch (IOException ex) {
                        JOptionPane.showMessageDialog(jButton7,"Impossibile scrivere il file.","ATTENZIONE",JOptionPane.ERROR_MESSAGE);
                    } finally {
                        att.setVisible(false);
                    }
                }
            };
            Main.esegui(r);
        }
        // This runs right after the export is scheduled, not after it finishes, so the card
        // returns to empty at once.
        mostra("vuoto");
    }//GEN-LAST:event_jButton7ActionPerformed
    
    private void jButton5ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton5ActionPerformed
        
    }
    
    private void jButton6ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton6ActionPerformed
        mostra("vuoto");
    }
    
    private void transActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_transActionPerformed
        mostra("trans");
    }
    
    /**
     * Asks a second confirmation, then reaches through OJB's private fields: OJB.ojbTxManager,
     * then LocalTxManager.tx_table, then TransactionTable.m_table, a Hashtable. Every open
     * Transaction found there is aborted. A field name that does not exist in the OJB library in
     * use raises NoSuchFieldException, which the catch reports.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
        int resp = JOptionPane.showConfirmDialog(jButton1,
                "ATTENZIONE:\nAccertarsi che nessuno stia lavorando sulla procedura.\nSi perderanno tutti i dati non salvati.\nContinuare?",
                "ATTENZIONE",
                JOptionPane.YES_NO_OPTION);
        if (resp != JOptionPane.YES_OPTION) {
            mostra("vuoto");
            return;
        }
        /*
         *Annullare le transazioni
         */
        try {
            // The cast needs Main.odmg to be OJB's own ODMG implementation, because the fields
            // read below belong to its classes.
            org.apache.ojb.odmg.OJB ojb = (org.apache.ojb.odmg.OJB)Main.odmg;
            java.lang.reflect.Field ojbTxManager=OJB.class.getDeclaredField("ojbTxManager");
            ojbTxManager.setAccessible(true);
            LocalTxManager txman=(LocalTxManager)ojbTxManager.get(ojb);
            java.lang.reflect.Field tx_table=LocalTxManager.class.getDeclaredField("tx_table");
            tx_table.setAccessible(true);
            java.lang.reflect.Field m_table=TransactionTable.class.getDeclaredField("m_table");
            m_table.setAccessible(true);
            
            TransactionTable tt=(TransactionTable)tx_table.get(txman);
            Hashtable h=(Hashtable)m_table.get(tt);
            
            Enumeration txs=h.elements();
            
            while(txs.hasMoreElements()) {
                Object o=txs.nextElement();
                // Only values that are Transactions and still open are touched. Closed ones and
                // other entries are left in the table.
                if(o instanceof Transaction) {
                    Transaction tx=(Transaction)o;
                    if(tx.isOpen()) {
                        // join attaches the calling thread to the transaction before abort rolls
                        // it back.
                        tx.join();
                        tx.abort();
                    }
                }
            }
        } catch (Exception e) {
            Main.errore(e);
        } finally {
            // Whether the abort succeeds or fails, the window returns to the empty card.
            mostra("vuoto");
        }
        
    }
    
    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton4ActionPerformed
        mostra("vuoto");
    }//GEN-LAST:event_jButton4ActionPerformed
    
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        mostra("vuoto");
    }//GEN-LAST:event_jButton3ActionPerformed
    
    /**
     * After a second confirmation, opens an ODMG transaction, queries every OJB lock record,
     * deletes each one through Main.db and commits. Only ODMGException is caught, and it is
     * reported through Main.errore.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        int resp = JOptionPane.showConfirmDialog(jButton1, "ATTENZIONE:\nAccertarsi che nessuno stia lavorando sulla procedura.\nSi perderanno tutti i dati non salvati.\nContinuare?", "ATTENZIONE", JOptionPane.YES_NO_OPTION);
        if (resp != JOptionPane.YES_OPTION) {
            mostra("vuoto");
            return;
        }
        try {
            Transaction t = Main.odmg.newTransaction();
            t.begin();
            OQLQuery query = Main.odmg.newOQLQuery();
            // LockEntry is the class OJB's ODMG locking uses for the locks it stores, so deleting
            // every instance clears all of them at once.
            query.create("select all from org.apache.ojb.odmg.locking.LockEntry");
            org.odmg.DList res = (org.odmg.DList)query.execute();
            java.util.Iterator iter = res.iterator();
            while (iter.hasNext()) {
                Main.db.deletePersistent(iter.next());
            }
            t.commit();
        } catch (ODMGException ex) {
            Main.errore(ex);
        } finally {
            mostra("vuoto");
        }
    }//GEN-LAST:event_jButton1ActionPerformed
    
    private void lockActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_lockActionPerformed
        mostra("lock");
    }//GEN-LAST:event_lockActionPerformed
    
    /** Script da eseguire alla chiusura. */
    private void exitForm(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_exitForm
    }//GEN-LAST:event_exitForm
    
    /** Funzione principale.
     *@param args Elenco dei parametri della linea di comando.
     */
    public static void main(String args[]) {
        // Creates the window itself; field initialization already queries Main.pb, as noted at the
        // constructor.
        GestioneDatabase finestra = new GestioneDatabase();
        // Started on its own, closing the window ends the program and frees the database.
        finestra.setDefaultCloseOperation(EXIT_ON_CLOSE);
        finestra.setVisible(true);
    }
    
    /** Componenti del form. */
    private javax.swing.JMenuItem adatta;
    
    private javax.swing.JMenuItem elimina;
    private javax.swing.JMenu emergenza;
    private javax.swing.JMenuItem espTab;
    private javax.swing.JMenu esportazione;
    private javax.swing.JMenu gestione;
    private javax.swing.JMenuItem impTab;
    private javax.swing.JMenu importazione;
    /**
     * jButton1 and jButton3 are SI and NO on the "lock" card, jButton2 and jButton4 on "trans",
     * jButton5 and jButton6 on "elimina", and jButton7 is Salva on "espTab".
     */
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton4;
    private javax.swing.JButton jButton5;
    private javax.swing.JButton jButton6;
    private javax.swing.JButton jButton7;
    private javax.swing.JCheckBox jCheckBox1;
    private javax.swing.JFileChooser jFileChooser1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JList jList1;
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextArea jTextArea1;
    private javax.swing.JTextArea jTextArea2;
    private javax.swing.JTextArea jTextArea3;
    private javax.swing.JMenuItem lock;
    private javax.swing.JMenuItem trans;
    // End of variables declaration//GEN-END:variables
    
    /**Mostra il CardLayout richiesto
     *@param nome Nome del layout da mostare
     */
    private void mostra(String nome) {
        // The valid names are "vuoto", "lock", "trans", "elimina" and "espTab". CardLayout.show
        // does nothing for a name that was never added.
        java.awt.CardLayout layout = (java.awt.CardLayout)getContentPane().getLayout();
        layout.show(getContentPane(), nome);
    }
    /**Costruisce il vettore di String contenente i nomi delle
     *classi persistenti del database
     *@return Il vettore di String contenente i nomi delle
     *classi
     */
    static String[] nomiClassi() {
        // The descriptor table is keyed by class name. Keys starting with "org.apache" are OJB's
        // own classes, such as the lock entries, and are left out. The order follows the
        // Hashtable's enumeration, not an alphabetical one.
        Hashtable tab=Main.pb.getDescriptorRepository().getDescriptorTable();
        java.util.Enumeration enumera=tab.keys();
        Vector v=new Vector();
        while(enumera.hasMoreElements()) {
            String str=(String)enumera.nextElement();
            if(!str.startsWith("org.apache")) v.add(str);
        }
        // This array fills the export list, and each entry is later passed to Class.forName when
        // saving.
        return (String[])v.toArray(new String[0]);
    }
    /**Elenco delle classi */
    String[] classi=nomiClassi();
    /**Elenco dei nomi delle tabelle */
    String[] tabelle=nomiTabelle();
    /**Costruisce il vettore di String contenente i nomi delle
     *tabelle del database
     *@return Il vettore di String contenente i nomi delle
     *tabelle
     */
    static String[] nomiTabelle() {
        // Applies the same filter as nomiClassi, but maps each class to its descriptor's full
        // table name.
        Hashtable tab=Main.pb.getDescriptorRepository().getDescriptorTable();
        java.util.Enumeration enumera=tab.keys();
        Vector v=new Vector();
        while(enumera.hasMoreElements()) {
            String str=(String)enumera.nextElement();
            if(!str.startsWith("org.apache")) {
                ClassDescriptor cd=(ClassDescriptor)tab.get(str);
                v.add(cd.getFullTableName());
            }
        }
        return (String[])v.toArray(new String[0]);
    }
}
