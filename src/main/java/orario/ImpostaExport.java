/*
 * Settings panel for the export procedure, kept in the file export.properties in the working
 * directory. The constructor builds the widgets with initComponents and then fills them from that
 * file. Pressing Salva reaches jButton1ActionPerformed through FormListener, which writes the
 * current widget values back under the same four keys. The file is read only when a panel is
 * constructed, so values saved from one panel appear in another only once a new one is built.
 */
package orario;

import zentedor.editors.CampoSelezione;
import zentedor.editors.CampoStringa;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The REWIND and TEAMSYSTEM strings are both the combo items and the stored PROCEDURA_EXPORT
 * values, so renaming one changes which item a saved file selects.
 */
public class ImpostaExport extends JPanel {

	/**
	 * Key per la scelta del tipo di export
	 */
	public final static String PROCEDURA_EXPORT = "PROCEDURA_EXPORT";

	/**
	 * Key per la lunghezza del tracciato
	 */
	public final static String LUNGHEZZA_TRACCIATO = "LUNGHEZZA_TRACCIATO";

	/**
	 * Key per la posizione del Cod. Filiale
	 */
	public final static String POSIZIONE_FILIALE = "POSIZIONE_FILIALE";

	/**
	 * Key per il codice filiale
	 */
	public final static String CODICE_FILIALE = "CODICE_FILIALE";

	/**
	 * Valore per la scelta del tipo di export REWIND
	 */
	public final static String REWIND = "Rewind";

	/**
	 * Valore per la scelta del tipo di export TEAM SYSTEM
	 */
	public final static String TEAMSYSTEM = "TeamSystem";

/**
 * initComponents must run first, since every widget field used below is created there and would
 * otherwise still be null.
 */
public ImpostaExport() {
    initComponents();
	try {
		// The path is relative, so the file is looked up in the process working directory. If it
		// is absent or unreadable, the IOException is swallowed and the widgets keep what
		// initComponents gave them, with Rewind selected as the combo's first item.
		FileInputStream in = new FileInputStream("export.properties");
		Properties props = new Properties();
		props.load(in);
		// Missing keys fall back to procedure Rewind, an empty branch code, length 1 and position
		// 0.
		String proc = props.getProperty(PROCEDURA_EXPORT, REWIND);
		String filiale = props.getProperty(CODICE_FILIALE, "");
		
		// Each number starts at 0 and is replaced only if the stored text parses. A non-numeric
		// value such as "abc" leaves 0 rather than the missing-key default, so a bad length gives
		// 0 while a missing one gives 1.
		Integer lunghezza = new Integer(0);
		try{
			lunghezza = Integer.valueOf(props.getProperty(LUNGHEZZA_TRACCIATO, "1"));
		}catch(NumberFormatException e){}
		Integer posizione = new Integer(0);
		try{
			posizione = Integer.valueOf(props.getProperty(POSIZIONE_FILIALE, "0"));
		}catch(NumberFormatException e){}
		
		// On this non-editable combo, an item matching neither constant leaves the current
		// selection unchanged, so an unknown stored procedure shows Rewind.
		jComboBox1.setSelectedItem(proc);
		campoCodiceFiliale.setValue(filiale);
		campoCodiceFiliale.setEnabled(true);
		campoLunghezza.setValue(lunghezza);
		campoLunghezza.setEnabled(true);
		campoPosizione.setValue(posizione);
		campoPosizione.setEnabled(true);
		
		in.close();
	}catch(IOException e){
	}
}

/**
 * Only creates, configures and lays out components and reads no file, so the constructor loads
 * values after it.
 */
private void initComponents() {//GEN-BEGIN:initComponents
  jLabel1 = new JLabel();
  jComboBox1 = new JComboBox<String>();
  jButton1 = new JButton();
  jPanel1 = new JPanel();
  jLabel2 = new JLabel();
  campoCodiceFiliale = new CampoStringa();
  campoLunghezza = new CampoSelezione();
  campoPosizione = new CampoSelezione();
  // A single listener instance serves the Salva button and is created before it is registered.
  FormListener formListener = new FormListener();
      
  setBorder(BorderFactory.createTitledBorder("Impostazioni di esportazione"));
  jLabel1.setText("Procedura");

  // The two items are the same constants written under PROCEDURA_EXPORT, so the saved text and the
  // selection match directly.
  jComboBox1.setModel(new DefaultComboBoxModel<String>(new String[]{REWIND, TEAMSYSTEM}));

  jButton1.setText("Salva");
  jButton1.addActionListener(formListener);

  // The branch code, length and position fields sit in this bordered subpanel and stay enabled
  // whichever procedure is selected.
  jPanel1.setBorder(BorderFactory.createTitledBorder("Parametri per Team System"));
  jLabel2.setText("Codice Filiale");

  campoCodiceFiliale.setColumns(5);
  campoCodiceFiliale.setEnabled(true);
  campoCodiceFiliale.setLunghezza(5);

  campoLunghezza.setBorder(BorderFactory.createTitledBorder("Lunghezza del tracciato"));
  // These two labels are the choices offered by the length field; what gets stored under
  // LUNGHEZZA_TRACCIATO is whatever campoLunghezza.getValue() returns, turned into text by
  // String.valueOf.
  campoLunghezza.setModel(new AbstractListModel() {
      String[] strings = { "3 Giustificativi", "6 Giustificativi" };
      public int getSize() { return strings.length; }
      public Object getElementAt(int i) { return strings[i]; }
  });
  campoLunghezza.setLayout(new BoxLayout(campoLunghezza, BoxLayout.X_AXIS));

  campoPosizione.setBorder(BorderFactory.createTitledBorder("Posizione della filiale"));
  campoPosizione.setModel(new AbstractListModel() {
      String[] strings = { "Prima del nome", "Dopo il nome" };
      public int getSize() { return strings.length; }
      public Object getElementAt(int i) { return strings[i]; }
  });
  campoPosizione.setLayout(new BoxLayout(campoPosizione, BoxLayout.X_AXIS));

  GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
  jPanel1.setLayout(jPanel1Layout);
  // Horizontally, the label and code field share one row with a trailing gap that can grow, while
  // both selection fields stretch across the full width starting from 297 pixels.
  jPanel1Layout.setHorizontalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
      .add(jPanel1Layout.createSequentialGroup()
          .add(jLabel2)
          .addPreferredGap(LayoutStyle.UNRELATED)
          .add(campoCodiceFiliale, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addContainerGap(180, Short.MAX_VALUE))
      .add(campoLunghezza, GroupLayout.DEFAULT_SIZE, 297, Short.MAX_VALUE)
      .add(GroupLayout.TRAILING, campoPosizione, GroupLayout.DEFAULT_SIZE, 297, Short.MAX_VALUE)
  );
  jPanel1Layout.setVerticalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
      .add(jPanel1Layout.createSequentialGroup()
          .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
              .add(jLabel2)
              .add(campoCodiceFiliale, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
          .addPreferredGap(LayoutStyle.RELATED)
          .add(campoLunghezza, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addPreferredGap(LayoutStyle.UNRELATED)
          .add(campoPosizione, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addContainerGap(36, Short.MAX_VALUE))
  );

  GroupLayout layout = new GroupLayout(this);
  this.setLayout(layout);
  layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.LEADING)
      .add(layout.createSequentialGroup()
          .addContainerGap()
          .add(layout.createParallelGroup(GroupLayout.LEADING)
              .add(layout.createSequentialGroup()
                  .add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                  .addContainerGap())
              .add(GroupLayout.TRAILING, jButton1)
              .add(layout.createSequentialGroup()
                  .add(jLabel1)
                  .addPreferredGap(LayoutStyle.UNRELATED)
                  .add(jComboBox1, 0, 254, Short.MAX_VALUE)
                  .addContainerGap())))
  );
  layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.LEADING)
      .add(layout.createSequentialGroup()
          .add(layout.createParallelGroup(GroupLayout.BASELINE)
              .add(jComboBox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .add(jLabel1))
          .addPreferredGap(LayoutStyle.UNRELATED)
          .add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addPreferredGap(LayoutStyle.UNRELATED)
          .add(jButton1))
  );
}//GEN-END:initComponents

/**
 * Routes action events by comparing the event source; only jButton1 is matched, so events from any
 * other source do nothing.
 */
private class FormListener implements ActionListener {
FormListener() {}
public void actionPerformed(ActionEvent evt) {
if (evt.getSource() == jButton1) {
ImpostaExport.this.jButton1ActionPerformed(evt);
}
}
}

/**
 * Writes a fresh Properties object to a truncated file, so afterwards the file holds exactly the
 * four keys set here and any other keys it had are gone.
 */
private void jButton1ActionPerformed(ActionEvent evt) {
	try{
		FileOutputStream out = new FileOutputStream("export.properties");
		Properties props = new Properties();
		// The combo model holds only String items, so the cast matches what the model supplies.
		props.setProperty(PROCEDURA_EXPORT, (String)jComboBox1.getSelectedItem());
		props.setProperty(CODICE_FILIALE, (String)campoCodiceFiliale.getValue());
		props.setProperty(LUNGHEZZA_TRACCIATO, String.valueOf(campoLunghezza.getValue()));
		props.setProperty(POSIZIONE_FILIALE, String.valueOf(campoPosizione.getValue()));
		// Properties.store also writes a timestamp comment line; the empty comment argument adds
		// only a bare comment line before it.
		props.store(out,"");	// Non commento le proprietà
		out.close();
	}catch(IOException e){
		// Failures in opening, writing or closing all land here and only show an error dialog;
		// nothing is retried.
		JOptionPane.showMessageDialog(this, "Impossibile salvare le impostazioni.", "ATTENZIONE",
				JOptionPane.ERROR_MESSAGE);
	}
	}

  private CampoStringa campoCodiceFiliale;
  private CampoSelezione campoLunghezza;
  private CampoSelezione campoPosizione;
  private JButton jButton1;
  private JComboBox<String> jComboBox1;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JPanel jPanel1;

}
