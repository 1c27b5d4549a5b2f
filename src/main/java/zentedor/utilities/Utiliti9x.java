/*
 * Builds a Windows machine ID from the serial number of the root volume that holds the current
 * directory. getID2 prints a prefix and upper-cases the result.
 */
package zentedor.utilities;

import com.sun.jna.Native;
import com.sun.jna.ptr.IntByReference;

import java.io.File;
import java.io.IOException;

public class Utiliti9x {

    public String getID() throws IOException{
	Kernel32 lib = Native.loadLibrary("kernel32", Kernel32.class);
        IntByReference serialNumber = new IntByReference(0);
        IntByReference lnMaxCompLen = new IntByReference(256);
        IntByReference lnFileSysFlags = new IntByReference(0);
        byte[] lcFileSysNameBuff = new byte[256];
        byte[] volName = new byte[256];
		
        // Climbs from the canonical working directory up to its root, printing each parent along
        // the way.
        File f = new File(".").getCanonicalFile();
        while(f.getParentFile()!=null) {
            f=f.getParentFile();
            System.out.println(f.getCanonicalPath());
        }
            
        //neat call to a C function from use of simple JNA interface (StdCallLibrary) 
        lib.GetVolumeInformationA(f.getCanonicalPath(), volName, volName.length, serialNumber,lnMaxCompLen,lnFileSysFlags,lcFileSysNameBuff,lcFileSysNameBuff.length);
        //hex string to pad past 8 digits (zero fill left)
        String id = Integer.toString(Math.abs(serialNumber.getValue()), 16);
        id = "00000000"+id;
        id=id.substring(id.length()-8, id.length());
        return ""+id+"FF";
    }
    
    public String getID2() throws IOException {
        System.out.print("GetID: ");
        String str = getID();
        return str.toUpperCase();
    }
    
}
