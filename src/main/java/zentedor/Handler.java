/*
 * Shows a throwable to the user. handle prints it to standard error, stores it in t and finds its
 * root cause. The root cause decides between a plain message box and this dialog, which holds a
 * red summary line, a scrollable stack trace and three buttons. The print and save buttons work
 * from the stored t. gruppoGestito connects the dialog to threads, because every uncaught
 * exception in its group gets a fresh Handler.
 */
package zentedor;

import zentedor.eccezioni.ZentedorRuntimeException;
import zentedor.main.Main;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.SimpleDoc;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * Error dialog. handle shows only a message for a ZentedorRuntimeException root cause and the full
 * stack trace for anything else.
 */
public class Handler extends JDialog {
    /**
     * Set only by handle and read by the save and print buttons. Until handle runs it is null; the
     * save button checks for that, but the print button does not.
     */
    Throwable t;
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JTextArea jTextArea1;
    /** Creates new form Handler */
    public Handler() { this((java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow() instanceof java.awt.Frame ? (java.awt.Frame)java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow() : null), true);}
    /** Creates new form Handler */
    public Handler(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }
    /**
     * Lays out four rows in one GridBag column. Row 0 is the fixed apology text, row 1 is the red
     * summary label, row 2 is the stack-trace area, and row 3 is the button panel.
     */
    private void initComponents() {
        jPanel1 = new JPanel();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jButton3 = new JButton();
        jLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        jTextArea1 = new JTextArea();
        jLabel2 = new JLabel();
        getContentPane().setLayout(new GridBagLayout());
        setTitle("ERRORE IMPREVISTO");
        // This makes the dialog modal whatever the constructor was given. As a result,
        // setVisible(true) in handle blocks until the dialog closes.
        setModal(true);
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });
        jButton1.setText("OK");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) { jButton1ActionPerformed(evt);}});
        jPanel1.add(jButton1);
        jButton2.setMnemonic('p');
        jButton2.setText("Stampa informazioni");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) { jButton2ActionPerformed(evt);}});
        jPanel1.add(jButton2);
        jButton3.setMnemonic('v');
        jButton3.setText("Salva informazioni");
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) { jButton3ActionPerformed(evt);}});
        jPanel1.add(jButton3);
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        getContentPane().add(jPanel1, gridBagConstraints);
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("<html>Si è verificato un errore imprevisto. <br> Siete pregati di contattare la zentedor.</html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        getContentPane().add(jLabel1, gridBagConstraints);
        jTextArea1.setEditable(false);
        jScrollPane1.setViewportView(jTextArea1);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        // Only the scroll pane gets weights, so it alone takes the extra space when setBounds in
        // handle enlarges the dialog.
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(jScrollPane1, gridBagConstraints);
        jLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 18));
        jLabel2.setForeground(new java.awt.Color(255, 0, 0));
        // This placeholder text is always replaced by handle before the dialog is shown.
        jLabel2.setText("jLabel2");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        getContentPane().add(jLabel2, gridBagConstraints);
        pack();
    }
    /**
     * Writes the stored stack trace to error.log in the working directory, replacing any earlier
     * content. Nothing happens when t is null.
     */
    private void jButton3ActionPerformed(ActionEvent evt) {
        if(t!=null){
            try {
                // FileNotFoundException must be caught before IOException because it is a
                // subclass. In the other order the compiler would reject the second catch, and
                // this path would lose its own message.
                FileOutputStream fout=new FileOutputStream("error.log");
                PrintWriter pw=new PrintWriter(fout);
                t.printStackTrace(pw);
                pw.flush();
                pw.close();
                fout.close();
            } catch (FileNotFoundException fne) {
                JOptionPane.showMessageDialog(this,"Impossibile aprire il file \"error.log\".","ATTENZIONE",
                        JOptionPane.ERROR_MESSAGE);
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(this,"Impossibile scrivere sul file \"error.log\".","ATTENZIONE",
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    /**
     * Asks the user to choose a printer, then sends raw bytes straight to that print service as an
     * octet-stream document, not through PrinterJob rendering. The bytes are a leading escape
     * sequence, the stack-trace text and two trailing control characters. Cancelling the dialog
     * prints nothing.
     */
    private void jButton2ActionPerformed(ActionEvent evt) {
        String str;
        PrinterJob pj=PrinterJob.getPrinterJob();
        if(pj.printDialog()){
            StringBuffer stampa=new StringBuffer();
            stampa.append((char)27);
            stampa.append("&s0C");
            ByteArrayOutputStream	bout=new ByteArrayOutputStream();
            // The current line separator is kept here so it can be restored just after the trace
            // is written. Other code then sees the property unchanged.
            str=System.getProperty("line.separator");
            System.setProperty("line.separator","\n\r");
            PrintWriter	pw=new PrintWriter(bout);
            t.printStackTrace(pw);
            pw.close();
            System.setProperty("line.separator",str);
            stampa.append(new String(bout.toByteArray()));
            try {
                stampa.append((char)12);
                stampa.append((char)4);
                // getBytes uses the platform default charset. Only PrintException is caught; it
                // shows a message and prints its own trace.
                Doc doc = new SimpleDoc(stampa.toString().getBytes(),
                        new DocFlavor.BYTE_ARRAY("application/octet-stream"),null);
                DocPrintJob pjob=pj.getPrintService().createPrintJob();
                pjob.print(doc,null);
            } catch (PrintException ex) {
                JOptionPane.showMessageDialog(null, "Impossibile Stampare",
                        "ATTENZIONE", JOptionPane.ERROR_MESSAGE);
                ex.printStackTrace();
            }
        }
    }
    private void jButton1ActionPerformed(ActionEvent evt) { dispose();}
    private void closeDialog(WindowEvent evt) {
        setVisible(false);
        dispose(); }
    /**
     * The throwable stored here is the outermost one, not the root cause, so save and print always
     * output the full chain.
     */
    public void handle(Throwable t) {
        t.printStackTrace();
        this.t=t;
        Throwable t1=t;
        // Walks to the innermost cause, so a wrapped ZentedorRuntimeException is still recognised.
        while(t1.getCause()!=null)
            t1=t1.getCause();
        // If the root cause is a ZentedorRuntimeException, only its message is shown, in a box
        // parented to Main.frame, and this dialog is disposed without ever being displayed.
        if(t1 instanceof ZentedorRuntimeException){
            JOptionPane.showMessageDialog(Main.frame,t1.getMessage(),"ATTENZIONE",
                    JOptionPane.ERROR_MESSAGE);
            dispose();
        }
        else{
            // Throwable.toString already contains the message, so new IOException("x") shows as
            // "java.io.IOException: x x".
            jLabel2.setText(t+" "+t.getMessage());
            ByteArrayOutputStream bout=new ByteArrayOutputStream();
            PrintWriter pw=new PrintWriter(bout);
            t.printStackTrace(pw);
            pw.flush();
            pw.close();
            // The trace is appended, not set, so calling handle twice on one instance piles up
            // both traces.
            jTextArea1.append(new String(bout.toByteArray()));
            pack();
            validate();
            Dimension dim=Toolkit.getDefaultToolkit().getScreenSize();
            // This centres the dialog at half the screen size and overrides the size chosen by
            // pack. For example, a 1920x1080 screen gives bounds 480, 270, 960, 540.
            setBounds(dim.width/4,dim.height/4,dim.width/2,dim.height/2);
            setVisible(true);
        }
    }
    /**
     * Threads created in the returned group send their uncaught exceptions here. Each exception
     * builds a new Handler, whose parent is the active window if that is a Frame. The call runs on
     * the thread that failed, not on the Swing event thread.
     */
    public static ThreadGroup gruppoGestito(){
        return new ThreadGroup("Gestito"){
            public void uncaughtException(Thread t, Throwable e) { new Handler().handle(e); }
        };
    }
}
