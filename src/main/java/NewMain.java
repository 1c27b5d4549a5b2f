/*
 * Loads an already compiled report from reports/presenze3.jasper, relative to the working
 * directory. It fills the report with an empty parameter map and an in-memory table of rows, then
 * opens the result in the JasperReports viewer.
 */
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.view.JasperViewer;

import javax.swing.table.DefaultTableModel;

public class NewMain {

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        try {
            JasperReport rep=JasperManager.loadReport("reports/presenze3.jasper");
            // Builds 17 rows for employees 1 to 5, each holding an ordinary-pay row, an overtime
            // row and one or two blank-reason rows. The column names dip and causale are what the
            // data source matches against report field names.
            DefaultTableModel mod=new DefaultTableModel(new String[][] {
                {"1","RETRIBUZIONE ORDINARIA"},{"1","STRAORDINARI"},{"1",""},
                {"2","RETRIBUZIONE ORDINARIA"},{"2","STRAORDINARI"},{"2",""},{"2",""},
                {"3","RETRIBUZIONE ORDINARIA"},{"3","STRAORDINARI"},{"3",""},
                {"4","RETRIBUZIONE ORDINARIA"},{"4","STRAORDINARI"},{"4",""},
                {"5","RETRIBUZIONE ORDINARIA"},{"5","STRAORDINARI"},{"5",""},{"5",""},},
                new String[]{"dip","causale"});

            // Only JRException is caught here, so any other failure from loading, filling or
            // viewing propagates out of main.
            JasperPrint pri=JasperManager.fillReport(rep,new java.util.HashMap(),new JRTableModelDataSource(mod));
            JasperViewer.viewReport(pri);
        } catch (JRException ex) { ex.printStackTrace(); }
        
    }
}
