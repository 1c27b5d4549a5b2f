package zentedor.database;

import javax.swing.JPanel;

/**
 * Modulo di gestione del database HSQLDB.
 */
public class GestioneHSQLDB extends JPanel {




}
