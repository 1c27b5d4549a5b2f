/*
 * Panel of three radio buttons that picks where a JasperReports report goes: an on-screen preview,
 * the default printer, or a PDF, HTML or Excel file. A caller shows the panel and later calls
 * stampa with a compiled report, a data source and parameters. stampa hands the work to
 * Main.esegui, fills the report, and acts on whichever button is selected when the Runnable runs.
 * JRException from filling or exporting is passed to Main.errore.
 */
package orario;

import zentedor.main.Main;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.engine.export.JRXlsExporterParameter;
import net.sf.jasperreports.view.JRViewer;

import java.awt.GridLayout;
import java.awt.Toolkit;
import java.io.File;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.filechooser.FileFilter;

public class BaseStampa extends JPanel {

    private JRadioButton anteprima;
    private ButtonGroup buttonGroup1;
    private JRadioButton file;
    private JRadioButton stampa;

    public BaseStampa() {
        initComponents();
    }

    private void initComponents() {
        buttonGroup1 = new ButtonGroup();
        anteprima = new JRadioButton();
        stampa = new JRadioButton();
        file = new JRadioButton();

        // Zero rows and one column stack the buttons vertically and add rows as needed.
        setLayout(new GridLayout(0, 1));

        // Preview starts selected and the ButtonGroup lets only one button be selected at a time,
        // so normally one of the three output branches in stampa runs.
        anteprima.setSelected(true);
        anteprima.setText("Anteprima");
        buttonGroup1.add(anteprima);
        add(anteprima);

        stampa.setText("Stampa");
        buttonGroup1.add(stampa);
        add(stampa);

        file.setText("Salva su file");
        buttonGroup1.add(file);
        add(file);
    }

    /**
     * The buttons are read inside the Runnable, not when stampa is called, so the outcome follows
     * their state at run time. parametri is passed to the fill unchanged.
     */
    public void stampa(final JasperReport report, final JRDataSource datasource, final Map parametri) {
        Main.esegui(new Runnable() {

            @Override
            public void run() {
                try {
                    JasperPrint jpr = JasperFillManager.fillReport(report, parametri, datasource);
                    // A fill that yields zero pages stops here with a warning, and nothing is
                    // previewed, printed or saved.
                    if (jpr.getPages().size() == 0) {
                        JOptionPane.showMessageDialog(BaseStampa.this, "Nessuna pagina da stampare.", "ATTENZIONE", JOptionPane.WARNING_MESSAGE);
                        return;
                    }
                    if (anteprima.isSelected()) {
                        final JRViewer jv = new JRViewer(jpr);
                        final JFrame visualizza = new JFrame("Anteprima stampa");
                        visualizza.getContentPane().add(jv);
                        visualizza.pack();
                        // This size replaces the one pack chose: two thirds of each screen
                        // dimension, so a 1920 by 1080 screen gives a 1280 by 720 window.
                        visualizza.setSize((int) (Toolkit.getDefaultToolkit().getScreenSize().getWidth()/3*2), (int) (Toolkit.getDefaultToolkit().getScreenSize().getHeight()/3*2));
                        visualizza.setVisible(true);
                    }
                    if (file.isSelected()) {
                        JFileChooser fc = new JFileChooser();
                        FileFilter pdf = new FileFilter() {

                            @Override
                            public boolean accept(File f) {
                                // Directories pass so the user can navigate into them. The
                                // extension test ignores case, so Report.PDF matches.
                                return f.isDirectory() ?
                                    true :
                                    f.getName().toLowerCase().endsWith(".pdf") ;
                            }

                            @Override
                            public String getDescription() {
                                return "File PDF";
                            }
                        };
                        FileFilter html = new FileFilter() {

                            @Override
                            public boolean accept(File f) {
                                return f.isDirectory() ?
                                    true :
                                    f.getName().toLowerCase().endsWith(".html");
                            }

                            @Override
                            public String getDescription() {
                                return "File HTML";
                            }
                        };
                        FileFilter xls = new FileFilter() {

                            @Override
                            public boolean accept(File f) {
                                return f.isDirectory() ?
                                    true :
                                    f.getName().toLowerCase().endsWith(".xls");
                            }

                            @Override
                            public String getDescription() {
                                return "File Excel";
                            }
                        };
                        fc.addChoosableFileFilter(pdf);
                        fc.addChoosableFileFilter(html);
                        fc.addChoosableFileFilter(xls);
                        fc.setFileFilter(pdf);
                        // With the all-files filter removed, the active filter is always one of
                        // the three above, and it alone decides the output format.
                        fc.setAcceptAllFileFilterUsed(false);
                        if (fc.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
                            FileFilter ff = fc.getFileFilter();
                            File destinazione = fc.getSelectedFile();
                            // Filters are compared by reference. A name without the filter's
                            // extension gets it appended: typing report under the PDF filter saves
                            // report.pdf, while typing report.html under the PDF filter saves
                            // report.html.pdf.
                            if (ff == pdf) {
                                if (!pdf.accept(destinazione))
                                    destinazione = new File(destinazione.getAbsolutePath() + ".pdf");
                                JasperExportManager.exportReportToPdfFile(jpr, destinazione.getAbsolutePath());
                            }
                            if (ff == html) {
                                if (!html.accept(destinazione))
                                    destinazione = new File(destinazione.getAbsolutePath() + ".html");
                                JasperExportManager.exportReportToHtmlFile(jpr, destinazione.getAbsolutePath());
                            }
                            if (ff == xls) {
                                if (!xls.accept(destinazione))
                                    destinazione = new File(destinazione.getAbsolutePath() + ".xls");
                                JRXlsExporter exporter = new JRXlsExporter();
                                exporter.setParameter(JRExporterParameter.JASPER_PRINT, jpr);
                                exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, destinazione.getAbsolutePath());
                                // Each report page becomes its own worksheet.
                                exporter.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, Boolean.TRUE);
                                exporter.exportReport();
                            }
                            // Shown after any approved save, whatever the format; cancelling the
                            // dialog skips both the export and this message.
                            JOptionPane.showMessageDialog(Main.getFrame(), "Salvataggio terminato");
                        }
                    }
                    // false suppresses the print dialog, so the job goes straight to the default
                    // printer.
                    if (stampa.isSelected())
                        JasperPrintManager.printReport(jpr, false);
                }
                catch (JRException e) {
                    // Only JRException is caught, so runtime exceptions from the viewer, the file
                    // dialog or the exporters leave run uncaught.
                    Main.errore(e);
                }
            }
        });
    }
}
