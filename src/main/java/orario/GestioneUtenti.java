/*
 * A Swing panel that lets the logged-in user change their own password and, when the login name is
 * ADMINISTRATOR, lists all users so they can be created, deleted or given a new password. Two
 * modal dialogs, cambio and nuovoUtente, are shared by several handlers. Each handler clears the
 * fields, sets confermato to false, shows the dialog and blocks until it closes. The OK buttons
 * set confermato and hide the dialog, and the handler then reads the fields and writes the change
 * in an ODMG transaction. After every create or delete the list is reloaded through leggiUtenti,
 * and the list selection decides whether the delete and reset buttons are enabled.
 */
package orario;

import zentedor.comuni.PannelloZentedor;
import zentedor.eccezioni.LoginNonValidoException;
import zentedor.main.Main;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.ojb.broker.query.Criteria;
import org.apache.ojb.broker.query.Query;
import org.apache.ojb.broker.query.QueryFactory;
import org.odmg.DList;
import org.odmg.OQLQuery;
import org.odmg.Transaction;

/**
 * Gestione degli utenti: cambio della propria password e, solo per
 * ADMINISTRATOR, creazione, eliminazione e cambio password degli altri utenti.
 */
public class GestioneUtenti extends PannelloZentedor {

    /**
     * Login name, read once when the panel is built; it sets the label text, whether the admin
     * section is visible and the titles of the password dialogs.
     */
    String utente = Orario.getUtente();
    /**
     * Stored record for the current login, looked up by name; passwordUtenteActionPerformed builds
     * an unsaved Utenti with that name when this is null, and the other handlers use their own
     * local user instead.
     */
    Utenti user = Utenti.get(utente);
    
    /** Crea nuovo GestioneUtenti
     */
    public GestioneUtenti() {
        initComponents();
        // Both dialogs are packed once here, before they are first shown, so they always open at
        // the preferred size of their fields.
        cambio.pack();
        nuovoUtente.pack();
        jLabel1.setText("Utente: " + utente);
        // The comparison is exact and case-sensitive, so "administrator" does not see the admin
        // section; any other user gets only the own-password strip.
        jPanel3.setVisible(utente.equals("ADMINISTRATOR"));
        // The list is filled even when jPanel3 is hidden.
        leggiUtenti();
        // Delete and other password wait for a selection in the list.
        altraPassword.setEnabled(false);
        cancella.setEnabled(false);
    } // END GestioneUtenti(..)
    
    /**
     * Replaces the list contents with every stored user; it is called from the constructor and
     * again after each create or delete.
     */
    private void leggiUtenti() {
        try {
            // lettura degli utenti
            OQLQuery q = Main.odmg.newOQLQuery();
            // Ordering by nome keeps the list alphabetical; the elements are Utenti objects, which
            // the list displays through their toString.
            q.create("select all from orario.Utenti order by nome");
            DList res = (DList) q.execute();

            // A new model is built on each call, and JList.setModel clears the selection, which
            // through jList1ValueChanged disables the delete and reset buttons again.
            DefaultListModel lm = new DefaultListModel();
            Iterator it = res.iterator();
            while (it.hasNext()) {
                lm.addElement(it.next());
            } // END while (it.hasNext()) 
            jList1.setModel(lm);

        } catch (Exception e) {
            // If the query fails the list keeps its previous model and the exception goes to
            // Main.errore.
            Main.errore(e);
        } // END try - catch
    }

    /**
     * Builds both dialogs and the main panel. In cambio, rows 0 to 2 hold old, new and repeated
     * password with labels in column 0; nuovoUtente has the name in row 0 and the two passwords in
     * rows 1 and 2.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        cambio = new JDialog();
        jPasswordField1 = new JPasswordField();
        jPasswordField2 = new JPasswordField();
        jPasswordField3 = new JPasswordField();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jButton1 = new JButton();
        jPanel5 = new JPanel();
        nuovoUtente = new JDialog();
        jPasswordField5 = new JPasswordField();
        jPasswordField6 = new JPasswordField();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jButton2 = new JButton();
        jPanel6 = new JPanel();
        jTextField1 = new JTextField();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        passwordUtente = new JButton();
        jPanel3 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jList1 = new JList<Object>();
        jPanel4 = new JPanel();
        altraPassword = new JButton();
        cancella = new JButton();
        nuovo = new JButton();
        cambio.getContentPane().setLayout(new GridBagLayout());
        cambio.setTitle("Cambio Password");
        cambio.setModal(true);
        jPasswordField1.setColumns(20);
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 5, 2, 5);
        cambio.getContentPane().add(jPasswordField1, gridBagConstraints1);

        jPasswordField2.setColumns(20);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 5, 2, 5);
        cambio.getContentPane().add(jPasswordField2, gridBagConstraints1);

        jPasswordField3.setColumns(20);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 5, 2, 5);
        cambio.getContentPane().add(jPasswordField3, gridBagConstraints1);

        jLabel2.setText("Password precedente");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(2, 5, 2, 5);
        cambio.getContentPane().add(jLabel2, gridBagConstraints1);

        jLabel3.setText("Nuova Password");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(2, 5, 2, 5);
        cambio.getContentPane().add(jLabel3, gridBagConstraints1);

        jLabel4.setText("Nuova Password");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(2, 5, 2, 5);
        cambio.getContentPane().add(jLabel4, gridBagConstraints1);

        jButton1.setText("OK");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.gridwidth = 2;
        cambio.getContentPane().add(jButton1, gridBagConstraints1);

        // The empty jPanel5 at column 2, row 4 takes all extra width and height, so the fields and
        // OK button stay packed in the top-left corner; jPanel6 does the same for nuovoUtente.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        cambio.getContentPane().add(jPanel5, gridBagConstraints1);

        nuovoUtente.getContentPane().setLayout(new GridBagLayout());
        nuovoUtente.setTitle("Cambio Password");
        nuovoUtente.setModal(true);
        jPasswordField5.setColumns(20);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 5, 2, 5);
        nuovoUtente.getContentPane().add(jPasswordField5, gridBagConstraints1);

        jPasswordField6.setColumns(20);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 5, 2, 5);
        nuovoUtente.getContentPane().add(jPasswordField6, gridBagConstraints1);

        jLabel5.setText("Nome Utente");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(2, 5, 2, 5);
        nuovoUtente.getContentPane().add(jLabel5, gridBagConstraints1);

        jLabel6.setText("Nuova Password");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(2, 5, 2, 5);
        nuovoUtente.getContentPane().add(jLabel6, gridBagConstraints1);

        jLabel7.setText("Nuova Password");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(2, 5, 2, 5);
        nuovoUtente.getContentPane().add(jLabel7, gridBagConstraints1);

        jButton2.setText("OK");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.gridwidth = 2;
        nuovoUtente.getContentPane().add(jButton2, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        nuovoUtente.getContentPane().add(jPanel6, gridBagConstraints1);

        jTextField1.setColumns(20);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        nuovoUtente.getContentPane().add(jTextField1, gridBagConstraints1);

        // jPanel1 stacks two rows: row 0 holds the label and own-password button, and row 1 holds
        // the admin section with the list and its buttons.
        setLayout(new BorderLayout());

        jPanel1.setLayout(new GridBagLayout());

        jPanel2.setBorder(new EtchedBorder());
        jLabel1.setText("jLabel1");

        jPanel2.add(jLabel1);

        passwordUtente.setMnemonic('c');
        passwordUtente.setText("Cambio Password");
        passwordUtente.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                passwordUtenteActionPerformed(evt);
            }
        });

        jPanel2.add(passwordUtente);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        jPanel1.add(jPanel2, gridBagConstraints1);

        jPanel3.setLayout(new GridBagLayout());

        jPanel3.setBorder(new EtchedBorder());
        jList1.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                jList1ValueChanged(evt);
            }
        });

        jScrollPane1.setViewportView(jList1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        // The scroll pane spans all remaining rows of jPanel3; ipadx adds 150 pixels to the list's
        // minimum width.
        gridBagConstraints1.gridheight = GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.ipadx = 150;
        gridBagConstraints1.weighty = 1.0;
        jPanel3.add(jScrollPane1, gridBagConstraints1);

        jPanel4.setLayout(new GridBagLayout());

        altraPassword.setMnemonic('p');
        altraPassword.setText("Cambio Password");
        altraPassword.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                altraPasswordActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.NORTH;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        jPanel4.add(altraPassword, gridBagConstraints1);

        cancella.setMnemonic('e');
        cancella.setText("Elimina");
        cancella.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancellaActionPerformed(evt);
            }
        });

        // cancella is in row 2 and weighty 1.0 gives it all spare height, anchored NORTH, so the
        // three buttons stack at the top in the order altraPassword, nuovo, cancella.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.NORTH;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        jPanel4.add(cancella, gridBagConstraints1);

        nuovo.setMnemonic('n');
        nuovo.setText("Nuovo");
        nuovo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nuovoActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.NORTH;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        jPanel4.add(nuovo, gridBagConstraints1);

        // jPanel4 sits in column 1, to the right of the list, and takes any extra space in
        // jPanel3.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        jPanel3.add(jPanel4, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        jPanel1.add(jPanel3, gridBagConstraints1);

        add(jPanel1, "Center");

    } // END initComponents//GEN-END:initComponents

    private void cancellaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancellaActionPerformed
        // cancella is enabled only while a row is selected, so this is the user to delete; the
        // confirmation shows it through toString.
        Utenti user = (Utenti) jList1.getSelectedValue();
        int risp = JOptionPane.showConfirmDialog(this, "Cancellare l'utente " +
                user, "CONFERMA CANCELLAZIONE", JOptionPane.YES_NO_OPTION);
        if (risp == JOptionPane.YES_OPTION) {
            // The delete goes through Main.db inside its own transaction and is written on commit.
            Transaction tx = Main.odmg.newTransaction();
            tx.begin();
            Main.db.deletePersistent(user);
            tx.commit();
        } // END if (risp == JOptionPane.YES_OPTION) 
        // The list is reloaded whether the answer was yes or no.
        leggiUtenti();
    }//GEN-LAST:event_cancellaActionPerformed

    /**
     * OK hides the modal dialog, handing control back to nuovoActionPerformed, which then
     * validates and stores the new user; closing the window instead creates nobody.
     */
    private void jButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        confermato = true;
        nuovoUtente.setVisible(false);
    }//GEN-LAST:event_jButton2ActionPerformed

    private void nuovoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_nuovoActionPerformed
        // The object is created before the dialog opens, but it is only made persistent if the
        // name is new and both passwords match.
        Utenti user = new Utenti();
        // Clearing the fields keeps entries from a previous creation out of this one.
        jTextField1.setText("");
        jPasswordField5.setText("");
        jPasswordField6.setText("");
        // nuovoUtente is modal, so this call returns only when it is hidden; after OK the name
        // and both passwords are read from whatever the user left in the fields.
        confermato = false;
        nuovoUtente.setVisible(true);
        if (!confermato)
            return;
        // The name is used as typed, without trimming, so "rossi" and "rossi " count as different
        // names in the duplicate check.
        String nomeNuovo = jTextField1.getText();
        try {
            //Controllo che l'utente non sia duplicato
            Criteria crit = new Criteria();
            // Counts stored Utenti whose nome equals the new name; any count above zero means the
            // name is taken, and the method returns without storing or reloading.
            crit.addEqualTo("nome", nomeNuovo);
            Query q = QueryFactory.newQuery(Utenti.class, crit);
            int tot = Main.pb.getCount(q);
            if (tot > 0) {
                JOptionPane.showMessageDialog(cambio,
                        "Utente duplicato:" + nomeNuovo, "UTENTE NON CREATO",
                        JOptionPane.ERROR_MESSAGE);
                return;
            } // END if (tot > 0) 
        } catch (Exception e) {
            Main.errore(e);
        } // END try - catch 
        // The two entries must be identical strings; for example "abc" and "abd" show the mismatch
        // message and nothing is stored.
        if (jPasswordField5.getText().equals(jPasswordField6.getText())) {
            Transaction tx = Main.odmg.newTransaction();
            try {
                tx.begin();
                // crea l'utente con la password nulla
                user.setNome(nomeNuovo);
                // The object is registered with the transaction first, then codice is cleared and
                // the password set with null where the own-password path passes the old password,
                // the same call used for the admin reset.
                Main.db.makePersistent(user);
                user.setCodice(null);
                user.setPassword(null, jPasswordField5.getText());
                tx.commit();

            } catch (LoginNonValidoException ex) {
                // Aborting on LoginNonValidoException means the new user is not stored, and its
                // message is shown instead.
                tx.abort();
                JOptionPane.showMessageDialog(cambio, ex.getMessage(),
                        "UTENTE NON CREATO", JOptionPane.ERROR_MESSAGE);
            }

        } else {
            JOptionPane.showMessageDialog(cambio, "Le password non coincidono",
                    "UTENTE NON CREATO", JOptionPane.ERROR_MESSAGE);
        }
        // The list is reloaded after success and after a mismatch, so a created user appears at
        // once.
        leggiUtenti();
    }//GEN-LAST:event_nuovoActionPerformed

    private void altraPasswordActionPerformed(ActionEvent evt) {//GEN-FIRST:event_altraPasswordActionPerformed
        // The selected row is the user whose password is reset; the button is enabled only while a
        // row is selected.
        Utenti user = (Utenti) jList1.getSelectedValue();
        jPasswordField1.setText("");
        // The old-password field is not needed for an admin reset, so it is disabled and emptied
        // while the dialog is open.
        jPasswordField1.setEnabled(false);
        jPasswordField2.setText("");
        jPasswordField3.setText("");
        cambio.setTitle("Cambio Password :" + utente);
        // cambio is modal, so setVisible(true) blocks here until it is hidden; the password
        // fields are read only after the dialog has closed with OK.
        confermato = false;
        cambio.setVisible(true);
        // It is re-enabled before the confermato check, so the own-password dialog finds it usable
        // however this dialog was closed.
        jPasswordField1.setEnabled(true);
        if (!confermato)
            return;
        // Both new entries must match exactly, otherwise the message is shown and nothing is
        // written.
        if (jPasswordField2.getText().equals(jPasswordField3.getText())) {
            Transaction tx = Main.odmg.newTransaction();
            try {
                tx.begin();
                // The UPGRADE lock ties the selected object to the transaction before it is
                // changed, so the new codice and password are written on commit.
                tx.lock(user, Transaction.UPGRADE);
                // As when a user is created, codice is cleared and the password is set with null
                // in place of the old password.
                user.setCodice(null);
                user.setPassword(null, jPasswordField2.getText());
                tx.commit();

            } catch (LoginNonValidoException ex) {
                // Aborting on LoginNonValidoException leaves the stored password as it was.
                tx.abort();
                JOptionPane.showMessageDialog(cambio, ex.getMessage(),
                        "PASSWORD NON CAMBIATA", JOptionPane.ERROR_MESSAGE);
            }

        } else {
            JOptionPane.showMessageDialog(cambio, "Le password non coincidono",
                    "PASSWORD NON CAMBIATA", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_altraPasswordActionPerformed

    /**
     * OK hides the modal dialog; that returns control to the handler that opened it, which
     * then reads the fields. Closing the window instead changes nothing.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        confermato = true;
        cambio.setVisible(false);
    }//GEN-LAST:event_jButton1ActionPerformed

    private void passwordUtenteActionPerformed(ActionEvent evt) {//GEN-FIRST:event_passwordUtenteActionPerformed
        // With no stored record for the login, an unsaved Utenti carrying the login name is built,
        // so the lock and setPassword below have an object to work on.
        if (user == null) {
            user = new Utenti();
            user.setNome(utente);
        }
        // All three fields are cleared; here the old-password field stays enabled because the user
        // must enter it.
        jPasswordField1.setText("");
        jPasswordField2.setText("");
        jPasswordField3.setText("");

        cambio.setTitle("Cambio Password :" + utente);
        confermato = false;
        cambio.setVisible(true);
        if (!confermato)
            return;
        // The new password and its repetition must match before anything is written.
        if (jPasswordField2.getText().equals(jPasswordField3.getText())) {
            Transaction tx = Main.odmg.newTransaction();
            try {
                tx.begin();
                // The user's own record is locked for write in this transaction before the
                // password changes.
                tx.lock(user, Transaction.UPGRADE);
                // The old password from the first field is passed along with the new one; a
                // LoginNonValidoException from this call aborts the transaction and its message is
                // shown.
                user.setPassword(jPasswordField1.getText(),
                        jPasswordField2.getText());
                tx.commit();

            } catch (LoginNonValidoException ex) {
                tx.abort();
                JOptionPane.showMessageDialog(cambio, ex.getMessage(),
                        "PASSWORD NON CAMBIATA", JOptionPane.ERROR_MESSAGE);
            }

        } else {
            JOptionPane.showMessageDialog(cambio, "Le password non coincidono",
                    "PASSWORD NON CAMBIATA", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_passwordUtenteActionPerformed

    /**
     * Keeps the reset and delete buttons in step with the selection, so their handlers always have
     * a selected user.
     */
    private void jList1ValueChanged(ListSelectionEvent evt) {//GEN-FIRST:event_jList1ValueChanged

        // getSelectedIndex gives -1 when nothing is selected, as happens after leggiUtenti
        // installs a new model.
        int index = jList1.getSelectedIndex();
        if (index == -1) {
            altraPassword.setEnabled(false);
            cancella.setEnabled(false);
        } else {
            altraPassword.setEnabled(true);
            cancella.setEnabled(true);
        } // END if (index == -1) 
    }//GEN-LAST:event_jList1ValueChanged

    /** Set by the OK buttons of cambio and nuovoUtente: closing their window is no OK. */
    private boolean confermato;

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton altraPassword;
    private JDialog cambio;
    private JButton cancella;
    private JButton jButton1;
    private JButton jButton2;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    /**
     * Holds the Utenti objects loaded by leggiUtenti; the handlers cast the selected value back to
     * Utenti.
     */
    private JList jList1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPasswordField jPasswordField1;
    private JPasswordField jPasswordField2;
    private JPasswordField jPasswordField3;
    private JPasswordField jPasswordField5;
    private JPasswordField jPasswordField6;
    private JScrollPane jScrollPane1;
    private JTextField jTextField1;
    private JButton nuovo;
    private JDialog nuovoUtente;
    private JButton passwordUtente;
    // End of variables declaration//GEN-END:variables

} // END class GestioneUtenti
