/*
 * Builds the "about" panel. initComponents lays out a bordered label with an icon in row 0 and a
 * read-only HTML pane inside a scroll pane in row 1. The constructor then reads build properties
 * and turns the build number into a dotted version. It fills the label with HTML showing that
 * version, the build date and the machine ID from Utilities.getID, then sizes the panel to half
 * the screen and centres it.
 */
package orario;

import zentedor.utilities.Utilities;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;

public class About extends JPanel {
    
    /**Funzione di inizializzazione del form
     */
    public About() {
        // Components must exist before jLabel1.setText below writes into the label.
        initComponents();
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Properties props = new Properties();
        // A failed load is only printed, so props stays empty and the defaults in the getProperty
        // calls below apply.
        try {
            props.load(new FileInputStream(""));
        } catch(IOException ex) {
            ex.printStackTrace();
        }
        // Stays 0 when build.number is missing or not an integer, which gives version "0.0.0".
        int ver=0;
        try {
            ver = Integer.parseInt(props.getProperty("build.number", "0"));
        } catch (NumberFormatException e) {
        }
        String data = props.getProperty("build.date","");
        // Splits the build number into groups of three decimal digits, e.g. 2003015 gives 2 / 3 /
        // 15, shown as "2.3.15".
        String versione = ver/1000000+"."+((ver/1000)%1000)+"."+(ver%1000);
        jLabel1.setText(
        "<html>" +
	" <body>"+
	" <p><b>Esempio Soft snc.</b> Via Esempio 1 00000 Cittadina <br>"+
    " Tel. 000 / 000000 - Fax. 000 / 000001<br>"+
    " E-Mail: info@esempiosoft.example<br>"+
	" Indirizzo Internet: www.esempiosoft.example<br> <hr>" +
	" <b>Day by Day"+" Versione "+versione+"</b>" +
	" del <b>"+data+"" + Utilities.getID()+ "</p> </body> </html>");
        // Half the screen in each direction, offset by a quarter, so the panel sits centred.
        setSize(screen.width/2,screen.height/2);
        setLocation(new Point(screen.width/4,screen.height/4));
    }
        
    private JEditorPane jEditorPane1;
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;

private void initComponents() {
    jLabel1 = new JLabel();
    jScrollPane1 = new JScrollPane();
    jEditorPane1 = new JEditorPane();
    GridBagConstraints gridBagConstraints;

    setLayout(new GridBagLayout());

    jLabel1.setFont(new Font("Tahoma", Font.PLAIN, 12));
    jLabel1.setIcon(new ImageIcon(getClass().getResource("/orario/zentedor.png")));
    jLabel1.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(10, 10, 0, 10);
    add(jLabel1, gridBagConstraints);

    jEditorPane1.setEditable(false);
    jEditorPane1.setContentType("text/html");
    try {
        // Any failure to load about.html is ignored, and the pane then shows no page.
        jEditorPane1.setPage(this.getClass().getResource("about.html"));
    } catch (Exception e) {
    }
    jScrollPane1.setViewportView(jEditorPane1);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    // The weighty of 1 and fill BOTH give all extra height to the scroll pane, while the label row
    // keeps only its preferred height.
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(10, 10, 5, 10);
    add(jScrollPane1, gridBagConstraints);

}

    
}
