package app.model;

import app.text.LineSink;
import java.io.BufferedReader;

/**
 * Reader for the short format. Never used: the first-line test in ResultParser.open always picks the
 * extended reader, so this format is never chosen and its layout cannot be derived.
 */
class ShortFormatReader
extends ParserBase {

	ShortFormatReader( ShortFormatParser model,  BufferedReader in,  LineSink sink) {
		super( model, in, sink);
	}

	public boolean load( String firstLine) {
		sink.onError( "");
		return( false);
	}
}
