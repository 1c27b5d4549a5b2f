/*
 * Loads the native library leggichiave at class initialisation for two native methods.
 */
package orario;

public class LeggiChiave {
  static {
    System.loadLibrary("leggichiave");
  }

  public native int NextDS1410(String s, int i);

  public native String ReadID(String s, int i);

}
