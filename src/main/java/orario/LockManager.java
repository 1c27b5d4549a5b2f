/*
 * A Swing panel with two maintenance actions on the ODMG persistence layer, each run only after
 * the user confirms a warning dialog. One action aborts every open transaction held by the OJB
 * local transaction manager, reaching its transaction table through reflection on private fields.
 * The other deletes every persisted lock entry inside a transaction of its own, committed only
 * after all deletions succeed. The abort routine is public and static, so it can be run without
 * building the panel.
 */
package orario;

import zentedor.comuni.PannelloZentedor;
import zentedor.main.Main;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.apache.ojb.odmg.LocalTxManager;
import org.apache.ojb.odmg.OJB;
import org.apache.ojb.odmg.TransactionTable;
import org.odmg.DList;
import org.odmg.ODMGException;
import org.odmg.OQLQuery;
import org.odmg.Transaction;

public class LockManager extends PannelloZentedor {
    private JButton jButton1;
    private JButton jButton2;
    private JPanel jPanel1;
    private JPopupMenu jPopupMenu1;
    /** Creates new form LockManager */
    public LockManager() {
        initComponents();
    }

    /**
     * Builds the two buttons on a GridBagLayout: the lock-release button sits at cell (0,0) with a
     * 10-pixel margin on every side, and the cancel button, given default constraints, is placed
     * after it.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPopupMenu1 = new JPopupMenu();
        jPanel1 = new JPanel();
        jButton2 = new JButton();
        jButton1 = new JButton();

        jPanel1.setLayout(new GridBagLayout());

        jButton2.setText("Rilascia tutti i lock");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        jPanel1.add(jButton2, gridBagConstraints);

        jButton1.setText("Annulla Transazioni");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jPanel1.add(jButton1, new GridBagConstraints());

        // The CENTER constraint only takes effect if the inherited layout is a BorderLayout.
        add(jPanel1, BorderLayout.CENTER);

    }//GEN-END:initComponents

    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        int resp = JOptionPane.showConfirmDialog(jButton2,
                "ATTENZIONE:\nAccertarsi che nessuno stia lavorando sulla procedura.\nSi perderanno tutti i dati non salvati.\nContinuare?",
                "ATTENZIONE",
                JOptionPane.YES_NO_OPTION);
        // Any answer other than Yes, including closing the dialog, leaves everything untouched.
        if (resp != JOptionPane.YES_OPTION) return;
        annullaTransazioni();
    }//GEN-LAST:event_jButton1ActionPerformed

    //Annulla tutte le transazioni aperte...
    public static void annullaTransazioni(){
        try {
            // Walks a chain of private fields, OJB to its LocalTxManager to its TransactionTable
            // to the Hashtable of live transactions; a failed cast or a missing field name ends up
            // in the catch below.
            OJB ojb = (OJB)Main.odmg;
            java.lang.reflect.Field txManager = OJB.class.getDeclaredField("ojbTxManager");
            txManager.setAccessible(true);
            LocalTxManager txman = (LocalTxManager) txManager.get(ojb);
            java.lang.reflect.Field txTable = LocalTxManager.class.getDeclaredField("tx_table");
            txTable.setAccessible(true);
            java.lang.reflect.Field txMap = TransactionTable.class.getDeclaredField("m_table");
            txMap.setAccessible(true);
            TransactionTable tt = (TransactionTable) txTable.get(txman);
            Hashtable h = (Hashtable) txMap.get(tt);
            // Only the map's values are read; the keys are not needed to abort.
            java.util.Enumeration txs = h.elements();
            while (txs.hasMoreElements()) {
                Object o = txs.nextElement();
                if (o instanceof Transaction){
                    Transaction tx = (Transaction) o;
                    if (tx.isOpen()) {
                        // join attaches the calling thread to the transaction and detaches it from
                        // any earlier one, so the abort acts on a transaction this thread did not
                        // begin.
                        tx.join();
                        tx.abort();
                    }
                }
            }
        } catch (Exception e){
            Main.errore(e);
        }
    }

    private void jButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        int resp = JOptionPane.showConfirmDialog(jButton2,
                "ATTENZIONE:\nAccertarsi che nessuno stia lavorando sulla procedura.\nSi perderanno tutti i dati non salvati.\nContinuare?",
                "ATTENZIONE",
                JOptionPane.YES_NO_OPTION);
        if (resp != JOptionPane.YES_OPTION) return;
        // ODMG deletions take effect only through a transaction, so one is opened just for this
        // sweep.
        Transaction t = Main.odmg.newTransaction();
        try {
            t.begin();
            OQLQuery query = Main.odmg.newOQLQuery();
            query.create("select all from org.apache.ojb.odmg.locking.LockEntry");
            DList res = (DList) query.execute();
            // Each lock entry returned by the OQL query is marked for deletion; none is removed
            // from the store before the commit below.
            for (Iterator iter = res.iterator(); iter.hasNext();) Main.db.deletePersistent(iter.next());
            t.commit();
        } catch (ODMGException ex) {
            Main.errore(ex);
            // The transaction is aborted only while still open, since a failure can come after it
            // has already ended.
            if (t.isOpen())
                t.abort();
        }
    }//GEN-LAST:event_jButton2ActionPerformed

}
