/*
 * Compiles report XML design files named on the command line into .jasper files beside them,
 * walking into any directory given. The constructor sets the SAX driver, builds a frame holding a
 * tabbed pane, and passes each argument to compila wrapped in a one-element array. compila adds a
 * design viewer tab for each compiled file. Once every argument has been processed, the JVM exits.
 */
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.view.JRDesignViewer;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

public class CompilaReport{
    JTabbedPane jt=new JTabbedPane();
    public CompilaReport(String[] args){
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
            // Uppercasing makes the suffix test case-insensitive, so .xml and .JRXML both match.
            // For example, /r/a.jrxml gives fname /r/a and the output /r/a.jasper.
            if(!f.isDirectory()&& f.getName().toUpperCase().endsWith("XML")){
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
