/*
 * Shows a dialog with three tabs: a panel whose class is named in the registry, the sorted system
 * properties and the sorted registry properties. A bottom row holds a memory bar, a button that
 * requests garbage collection and a close button. The constructor runs jbInit to build the
 * components, then altroInit to fill both tables, then pack. While reading the properties,
 * altroInit drives the shared Main.barraProgresso, and at its end it starts MemoryThread, which
 * refreshes the memory bar every 2 s until dispose sets its stop flag.
 */
package zentedor.main;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

public class AboutDialog extends JDialog {
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JTabbedPane jTabbedPane1 = new JTabbedPane();
    JPanel jPanel2 = new JPanel();
    JProgressBar jProgressBar1 = new JProgressBar();
    JLabel jLabel1 = new JLabel();
    JButton jButton1 = new JButton();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JPanel jPanel3 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JLabel jLabel2 = new JLabel();
    JScrollPane jScrollPane1 = new JScrollPane();
    JTable jTable1 = new JTable();
    JButton jButton2 = new JButton();
    /**
     * Started only at the end of altroInit, and stopped through its stop flag by dispose; a Thread
     * can be started only once, so each dialog needs its own instance.
     */
    MemoryThread mt = new MemoryThread();
    ImageIcon icon1 = new ImageIcon();
    JPanel jPanel4 = new JPanel();
    JTable jTable2 = new JTable();
    JScrollPane jScrollPane2 = new JScrollPane();
    JLabel jLabel3 = new JLabel();
    BorderLayout borderLayout3 = new BorderLayout();
    private BorderLayout borderLayout4 = new BorderLayout();

    /**
     * All three steps share one try block, so if jbInit throws (for example when the configured
     * About class is missing), altroInit and pack are skipped. The dialog is then not filled and
     * not sized, and the memory thread never starts.
     */
    public AboutDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            jbInit();
            altroInit();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * No owner frame, an empty title, and modal.
     */
    public AboutDialog() {
        this(null, "", true);
    }

    /**
     * Both tables are filled in the same two passes. The first pass collects the keys into a
     * TreeSet so that they come out sorted. The second pass builds one row of key and value per
     * key. The shared progress bar's maximum is the property count and runs from 1 to n in each
     * pass; with 40 properties it climbs to 40, restarts at 1, and climbs to 40 again.
     */
    void altroInit() {
        Main.barraProgresso.setString("Lettura Informazioni");
        Main.barraProgresso.setStringPainted(true);
        Properties props = System.getProperties();
        int conta = 0;
        Main.barraProgresso.setMaximum(props.size());
        Enumeration e = props.propertyNames();
        SortedSet sm = new TreeSet();

        while (e.hasMoreElements()) {
            Main.barraProgresso.setValue(++conta);
            sm.add(e.nextElement());
        }
        // The counter is reset so that the second pass reuses the same maximum set above.
        conta = 0;
        Iterator i = sm.iterator();
        Vector v = new Vector();
        while (i.hasNext()) {
            Main.barraProgresso.setValue(++conta);
            Vector v1 = new Vector();
            String temp = i.next().toString();
            v1.add(temp);
            // getProperty also finds values that come from the Properties defaults, matching the
            // names listed by propertyNames.
            v1.add(props.getProperty(temp));
            v.add(v1);
        }
        // These are the column headers; DefaultTableModel takes the rows as a Vector of Vectors,
        // in the same order as these headers.
        Vector v2 = new Vector();
        v2.add("Proprietà");
        v2.add("Valore");
        jTable1.setModel(new DefaultTableModel(v, v2));

        // The same two passes as above, this time over the registry's properties, filling the
        // Registro tab.
        Properties props1 = Main.registro.getProperties();
        int conta1 = 0;
        Main.barraProgresso.setMaximum(props1.size());
        Enumeration e1 = props1.propertyNames();
        SortedSet sm1 = new TreeSet();

        while (e1.hasMoreElements()) {
            Main.barraProgresso.setValue(++conta1);
            sm1.add(e1.nextElement());
        }
        Iterator i1 = sm1.iterator();
        Vector v1 = new Vector();
        conta1 = 0;
        while (i1.hasNext()) {
            Main.barraProgresso.setValue(++conta1);
            Vector v11 = new Vector();
            String temp = i1.next().toString();
            v11.add(temp);
            v11.add(props1.getProperty(temp));
            v1.add(v11);
        }
        Vector v21 = new Vector();
        v21.add("Proprietà");
        v21.add("Valore");
        jTable2.setModel(new DefaultTableModel(v1, v21));
        // Leaves the shared bar full with no text. The memory bar stays indeterminate until
        // MemoryThread sets its first reading.
        Main.barraProgresso.setStringPainted(false);
        Main.barraProgresso.setValue(Main.barraProgresso.getMaximum());
        jProgressBar1.setIndeterminate(true);
        // A second call to altroInit on the same dialog would start mt again and throw
        // IllegalThreadStateException.
        mt.start();
    }

    /**
     * Lays out panel1 with the tabs in the centre and a GridBag row at the bottom. The row holds,
     * in columns 0 to 3, the label, the memory bar, the clean button and the close button. The bar
     * has weight 1.0 against 0.75 for the others, so it takes most of any extra width.
     */
    void jbInit() throws Exception {
        panel1.setLayout(borderLayout1);
        jLabel1.setText("Memoria");
        jButton1.setToolTipText("Richiama la routine di pulizia della memoria");
        jButton1.setText("Pulisce");
        jButton1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jButton1_actionPerformed(e);
            }
        });
        jPanel1.setLayout(gridBagLayout1);
        jPanel3.setLayout(borderLayout2);
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText("Proprietà del sistema");
        jButton2.setText("Chiudi");
        jButton2.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jButton2_actionPerformed(e);
            }
        });
        // Closing the window therefore goes through the overridden dispose, which also stops the
        // memory thread.
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.setResizable(false);
        jPanel2.setLayout(borderLayout4);
        jPanel4.setLayout(borderLayout3);
        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel3.setText("Proprietà del sistema");
        this.getContentPane().add(panel1);
        panel1.add(jPanel1, BorderLayout.SOUTH);
        jPanel1.add(jLabel1,
                    new GridBagConstraints(0, 0, 1, 1, 0.75, 0.75
                    , GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                           new Insets(5, 5, 5, 5), 0, 0));
        jPanel1.add(jProgressBar1,
                    new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
                    , GridBagConstraints.CENTER,
                                           GridBagConstraints.BOTH,
                                           new Insets(5, 5, 5, 5), 0, 0));
        jPanel1.add(jButton1,
                    new GridBagConstraints(2, 0, 1, 1, 0.75, 0.75
                    , GridBagConstraints.CENTER,
                                           GridBagConstraints.BOTH,
                                           new Insets(5, 5, 5, 0), 0, 0));
        jPanel1.add(jButton2,
                    new GridBagConstraints(3, 0, 1, 1, 0.75, 0.75
                    , GridBagConstraints.CENTER,
                                           GridBagConstraints.BOTH,
                                           new Insets(5, 5, 5, 5), 0, 0));
        panel1.add(jTabbedPane1, java.awt.BorderLayout.CENTER);
        jTabbedPane1.add(jPanel2, "Informazioni");
        jTabbedPane1.add(jPanel3, "Sistema");
        jPanel3.add(jLabel2, BorderLayout.NORTH);
        jPanel3.add(jScrollPane1, BorderLayout.CENTER);
        jTabbedPane1.add(jPanel4, "Registro");
        jPanel4.add(jLabel3, BorderLayout.NORTH);
        jPanel4.add(jScrollPane2, BorderLayout.CENTER);
        jScrollPane2.getViewport().add(jTable2, null);
        jScrollPane1.getViewport().add(jTable1, null);

        // When the key is missing, the default is a plain JPanel, so the tab stays empty. The
        // configured class needs a public no-argument constructor and must be a JPanel. Otherwise
        // the exception leaves jbInit.
        // The "Informazioni" tab shows the panel class configured in the registry
        JPanel about = (JPanel) Class.forName(Main.registro.getProperty("Registro.procedura.About",
                "javax.swing.JPanel")).newInstance();
        jPanel2.add(about, BorderLayout.CENTER);
    }

    /**
     * Each pass runs the update on the event dispatch thread through invokeAndWait and waits for
     * it to finish, then sleeps 2 s. Any exception, including an interrupt, is swallowed and the
     * loop goes on, so only the stop flag ends the thread.
     */
    class MemoryThread extends Thread {

        public boolean stop = false;

        public void run() {
            while (!stop) {
                try {
                    SwingUtilities.invokeAndWait(new Runnable() {

                        public void run() {
                            // Collection is requested before sampling, so the used figure reflects
                            // memory after that request.
                            System.gc();
                            long free = Runtime.getRuntime().freeMemory();
                            long total = Runtime.getRuntime().totalMemory();
                            long max = Runtime.getRuntime().maxMemory();

                            // Everything is in KB so that it fits the int range of the bar. With a
                            // total of 65,536,000 bytes and 16,384,000 free, the maximum is 64000,
                            // the value is 64000 - 16000 = 48000, and the text reads "48000KB /
                            // 64000KB".
                            jProgressBar1.setMaximum((int) (total / 1024));
                            jProgressBar1.setValue((int) ((total / 1024) -
                                                          (free / 1024)));
                            jProgressBar1.setString(((total - free) / 1024) +
                                                    "KB" + " / " +
                                                    (total / 1024) + "KB");
                            jProgressBar1.setStringPainted(true);
                            // maxMemory is the heap limit the JVM may grow to, which can exceed
                            // the current total shown on the bar.
                            jProgressBar1.setToolTipText(
                                    "Memoria massima disponibile: " +
                                    (max / 1024) + " KB");
                            // This ends the indeterminate state set at the end of altroInit.
                            jProgressBar1.setIndeterminate(false);
                        }
                    });
                    sleep(2000);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Only requests collection; the bar shows the effect at the thread's next refresh, within
     * about 2 s.
     */
    void jButton1_actionPerformed(ActionEvent e) {
        System.gc();
    }

    void jButton2_actionPerformed(ActionEvent e) {
        this.dispose();
    }

    /**
     * Sets the flag before the window is released. The thread finishes its current sleep and exits
     * at the next loop check, so it can update the bar once more after disposal.
     */
    public void dispose() {
        mt.stop = true;
        super.dispose();
    }
}
