/*
 * Derives a Linux machine ID from the /proc/ide geometry and model files of the first of hda, hdb,
 * hdc and hdd whose geometry file exists. The two files are read byte by byte into one buffer,
 * which is passed to Utilities.elabora. When no disk is found or reading fails, an empty buffer
 * goes to elabora instead.
 */
package zentedor.utilities;

import zentedor.logging.LogFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UtilitiLinux {
 
	Logger log = LogFactory.getMainLogger();
    public UtilitiLinux() {
    }
    
    /**Builds an ID from the geometry and model of the first IDE disk found.
     */
    public String getID() {
    	byte[] dati = new byte[0];
    	log.setLevel(Level.ALL);
    	try {
    		log.info("Entro");
    		File f = new File("/proc/ide/hda/geometry");
    		File mod = new File("/proc/ide/hda/model");
    		// mod is always replaced together with f, so both files come from the same disk.
    		if(!f.exists()) {
    			f = new File("/proc/ide/hdb/geometry");
    			mod = new File("/proc/ide/hdb/model");
    		}
    		if(!f.exists()) {
    			f = new File("/proc/ide/hdc/geometry");
    			mod = new File("/proc/ide/hdc/model");
    		}
    		if(!f.exists()) {
    			f = new File("/proc/ide/hdd/geometry");
    			mod = new File("/proc/ide/hdd/model");
    		}
    		log.info("Apro "+f+""+mod);
    		// If no geometry file exists, dati stays empty.
    		if(f.exists()) {
    			ByteArrayOutputStream bout = new ByteArrayOutputStream();
    			FileInputStream fin = new FileInputStream(f);
    			int r = fin.read();
    			while(r!=-1) {
    				bout.write(r);
    				r=fin.read();
    			}
    			fin.close();
    			fin = new FileInputStream(mod);
    			r=fin.read();
    			while(r!=-1) {
    				bout.write(r);
    				r=fin.read();
    			}
    			fin.close();
    			// dati is assigned only after both files are read, so an IOException midway leaves
    			// it empty.
    			dati = bout.toByteArray();
    			bout.close();
    		}
    	} catch(IOException e) {
    		
    	}
    	return Utilities.elabora(dati);
    }
}
