/*
 * Turns report XML designs, given as files or directories on the command line, into .jasper files
 * in the same folder. Directories are searched recursively through compila. Each compiled report
 * is loaded into a design viewer and added as a tab named by its path without the extension. The
 * process ends with System.exit once all arguments are done.
 */
package zentedor;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.view.JRDesignViewer;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

public class CompilaReport{
    JTabbedPane jt=new JTabbedPane();
    public CompilaReport(String[] args){
        // org.xml.sax.driver is the standard property that tells XMLReaderFactory which XMLReader
        // class to create. It is set before any design is parsed.
        System.setProperty("org.xml.sax.driver","org.apache.xerces.parsers.SAXParser");
        JFrame frame=new JFrame();
        frame.setDefaultCloseOperation(frame.EXIT_ON_CLOSE);
        frame.getContentPane().add(jt,BorderLayout.CENTER);
        for(int x=0;x<args.length;x++)
            compila(new File[]{new File(args[x])});
        System.exit(0);
    }
    private void compila(File[] args){
        for(int x=0;x<args.length;x++){
            File f=args[x];
            if(!f.isDirectory()&& f.getName().toUpperCase().endsWith("XML")){
                // Any exception from compiling or loading one file is caught and printed here. The
                // loop therefore continues with the next file or directory entry.
                try {
                    String fname=args[x].getAbsolutePath().substring(0,args[x].getAbsolutePath().lastIndexOf("."));
                    System.out.println("Compilo \""+ f +"\" in \""+fname+".jasper");
                    JasperCompileManager.compileReportToFile(args[x].getAbsolutePath(),fname+".jasper");
                    jt.add(new JRDesignViewer(fname+".jasper",false),fname);
                }catch (Exception e){ e.printStackTrace();} }
            else if(f.isDirectory()){ System.out.println("Lettura Cartella:"+args[x]); compila(f.listFiles());}
        }
    }
    public static void main(String[] args) { new CompilaReport(args);}
}
