// Stand-in for gov.anzong.lunzi's AnzongStringUtils (not served): the string checks its callers use.
package gov.anzong.lunzi.util;

public class AnzongStringUtils {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }

    public static String nullStrToEmpty(Object text) {
        return text == null ? "" : text.toString();
    }

    /**
     * A missing or empty text shows as a dash.
     */
    public static String nullStrToLine(Object text) {
        String string = nullStrToEmpty(text);
        return string.isEmpty() ? "-" : string;
    }
}
