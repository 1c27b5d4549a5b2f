/*
 * STAND-IN for the hidden licence code a.a_2, which cannot be had.
 * It computes no key: every call refuses, so every licence check stays refused.
 */
package a;

public class a_2 {

    public static String a(String opzione) {
        throw new SecurityException("Licenza non disponibile");
    }

    public static String a(String id, String opzione) {
        throw new SecurityException("Licenza non disponibile");
    }
}
