/*
 * Modal search dialog over one persistent class. Each search field becomes a filter ANDed with the
 * given criteria, and the matches fill a table read through OJB field descriptors. cerca loads the
 * results once before showing. Enter in a filter or the Cerca button reloads them, and OK or a
 * double click stores the selected object and disposes the dialog. cerca then returns that object,
 * or null when the dialog was cancelled or closed.
 */
package zentedor.comuni;

import zentedor.main.Main;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import org.apache.ojb.broker.metadata.ClassDescriptor;
import org.apache.ojb.broker.metadata.FieldDescriptor;
import org.apache.ojb.broker.query.Criteria;
import org.apache.ojb.broker.query.QueryFactory;

/**
 * Finestra modale di ricerca: filtra gli oggetti della classe con i campi di ricerca (in AND con
 * il criterio dato) e ritorna quello scelto nella tabella, o null.
 */
public class Ricerca2 extends JDialog {

    private Class classe;
    /**
     * Field descriptors of classe, used both to read column values and to learn each filter's
     * type.
     */
    private ClassDescriptor cd;
    private String[] campiRicerca;
    private String[] campiColonne;
    /**
     * Headers indexed like campiColonne, so this array needs at least as many entries.
     */
    private String[] intestazioni;
    private Criteria criterio;
    private JTextField[] filtri;
    /**
     * Replaced on each search; the table model reads rows from whichever list is current.
     */
    private ArrayList risultati = new ArrayList();
    /**
     * Set only by scegli; cerca clears it before showing.
     */
    private Object scelto;
    private JTable tabella = new JTable();

    public Ricerca2(Class classe, String[] campiRicerca, String[] etichette,
                    String[] campiColonne, String[] intestazioni, Criteria criterio) {
        this(null, classe, campiRicerca, etichette, campiColonne, intestazioni, criterio);
    }

    public Ricerca2(JFrame owner, Class classe, String[] campiRicerca, String[] etichette,
                    String[] campiColonne, String[] intestazioni, Criteria criterio) {
        // Without an owner the dialog is parented to the main frame; true makes it modal.
        super(owner != null ? owner : Main.getFrame(), "Ricerca", true);
        this.classe = classe;
        this.cd = Main.getPB().getClassDescriptor(classe);
        this.campiRicerca = campiRicerca;
        this.campiColonne = campiColonne;
        this.intestazioni = intestazioni;
        // A null criterion becomes an empty one, so aggiorna can always AND it in.
        this.criterio = criterio != null ? criterio : new Criteria();
        JPanel pannelloFiltri = new JPanel(new GridLayout(0, 2, 5, 2));
        filtri = new JTextField[campiRicerca.length];
        ActionListener cerca = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                aggiorna();
            }
        };
        // etichette is read at the same indexes as campiRicerca, so it must be at least as long.
        for (int x = 0; x < campiRicerca.length; x++) {
            filtri[x] = new JTextField(20);
            filtri[x].addActionListener(cerca);
            pannelloFiltri.add(new JLabel(etichette[x]));
            pannelloFiltri.add(filtri[x]);
        }
        JButton bottoneCerca = new JButton("Cerca");
        bottoneCerca.addActionListener(cerca);
        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                scegli();
            }
        });
        JButton annulla = new JButton("Annulla");
        annulla.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        tabella.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tabella.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2)
                    scegli();
            }
        });
        tabella.setModel(new AbstractTableModel() {
            public int getRowCount() {
                return risultati.size();
            }

            public int getColumnCount() {
                return Ricerca2.this.campiColonne.length;
            }

            public String getColumnName(int colonna) {
                return Ricerca2.this.intestazioni[colonna];
            }

            public Object getValueAt(int riga, int colonna) {
                // Each cell is the property named by that column, read through its OJB persistent
                // field.
                return campo(Ricerca2.this.campiColonne[colonna]).getPersistentField().get(risultati.get(riga));
            }
        });
        JPanel nord = new JPanel(new BorderLayout());
        nord.add(pannelloFiltri, BorderLayout.CENTER);
        nord.add(bottoneCerca, BorderLayout.EAST);
        JPanel sud = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        sud.add(ok);
        sud.add(annulla);
        getContentPane().add(nord, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(tabella), BorderLayout.CENTER);
        getContentPane().add(sud, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
        pack();
        setLocationRelativeTo(getOwner());
    }

    private FieldDescriptor campo(String nome) {
        return cd.getFieldDescriptorByName(nome);
    }

    /**
     * Rilegge gli oggetti: i testi vanno in LIKE (inizia per), gli altri tipi sono confrontati
     * per uguaglianza.
     */
    void aggiorna() {
        Criteria crit = new Criteria();
        // The fixed criterion is added first, so every search stays within it.
        crit.addAndCriteria(criterio);
        for (int x = 0; x < campiRicerca.length; x++) {
            String valore = filtri[x].getText().trim();
            // An empty filter adds no condition; with all filters empty the search returns
            // everything the base criterion allows.
            if (valore.length() == 0)
                continue;
            Class tipo = campo(campiRicerca[x]).getPersistentField().getType();
            // Text fields match by prefix, so ROS becomes LIKE ROS% and finds ROSSI. Integers,
            // booleans and BigDecimal values are parsed from the text and compared for equality.
            // Non-numeric text in a number field throws out of aggiorna, and Boolean.valueOf reads
            // anything but true, in any letter case, as false. Other types compare against the raw
            // string.
            if (tipo == String.class)
                crit.addLike(campiRicerca[x], valore + "%");
            else if (tipo == int.class || tipo == Integer.class)
                crit.addEqualTo(campiRicerca[x], Integer.valueOf(valore));
            else if (tipo == boolean.class || tipo == Boolean.class)
                crit.addEqualTo(campiRicerca[x], Boolean.valueOf(valore));
            else if (tipo == BigDecimal.class)
                crit.addEqualTo(campiRicerca[x], new BigDecimal(valore));
            else
                crit.addEqualTo(campiRicerca[x], valore);
        }
        // The third argument asks OJB for distinct results.
        Collection res = Main.getPB().getCollectionByQuery(QueryFactory.newQuery(classe, crit, true));
        risultati = new ArrayList(res);
        ((AbstractTableModel) tabella.getModel()).fireTableDataChanged();
        // The first match is preselected so OK can take it at once.
        if (risultati.size() > 0)
            tabella.setRowSelectionInterval(0, 0);
    }

    private void scegli() {
        int riga = tabella.getSelectedRow();
        // With no row selected nothing happens and the dialog stays open.
        if (riga >= 0) {
            scelto = risultati.get(riga);
            dispose();
        }
    }

    /**
     * Mostra la finestra e ritorna l'oggetto scelto, o null.
     */
    public Object cerca() {
        scelto = null;
        // Loads the first results before showing. setVisible then blocks here until the modal
        // dialog is hidden or disposed, whether by scegli, by Annulla or by closing it.
        aggiorna();
        setVisible(true);
        return scelto;
    }
}
