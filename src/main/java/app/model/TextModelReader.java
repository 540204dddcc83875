package app.model;

import app.text.LineSink;
import java.io.BufferedReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Parses a text-format dump and populates an {@link ExtendedFormatParser} model.
 */
class TextModelReader
extends ParserBase {

	/** Working model populated while parsing. */
	private final ExtendedFormatParser model;

	/** Number of nodes read so far. */
	private int nodeCount;

	/**
	 * Creates a parser binding this reader to a destination model.
	 *
	 * @param model target model to populate
	 * @param in input reader
	 * @param aSink message sink for diagnostics
	 */
	TextModelReader( ExtendedFormatParser model,  BufferedReader in,  LineSink aSink) {
		super(model, in, aSink);

		this.model = model;
		model.first = new ChannelSet( false);
		model.last = new ChannelSet( false);
		headerOpen = false;
		pending = null; ready = true; sealed = false;  failed = false;
	}

	/**
	 * Parses the full text dump into the bound model.
	 *
	 * @param firstLine unused
	 * @return true if the dump was parsed successfully
	 */
	public boolean load( String firstLine) {
		lineNumber = 1;  nodeCount = 0;

		try {
				// read in header stuff

			readHeader();

				// read in section sequence

			while( true) {
				line = reader.readLine();
				lineNumber++;
				if ( line == null) break;
				int pos = line.indexOf( ' ');
				String heading = (pos == -1) ? line : line.substring( 0, pos);
				String tag = (pos == -1) ? null : line.substring( pos + 1);
 
				if ( heading.equals( decryptString( ""))) readPreamble( tag);
				else if ( heading.equals( decryptString( ""))) readNodesHeader( tag);
				else if ( heading.equals( decryptString( ""))) readTrailer( tag);
				else skipSection();
			}
		} catch( IOException ie) {
			sink.onError( decryptString( "") + lineNumber + decryptString( ""));
			return( false);
		} catch( NumberFormatException nfe) {
			sink.onError( decryptString( "") + lineNumber + decryptString( ""));
			return( false);
		} catch( RecordException te) {
			String extra = (te.message != null) ? decryptString( "") + te.message + "" : "";

			switch( te.code) {
				case 1:
					sink.onError( decryptString( "") + lineNumber + decryptString( "") + extra);
					break;

				case 2:
					sink.onError( decryptString( "") + lineNumber + decryptString( "") + extra);
					break;

			}
			return( false);
		} catch( NullPointerException ne) {
			sink.onError( decryptString( "") + lineNumber + decryptString( ""));
			return( false);
		} catch( ArrayIndexOutOfBoundsException ae) {
			sink.onError( decryptString( "") + lineNumber + decryptString( ""));
			return( false);
		} catch( StringIndexOutOfBoundsException se) {
			sink.onError( decryptString( "") + lineNumber + decryptString( ""));
			return( false);
		} catch( OutOfMemoryError oe) {
			segmentTable = null;  model.first = null;
			sink.onError( decryptString( "") + lineNumber + decryptString( ""));
			return( false);
		}

		sink.onInfo( decryptString( ""));

			// convert group table to group array for easy internal access

		prepare();
		
		Enumeration gte = groupTable.elements();

		for ( int i = 0, count = groupTable.size();  i < count;  i++) {
			if ( i == 0) model.groups = new Group[ count];
			model.groups[ i] = (Group)gte.nextElement();
			model.groups[ i].index = i;
		}

		groupTable = null;

			// copy the segment table into the segment array

		int nodeCount = segmentTable.size();
		model.notes = new Segment[ nodeCount];

		for ( int i = 0;  i < nodeCount;  i++) {
			model.notes[ i] = (Segment)segmentTable.get( i);
			model.notes[ i].index = i;
		}

			// mark segments whose end equals the model's end index

		for ( int i = 0;  i < nodeCount;  i++)
			if ( model.notes[ i].getEnd() == ExtendedFormatParser.getEndIndex( model)) {
				Segment segment = model.notes[ i];
				segment.markDone();
			}

		sink.onInfo( decryptString( ""));
		boolean hasFlags = hasGraphFlag( 5851);

			// on success, record the latest segment end as the duration

		if ( hasFlags) {
			long duration = 0;

			for ( int i = 0;  i < model.notes.length;  i++)
				if ( model.notes[ i].getEnd() > duration) duration = model.notes[ i].getEnd();
			model.duration = duration;  model.timed = true;
		} else sink.onError( decryptString( ""));

		return( hasFlags);
	}

	/**
	 * Reads the header tags at the start of the dump.
	 *
	 * @throws IOException if a read operation fails
	 * @throws RecordException if the header is malformed
	 */
	private final void readHeader()
	throws IOException, RecordException {
		while( true) {
			line = reader.readLine();
			lineNumber++;
			if ( line == null) return;

				// isolate line token and value substring

			Tag tag = parseLine( line);

			if ( tag == null) {
				if ( line.equals( decryptString( ""))) return;
				else throw new RecordException( this, 2);
			}

			if ( tag.name.equals( decryptString( ""))) {
				model.label = decodeValue( tag.value);

				if ( tag.value.indexOf( decryptString( "")) >= 0)
					ExtendedFormatParser.setInSection( model, true);
			} else if ( tag.name.equals( decryptString( ""))) {
				if ( tag.value.equals( decryptString( "")))
					ExtendedFormatParser.setInBlock( model, true);
			} else if ( tag.name.equals( decryptString( ""))) {
				model.unit = decodeValue( tag.value);
			} else if ( tag.name.equals( decryptString( ""))) {
				model.title = decodeValue( tag.value);
			} else if ( tag.name.equals( decryptString( ""))) {
				ExtendedFormatParser.setStartIndex( model, Integer.parseInt( tag.value));
			} else if ( tag.name.equals( decryptString( ""))) {
				ExtendedFormatParser.setEndIndex( model, Integer.parseInt( tag.value));
			} else if ( tag.name.equals( decryptString( ""))) {
				if ( tag.value.length() > 5 && tag.value.substring( 2, 4).equals( decryptString( "")))
					model.kind = 3;
			}
		}
	}

	/**
	 * Reads a preamble section, reading the name table if the tag matches.
	 *
	 * @param tag argument string from the section header
	 * @throws IOException if a read operation fails
	 * @throws RecordException if the section is malformed
	 */
	private void readPreamble( String tag)
	throws IOException, RecordException {
			// without a tag the section is skipped

		if ( tag == null) {
			skipSection();
			return;
		}

		if ( tag.equals( decryptString( ""))) readNameTable();
		else skipSection();
	}

	/**
	 * Reads the name table into the model's column array.
	 *
	 * @throws IOException if a read operation fails
	 * @throws NumberFormatException if count or index values cannot be parsed
	 * @throws RecordException if the table is malformed
	 */
	private void readNameTable()
	throws IOException, NumberFormatException, RecordException {
		sink.onInfo( decryptString( ""));

		boolean hasCount = false, hasHeader = false;
		int count = 0;

		while( true) {
			line = reader.readLine();
			lineNumber++;
			if ( line == null) throw new RecordException( this, 2);
			Tag tag = parseLine( line);
 
			if ( tag == null) {
				if ( line.equals( decryptString( ""))) {
					if ( !hasCount || !hasHeader) throw new RecordException( this, 2);

					model.columns = new MemberRef[ count + 2];
					int lineCount = 0;

					model.columns[ 0] = parseColumn( decryptString( ""));
					model.columns[ 1] = parseColumn( decryptString( ""));

					Hashtable symbolTable = new Hashtable( (3 + (count * 2)));
					symbolTable.put( decryptString( ""), this);

						// go through each symbol table entry: format for each line is '<index> <name>'

					try {
						fnameLoop:
						while( true) {
							line = reader.readLine();
							lineNumber++;
							if ( line == null) break fnameLoop;
							if ( line.equals( decryptString( ""))) break fnameLoop;
							int pos = line.indexOf( ' ');

							if ( pos < 1) throw new RecordException( this, 2);

							int key = Integer.parseInt( line.substring( 0, pos));
							if ( key == 0 || model.columns[ key] != null) throw new RecordException( this, 2);
							String fname = line.substring( pos + 1);

							if ( symbolTable.get( fname) != null) throw new RecordException( this, 1, decryptString( "") + fname);
							symbolTable.put( fname, this);
							MemberRef col = parseColumn( fname);

							model.columns[ key] = col;
							lineCount++;
						}
					} catch( StringIndexOutOfBoundsException ex) {
						throw new RecordException( this, 2);
					}

					if ( lineCount != count) throw new RecordException( this, 1, decryptString( "") + lineCount + decryptString( "") + count);

					return;
				} else throw new RecordException( this, 2);
			}

			if ( tag.name.equals( decryptString( ""))) {
				hasCount = true;
				count = Integer.parseInt( tag.value);
			} else if ( tag.name.equals( decryptString( ""))) {
				hasHeader = true;
				if ( !tag.value.equals( decryptString( ""))) throw new RecordException( this, 2);
			}
		}
	}

	/**
	 * Reads a node section header and dispatches to node parsing.
	 *
	 * @param tag argument string from the section header
	 * @throws IOException if a read operation fails
	 * @throws RecordException if the section is malformed
	 */
	private void readNodesHeader( String tag)
	throws IOException, RecordException {
		if ( tag == null) {
			skipSection();
			return;
		}

		if ( tag.equals( decryptString( ""))) readNodes();
		else skipSection();
	}

	/**
	 * Reads one node and its following records.
	 *
	 * @throws IOException if a read operation fails
	 * @throws RecordException if a node record is malformed
	 */
	private void readNodes()
	throws IOException, RecordException {
		Group group = null;
		int start = 0, length = 0;
		String fname = null;

		while( true) {
			line = reader.readLine();
			lineNumber++;
			if ( line == null) throw new RecordException( this, 2);
			Tag tag = parseLine( line);

			if ( tag == null) {
				break;		// drops through to following code
			} else if ( tag.name.equals( decryptString( ""))) {
				fname = tag.value.equals( decryptString( "")) ? decryptString( "") : decodeValue( tag.value);
			} else if ( tag.name.equals( decryptString( ""))) {
				group = (Group)groupTable.get( tag.value);
				if ( group == null) groupTable.put( tag.value, (group = new Group( tag.value, model)));
			} else if ( tag.name.equals( decryptString( ""))) {
				start = Integer.parseInt( tag.value);
			} else if ( tag.name.equals( decryptString( ""))) {
				length = Integer.parseInt( tag.value);
			}
		}

		Segment segment = new Segment( fname, group, start, length);
		segmentTable.put( nodeCount++, segment);
		segment.index = nodeCount;

			// read statistics records or skip other record kinds until the node ends

		while( !line.equals( decryptString( ""))) {
			if ( line.startsWith( decryptString( ""))) {
				line = line.substring( 24);
				readStatistics( segment, line);
			} else if ( line.startsWith( decryptString( ""))) {
				skipUntil( decryptString( ""));
			} else if ( line.startsWith( decryptString( ""))) {
				skipUntil( decryptString( ""));
			} else if ( line.startsWith( decryptString( ""))) {
				skipUntil( decryptString( ""));
			} else if ( line.startsWith( decryptString( ""))) {
				skipUntil( decryptString( ""));
			} else throw new RecordException( this, 2);

			line = reader.readLine();
			lineNumber++;
			if ( line == null) throw new RecordException( this, 2);
		}
	}

	/**
	 * Reads edge statistics for the current segment.
	 *
	 * @param segment target segment to update
	 * @param tag inline tag describing the statistics row
	 * @throws IOException if a read operation fails
	 * @throws RecordException if the statistics row is malformed
	 */
	private void readStatistics( Segment segment,  String tag)
	throws IOException, RecordException {
		sink.onInfo( decryptString( "") + nodeCount);

		int kindFlags;

    // ---------- mode list ----------

    int heldCount = 0, mode = 0;

    int[] heldModes = new int[ 10];

		if ( ExtendedFormatParser.isInBlock( model)) kindFlags = 8;
		else kindFlags = (ExtendedFormatParser.isInSection( model)) ? 0x0 : 8;
		kindFlags |= (1 << 0);

		int from, pos, to;
		String word;

		while( !tag.equals( "")) {
			pos = tag.indexOf( ' ');
			if ( pos < 1) {
				word = tag;
				tag = "";
			} else {
				word = tag.substring( 0, pos);
				tag = tag.substring( pos + 1);
			}

			if ( word.equals( decryptString( ""))) {
				mode = 512;
				kindFlags |= 0x240;
			} else if ( word.equals( decryptString( ""))) {
				mode = 4096;
				kindFlags |= 0x1082;
			} else if ( word.equals( decryptString( ""))) {
				mode = 1024;
				kindFlags |= 0x412;
				model.kind = 3;
			} else mode = 0x0;

			heldModes[ heldCount++] = mode;
		}

		FlowGraph arcs = new FlowGraph( kindFlags);
		checkpoint();

		long value;
		long forwardTotal = 0, forwardFlow = 0, backwardTotal = 0;

		while( true) {
			line = reader.readLine();
			lineNumber++;
			if ( line == null) break;
			if ( line.equals( decryptString( ""))) break;

				// get column indices for the two ends of the edge

			if ( (pos = line.indexOf( ' ')) < 1) throw new RecordException( this, 2);
			from = Integer.parseInt( line.substring( 0, pos));
			line = line.substring( pos + 1);

			if ( (pos = line.indexOf( ' ')) < 1) throw new RecordException( this, 2);
			to = Integer.parseInt( line.substring( 0, pos));
			line = line.substring( pos + 1);

			if ( from < 0 || to < 0) throw new RecordException( this, 1, decryptString( ""));

      // ---------- enter edge data into graph ----------

			Edge edge = arcs.addEdge( model.columns[ from], model.columns[ to]);
			int current = 0;

			do {
				pos = line.indexOf( ' ');

				if ( pos < 0) {
					value = Long.parseLong( line);
					line = "";
				} else {
					value = Long.parseLong( line.substring( 0, pos));
					line = line.substring( pos + 1);
				}

				mode = heldModes[ current];

				switch( mode) {
					case 512:
						edge.addForwardTotal( value);
						model.extra += value;
						break;

					case 1024:
						edge.addForwardFlow( value);
						break;

					case 4096:
						edge.addBackwardTotal( value);
						break;

					default:
						break;
				}

				++current;
			} while( pos >= 0);

			if ( current != heldCount) throw new RecordException( this, 2);
		}

    // ---------- attach flow graph to segment ----------

		segment.setPrimary( arcs);
		checkpoint();
	}

	/**
	 * Reads the trailer section and skips past its data.
	 *
	 * @param tag argument string from the section header
	 * @throws IOException if a read operation fails
	 * @throws RecordException if the trailer is malformed
	 */
	private void readTrailer( String tag)
	throws IOException, RecordException {
		sink.onInfo( decryptString( ""));
		String style = decryptString( "");

		while( true) {
			line = reader.readLine();
			lineNumber++;
			if ( line == null) throw new RecordException( this, 2);
			Tag thisTag = parseLine( line);

			if ( thisTag == null) {
				if ( line.equals( decryptString( ""))) break;
				else throw new RecordException( this, 2);
			}

			if ( thisTag.name.equals( decryptString( ""))) style = thisTag.value;
		}

			// the style decides whether the cell data is read after the skip

		if ( !style.equals( decryptString( ""))) skipUntil( decryptString( ""));
		else {
			skipUntil( decryptString( ""));
			readCells( model.first);
		}
	}

	/**
	 * Skips lines until the section end marker.
	 *
	 * @throws IOException if a read operation fails
	 * @throws RecordException if the current line is not a valid section heading
	 */
	private void skipSection()
	throws IOException, RecordException {
		if ( line.length() == 0 || line.length() > 4096 || !Character.isLetter( line.charAt( 0)) || !Character.isUpperCase( line.charAt( 0))) throw new RecordException( this, 2);

		do {
			line = reader.readLine();
			lineNumber++;
		} while( line != null && !line.equals( decryptString( "")));
	}

	/**
	 * Advances to the next line starting with the provided prefix.
	 *
	 * @param s prefix to search for
	 * @throws IOException if a read operation fails
	 * @throws RecordException if EOF is reached
	 */
	private void skipUntil( String s)
	throws IOException, RecordException {
		while( true) {
			line = reader.readLine();
			lineNumber++;
			if ( line == null) throw new RecordException( this, 2);
			if ( line.startsWith( s)) return;
		}
	}

	/**
	 * Parses a single tag line into a {@link Tag} instance.
	 *
	 * @param input line of the form {@code <marker> <name> <value>}
	 * @return parsed tag or null if the line is not a tag line
	 */
	private Tag parseLine( String input) {
		int pos = input.indexOf( ' ');

		if ( pos < 0) return( null);

		if ( !input.substring( 0, pos).equals( decryptString( ""))) return( null);
		String line = input.substring( pos + 1);
		pos = line.indexOf( ' ');

		if ( pos < 0) return( null);
		return( new Tag( this, line.substring( 0, pos), line.substring( pos + 1)));
	}

	/**
	 * Decrypts an obfuscated string using a repeating five-value XOR key.
	 *
	 * @param s obfuscated string
	 * @return decrypted string
	 */
	private static String decryptString( String s) {
		char[] chars = s.toCharArray();

		for ( int i = 0, count = chars.length;  i < count;  i++) {
			int key;

			switch( i % 5) {
				case 0:
					key = 41;
					break;
				case 1:
					key = 82;
					break;
				case 2:
					key = 120;
					break;
				case 3:
					key = 91;
					break;
				default:
					key = 28;
					break;
			}

			chars[ i] ^= key;
		}

		return( new String( chars));
	}

}
