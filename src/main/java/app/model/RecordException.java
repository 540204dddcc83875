/*
 * Checked exception carrying a numeric code, optional text and the ParserBase that raised it. The
 * text is kept only in the public message field, so Throwable's getMessage() returns null.
 */
package app.model;

public class RecordException extends Exception {

    public int code;
    public String message;
    private final ParserBase source;

    public RecordException(ParserBase source, int code, String message) {
        this.source = source;
        this.code = code;
        this.message = message;
    }

    public RecordException(ParserBase source, int code) {
        this(source, code, null);
    }
}
