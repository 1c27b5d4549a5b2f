/*
 * Settings screen with three tabs: table colours, the database panel and the export panel. On the
 * colour tab, each colour lives only as the background of its button. leggiRegistro loads the
 * colours from Main.registro, the chooser buttons change them, Default puts back built-in values,
 * and Ripristina reloads from Main.registro. Salva writes the button backgrounds and the
 * wide-columns checkbox back into Main.registro, and nothing reaches Main.registro before that.
 */
package orario;

import zentedor.comuni.PannelloZentedor;
import zentedor.main.Main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class Impostazioni extends PannelloZentedor {
  private JTabbedPane jTabbedPane1 = new JTabbedPane();
  private JPanel jPanel1 = new JPanel();
  /**
   * Both subpanels are built together with this screen, so the export panel reads
   * export.properties at that moment.
   */
  private JPanel pannelloDB = new ImpostaDB();
  private JPanel pannelloExp = new ImpostaExport();
  private JButton jButton1 = new JButton();
  private JButton jButton2 = new JButton();
  private JButton jButton3 = new JButton();
  private JButton jButton4 = new JButton();
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private JButton jButton5 = new JButton();
  private JButton jButton6 = new JButton();
  private JButton jButton7 = new JButton();
  private JCheckBox checkColonne=new JCheckBox("Usa colonne larghe");

  /**
   * Any exception from building the screen or reading the stored colours goes to Main.errore,
   * leaving in place whatever was built before the failure.
   */
  public Impostazioni() {
    try {
      jbInit();
    }
    catch(Exception e) {
      Main.errore(e);
    }
  }

  /**
   * Loading comes last, after all listeners are attached and the tabs are added, so a
   * NumberFormatException from a bad stored colour surfaces only once the layout is complete.
   */
  private void jbInit() throws Exception {
    jPanel1.setLayout(gridBagLayout1);
    jButton1.setText("Colore righe 1");
    jButton1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });
    jButton2.setText("Colore righe 2");
    jButton2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton2_actionPerformed(e);
      }
    });
    jButton3.setText("Colore Sabato");
    jButton3.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton3_actionPerformed(e);
      }
    });
    jButton4.setText("Colore Festivi");
    jButton4.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton4_actionPerformed(e);
      }
    });
    jButton5.setText("Salva");
    jButton5.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton5_actionPerformed(e);
      }
    });
    jButton6.setText("Ripristina");
    jButton6.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton6_actionPerformed(e);
      }
    });
    jButton7.setText("Default");
    jButton7.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton7_actionPerformed(e);
      }
    });
    add(jTabbedPane1, BorderLayout.CENTER);
    jTabbedPane1.add(jPanel1, "Colori");
    // Column 0 holds the four colour buttons in rows 0 to 3 and the checkbox in row 4; column 1
    // holds Salva, Ripristina and Default in rows 0, 1 and 2.
    jPanel1.add(jButton1,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                                       , GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(10, 10, 10, 10), 0, 0));
    jPanel1.add(jButton2,
                new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                                       , GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(10, 10, 10, 10), 0, 0));
    jPanel1.add(jButton3,
                new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
                                       , GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(10, 10, 10, 10), 0, 0));
    jPanel1.add(jButton4,
                new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0
                                       , GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(10, 10, 10, 10), 0, 0));
    jPanel1.add(checkColonne,
                new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0
                                       , GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(10, 10, 10, 10), 0, 0));
    // Ripristina has a vertical weight of 0, unlike the others, so it takes no share of any extra
    // height.
    jPanel1.add(jButton6,
                new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                                       , GridBagConstraints.CENTER,
                                       GridBagConstraints.HORIZONTAL,
                                       new Insets(0, 10, 0, 10), 0, 0));
    jPanel1.add(jButton5,
                new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
                                       , GridBagConstraints.CENTER,
                                       GridBagConstraints.HORIZONTAL,
                                       new Insets(0, 10, 0, 10), 0, 0));
    jPanel1.add(jButton7,
                new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0
                                       , GridBagConstraints.CENTER,
                                       GridBagConstraints.HORIZONTAL,
                                       new Insets(0, 10, 0, 10), 0, 0));
    jTabbedPane1.add(pannelloDB, "Database");
    jTabbedPane1.add(pannelloExp, "Esportazione");

    leggiRegistro();

  }

  /**
   * Each colour is stored as a signed decimal integer string, which Color.decode accepts through
   * Integer.decode. A stored value that is not a number makes decode throw NumberFormatException,
   * and this method passes that on to its caller.
   */
  private void leggiRegistro() throws NumberFormatException {
    // Legge i colori delle tabelle dal registro
    String chiaveColori = "Registro.procedura.Colori";
    Color colore1 = Color.decode(Main.registro.getProperty(chiaveColori + ".ColoreRiga1",
            "-3605766"));
    Color colore2 =
        Color.decode(Main.registro.getProperty(chiaveColori + ".ColoreRiga2", "-1"));
    Color coloreS = Color.decode(Main.registro.getProperty(chiaveColori + ".ColoreSabato",
                                                "-52"));
    Color coloreF = Color.decode(Main.registro.getProperty(chiaveColori + ".ColoreFeste",
                                                "-13108"));
            // Boolean.valueOf gives true only for the text true in any letter case, so any other
            // stored value leaves the checkbox unticked.
            boolean colonneLarghe=Boolean.valueOf(Main.registro.getProperty(
                    chiaveColori + ".ColonneLarghe",
                    "false"));
    // Inizializza i colori dei bottoni
    jButton1.setBackground(colore1);
    // The foreground is the complement of the background: getRGB carries alpha 0xFF, the XOR
    // inverts all 32 bits, and new Color(int) ignores the top byte. For example, a background of
    // 0xFF000000 gives 0x00FFFFFF, drawn as opaque 0xFFFFFF, so the label stays readable on any
    // colour.
    jButton1.setForeground(new Color(0xffffffff ^ colore1.getRGB()));
    jButton2.setBackground(colore2);
    jButton2.setForeground(new Color(0xffffffff ^ colore2.getRGB()));
    jButton3.setBackground(coloreS);
    jButton3.setForeground(new Color(0xffffffff ^ coloreS.getRGB()));
    jButton4.setBackground(coloreF);
    jButton4.setForeground(new Color(0xffffffff ^ coloreF.getRGB()));
            checkColonne.setSelected(colonneLarghe);
  }

  // Mostra finestra per scegliere Colore Festivi
  void jButton4_actionPerformed(ActionEvent e) {
    // showDialog returns null when the user cancels or closes the dialog, and in that case the
    // button keeps its current colour.
    Color c = JColorChooser.showDialog(this, "Colore Festivi", jButton4.getBackground());
    if (c == null) {
      return;
    }
    jButton4.setBackground(c);
    jButton4.setForeground(new Color(0xffffffff ^ c.getRGB()));
  }

  // Mostra finestra per scegliere Colore riga 1
  void jButton1_actionPerformed(ActionEvent e) {
    Color c = JColorChooser.showDialog(this, "Colore Riga 1", jButton1.getBackground());
    if (c == null) {
      return;
    }
    jButton1.setBackground(c);
    jButton1.setForeground(new Color(0xffffffff ^ c.getRGB()));
  }

  // Mostra finestra per scegliere Colore riga 2
  void jButton2_actionPerformed(ActionEvent e) {
    Color c = JColorChooser.showDialog(this, "Colore Riga 2", jButton2.getBackground());
    if (c == null) {
      return;
    }
    jButton2.setBackground(c);
    jButton2.setForeground(new Color(0xffffffff ^ c.getRGB()));
  }

  // Mostra finestra per scegliere Colore Sabato
  void jButton3_actionPerformed(ActionEvent e) {
    Color c = JColorChooser.showDialog(this, "Colore Sabato", jButton3.getBackground());
    if (c == null) {
      return;
    }
    jButton3.setBackground(c);
    jButton3.setForeground(new Color(0xffffffff ^ c.getRGB()));
  }

  // Ripristina le impostazioni di partenza
  void jButton6_actionPerformed(ActionEvent e) {
    // Discards unsaved changes, including the checkbox, by reloading from Main.registro; a
    // non-numeric stored colour makes the exception propagate out of this handler.
    leggiRegistro();
  }

  // Salva i colori nel registro
  void jButton5_actionPerformed(ActionEvent e) {
    // Preleva i colori dai bottoni
    Color colore1 = jButton1.getBackground();
    Color colore2 = jButton2.getBackground();
    Color colore3 = jButton3.getBackground();
    Color colore4 = jButton4.getBackground();
    // Scrive i colori nei registro
    String chiaveColori = "Registro.procedura.Colori";
    // getRGB includes the alpha byte, so for an opaque colour the top byte 0xFF makes the stored
    // number negative. That is exactly the form leggiRegistro decodes, and the alpha byte is
    // dropped again on reading.
    Main.registro.setProperty(chiaveColori + ".ColoreRiga1", "" + colore1.getRGB());
    Main.registro.setProperty(chiaveColori + ".ColoreRiga2", "" + colore2.getRGB());
    Main.registro.setProperty(chiaveColori + ".ColoreSabato", "" + colore3.getRGB());
    Main.registro.setProperty(chiaveColori + ".ColoreFeste", "" + colore4.getRGB());
            Main.registro.setProperty(chiaveColori + ".ColonneLarghe", "" + checkColonne.isSelected());
  }

    // Riporta i bottoni ai colori predefiniti
    void jButton7_actionPerformed(ActionEvent e) {
    // These strings match the fallbacks in leggiRegistro, so Default and an empty registry show
    // the same colours; the checkbox is not reset, and nothing is written until Salva.
    final Color colore1 = Color.decode("-3605766");
    final Color colore2 = Color.decode("-1");
    final Color coloreS = Color.decode("-52");
    final Color coloreF = Color.decode("-13108");
      jButton1.setBackground(colore1);
      jButton1.setForeground(new Color(0xffffffff ^ colore1.getRGB()));
      jButton2.setBackground(colore2);
      jButton2.setForeground(new Color(0xffffffff ^ colore2.getRGB()));
      jButton3.setBackground(coloreS);
      jButton3.setForeground(new Color(0xffffffff ^ coloreS.getRGB()));
      jButton4.setBackground(coloreF);
      jButton4.setForeground(new Color(0xffffffff ^ coloreF.getRGB()));
  }
}
