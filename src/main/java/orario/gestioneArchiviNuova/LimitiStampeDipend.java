/*
 * Dialog that prints the employees (Anagrafica) of the working year through a JasperReports report
 * loaded from the class path. The surname limits and the working year build the query criteria,
 * the radio buttons choose the sort order, and the print date goes to the report as the
 * data_stampa parameter. OK runs the query and the print through Main.esegui behind an Attendere
 * wait dialog, then hides the dialog; Annulla only hides it.
 */
package orario.gestioneArchiviNuova;

import zentedor.comuni.Attendere;
import zentedor.editors.CampoData;
import zentedor.editors.CampoStringa;
import zentedor.main.Main;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import orario.Anagrafica;
import orario.BaseStampa;
import orario.Orario;

import org.apache.ojb.broker.query.Criteria;
import org.apache.ojb.broker.query.QueryByCriteria;
import org.apache.ojb.broker.query.QueryFactory;

/**
 * Limiti della stampa dei dipendenti dell'anno di lavoro: cognome da/a, ordine, data di stampa e
 * destinazione.
 */
public class LimitiStampeDipend extends JDialog {

    /**
     * Class path resource name of the report, read through the class loader at each print.
     */
    private String nomeReport;
    private CampoStringa campoDaCognome = new CampoStringa();
    private CampoStringa campoACognome = new CampoStringa();
    private CampoData campoDataStampa = new CampoData();
    private JRadioButton cognome = new JRadioButton("Cognome", true);
    private JRadioButton matricola = new JRadioButton("Matricola");
    /**
     * Panel titled Destinazione that receives the report, its data source and its parameters in
     * stampa.
     */
    private BaseStampa baseStampa1 = new BaseStampa();

    public LimitiStampeDipend(Frame parent, boolean modal, String report) {
        super(parent, "Stampa dipendenti", modal);
        nomeReport = report;
        campoDaCognome.setColumns(20);
        campoACognome.setColumns(20);
        campoDaCognome.setEnabled(true);
        campoACognome.setEnabled(true);
        campoDataStampa.setEnabled(true);
        JPanel limiti = new JPanel(new GridLayout(0, 2, 5, 2));
        limiti.setBorder(BorderFactory.createTitledBorder("Limiti"));
        limiti.add(new JLabel("Da cognome"));
        limiti.add(campoDaCognome);
        limiti.add(new JLabel("A cognome"));
        limiti.add(campoACognome);
        limiti.add(new JLabel("Data di stampa"));
        limiti.add(campoDataStampa);
        // The print date starts at today and can be changed before OK.
        campoDataStampa.setValue(new java.util.Date());
        // The group makes the two order choices exclusive; Cognome starts selected.
        ButtonGroup ordine = new ButtonGroup();
        ordine.add(cognome);
        ordine.add(matricola);
        limiti.add(cognome);
        limiti.add(matricola);
        baseStampa1.setBorder(BorderFactory.createTitledBorder("Destinazione"));
        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stampa();
            }
        });
        JButton annulla = new JButton("Annulla");
        annulla.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Only hides the dialog; it is not disposed.
                setVisible(false);
            }
        });
        JPanel bottoni = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        bottoni.add(ok);
        bottoni.add(annulla);
        getContentPane().add(limiti, BorderLayout.NORTH);
        getContentPane().add(baseStampa1, BorderLayout.CENTER);
        getContentPane().add(bottoni, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(parent);
    }

    /**
     * Dipendenti dell'anno di lavoro, con i limiti sul cognome che non sono vuoti.
     */
    private Criteria getCriteria() {
        Criteria crit = new Criteria();
        crit.addEqualTo("anno", new Integer(Orario.getAnnoCorrente()));
        // A blank limit adds no condition, so with both blank the whole working year is printed.
        // Both bounds are inclusive: from B to D keeps BIANCHI and D but not DONATI, which sorts
        // after D.
        if (campoDaCognome.getText().trim().length() > 0)
            crit.addGreaterOrEqualThan("cognome", campoDaCognome.getText().trim());
        if (campoACognome.getText().trim().length() > 0)
            crit.addLessOrEqualThan("cognome", campoACognome.getText().trim());
        return crit;
    }

    private void stampa() {
        Main.esegui(new Runnable() {
            public void run() {
                // The wait dialog is closed in the finally block, so it goes away even when the
                // query or the print throws.
                Attendere att = new Attendere(LimitiStampeDipend.this);
                att.getLabel().setText("Lettura Informazioni...");
                try {
                    att.mostra();
                    QueryByCriteria q = QueryFactory.newQuery(Anagrafica.class, getCriteria());
                    // Cognome orders by surname, then first name; Matricola orders by
                    // codiceAzienda, then codiceMatricola.
                    if (cognome.isSelected()) {
                        q.addOrderBy("cognome");
                        q.addOrderBy("nome");
                    } else {
                        q.addOrderBy("codiceAzienda");
                        q.addOrderBy("codiceMatricola");
                    }
                    // The whole result is read into memory and wrapped as a bean data source, so
                    // report fields are read as properties of each Anagrafica.
                    Collection c = Main.pb.getCollectionByQuery(q);
                    try {
                        JasperReport report = JasperManager.loadReport(getClass().getClassLoader().getResourceAsStream(nomeReport));
                        Map param = new HashMap();
                        param.put("data_stampa", campoDataStampa.getValue());
                        baseStampa1.stampa(report, new JRBeanCollectionDataSource(c), param);
                    } catch (JRException e) {
                        // Only a JRException from loading or printing is caught, and it is shown
                        // as a message; the dialog is still hidden afterwards.
                        JOptionPane.showMessageDialog(baseStampa1, "Impossibile aprire il report.", "ATTENZIONE", JOptionPane.ERROR_MESSAGE);
                    }
                } finally {
                    att.chiudi();
                }
                // Reached after a print or a report error. An unchecked exception skips this line
                // and leaves the dialog open.
                setVisible(false);
            }
        });
    }
}
