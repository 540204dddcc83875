/*
 * Diagnostic helpers shared across the program. check reports a failed condition to standard
 * error, and the public failed flag is a global switch that HPjmeter sets and isFailed reads.
 */
package app.util;

import hp.jmeter.Release;

public class Checks {

    public static boolean failed = false;
    static int level;

    /**
     * When ok is false, prints three fixed lines, a fourth followed by msg, and the Release.id()
     * value to standard error. It never throws, so the caller carries on.
     */
    public static void check(boolean ok, String msg) {
        if (!ok) {
            System.err.println(decode(""));
            System.err.println(decode(""));
            System.err.println(decode(""));
            System.err.println(decode("") + msg);
            System.err.println(Release.id());
        }
    }

    public static boolean isFailed() {
        return failed;
    }

    private static String decode(String s) {
        char[] result = s.toCharArray();
        int len = result.length;
        for (int i = 0; i < len; i++) {
            char ch = result[i];
            int key;
            switch (i % 5) {
                case 0: key = 0x0b; break;
                case 1: key = 0x60; break;
                case 2: key = 0x1e; break;
                case 3: key = 0x6f; break;
                default: key = 0x23; break;
            }
            result[i] = (char)(ch ^ key);
        }
        return new String(result);
    }
}
