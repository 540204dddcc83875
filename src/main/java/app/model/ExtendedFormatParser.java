/*
 * Parser variant that ResultParser.open builds when the first line starts with the first prefix it
 * tests. It fixes the label, unit and title, marks results as labelled with a speed value, and
 * hands the reading to a TextModelReader. Package-level static accessors let other app.model
 * classes read and write its section, block and index state during a parse.
 */
package app.model;

import app.text.LineSink;
import java.io.BufferedReader;

public class ExtendedFormatParser extends ResultParser {

    private boolean inSection;
    private boolean inBlock;
    /**
     * Both indexes start at -1 until a setter stores a position.
     */
    private int startIndex;
    private int endIndex;

    protected ExtendedFormatParser(String path) {
        super(path);
        label = decode4("");
        unit = decode4("");
        hasLabels = true;
        hasSpeed = true;
        // The literal 1 has the same value as ResultParser.KIND_SHORT.
        kind = 1;
        title = decode4("");
        inSection = false;
        inBlock = false;
        startIndex = -1;
        endIndex = -1;
    }

    protected ParserBase createReader(BufferedReader reader, LineSink callback) {
        return new TextModelReader(this, reader, callback);
    }

    static int getEndIndex(ExtendedFormatParser parser) {
        return parser.endIndex;
    }

    static boolean setInSection(ExtendedFormatParser parser, boolean inSection) {
        parser.inSection = inSection;
        return inSection;
    }

    static boolean setInBlock(ExtendedFormatParser parser, boolean inBlock) {
        parser.inBlock = inBlock;
        return inBlock;
    }

    /**
     * Each setter returns the value it stored, so the call can sit inside a larger expression.
     */
    static int setStartIndex(ExtendedFormatParser parser, int idx) {
        parser.startIndex = idx;
        return idx;
    }

    static int setEndIndex(ExtendedFormatParser parser, int idx) {
        parser.endIndex = idx;
        return idx;
    }

    static boolean isInBlock(ExtendedFormatParser parser) {
        return parser.inBlock;
    }

    static boolean isInSection(ExtendedFormatParser parser) {
        return parser.inSection;
    }

    private static String decode4(String s) {
        char[] result = s.toCharArray();
        int len = result.length;
        for (int i = 0; i < len; i++) {
            char ch = result[i];
            int key;
            switch (i % 5) {
                case 0: key = 0x7c; break;
                case 1: key = 0x0b; break;
                case 2: key = 0x61; break;
                case 3: key = 0x1a; break;
                default: key = 0x44; break;
            }
            result[i] = (char)(ch ^ key);
        }
        return new String(result);
    }
}
