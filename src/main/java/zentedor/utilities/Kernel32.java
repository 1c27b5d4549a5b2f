/*
 * JNA binding, using the stdcall convention, to kernel32's GetVolumeInformationA. Utiliti9x calls
 * it to read a volume serial number through an IntByReference out-parameter.
 */
package zentedor.utilities;

import com.sun.jna.ptr.IntByReference;
import com.sun.jna.win32.StdCallLibrary;

interface Kernel32 extends StdCallLibrary{
 
 /**Retrieves information about a volume, including its serial number.*/
 int GetVolumeInformationA(
   String rootPathName,
   byte[] volumeNameBuffer,
   int volumeNameSize,
   IntByReference lpVolumeSerialNumber,
   IntByReference lpMaximumComponentLength,
   IntByReference lpFileSystemFlags,
   byte[] lpFileSystemNameBuffer,
   int nFileSystemNameSize);
}
