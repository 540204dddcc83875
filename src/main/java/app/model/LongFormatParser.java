/*
 * Parser variant that ResultParser.open builds for the last form it accepts. It marks results as
 * unlabelled, untimed and of kind KIND_LONG, and hands the reading to a LongFormatReader.
 */
package app.model;

import app.text.LineSink;
import java.io.BufferedReader;

public class LongFormatParser extends ResultParser {

    protected LongFormatParser(String path) {
        // This constructor does not set label, unit or hasSpeed, so they keep their defaults of
        // null, null and false unless set later.
        super(path);
        hasLabels = false;
        timed = false;
        kind = KIND_LONG;
        title = decode3("");
    }

    protected ParserBase createReader(BufferedReader reader, LineSink callback) {
        return new LongFormatReader(this, reader, callback);
    }

    private static String decode3(String s) {
        char[] result = s.toCharArray();
        int len = result.length;
        for (int i = 0; i < len; i++) {
            char ch = result[i];
            int key;
            switch (i % 5) {
                case 0: key = 0x5a; break;
                case 1: key = 0x09; break;
                case 2: key = 0x25; break;
                case 3: key = 0x1b; break;
                default: key = 0x6a; break;
            }
            result[i] = (char)(ch ^ key);
        }
        return new String(result);
    }
}
