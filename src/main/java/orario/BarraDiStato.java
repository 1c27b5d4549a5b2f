/*
 * Status bar panel with three cells. The first label shows the current period and time, the second
 * shows database status with a lock count, and the progress bar shares its model with
 * Main.barraProgresso. A background thread refreshes both labels; it starts when the panel is
 * added to a shown hierarchy and is interrupted when the panel is removed. A hierarchy listener
 * moves a window listener to whichever window currently holds the panel.
 */
package orario;

import zentedor.Handler;
import zentedor.main.Main;

import java.awt.Color;
import java.awt.Window;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.apache.ojb.broker.query.Criteria;
import org.apache.ojb.broker.query.Query;
import org.apache.ojb.broker.query.QueryFactory;
import org.apache.ojb.odmg.locking.LockEntry;

public class BarraDiStato extends JPanel {
  /**
   * Created but not started here. formAncestorAdded starts it the first time the panel appears.
   */
  Thread t = nuovoThread();

  // Refreshes the period/date label and the database status every 10 seconds; a thread runs only
  // once, so each showing of the panel gets a new one
  private Thread nuovoThread() {
  return new Thread(Handler.gruppoGestito(), "BarraDiStato") {

    public void run() {
      while (!isInterrupted()) {
        String dbm ="";
        try {
          // An empty Criteria counts every LockEntry row. Any exception from the query, such as a
          // failed connection, makes the label read not active in red.
          Query q = QueryFactory.newQuery(LockEntry.class, new Criteria());
          dbm = "Database ATTIVO (Lock: "+Main.pb.getCount(q)+")";
          jLabel2.setForeground(Color.GREEN);
        } catch (Exception e) {
          dbm ="Database NON ATTIVO";
          jLabel2.setForeground(Color.RED);
        }
        // new SimpleDateFormat() with no pattern formats date and time in the default locale's
        // short style.
        jLabel1.setText(zentedor.Costanti.formatMesi.format(Orario.getMeseCorrente()) + " " + Orario.getAnnoCorrente() + " " + new SimpleDateFormat().format(new Date()));
        jLabel2.setText(dbm);
        try {
          sleep(10000);
        }
        catch (InterruptedException ex) {
          // An interrupt during the sleep clears the flag, so the loop must break here. An
          // interrupt during the query leaves the flag set and ends the loop at the next check.
          break;
        }
      }
    }
  };
  }
  public BarraDiStato() {
    initComponents();
    // Sharing the model means progress set elsewhere on Main.barraProgresso is drawn in this bar
    // too.
    jProgressBar1.setModel(Main.barraProgresso.getModel());
  }
  private void initComponents() {
    java.awt.GridBagConstraints gridBagConstraints;
    jLabel1 = new JLabel();
    jLabel2 = new JLabel();
    jProgressBar1 = new JProgressBar();

    // One listener object serves both event kinds and forwards only events about this panel.
    FormListener formListener = new FormListener() ;
    addAncestorListener(formListener);
    addHierarchyListener(formListener);

    setLayout(new java.awt.GridBagLayout());

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
    gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
    add(jLabel1, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
    gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
    add(jLabel2, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    // The labels fill only vertically, while the progress bar with weightx 1.0 takes all extra
    // width.
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
    add(jProgressBar1, gridBagConstraints);
  }

  private class FormListener implements java.awt.event.HierarchyListener, javax.swing.event.AncestorListener {
    FormListener() {}
    public void hierarchyChanged(java.awt.event.HierarchyEvent evt) {
      if (evt.getSource() == BarraDiStato.this)
        formHierarchyChanged(evt);
    }

    public void ancestorAdded(javax.swing.event.AncestorEvent evt) {
      if (evt.getSource() == BarraDiStato.this)
        formAncestorAdded(evt);
    }

    public void ancestorMoved(javax.swing.event.AncestorEvent evt) {}

    public void ancestorRemoved(javax.swing.event.AncestorEvent evt) {
      if (evt.getSource() == BarraDiStato.this)
        formAncestorRemoved(evt);
    }
  }
  /**
   * Holds the window the listener is attached to, so it can be detached if the panel moves.
   */
  Window w = null;
  java.awt.event.WindowAdapter wa = new java.awt.event.WindowAdapter() {
      public void windowActivated(java.awt.event.WindowEvent e) {
      }
    };

  private JLabel jLabel1;
  private JLabel jLabel2;
  private JProgressBar jProgressBar1;

  private void formHierarchyChanged(java.awt.event.HierarchyEvent evt) {
    if (w != null) {
      // Detaching from the previous window first stops the listener being registered on two
      // windows.
      w.removeWindowListener(wa);
    }
    w = SwingUtilities.getWindowAncestor(this);
    if (w != null) {
      w.addWindowListener(wa);
    }
  }

   private void formAncestorRemoved(javax.swing.event.AncestorEvent evt) {
     // Interrupting ends the refresh loop. A finished thread cannot be restarted, so
     // formAncestorAdded builds a new one.
     t.interrupt();
   }

   private void formAncestorAdded(javax.swing.event.AncestorEvent evt) {
     // A thread can be started only once. isAlive avoids a second start while it runs; a thread
     // that has ended is replaced by a new one.
     try {
       if (!t.isAlive()) {
         if (t.getState() == Thread.State.TERMINATED)
           t = nuovoThread();
         t.start();
       }
     }
     catch (IllegalThreadStateException iex) {}
   }
}
