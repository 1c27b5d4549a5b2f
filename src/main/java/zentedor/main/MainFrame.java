/*
 * Builds the application's main window: a menu bar, a status bar and a tabbed pane with tabs at
 * the bottom, which paints a background image from the registry while it holds no tabs. Module
 * menu items and auto-executed entries both come from registry Hashtables that map keys to class
 * names. Each class is instantiated by reflection and then run, shown as a window or added as a
 * tab, depending on the interfaces it implements. Exit, or disposal of this frame, calls
 * chiudiTutto, whose background thread disposes visible frames and waits for frames and Main's
 * pending operations to reach zero before it exits the JVM. Removing the registry editor tab
 * rebuilds the module menu from the registry.
 */
package zentedor.main;

import zentedor.Handler;
import zentedor.comuni.PannelloZentedor;
import zentedor.registro.EditorRegistro;
import zentedor.registro.ElementoRegistro;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class MainFrame extends JFrame {
    /**
     * Registry entry whose user object is a Hashtable of sortable keys mapped to class names,
     * processed by autoexec.
     */
    private final String CHIAVE_AUTO_EXEC = "Registro.procedura.AutoExec";
    private final String CHIAVE_TITOLO = "Registro.procedura.Titolo";
    /**
     * Registry property holding the background image file name; "" is the default when it is
     * absent.
     */
    private final String CHIAVE_SFONDO = "Registro.procedura.Sfondo";
    JPanel contentPane;
    JMenuBar jMenuBar1 = new JMenuBar();
    JMenu jMenuFile = new JMenu();
    JMenuItem jMenuFileExit = new JMenuItem();
    JMenu jMenuHelp = new JMenu();
    JMenuItem jMenuHelpAbout = new JMenuItem();
    ImageIcon image1;
    ImageIcon image2;
    ImageIcon image3;
    JComponent statusBar = new BarraDiStato();
    BorderLayout borderLayout1 = new BorderLayout();
    JMenu jMenu1 = new JMenu();
    JMenuItem jMenuItem1 = new JMenuItem();
    JMenu jMenu2 = new JMenu();
    JMenuItem jMenuItem2 = new JMenuItem();
    JMenuItem jMenuItem3 = new JMenuItem();
    JMenuItem jMenuItem4 = new JMenuItem();
    Image sfondo2;
    ImageIcon sfondo;
    /**
     * Captured at construction; the tab pane's paint compares it with the current registry value
     * to detect a changed background.
     */
    String nomeSfondo=Main.registro.getProperty(CHIAVE_SFONDO,"");
    /**
     * Module map read from the registry; keys are sort labels whose text after the first space
     * becomes the menu label.
     */
    Hashtable h = new Hashtable();
    /**
     * Maps each visible menu label to its class name; rebuilt by every aggiornaModuli call and
     * read by the menu listeners at click time.
     */
    private Hashtable nomiModuli;
//Construct the frame

    public MainFrame() {
        // An empty mask, so no extra event types are enabled beyond those that added listeners
        // enable.
        enableEvents(0L);

        try
        {
            // Field initializers run before the constructor body, so fields declared further down
            // (moduli, jTabbedPane1, jMenuItem5) already exist here; a failure is only printed and
            // leaves the frame partly built.
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // The close button alone therefore does not dispose the frame; shutdown goes through
        // chiudiTutto.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter(){

            // Fires only after the frame has been disposed.
            public void windowClosed(WindowEvent evt){
                chiudiTutto();
            }

        });
    }

    public void autoexec(){
        if(Main.registro.elementoPerNome(CHIAVE_AUTO_EXEC)!=null){
            Hashtable mappa=(Hashtable)Main.registro.elementoPerNome(CHIAVE_AUTO_EXEC).getUserObject();
            // Keys run in their natural order through the TreeSet, so they must be mutually
            // comparable. An object that is both Runnable and PannelloZentedor is both run and
            // shown.
            TreeSet ts=new TreeSet();
            Enumeration enumera=mappa.keys();
            while (enumera.hasMoreElements()){
              Object item=enumera.nextElement();
              ts.add(item);
            }
            Iterator i=ts.iterator();
            while (i.hasNext()){
                Object item=i.next();
                try {
                    // The map value's toString must be a fully qualified class name with an
                    // accessible no-argument constructor.
                    Object o=Class.forName(mappa.get(item).toString()).newInstance();
                    if (o instanceof Runnable)
                        Main.esegui((Runnable)o);
                    if (o instanceof java.awt.Window) ((java.awt.Window)o).setVisible(true);
                    if (o instanceof PannelloZentedor) {
                       jTabbedPane1.add((PannelloZentedor)o,((PannelloZentedor)o).getTitolo());
                       // Selects the tab just added, which is the last one.
                       jTabbedPane1.setSelectedIndex(jTabbedPane1.getComponentCount()-1);
                    }
                }catch (Exception ex) {
                    // A failing entry is reported and the loop continues with the next key.
                    ex.printStackTrace();
                    JOptionPane.showMessageDialog(Main.getFrame(), "<html>Errore nell'esecuzione di " + mappa.get(item).toString()+"<br>"+ex.toString()+" </html>", "Errore", JOptionPane.ERROR_MESSAGE);
                }

            }
        }
    }

//Component initialization
    private void jbInit() throws Exception  {
      contentPane = (JPanel)this.getContentPane();
      contentPane.setLayout(borderLayout1);
      this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
      this.setTitle("Applicazione");
      jMenu2.setText("Aspetto");
      jMenuItem2.setText("Windows");
      jMenuItem2.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
              jMenuItem2_actionPerformed(e);
          }
      });
      jMenuItem3.setText("Motif");
      jMenuItem3.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
              jMenuItem3_actionPerformed(e);
          }
      });
      jMenuItem4.setText("Metal");
      jMenuItem4.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
              jMenuItem4_actionPerformed(e);
          }
      });
      jMenuItem5.setText("Pulizia Memoria");
      jMenuItem5.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
              jMenuItem5_actionPerformed(e);
          }
      });
      moduli.setText("Moduli");
      // Non-opaque tab pane, so its custom paint supplies the background while it is empty.
      jTabbedPane1.setTabPlacement(jTabbedPane1.BOTTOM);
      jTabbedPane1.setDoubleBuffered(true);
      jTabbedPane1.setOpaque(false);
      jScrollPane1.setDoubleBuffered(true);
      contentPane.add(jTabbedPane1, BorderLayout.CENTER);
      jMenuFile.setText("File");
      jMenuFileExit.setText("Exit");
      jMenuFileExit.addActionListener(new ActionListener()  {
        public void actionPerformed(ActionEvent e) {
          jMenuFileExit_actionPerformed(e);
        }
      });
      jMenuHelp.setText("Help");
      jMenuHelpAbout.setMnemonic('I');
      jMenuHelpAbout.setText("Informazioni su...");
      jMenuHelpAbout.addActionListener(new ActionListener()  {
        public void actionPerformed(ActionEvent e) {
          jMenuHelpAbout_actionPerformed(e);
        }
      });
      jMenu1.setText("Impostazioni");
      jMenuItem1.setText("Registro di sistema");
      jMenuItem1.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
              jMenuItem1_actionPerformed(e);
          }
      });
      jMenuFile.add(jMenuFileExit);
      jMenuHelp.add(jMenuHelpAbout);
      jMenuBar1.add(jMenuFile);
      jMenuBar1.add(moduli);
      jMenuBar1.add(jMenu1);
      jMenuBar1.add(jMenuHelp);
      this.setJMenuBar(jMenuBar1);
      contentPane.add(statusBar, BorderLayout.SOUTH);
      jMenu1.add(jMenuItem1);
      jMenu1.add(jMenu2);
      jMenu2.add(jMenuItem2);
      jMenu2.add(jMenuItem3);
      jMenu2.add(jMenuItem4);
      jMenu1.add(jMenuItem5);
      // A missing title key gives an empty title here and in Main.infoLabel.
      this.setTitle(Main.registro.getProperty(CHIAVE_TITOLO,""));
      Main.infoLabel.setText(Main.registro.getProperty(CHIAVE_TITOLO,""));
      // Built last, after the moduli menu has been placed on the menu bar.
      aggiornaModuli();
    }

    /**
     * Can be called again (after the registry editor closes); it rebuilds the module menu from
     * scratch.
     */
    private void aggiornaModuli() throws HeadlessException {
        ElementoRegistro o=Main.registro.elementoPerNome("Registro.procedura.Moduli");
        if (o!=null){
          // The registry entry's user object must be a Hashtable, or this cast throws.
          h=(Hashtable)o.getUserObject();
        }else{
          h=new Hashtable();
        }
        // Clears items from an earlier call so that rebuilding does not duplicate entries.
        moduli.removeAll();
        nomiModuli=new Hashtable();
        Enumeration enumera=h.keys();
        // Sorting the keys fixes the menu order, which is why keys carry a prefix before the
        // space.
        TreeSet tm=new TreeSet();
        while (enumera.hasMoreElements()){
            tm.add((enumera.nextElement()));
        }
        Iterator i=tm.iterator();
        while(i.hasNext()){
            String chiave1=i.next().toString();
            // Drops everything up to the first space: "02 Clienti" becomes "Clienti"; with no
            // space indexOf returns -1, so substring(0) keeps the whole key.
            String chiave=chiave1.substring(chiave1.indexOf(" ")+1);
            // Two keys with the same label, such as "1 A" and "2 A", give two items but one map
            // entry, the later in sort order.
            nomiModuli.put(chiave,h.get(chiave1));
            JMenuItem voce=new JMenuItem(chiave);
            voce.addActionListener(new ActionListener(){
                public void actionPerformed(final ActionEvent e){
                    // The listener hands the work to Main.esegui, and the final ActionEvent lets
                    // the runnable read which item was clicked.
                    Main.esegui(new Runnable(){
                        public void run(){
                          try {
                            // The class is looked up by the clicked item's text, so a menu label
                            // and its nomiModuli key must stay identical.
                            Object o=Class.forName(nomiModuli.get(((JMenuItem)e.getSource()).getText()).toString()).newInstance();
                            if (o instanceof PannelloZentedor){
                                PannelloZentedor pannello=(PannelloZentedor)o;
                                // Appends the panel as the last tab, titled with the menu label,
                                // and selects it.
                                int count= jTabbedPane1.getTabCount();
                                jTabbedPane1.add(pannello,((JMenuItem)e.getSource()).getText(),count);
                                jTabbedPane1.setSelectedIndex(count);
                            }
                            // Called directly, inside the runnable that Main.esegui received.
                            if (o instanceof Runnable)
                              ((Runnable) o).run();
                            if (o instanceof java.awt.Window) ((java.awt.Window) o).setVisible(true);
                          } catch (InstantiationException ex) {
                            Main.errore(ex);
                          } catch (IllegalAccessException ex) {
                            Main.errore(ex);
                          } catch (ClassNotFoundException ex) {
                           // Only a missing class gets its own message; instantiation and access
                           // errors go to Main.errore.
                           JOptionPane.showMessageDialog(Main.getFrame(), "Modulo non trovato", "Errore", JOptionPane.ERROR_MESSAGE);
                          }

                        }
                    });
                }
            });
            moduli.add(voce);
        }
    }

    private void chiudiTutto() {
        // Sets Main's shutdown flag before any frame is disposed.
        Main.chiusura=true;
        // The shutdown thread is created in the thread group returned by Handler.gruppoGestito.
        new Thread(Handler.gruppoGestito(),"ChiudiTutto"){
                public void run() {
                    Frame[] frames = JFrame.getFrames();
                    for (int x=0;x<frames.length;x++){
                      if(frames[x].isVisible()) {
                        System.out.println("Chiudo:"+frames[x].getTitle());
                        // Disposes only frames that are visible at this moment.
                        frames[x].dispose();
                      }
                    }
                    System.out.println("Chiuso tutto.");
                    try{
                       Thread.sleep(1000);
                       System.out.println("Attendo gli eventi di chiusura");
                       // invokeAndWait returns only after the event thread has handled this
                       // runnable, so close events queued before it have been processed.
                       SwingUtilities.invokeAndWait(new Runnable(){

                           public void run(){
                               System.out.println("Chiusura in corso");
                           }
                       });
                     }catch (Exception e){}
                    // Polls every 500 ms until no frame is visible and Main reports no pending
                    // operations; only then does the JVM exit.
                    while(getNFrames()>0 || Main.getNOperazioni()>0){
                        System.out.println("finestre:"+ getNFrames() +" operazioni:"+Main.getNOperazioni());
                        try{Thread.sleep(500);}catch (Exception e){}
                    }
                    System.exit(0);

                }
        }.start();
    }
//File | Exit action performed
    public void jMenuFileExit_actionPerformed(ActionEvent e) {
      chiudiTutto();
    }
    /**
     * Counts the visible frames among all frames this application has created, not just this one.
     */
    public int getNFrames(){
      int ret=0;
      Frame [] f=getFrames();
      for(int x=0;x<f.length;x ++ ){
        if (f[x].isVisible())
          ret+=1;
      }
      return ret;
    }
//Help | About action performed
    public void jMenuHelpAbout_actionPerformed(ActionEvent e) {
        // Half the screen in each direction, centered over this frame: with a 1000x800 frame at
        // (100,50) and a 960x540 dialog, the dialog goes to (120,180).
        AboutDialog dlg = new AboutDialog(this, "Informazioni su...", true);
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        dlg.setSize(screen.width/2,screen.height/2);
        Dimension dlgSize = dlg.getSize();
        Dimension frmSize = getSize();
        Point loc = getLocation();
        dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
        dlg.setModal(true);
        dlg.setVisible(true);
    }
    private JMenuItem jMenuItem5 = new JMenuItem();

    private JMenu moduli = new JMenu();

    private JMenuItem jMenuItem6 = new JMenuItem();
    GridLayout gridLayout1 = new GridLayout();
    JScrollPane jScrollPane1 = new JScrollPane();
    int scalato=0;

    /**
     * Tab pane whose paint draws the background image, at its natural size from the top-left
     * corner, only while it has no tabs.
     */
    JTabbedPane jTabbedPane1 = new JTabbedPane(){
        // Last size seen by paint, used to detect a resize.
        Dimension old=new Dimension(0,0);
        public void update(Graphics g){
            super.paint(g);
            g.drawImage(sfondo2, 0, 0, this);
        }

        public void paint(Graphics g){
            super.paint(g);
            // Refers to this same tab pane, so the background shows only when no tabs are open.
            if(jTabbedPane1.getComponentCount()==0){
                String newSfondo=Main.registro.getProperty(CHIAVE_SFONDO,"");
                // Reloads the image from the file name when the registry value has changed or no
                // image has been loaded yet.
                if (!newSfondo.equals(nomeSfondo) || sfondo2==null){
                    nomeSfondo=newSfondo;
                    sfondo=new ImageIcon(nomeSfondo);
                    sfondo2=sfondo.getImage();
                    System.gc();
                }
                if (sfondo2!=null){
                    // A size change refetches the image from the same icon; it is not rescaled.
                    if (!old.equals(getSize())){
                        old=getSize();
                        sfondo2=sfondo.getImage();
                        System.gc();
                    }
                    g.drawImage(sfondo2, 0, 0, this);
                }
            }
        }
    };
    GridLayout gridLayout2 = new GridLayout();
    EditorRegistro er;
    /**
     * Opens the registry editor as a tab and disables its menu item, so only one editor is open at
     * a time.
     */
    void jMenuItem1_actionPerformed(ActionEvent e) {
        er = new EditorRegistro(Main.registro);
        ContainerListener contl= new ContainerAdapter(){

            // Reacts only to removal of this editor; it re-enables the item, reloads the module
            // menu so registry edits take effect, and unregisters itself.
            public void componentRemoved(ContainerEvent e){
              Component c=e.getChild();
              if (c==er){
                jMenuItem1.setEnabled(true);
                aggiornaModuli();
                ((JTabbedPane)e.getSource()).removeContainerListener(this);
              }
            }
        };

        jTabbedPane1.add(er,"Editor del registro");
        jTabbedPane1.addContainerListener(contl);
        jMenuItem1.setEnabled(false);

    }




       /**
        * Any failure, such as the look-and-feel class being unavailable, is silently ignored; only
        * this frame's component tree is refreshed.
        */
       void jMenuItem2_actionPerformed(ActionEvent e) {
        try  {
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            // Of the three look-and-feel choices, only this one also sets dialogs to use
            // decorations drawn by the look and feel.
            JDialog.setDefaultLookAndFeelDecorated(true);
            SwingUtilities.updateComponentTreeUI(MainFrame.this);

        } catch(Exception ex) {
        }

      }

      void jMenuItem3_actionPerformed(ActionEvent e) {
        try  {
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
            SwingUtilities.updateComponentTreeUI(MainFrame.this);

        } catch(Exception ex) {
        }
      }

      void jMenuItem4_actionPerformed(ActionEvent e) {
        try  {
            UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
            SwingUtilities.updateComponentTreeUI(MainFrame.this);

        } catch(Exception ex) {
        }
      }

    void jMenuItem5_actionPerformed(ActionEvent e) {
        long f1 = Runtime.getRuntime().freeMemory();
        System.gc();
        long f2 = Runtime.getRuntime().freeMemory();
        // Free memory after the collection minus free memory before it, in whole KB: 2,560,000
        // bytes gives 2500; the result can be negative if allocation happens meanwhile.
        JOptionPane.showMessageDialog(Main.getFrame(), "Liberati "+(f2-f1)/1024+" KB", "Risultato pulizia Memoria", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Shows the panel in its own frame with Main's status bar at the bottom and a glass pane
     * mounted, then returns that frame.
     */
    public JFrame aggiungi(final PannelloZentedor panel, String nome){
        JFrame f=new JFrame();
        f.getContentPane().add(panel,BorderLayout.CENTER);
        f.getContentPane().add(Main.getBarraDiStato(),BorderLayout.SOUTH);
        f.setTitle(nome);
        // Closing needs an explicit dispose; after disposal the listener below sets the frame
        // visible again and calls panel.chiudi(null).
        f.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        GlassPane.mount(f, true);
        f.pack();
        Dimension screen = getToolkit().getScreenSize();
        Dimension dim=f.getSize();
        // Clamps the packed size to the screen before centering it: a 2000x900 frame on a
        // 1920x1080 screen becomes 1920x900 at (0,90).
        if (dim.width>screen.width)
            dim.width=screen.width;
        if (dim.height>screen.height)
            dim.height=screen.height;
        f.addWindowListener(new WindowAdapter(){
            public void windowClosed(WindowEvent evt){
                ((JFrame)evt.getSource()).setVisible(true);
                panel.chiudi(null);
            }
        });
        f.setBounds((screen.width-dim.width)/2,(screen.height-dim.height)/2,dim.width, dim.height);
        f.setVisible(true);
        return f;
    }
}
