/*
 * Parser variant that ResultParser.open builds when the first line equals a fixed decoded string.
 * It marks results as labelled, untimed and without speed, of kind KIND_SHORT, sets label, unit
 * and title, and hands the reading to a ShortFormatReader.
 */
package app.model;

import app.text.LineSink;
import java.io.BufferedReader;

public class ShortFormatParser extends ResultParser {

    protected ShortFormatParser(String path) {
        super(path);
        hasLabels = true;
        timed = false;
        hasSpeed = false;
        label = decode2("");
        // This unit value is what getCompareKey returns for this kind.
        unit = decode2("");
        kind = KIND_SHORT;
        title = decode2("");
    }

    protected ParserBase createReader(BufferedReader reader, LineSink callback) {
        return new ShortFormatReader(this, reader, callback);
    }

    private static String decode2(String s) {
        char[] result = s.toCharArray();
        int len = result.length;
        for (int i = 0; i < len; i++) {
            char ch = result[i];
            int key;
            switch (i % 5) {
                case 0: key = 0x52; break;
                case 1: key = 0x40; break;
                case 2: key = 0x0c; break;
                case 3: key = 0x07; break;
                default: key = 0x6e; break;
            }
            result[i] = (char)(ch ^ key);
        }
        return new String(result);
    }
}
