// Stand-in for KJFrame's org.kymjs.kjframe.utils.StringUtils.
package org.kymjs.kjframe.utils;

public class StringUtils {

    /** isEmpty: null, "" or only whitespace. */
    public static boolean isEmpty(String input) {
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
