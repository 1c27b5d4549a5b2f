/*
 * Base window for browsing and editing records of one persistent class, through an ODMG
 * transaction (tx) and the OJB broker Main.pb. The constructor builds a set of Swing Actions that
 * call overridable methods, and places them in a menu bar and a toolbar. Navigation (primo, prev,
 * next, ultimo) builds Criteria from the base criteria and the ordering fields in campi, then
 * passes the row it finds to setItem, which calls the refresh hook. Editing runs modifica (lock
 * and enter edit mode), then salva or chiudi, which queue their transaction work with invokeLater.
 * statoModifica switches the actions between browse and edit mode. Printing fills a JasperReports
 * report from the resource path in report.
 */
package zentedor.baseGestione;

import zentedor.Utili;
import zentedor.comuni.Attendere;
import zentedor.comuni.LimitiStampaTabelle;
import zentedor.eccezioni.DatoNonValidoException;
import zentedor.eccezioni.OperazioneAnnullataException;
import zentedor.editors.CampoRiferimento;
import zentedor.logging.LogFactory;
import zentedor.main.GlassPane;
import zentedor.main.Main;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JRViewer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.Beans;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Logger;

import javax.help.BadIDException;
import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.JHelpContentViewer;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import org.apache.ojb.broker.metadata.ClassDescriptor;
import org.apache.ojb.broker.metadata.FieldDescriptor;
import org.apache.ojb.broker.query.Criteria;
import org.apache.ojb.broker.query.Query;
import org.apache.ojb.broker.query.QueryFactory;
import org.odmg.LockNotGrantedException;
import org.odmg.Transaction;

/**
 * <p>Titolo: gestione base archivi</p>
 * <p>Descrizione: classe base per la gestione degli archivi [singoli]</p>
 */
public class GestioneArchivi extends JFrame {
    protected Logger log = LogFactory.getLogger("gestioneArchivi");
    /**
     * ODMG transaction used by every edit operation. It is created in the constructor, and beginTx
     * falls back to the current or a new transaction if it is null. The join/commit/abort helpers
     * act only while it is open.
     */
    protected Transaction tx;
    protected ClassDescriptor classDesc;
    /**
     * Persistent field names that define record order for navigation, most significant first. They
     * feed both the ORDER BY clauses and the key conditions built by creaCriterio. The array is
     * empty until setCampi is called.
     */
    protected String[] campi = new String[0];

    /**
     * These Action objects are shared by the menu bar and the toolbar, so enabling or disabling
     * one (as statoModifica does) updates both places at once.
     */
    protected Action nuovo;
    protected Action apri;
    protected Action modifica;
    protected Action salva;
    protected Action chiudi;
    protected Action elimina;
    protected Action duplica;
    protected Action esci;
    protected Action stampa;
    protected Action anteprima;
    protected Action primo;
    protected Action prev;
    protected Action next;
    protected Action ultimo;
    protected Action inquiry;
    protected Action helpCampo;
    protected Action help;

    /**
     * Both stay null if loading the help set fails in the constructor; the constructor then
     * disables the two help actions.
     */
    protected HelpSet hs;
    protected HelpBroker hb;

    /**
     * Order of work: load help, create the transaction, build every action, then mount the glass
     * pane and assemble the menu, toolbar and status bar. Navigation also needs classe, campi and
     * criteria, which the public constructor sets after this one.
     */
    protected GestioneArchivi() {
        //gestione help campi e form
        try {
            // Any failure while finding or loading the help set is swallowed here; the null check
            // at the end of the constructor handles it.
            URL hsURL = HelpSet.findHelpSet(null,
                "projes/help/projes.hs");
            hs = new HelpSet(null, hsURL);
            hb = hs.createHelpBroker();
        } catch (Exception e1) {
        }

        // tx is non-null from the start, which the tx != null test in elimina depends on.
        tx = Main.odmg.newTransaction();

        //definisco i comportamenti dei componenti
        nuovo = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                nuovo();
            }
        };
        // Each action gets the same set of keys: label, a 16x16 scaled icon, tooltip, mnemonic and
        // accelerator. F2 here; the other edit actions use F3 to F12.
        nuovo.putValue(Action.NAME, "Inserimento");
        nuovo.putValue(Action.SMALL_ICON,
                       new ImageIcon(new ImageIcon(getClass().getResource(
                "/zentedor/images/nuovo.gif")).getImage().
                                     getScaledInstance(16, 16, Image.SCALE_AREA_AVERAGING)));
        nuovo.putValue(Action.SHORT_DESCRIPTION, "Inserimento nuovi dati");
        nuovo.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_I));
        nuovo.putValue(Action.ACCELERATOR_KEY,
                       KeyStroke.getKeyStroke("pressed F2"));

        modifica = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                modifica();
            }
        };
        modifica.putValue(Action.NAME, "Modifica");
        modifica.putValue(Action.SMALL_ICON,
                          new ImageIcon(new ImageIcon(getClass().getResource(
                "/zentedor/images/modifica.gif")).getImage().
                                        getScaledInstance(16, 16, Image.SCALE_AREA_AVERAGING)));
        modifica.putValue(Action.SHORT_DESCRIPTION,
                          "Modifica dati visualizzati");
        modifica.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_M));
        modifica.putValue(Action.ACCELERATOR_KEY,
                          KeyStroke.getKeyStroke("pressed F4"));

        elimina = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                elimina();
            }
        };
        elimina.putValue(Action.NAME, "Elimina");
        elimina.putValue(Action.SMALL_ICON,
                         new ImageIcon(new ImageIcon(getClass().getResource(
                "/zentedor/images/elimina.gif")).getImage().
                                       getScaledInstance(16, 16, Image.SCALE_AREA_AVERAGING)));
        elimina.putValue(Action.SHORT_DESCRIPTION,
                         "Eliminazione definitiva dati visualizzati ");
        elimina.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_E));
        elimina.putValue(Action.ACCELERATOR_KEY,
                         KeyStroke.getKeyStroke("pressed F7"));

        salva = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                salva();
            }
        };
        salva.putValue(Action.NAME, "Salva");
        salva.putValue(Action.SMALL_ICON, new ImageIcon(new ImageIcon(getClass().getResource("/zentedor/images/salva.gif")).getImage().getScaledInstance(16,
                16, Image.SCALE_AREA_AVERAGING)));
        salva.putValue(Action.SHORT_DESCRIPTION, "Salva dati visualizzati");
        salva.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_S));
        salva.putValue(Action.ACCELERATOR_KEY,
                       KeyStroke.getKeyStroke("pressed F5"));

        chiudi = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                // A cancel during the save prompt surfaces as OperazioneAnnullataException.
                // Swallowing it leaves the window in edit mode with nothing else done.
                try {
                    chiudi();
                } catch (OperazioneAnnullataException e) {
                }
            }
        };
        chiudi.putValue(Action.NAME, "Annulla");
        chiudi.putValue(Action.SMALL_ICON, new ImageIcon(new ImageIcon(getClass().getResource("/zentedor/images/chiudi.gif")).getImage().getScaledInstance(16,
                16, Image.SCALE_AREA_AVERAGING)));
        chiudi.putValue(Action.SHORT_DESCRIPTION, "Annulla modifiche effettuate");
        chiudi.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_A));
        chiudi.putValue(Action.ACCELERATOR_KEY,
                        KeyStroke.getKeyStroke("pressed F6"));

        apri = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                apri();
            }
        };
        apri.putValue(Action.NAME, "Ricerca");
        apri.putValue(Action.SMALL_ICON, new ImageIcon(new ImageIcon(getClass().getResource("/zentedor/images/cerca.gif")).getImage().getScaledInstance(16,
                16, Image.SCALE_AREA_AVERAGING)));
        apri.putValue(Action.SHORT_DESCRIPTION, "Ricerca dati da visualizzare");
        apri.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_R));
        apri.putValue(Action.ACCELERATOR_KEY,
                      KeyStroke.getKeyStroke("pressed F3"));

        next = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                next();
            }
        };
        next.putValue(Action.NAME, "Successivo");
        next.putValue(Action.SMALL_ICON, new ImageIcon(new ImageIcon(getClass().getResource("/zentedor/images/succ.gif")).getImage().getScaledInstance(16,
                16, Image.SCALE_AREA_AVERAGING)));
        next.putValue(Action.SHORT_DESCRIPTION, "Record successivo");
        next.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_U));
        next.putValue(Action.ACCELERATOR_KEY,
                      KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0));

        prev = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                prev();
            }
        };
        prev.putValue(Action.NAME, "Precedente");
        prev.putValue(Action.SMALL_ICON, new ImageIcon(new ImageIcon(getClass().getResource("/zentedor/images/prec.gif")).getImage().getScaledInstance(16,
                16, Image.SCALE_AREA_AVERAGING)));
        prev.putValue(Action.SHORT_DESCRIPTION, "Record precedente");
        prev.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_P));
        prev.putValue(Action.ACCELERATOR_KEY,
                      KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0));

        esci = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                esci();
            }
        };
        esci.putValue(Action.NAME, "Uscita");
        // Unlike the other icons, this one is used at its own size, not scaled to 16x16.
        esci.putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource("/zentedor/images/esci.gif")));
        esci.putValue(Action.SHORT_DESCRIPTION, "Uscita dalla gestione corrente");
        esci.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_U));
        esci.putValue(Action.ACCELERATOR_KEY,
                      KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));

        primo = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                primo();
            }
        };
        primo.putValue(Action.NAME, "Inizio");
        primo.putValue(Action.SMALL_ICON, new ImageIcon(new ImageIcon(getClass().getResource("/zentedor/images/primo.gif")).getImage().getScaledInstance(16,
                16, Image.SCALE_AREA_AVERAGING)));
        primo.putValue(Action.SHORT_DESCRIPTION, "Inizio archivio");
        primo.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_I));
        primo.putValue(Action.ACCELERATOR_KEY,
                       KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0));

        ultimo = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                ultimo();
            }
        };
        ultimo.putValue(Action.NAME, "Fine");
        ultimo.putValue(Action.SMALL_ICON, new ImageIcon(new ImageIcon(getClass().getResource("/zentedor/images/ultimo.gif")).getImage().getScaledInstance(16,
                16, Image.SCALE_AREA_AVERAGING)));
        ultimo.putValue(Action.SHORT_DESCRIPTION, "Fine archivio");
        ultimo.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_F));
        ultimo.putValue(Action.ACCELERATOR_KEY,
                        KeyStroke.getKeyStroke(KeyEvent.VK_END, 0));

        duplica = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                duplica();
            }
        };
        duplica.putValue(Action.NAME, "Duplica");
        duplica.putValue(Action.SMALL_ICON, new ImageIcon(new ImageIcon(getClass().getResource("/zentedor/images/duplica.gif")).getImage().getScaledInstance(16,
                16, Image.SCALE_AREA_AVERAGING)));
        duplica.putValue(Action.SHORT_DESCRIPTION,
                         "Duplica dati visualizzati su nuovo record");
        duplica.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_D));
        duplica.putValue(Action.ACCELERATOR_KEY,
                         KeyStroke.getKeyStroke("pressed F8"));

        stampa = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                stampa();
            }
        };
        stampa.putValue(Action.NAME, "Stampa");
        stampa.putValue(Action.SMALL_ICON, new ImageIcon(new ImageIcon(getClass().getResource("/zentedor/images/print.gif")).getImage().getScaledInstance(16,
                16, Image.SCALE_AREA_AVERAGING)));
        stampa.putValue(Action.SHORT_DESCRIPTION, "Stampa dati archivio");
        stampa.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_S));
        stampa.putValue(Action.ACCELERATOR_KEY,
                        KeyStroke.getKeyStroke("pressed F9"));

        anteprima = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                anteprima();
            }
        };
        anteprima.putValue(Action.NAME, "Anteprima");
        anteprima.putValue(Action.SMALL_ICON, new ImageIcon(new ImageIcon(getClass().getResource("/zentedor/images/ante.gif")).getImage().getScaledInstance(16,
                16, Image.SCALE_AREA_AVERAGING)));
        anteprima.putValue(Action.SHORT_DESCRIPTION,
                           "Anteprima di stampa dati archivio");
        anteprima.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_A));
        anteprima.putValue(Action.ACCELERATOR_KEY,
                           KeyStroke.getKeyStroke("pressed F10"));

        inquiry = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                inquiry();
            }
        };
        inquiry.putValue(Action.NAME, "Ricerca tabelle");
        inquiry.putValue(Action.SMALL_ICON, new ImageIcon(new ImageIcon(getClass().getResource("/zentedor/images/inquiry.gif")).getImage().getScaledInstance(16,
                16, Image.SCALE_AREA_AVERAGING)));
        inquiry.putValue(Action.SHORT_DESCRIPTION,
                         "Ricerca dati su tabelle collegate");
        inquiry.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_R));
        inquiry.putValue(Action.ACCELERATOR_KEY,
                         KeyStroke.getKeyStroke("pressed F12"));

        // Save and cancel start disabled; statoModifica(true, …) enables them only once editing
        // begins.
        salva.setEnabled(false);
        chiudi.setEnabled(false);
        // Closing the window while editing shows it again and runs the same cancel logic as the
        // Annulla action. If the user then cancels, the exception is swallowed and the window
        // stays visible. A close that finds the window shown again by a save that failed is left alone.
        addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent evt) {
                if (modificaAttiva && !isVisible()) {
                    setVisible(true);
                    try {
                        chiudi();
                        // Reached only when chiudi returns without a cancel; the window is then
                        // hidden and disposed again.
                        setVisible(false);
                        dispose();
                    } catch (OperazioneAnnullataException e) {
                    }
                }
            }
        });

        // Shows the help topic for one component in a 350x200 popup, at offset 10,10 inside that
        // component.
        helpCampo = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                try {
                    JHelpContentViewer cont = new JHelpContentViewer(hs);
                    Object componente;
                    // From a click of the first mouse button, the user picks a component with the
                    // help cursor. Otherwise the component with keyboard focus is used.
                    if ((evt.getModifiers() == InputEvent.BUTTON1_MASK) || (evt.getModifiers() == InputEvent.BUTTON1_DOWN_MASK)) {
                        // The current cursor is saved and restored around trackCSEvents, which
                        // returns the component the user picks. The point (6,3) is the hotspot
                        // inside the custom cursor image.
                        Cursor c = getCursor();
                        setCursor(Toolkit.getDefaultToolkit().createCustomCursor(
                            new ImageIcon(this.getClass().getResource("/javax/help/plaf/basic/images/onItemCursor.gif")).getImage(),
                            new Point(6, 3), "cursoreHelpCampo"));
                        componente = CSH.trackCSEvents();
                        setCursor(c);
                    } else
                        componente = getFocusOwner();
                    // A help ID that the help set does not know raises BadIDException, which is
                    // reported below as help not available.
                    cont.setCurrentID(CSH.getHelpIDString((Component)componente));
                    final JPopupMenu pop = new JPopupMenu();
                    cont.setPreferredSize(new Dimension(350, 200));
                    pop.add(cont);
                    pop.pack();
                    pop.show((Component)componente, 10, 10);
                } catch (BadIDException be) {
                    JOptionPane.showMessageDialog(GestioneArchivi.this,
                        "Help non disponibible.", "Avviso:",
                        JOptionPane.INFORMATION_MESSAGE);
                }
            }
        };
        helpCampo.putValue(Action.NAME, "Help di campo");
        helpCampo.putValue(Action.SMALL_ICON, new ImageIcon(new ImageIcon(getClass().getResource("/zentedor/images/helpcur.gif")).getImage().getScaledInstance(16,
                16, Image.SCALE_AREA_AVERAGING)));
        helpCampo.putValue(Action.SHORT_DESCRIPTION, "Help di campo");
        helpCampo.putValue(Action.LONG_DESCRIPTION, "Help di campo");
        helpCampo.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_H));
        // Shift+F1 opens field help, and plain F1 (below) opens the full help window.
        helpCampo.putValue(Action.ACCELERATOR_KEY,
                           KeyStroke.getKeyStroke(KeyEvent.VK_F1,
                ActionEvent.SHIFT_MASK));

        help = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                try {
                    // Opens the help broker window at the help ID of the component that has focus.
                    hb.setCurrentID(CSH.getHelpIDString(getFocusOwner()));
                    hb.setDisplayed(true);
                } catch (BadIDException eb) {
                    JOptionPane.showMessageDialog(GestioneArchivi.this,
                        "Help non disponibible.", "Avviso:",
                        JOptionPane.INFORMATION_MESSAGE);
                }
            }
        };
        help.putValue(Action.NAME, "Help");
        help.putValue(Action.SMALL_ICON, new ImageIcon(new ImageIcon(getClass().getResource("/zentedor/images/help.gif")).getImage().getScaledInstance(16,
                16, Image.SCALE_AREA_AVERAGING)));
        help.putValue(Action.SHORT_DESCRIPTION, "Help");
        help.putValue(Action.LONG_DESCRIPTION, "Help in linea");
        help.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_M));
        help.putValue(Action.ACCELERATOR_KEY,
                      KeyStroke.getKeyStroke("pressed F1"));

        salva.setEnabled(false);
        chiudi.setEnabled(false);

        GlassPane.mount(this, true);

        setResizable(false);
        setJMenuBar(getMenu());
        JToolBar barra = getToolBar();
        // Toolbar at the top and status bar at the bottom; the content added by a subclass fills
        // the remaining area.
        getContentPane().add(barra, BorderLayout.NORTH);
        getContentPane().add(Main.getBarraDiStato(), BorderLayout.SOUTH);
        // The toolbar gets the "main" help ID. Without a help set the help actions are disabled,
        // so F1 cannot reach a null broker.
        if (hs != null && hb != null)
            hb.enableHelp(barra, "main", hs);
        else {
            help.setEnabled(false);
            helpCampo.setEnabled(false);
        }

    }

    /**
     * Turns a camelCase property name into upper-case words by adding a space before each
     * upper-case ASCII letter and then upper-casing the whole string. Example: "codiceCliente"
     * becomes "codice Cliente", then "CODICE CLIENTE". A name that starts with a capital gets a
     * leading space, an empty string returns "", and null throws NullPointerException.
     */
    public static String propertyNameToString(String prop) {
        int x = 0;
        int lung = prop.length();
        String str;
        StringBuffer result = new StringBuffer();
        for (; x < lung; x++) {
            str = prop.substring(x, x + 1);
            if (str.matches("\\p{Upper}"))
                result.append(" ");
            result.append(str);
        }
        return result.toString().toUpperCase();
    }

    /**
     * metodo vuoto da implementare
     */
    public void nuovo() {
    }

    /**
     * Begins or joins the transaction and takes an UPGRADE (write) lock on the current record.
     * Only if the lock succeeds does the window enter edit mode, with key mode off.
     */
    public void modifica() {
        beginTx();
        try {
            tx.lock(getItem(), Transaction.UPGRADE);
            statoModifica(true, false);
        } catch (LockNotGrantedException le) {
            // Another transaction holds the lock. The user is told, and this transaction is
            // aborted so that no lock is kept.
            JOptionPane.showMessageDialog(this,
                "Il record è già in modifica."
                , "ATTENZIONE", JOptionPane.ERROR_MESSAGE);
            abortTx();
        } catch (Exception e) {
            // Other failures go to Main.errore without an abort.
            Main.errore(e);
        }
    }

    public void elimina() {
        int resp = JOptionPane.showConfirmDialog(this,
            "Cancellare il record? I dati eliminati non potranno essere ripristinati."
            ,
            "ATTENZIONE", JOptionPane.YES_NO_OPTION, //buttons
            JOptionPane.WARNING_MESSAGE
            );
        // On yes, the record is locked, deleted and committed in one transaction.
        if (resp == JOptionPane.YES_OPTION && tx != null) {
            beginTx();
            try {
                tx.lock(item, Transaction.UPGRADE);
                Main.db.deletePersistent(item);
                commitTx();
                // After the commit the record is gone, so the display is cleared; setItem(null)
                // also disables modify and delete.
                setItem(null);
            } catch (LockNotGrantedException le) {
                JOptionPane.showMessageDialog(this,
                    "Il record è già in modifica."
                    , "ATTENZIONE", JOptionPane.ERROR_MESSAGE);
                // A lock conflict is reported and aborted. Any other failure is aborted and
                // rethrown as an unchecked exception, unlike modifica, which only reports it.
                abortTx();
            } catch (Exception e) {
                abortTx();
                throw new RuntimeException(e);
            }
        }

    }

    /**
     * Clears the global focus owner first, so the field being edited loses focus before the save
     * runs. The save itself is queued with invokeLater, so it runs after the current event. chiudi
     * relies on this order when it queues its abort after this save.
     */
    public void salva() {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
        Runnable salvataggio = new Runnable() {
            public void run() {
                // Needs the open transaction that modifica began. Otherwise the user is told that
                // the record's identifying data are missing.
                if (tx != null && tx.isOpen()) {
                    try {
                        joinTx();
                        tx.lock(item, Transaction.UPGRADE);
                        // Copies the edited values into item inside the locked transaction.
                        // setItem(item) after the commit redisplays the saved values through
                        // refresh.
                        salvaCampi();
                        commitTx();
                        setItem(item);
                    } catch (LockNotGrantedException le) {
                        JOptionPane.showMessageDialog(GestioneArchivi.this,
                            "Il record è già in modifica."
                            , "ATTENZIONE", JOptionPane.ERROR_MESSAGE);
                        abortTx();
                    } catch (DatoNonValidoException de) {
                        // On invalid data the method returns without an abort and without leaving
                        // edit mode. The transaction stays open for a corrected save, and chiudi's
                        // queued handler detects this through tx.isOpen().
                        JOptionPane.showMessageDialog(GestioneArchivi.this,
                            de.getMessage(), "ATTENZIONE",
                            JOptionPane.ERROR_MESSAGE);
                        return;
                    } catch (Exception e) {
                        Main.errore(e);
                    }
                    // Reached after a commit, a lock conflict or another error, so in each of
                    // those cases the window returns to browse mode.
                    statoModifica(false, false);
                } else
                    JOptionPane.showMessageDialog(GestioneArchivi.this,
                        "Mancano i dati di identificazione della registrazione.",
                        "ATTENZIONE", JOptionPane.ERROR_MESSAGE);
            }
        };
        try {
            SwingUtilities.invokeLater(salvataggio);
        } catch (Exception e) {
            Main.errore(e);
        }
    }

    /**
     * Ends edit mode and asks whether to save only when the record is both in edit mode and
     * flagged as changed. The two callers shown (the Annulla action and the window listener) catch
     * the exception that signals a cancel.
     */
    public void chiudi() throws OperazioneAnnullataException {
        int resp = -1;
        if (modificaAttiva && recordModificato) {
            resp = JOptionPane.showConfirmDialog(this,
                "Il record è stato modificato. Salvare il record?",
                "ATTENZIONE", JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE);
            // On cancel the caller learns of it through the exception and stays in edit mode. With
            // no, the changes are dropped.
            if (resp == JOptionPane.CANCEL_OPTION)
                throw new OperazioneAnnullataException();
            else if (resp == JOptionPane.YES_OPTION)
                salva();
        }

        // Read before statoModifica resets it: a new record still in key mode is cleared.
        final boolean chiave = chiaveAttiva;
        // True only for a "yes" answer, so the queued handler can tell whether a save was
        // requested.
        final boolean salvato = resp == JOptionPane.YES_OPTION;
        // Disables save and cancel at once, so they cannot be triggered again while the queued
        // work is pending.
        statoModifica(false, false);

        // The abort and reload are queued after any save queued by salva() above. A "yes" answer
        // therefore commits before this runs, and joinTx()/abortTx() then find the transaction
        // already closed; a save that failed leaves it open, and the edits stay to be corrected.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // A save that failed validation returned early and left the transaction open. Edit
                // mode (and key mode, if it was on) is restored, the record is flagged as changed
                // again so the next cancel asks again, and the window is shown again in case the
                // request came from closing it.
                if (salvato && tx != null && tx.isOpen()) {
                    statoModifica(true, chiave);
                    recordModificato = true;
                    setVisible(true);
                    return;
                }
                try {
                    // Discards the uncommitted changes. A record that was being keyed in is then
                    // cleared; an existing record is passed back to setItem, so refresh shows it
                    // again.
                    joinTx();
                    abortTx();
                    if (chiave)
                        setItem(null);
                    else {
                        setItem(item);
                    }
                } catch (Exception e) {
                    Main.errore(e);
                }
                finally {
                    // Runs even if the abort fails, so the window never stays in edit mode after
                    // this handler.
                    statoModifica(false, false);
                }
            }
        });

        statoModifica(false, false);
    }

    /**
     * Does nothing here; overriding it gives the Ricerca action its behaviour.
     */
    public void apri() {
    }

    /**
     * Public flag for changes in edit mode. statoModifica(true, …) resets it to false, and chiudi
     * asks about saving only while it is true.
     */
    public boolean recordModificato;
    /**
     * True between statoModifica(true, …) and statoModifica(false, …). chiudi and the window
     * listener test it.
     */
    protected boolean modificaAttiva = false;
    /**
     * Key mode. While it and modificaAttiva are both set, setItem leaves modify and delete as they
     * are, and cancelling clears the record instead of reloading it.
     */
    protected boolean chiaveAttiva = false;

    /**
     * Switches the editing and navigation actions between browse and edit mode. In edit mode only
     * salva and chiudi are enabled among them. In browse mode, modifica and elimina also need a
     * current record. Stampa, anteprima, inquiry, the help actions and esci are never touched
     * here. Entering edit mode clears recordModificato.
     */
    protected void statoModifica(boolean modif, boolean chiave) {
        nuovo.setEnabled(!modif);
        modifica.setEnabled(!modif && getItem() != null);
        elimina.setEnabled(!modif && getItem() != null);
        apri.setEnabled(!modif);
        salva.setEnabled(modif);
        chiudi.setEnabled(modif);
        duplica.setEnabled(!modif);
        next.setEnabled(!modif);
        prev.setEnabled(!modif);
        ultimo.setEnabled(!modif);
        primo.setEnabled(!modif);

        if (modif)
            recordModificato = false;
        modificaAttiva = modif;
        chiaveAttiva = chiave;
    }

    /**
     * Backs the add/remove listener methods below.
     */
    private PropertyChangeSupport propertyChangeSupport = new
        PropertyChangeSupport(this);
    /**
     * Current record shown by the window; null when there is none.
     */
    private Object item;
    /**
     * Persistent class queried by the navigation and print methods.
     */
    private Class classe;

    /**
     * Skipped at design time, so a GUI builder can create the frame without a database. Otherwise
     * it reuses tx, or takes the current ODMG transaction, or creates a new one. It then begins
     * the transaction if it is closed, or joins it to the calling thread if it is already open.
     */
    protected void beginTx() {
        if (!Beans.isDesignTime()) {
            if (tx == null) {
                tx = Main.odmg.currentTransaction();
                if (tx == null)
                    tx = Main.odmg.newTransaction();
            }
            if (!tx.isOpen())
                tx.begin();
            else
                tx.join();
        }
    }

    /**
     * Each helper acts only on a non-null, open transaction and joins it to the calling thread
     * first. A closed transaction is ignored, which lets chiudi's queued abort run without effect
     * after a successful save.
     */
    protected void joinTx() {
        if (tx != null && tx.isOpen())
            tx.join();
    }

    protected void abortTx() {
        if (tx != null && tx.isOpen()) {
            tx.join();
            tx.abort();
        }
    }

    protected void commitTx() {
        if (tx != null && tx.isOpen()) {
            tx.join();
            tx.commit();
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }

    /**
     * costruttore standard utilizzato per la gestione principale delle sessioni, apre una nuova sessione
     */
    public GestioneArchivi(Class classe, String[] campi, Criteria crit) {
        this();
        setClasse(classe);
        setCampi(campi);
        setCriteria(crit);
        setItem(null);
    }

    /**
     * Example: for campi {a, b}, next=true and a current record with a=5, b=7, it builds a > 5 OR
     * (a = 5 AND b >= 7). Only the last field uses >= or <=, so the current record itself matches;
     * next and prev discard that first row. It reads values from getItem(), so callers use it only
     * when there is a current record.
     */
    private Criteria creaCriterio(String[] campi, int posizione, boolean next) {
        // criterio ricorsivo sulla chiave composta: campo > valore
        // OR (campo = valore AND criterio sui campi successivi)
        Criteria crit = new Criteria();
        FieldDescriptor fd;
        // The class descriptor lets each key value be read from the current record through its
        // mapped persistent field, by name.
        ClassDescriptor cd = Main.pb.getClassDescriptor(classe);
        if (posizione == campi.length - 1) {
            //supporta entrambi i versi
            fd = cd.getFieldDescriptorByName(campi[posizione]);
            if (next)
                crit.addGreaterOrEqualThan(campi[posizione],
                                           fd.getPersistentField().
                                           get(getItem()));
            else
                crit.addLessOrEqualThan(campi[posizione],
                                        fd.getPersistentField().get(getItem()));
        } else {
            //supporta entrambi i versi
            fd = cd.getFieldDescriptorByName(campi[posizione]);
            if (next)
                crit.addGreaterThan(campi[posizione],
                                    fd.getPersistentField().get(getItem()));
            else
                crit.addLessThan(campi[posizione],
                                 fd.getPersistentField().get(getItem()));
            Criteria crit2 = new Criteria();
            crit2.addEqualTo(campi[posizione],
                             fd.getPersistentField().get(getItem()));
            crit2.addAndCriteria(creaCriterio(campi, posizione + 1, next));
            crit.addOrCriteria(crit2);
        }
        return crit;
    }

    //richiama il successivo (prossimo) record. Se la collection non contiene
    // il parametro utilizzato contiene il primo record del resultSet
    public void next() {
        // Wraps the base criteria in a new Criteria, adds the "at or after the current record"
        // condition, and sorts ascending on every field in campi. With no current record it
        // returns the first row of the filtered set.
        Criteria crit = new Criteria();
        crit.addAndCriteria(getCriteria());
        if (item != null)
            crit.addAndCriteria(creaCriterio(campi, 0, true));

        for (int x = 0; x < campi.length; x++)
            crit.addOrderBy(campi[x], true);

        try {
            Query q = QueryFactory.newQuery(classe, crit);
            Iterator iter = Main.pb.getIteratorByQuery(q);
            if (item != null && iter.hasNext()) {
                // The first row is treated as the current record, because the last key field is
                // compared with >=.
                iter.next(); //salta il record corrente
            }
            if (iter.hasNext())
                setItem(iter.next());
            else {
                // At the end of the set the same record is passed to setItem again, which still
                // triggers a refresh.
                setItem(item);
            }
        } catch (Exception ex) {
            Main.errore(ex);
        }
    }

    //richiama il precedente record. Se la collection non contiene
    // il parametro utilizzato contiene il primo record del resultSet
    public void prev() {
        // Mirror of next: <= conditions, descending order, and the first row (the current record)
        // skipped.
        Criteria crit = new Criteria();
        crit.addAndCriteria(getCriteria());
        if (item != null)
            crit.addAndCriteria(creaCriterio(campi, 0, false));
        for (int x = 0; x < campi.length; x++)
            crit.addOrderBy(campi[x], false);
        try {
            Query q = QueryFactory.newQuery(classe, crit);
            Iterator iter = Main.pb.getIteratorByQuery(q);

            if (item != null && iter.hasNext()) {
                iter.next(); //salta il record corrente
            }

            if (iter.hasNext())
                setItem(iter.next());
            else {
                setItem(item);
            }
        } catch (Exception e) {
            Main.errore(e);
        }
    }

    /** Getter for property item.
     * @return Value of property item.
     */
    public Object getItem() {
        return item;
    }

    /** Setter for property item.
     * @param o New value of property item.
     */
    public void setItem(Object o) {
        // Stores the record and always calls refresh. Modify and delete follow o != null, except
        // in key mode during an edit, when they keep the state statoModifica gave them.
        item = o;
        if (!chiaveAttiva || !modificaAttiva) {

        modifica.setEnabled(o != null);
        elimina.setEnabled(o != null);
        }
        refresh();
    }

    /**
     * Builds a non-floating toolbar from the shared actions. Each button has a flat 5-pixel empty
     * border. On hover it becomes a raised bevel (2 pixels) plus 3 pixels of padding, also 5
     * pixels in total, so the button does not shift.
     */
    public JToolBar getToolBar() {
        JToolBar tb = new JToolBar();
        tb.setFloatable(false);
        tb.add(nuovo);
        tb.add(apri);
        tb.add(modifica);
        tb.add(salva);
        tb.add(chiudi);
        tb.add(elimina);
        tb.add(duplica);
        tb.addSeparator();
        tb.add(stampa);
        tb.add(anteprima);
        tb.addSeparator();
        tb.add(primo);
        tb.add(prev);
        tb.add(next);
        tb.add(ultimo);
        tb.addSeparator();
        // The inquiry button does not take focus on click, so focus stays on the field whose
        // reference lookup inquiry() opens.
        tb.add(inquiry).setRequestFocusEnabled(false);
        tb.addSeparator();
        tb.add(helpCampo);
        tb.add(help);
        tb.addSeparator();
        tb.add(esci);

        tb.setBorder(new EtchedBorder());
        for (int x = 0; x < tb.getComponentCount(); x++) {
            Component comp = tb.getComponentAtIndex(x);
            if (comp instanceof JButton) {
                JButton b = (JButton)comp;
                b.setBorder(new EmptyBorder(5, 5, 5, 5));
                b.addMouseListener(new MouseAdapter() {
                    public void mouseEntered(MouseEvent e) {
                        ((JButton)e.getSource()).setBorder(new CompoundBorder(
                            new BevelBorder(BevelBorder.RAISED),
                            new EmptyBorder(3, 3, 3, 3)));
                    }

                    public void mouseExited(MouseEvent e) {
                        ((JButton)e.getSource()).setBorder(new EmptyBorder(5, 5, 5, 5));
                    }
                });
            }
        }
        return tb;
    }

    /**
     * The menus reuse the same Action objects as the toolbar, so labels, icons, accelerators and
     * enabled state match in both places.
     */
    public JMenuBar getMenu() {
        JMenuBar mb = new JMenuBar();

        JMenu menuGestione = new JMenu("Gestione dati");
        menuGestione.setMnemonic(KeyEvent.VK_G);
        menuGestione.add(nuovo);
        menuGestione.add(apri);
        menuGestione.add(modifica);
        menuGestione.add(salva);
        menuGestione.add(chiudi);
        menuGestione.add(elimina);
        menuGestione.add(duplica);
        mb.add(menuGestione);

        JMenu menuStrumenti = new JMenu("Strumenti");
        menuStrumenti.setMnemonic(KeyEvent.VK_S);
        menuStrumenti.add(stampa);
        menuStrumenti.add(anteprima);
        menuStrumenti.addSeparator();
        menuStrumenti.add(primo);
        menuStrumenti.add(prev);
        menuStrumenti.add(next);
        menuStrumenti.add(ultimo);
        menuStrumenti.addSeparator();
        menuStrumenti.add(inquiry);
        mb.add(menuStrumenti);

        JMenu menuAiuto = new JMenu("?");
        menuAiuto.setMnemonic('?');
        menuAiuto.add(helpCampo);
        menuAiuto.add(help);
        mb.add(menuAiuto);

        JMenu menuUscita = new JMenu("Uscita");
        menuUscita.setMnemonic(KeyEvent.VK_U);
        menuUscita.add(esci);
        mb.add(menuUscita);

        return mb;
    }

    /**
     * dispose fires windowClosed, and the constructor's listener then shows the window again and
     * runs chiudi if an edit is in progress.
     */
    public void esci() {
        dispose();
        setVisible(false);
    }

    //aggiorna tutti i campi utilizzati dalla sessione con le nuove informazioni.
    //Utilizzato da setItem()
    public void refresh() {
    }

    //segnala con DatoNonValidoException i dati non validi
    public void salvaCampi() throws DatoNonValidoException {
    }

    /** Getter for property classe.
     * @return Value of property classe.
     */


    public Class getClasse() {
        return classe;
    }

    /** Setter for property classe.
     * @param classe New value of property classe.
     */
    public void setClasse(Class classe) {
        this.classe = classe;
    }

    /** Getter for property campi.
     * @return Value of property campi.
     */
    public String[] getCampi() {
        return campi;
    }

    /** Setter for property campi.
     * @param campi New value of property campi.
     */
    public void setCampi(String[] campi) {
        this.campi = campi;
    }

    /**
     * Unlike next and prev, it adds ordering directly to the object from getCriteria. It takes the
     * first row in ascending campi order; with an empty result the current record stays and is
     * refreshed.
     */
    public void primo() {
        Criteria crit = getCriteria();
        for (int x = 0; x < campi.length; x++) {
            crit.addOrderBy(campi[x], true);
        }

        try {
            Query q = QueryFactory.newQuery(classe, crit);
            Iterator iter = Main.pb.getIteratorByQuery(q);

            if (iter.hasNext())
                setItem(iter.next());
            else {
                setItem(item);
            }
        } catch (Exception e) {
            Main.errore(e);
        }
    }

    /**
     * Same as primo, but in descending order, so the first row returned is the last record.
     */
    public void ultimo() {
        Criteria crit = getCriteria();
        for (int x = 0; x < campi.length; x++) {
            crit.addOrderBy(campi[x], false);
        }

        try {
            Query q = QueryFactory.newQuery(classe, crit);
            Iterator iter = Main.pb.getIteratorByQuery(q);

            if (iter.hasNext())
                setItem(iter.next());
            else {
                setItem(item);
            }
        } catch (Exception e) {
            Main.errore(e);
        }

    }

    public void duplica() {

    }

    /**
     * Class-path resource path of the compiled report. While it is null, stampa2 does nothing.
     */
    protected String report = null;
    /**
     * Base filter for navigation and printing; callers receive the result of getCriteria, not this
     * field.
     */
    private Criteria criteria;

    /**
     * Uses the first two mapped fields as the code and description for the LimitiStampaTabelle
     * dialog, so the class needs at least two field descriptors. The dialog result is read right
     * after setVisible returns, and printing runs through Main.esegui.
     */
    public void stampa() {
        Class classe = getClasse();
        ClassDescriptor cd = Main.pb.getClassDescriptor(classe);
        FieldDescriptor[] fd = cd.getFieldDescriptions();
        String codice = fd[0].getPersistentField().getName();
        String descrizione = fd[1].getPersistentField().getName();

        LimitiStampaTabelle limiti = new LimitiStampaTabelle(this, codice, descrizione, classe);
        limiti.setVisible(true);
        if (limiti.getOkStampa()) { // l'operazione NON è stata annullata
            final Criteria criterio = limiti.getCriteria();
            Main.esegui( (new Runnable() {
                public void run() {
                    stampa2(false, criterio);
                }
            }));
        }
    }

    /**
     * Picks the first field whose name contains "codice" and one whose name contains
     * "descrizione". Example: fields [id, codice, descrizione, note] give x=1 at "codice" and x=2
     * at "descrizione", and the loop then stops. Only when x reaches 2 is the limits dialog shown
     * and the preview started.
     */
    public void anteprima() {
        int x = 0;
        Class classe = getClasse();
        final ClassDescriptor cd = Main.pb.getClassDescriptor(classe);
        final FieldDescriptor[] fd = cd.getFieldDescriptions();
        String codice = "", descrizione = "";
        String nomeCampo;
        for (int y = 0; (x < 2) && (y < fd.length); y++) {
            nomeCampo = fd[y].getPersistentField().getName();
            if ( (nomeCampo.indexOf("codice") >= 0) && (x < 1)) {
                codice = nomeCampo;
                x++;
            }
            if ( (nomeCampo.indexOf("descrizione") >= 0) && (x < 2)) {
                descrizione = nomeCampo;
                x++;
            }
        }
        if (x == 2) {
            LimitiStampaTabelle limiti = new LimitiStampaTabelle(this, codice, descrizione, classe);

            limiti.setVisible(true);
            if (limiti.getOkStampa()) { // l'operazione NON è stata annullata
                final Criteria criterio = limiti.getCriteria();
                Main.esegui( (new Runnable() {
                    public void run() {
                        stampa2(true, criterio);
                    }
                }));
            }
        }
        // Focus returns to the frame whether or not a preview was made.
        requestFocus();
    }

    /**
     * Opens the report from the class path and loads every record of classe that matches crit. It
     * fills the report with them as a bean collection, with an empty parameter map, then either
     * shows it in a JRViewer frame (preview) or prints it after the print dialog (true).
     */
    protected void stampa2(boolean anteprima, Criteria crit) {
        if (report != null) {
            InputStream in = getClass().getClassLoader().
                getResourceAsStream(report);
            if (in != null) {
                // The wait window with an indeterminate bar is shown during the query and fill.
                // The finally block hides it even when a JRException is reported; other exceptions
                // pass to the caller.
                Attendere att = new Attendere(this);

                try {
                    att.setText("Creazione report...");
                    att.getBar().setIndeterminate(true);
                    att.mostra();

                    Query q = QueryFactory.newQuery(classe, crit);
                    Collection c = Main.pb.getCollectionByQuery(q);
                    JRBeanCollectionDataSource ds = new
                        JRBeanCollectionDataSource(
                        c);
                    JasperPrint rep = JasperManager.
                        fillReport(in,
                                   new Hashtable(), ds);
                    att.setVisible(false);

                    if (anteprima) {
                        JRViewer view = new JRViewer(rep);
                        // The preview frame title is fixed and does not depend on classe.
                        JFrame fr = new JFrame(
                            "Stampa Categorie Clienti e Fornitori");
                        fr.getContentPane().add(view);
                        fr.pack();
                        fr.setVisible(true);
                    } else
                        JasperManager.printReport(rep, true);
                } catch (JRException ex) {
                    Exception e = new Exception(
                        "Errore nella creazione del report.", ex);
                    Main.errore(e);
                } finally {
                    att.setVisible(false);
                }
            }
        }
    }

    /**
     * Works when the focus owner is a CampoRiferimento or a component placed directly inside one;
     * only one parent level is checked. Otherwise nothing happens.
     */
    public void inquiry() {
        Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().
            getFocusOwner();
        if (c != null) {
            if (c instanceof CampoRiferimento)
                ((CampoRiferimento)c).inquiry();
            else if (c.getParent() instanceof
                     CampoRiferimento)
                ((CampoRiferimento)c.getParent()).inquiry();
        }
    }

    public void helpCampo() {
    }

    public void help() {
    }

    /**
     * Returns the result of Utili.copiaSerializzata on the stored criteria. It returns a new empty
     * Criteria when none is set or the copy throws. Callers add conditions and ordering to the
     * returned object.
     */
    public Criteria getCriteria() {
        Criteria crit = new Criteria();
        if (criteria != null) {

            try {
                crit = (Criteria)Utili.copiaSerializzata(criteria);
            } catch (Exception e) {
                crit = new Criteria();
            }
        }

        return crit;
    }

    /**
     * Sets the base filter for navigation and printing; null means no filter, since getCriteria
     * then returns an empty Criteria.
     */
    public void setCriteria(Criteria criteria) {
        this.criteria = criteria;
    }
}
