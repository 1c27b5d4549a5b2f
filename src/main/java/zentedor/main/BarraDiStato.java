/*
 * A status bar panel with a label and a progress bar. A background thread rewrites the label every
 * 10 s with the current time and whether a LockEntry count through Main.pb succeeds. The thread
 * starts when the panel is added to a displayed hierarchy and is interrupted when it is removed.
 * When the window holding the panel is activated, this panel's bar becomes Main.barraProgresso, so
 * code that reports progress through that field draws into the status bar of the last activated
 * window.
 */
package zentedor.main;

import zentedor.Handler;

import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import org.apache.ojb.broker.query.Criteria;
import org.apache.ojb.broker.query.Query;
import org.apache.ojb.broker.query.QueryFactory;
import org.apache.ojb.odmg.locking.LockEntry;

public class BarraDiStato extends JPanel {

    /**
     * Every 10 s, counts LockEntry rows through Main.pb. Any exception from the query is shown as
     * the database not being active. A thread runs only once, so each showing gets a new one.
     */
    Thread t = nuovoThread();

    /**
     * The thread belongs to the group returned by Handler.gruppoGestito() and is named
     * "BarraDiStato".
     */
    private Thread nuovoThread() {
    return new Thread(Handler.gruppoGestito(), "BarraDiStato") {

        public void run() {
            while (!isInterrupted()) {
                String dbm = "";
                try {
                    // An empty Criteria puts no condition on the query, so the count covers every
                    // LockEntry row.
                    Query q = QueryFactory.newQuery(LockEntry.class,
                            new Criteria());
                    dbm = "Database <font color=\"green\">ATTIVO</font> (Lock: " +
                          Main.pb.getCount(q) + ")";
                } catch (Exception e) {
                    dbm = "Database <font color=\"red\">NON ATTIVO</font>";
                }
                // The label is HTML so that the state word can be coloured. The date uses the
                // default locale pattern of SimpleDateFormat.
                jLabel1.setText("<html>" +
                                new SimpleDateFormat().format(new Date()) + " " +
                                dbm + "</html>");
                try {
                    // An interrupt during the sleep ends run. An interrupt that arrives during the
                    // query leaves the flag set, so this sleep throws at once and the thread still
                    // ends.
                    sleep(10000);
                } catch (InterruptedException ex) {
                    return;
                }
            }
        }
    };
    }

    /** Creates new form BarraDiStato */
    public BarraDiStato() {
        initComponents();
        // Sharing the model makes this bar mirror the bar that Main.barraProgresso points to at
        // construction time.
        this.jProgressBar1.setModel(Main.barraProgresso.getModel());
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        jLabel1 = new JLabel();
        jProgressBar1 = new JProgressBar();

        // One row with as many columns as there are components, so the label and the bar get equal
        // widths.
        setLayout(new GridLayout(1, 0));

        addAncestorListener(new AncestorListener() {

            @Override
            public void ancestorMoved(AncestorEvent evt) {
            }

            @Override
            public void ancestorAdded(AncestorEvent evt) {
                formAncestorAdded(evt);
            }

            @Override
            public void ancestorRemoved(AncestorEvent evt) {
                formAncestorRemoved(evt);
            }
        });
        addHierarchyListener(new HierarchyListener() {

            @Override
            public void hierarchyChanged(HierarchyEvent evt) {
                formHierarchyChanged(evt);
            }
        });

        add(jLabel1);

        add(jProgressBar1);

    }// </editor-fold>

    /**
     * The window that currently carries wa, tracked so that the listener can be removed when the
     * panel moves.
     */
    Window w = null;
    WindowAdapter wa = new WindowAdapter() {

        @Override
        public void windowActivated(WindowEvent e) {
            // This replaces the shared reference itself, not just its model, so later progress
            // updates go to this panel's bar.
            Main.barraProgresso = BarraDiStato.this.jProgressBar1;
        }
    };

    /**
     * On every hierarchy change, wa is detached from the previous window and attached to the
     * current one, if any, so this panel listens to at most one window.
     */
    private void formHierarchyChanged(HierarchyEvent evt) {
        if (w != null) {
            w.removeWindowListener(wa);
        }
        w = SwingUtilities.getWindowAncestor(this);
        if (w != null) {
            w.addWindowListener(wa);
        }
    }

    private void formAncestorRemoved(AncestorEvent evt) {
        t.interrupt();
    }

    /**
     * A thread that is still alive is left running. One that has never run is started, and one
     * that has ended is replaced first, since calling start twice on a Thread throws.
     */
    private void formAncestorAdded(AncestorEvent evt) {
        // Started on each display; a thread that has ended is replaced by a new one.
        if (!t.isAlive()) {
            if (t.getState() == Thread.State.TERMINATED)
                t = nuovoThread();
            t.start();
        }
    }
    // Variables declaration
    private JLabel jLabel1;
    private JProgressBar jProgressBar1;
    // End of variables declaration

}
