// Stand-in for KJFrame's StringUtils under its obfuscated name h_2 (org.kymjs.kjframe.i.h_2).
package org.kymjs.kjframe.i;

public class h_2 {

    /** isEmpty: null, "" or only whitespace. */
    public static boolean f(String input) {
        if (input == null) {
            return true;
        }
        for (int k = 0; k < input.length(); k++) {
            if (!Character.isWhitespace(input.charAt(k))) {
                return false;
            }
        }
        return true;
    }
}
