package orario;

import zentedor.Costanti;
import zentedor.comuni.GestioneDatabase;
import zentedor.database.adattamento.AdattamentoArchivi;
import zentedor.main.Main;
import zentedor.main.MainFrame;

import java.awt.GridLayout;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Avvio della procedura: accesso dell'utente, periodo di lavoro, finestra principale.
 */
public class Orario {

  private static String utente = "";
  private static int meseCorrente;
  private static int annoCorrente;

  public static String getUtente() {
    return utente;
  }

  public static int getMeseCorrente() {
    return meseCorrente;
  }

  public static int getAnnoCorrente() {
    return annoCorrente;
  }

  /**
   * Conferma il lavoro su un anno: quello di lavoro passa sempre, un altro solo se l'utente lo
   * accetta.
   */
  public static boolean pre_imposta_anno(int anno) {
    return anno == annoCorrente
        || JOptionPane.showConfirmDialog(Main.getFrame(),
            "L'anno " + anno + " non e' l'anno di lavoro (" + annoCorrente + "). Continuare?",
            "ATTENZIONE", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
  }

  /**
   * Verifica utente e password. ADMINISTRATOR, finche' non ha un utente in archivio, entra con la
   * password vuota: cosi' al primo avvio si possono creare gli utenti.
   */
  static boolean accesso(String nome, String password) {
    Utenti user = Utenti.get(nome);
    if (user == null && "ADMINISTRATOR".equals(nome)) {
      user = new Utenti();
      user.setNome(nome);
    }
    return user != null && user.checkPassword(password);
  }

  /**
   * Imposta utente e periodo di lavoro.
   */
  static void imposta(String nome, int mese, int anno) {
    utente = nome;
    meseCorrente = mese;
    annoCorrente = anno;
  }

  /**
   * Adatta gli archivi se il database non corrisponde al repository (anche se e' vuoto).
   */
  static void verificaArchivi() throws Exception {
    AdattamentoArchivi adatta = GestioneDatabase.getAdattamento();
    if (!adatta.controllo())
      adatta.run();
  }

  public static void main(String[] args) throws Exception {
    MainFrame frame = (MainFrame) Main.getMainFrame();
    verificaArchivi();
    Calendar oggi = new GregorianCalendar();
    JTextField campoUtente = new JTextField(15);
    JPasswordField campoPassword = new JPasswordField(15);
    JComboBox campoMese = new JComboBox();
    for (int mese = 1; mese <= 12; mese++)
      campoMese.addItem(Costanti.formatMesi.format(mese));
    campoMese.setSelectedIndex(oggi.get(Calendar.MONTH));
    JSpinner campoAnno = new JSpinner(new SpinnerNumberModel(oggi.get(Calendar.YEAR), 1900, 2099, 1));
    campoAnno.setEditor(new JSpinner.NumberEditor(campoAnno, "0"));
    JPanel pannello = new JPanel(new GridLayout(0, 2, 5, 5));
    pannello.add(new JLabel("Utente"));
    pannello.add(campoUtente);
    pannello.add(new JLabel("Password"));
    pannello.add(campoPassword);
    pannello.add(new JLabel("Mese"));
    pannello.add(campoMese);
    pannello.add(new JLabel("Anno"));
    pannello.add(campoAnno);
    while (true) {
      if (JOptionPane.showConfirmDialog(null, pannello, "Accesso - " + frame.getTitle(),
          JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
        System.exit(0);
      String nome = campoUtente.getText().trim();
      if (accesso(nome, new String(campoPassword.getPassword())))
      {
        imposta(nome, campoMese.getSelectedIndex() + 1, ((Number) campoAnno.getValue()).intValue());
        break;
      }
      JOptionPane.showMessageDialog(null, "Utente o password non validi", "Accesso negato",
          JOptionPane.ERROR_MESSAGE);
      campoPassword.setText("");
    }
    Main.setBarraDiStatoClass(BarraDiStato.class);
    frame.setVisible(true);
    frame.autoexec();
  }
}
