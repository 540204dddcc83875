package app.model;

import app.text.LineSink;
import java.io.BufferedReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Reader state shared by the format readers, and the step that turns what was read into the model's arrays.
 */
abstract class ParserBase {

	/** Model populated by the reader. */
	protected ResultParser tree;

	protected BufferedReader reader;
	protected LineSink sink;
	protected String line;
	protected int lineNumber;
	protected Hashtable groupTable, segmentTable;
	protected boolean ready, sealed, failed, headerOpen;
	protected Object pending;

	/** Classes and packages met in column names, by qualified text. */
	private Hashtable classTable, packageTable;

	ParserBase( ResultParser tree,  BufferedReader reader,  LineSink sink) {
		this.tree = tree;  this.reader = reader;  this.sink = sink;
		groupTable = new Hashtable();  segmentTable = new Hashtable();
		classTable = new Hashtable();  packageTable = new Hashtable();
	}

	/**
	 * Reads the whole input into the model.
	 *
	 * @param firstLine the line already read by the caller
	 * @return true if the input was read successfully
	 */
	public abstract boolean load( String firstLine);

	String decodeValue( String v) {
		return( v);
	}

	/**
	 * Parses a column name of the form {@code a.b.C.m(x.Y,int)}.
	 *
	 * @param text full member name
	 * @return member reference with shared class and package names
	 */
	MemberRef parseColumn( String text) {
		String[] params = null;
		int pos = text.indexOf( '(');

		if ( pos >= 0) {
			StringTokenizer st = new StringTokenizer( text.substring( pos + 1, text.lastIndexOf( ')')), ",");
			params = new String[ st.countTokens()];
			for ( int i = 0;  i < params.length;  i++) params[ i] = st.nextToken().trim();
			text = text.substring( 0, pos);
		}

		pos = text.lastIndexOf( '.');
		if ( pos < 0) return( new MemberRef( null, text, params, null));
		String owner = text.substring( 0, pos);
		ClassMember cls = (ClassMember)classTable.get( owner);

		if ( cls == null) {
			int dot = owner.lastIndexOf( '.');
			Name pkg = null;

			if ( dot >= 0) {
				pkg = (Name)packageTable.get( owner.substring( 0, dot));
				if ( pkg == null) packageTable.put( owner.substring( 0, dot), (pkg = new Name( owner.substring( 0, dot))));
			}
			classTable.put( owner, (cls = new ClassMember( pkg, owner.substring( dot + 1))));
		}

		return( new MemberRef( cls, text.substring( pos + 1), params, null));
	}

	/**
	 * Clears the graph links of every column, so the next graph gets fresh vertices.
	 */
	void checkpoint() {
		for ( int i = 0;  i < tree.columns.length;  i++)
			if ( tree.columns[ i] != null) tree.columns[ i].target = null;
	}

	/**
	 * Turns the tables filled while reading into the model's arrays and compiles the graphs.
	 */
	void prepare() {
		tree.rows = new Member[ classTable.size()];
		Enumeration e = classTable.elements();

		for ( int i = 0;  i < tree.rows.length;  i++) {
			tree.rows[ i] = (Member)e.nextElement();
			tree.rows[ i].index = i;
		}

		tree.entries = new Name[ packageTable.size()];
		e = packageTable.elements();
		for ( int i = 0;  i < tree.entries.length;  i++) tree.entries[ i] = (Name)e.nextElement();

		e = segmentTable.elements();
		while( e.hasMoreElements()) ((Segment)e.nextElement()).detach();

		if ( tree.header != null && !tree.header.compile()) tree.header = null;
		if ( tree.first != null && !tree.first.finish()) tree.first = null;
		if ( tree.last != null && !tree.last.finish()) tree.last = null;

		if ( tree.header != null) ResultParser.validateFor( tree);
	}

	/**
	 * Tells whether the model's graph or any segment's graph carries one of the given flags.
	 *
	 * @param mask flags to test
	 * @return true if any graph has one of the flags
	 */
	boolean hasGraphFlag( int mask) {
		if ( tree.header != null && tree.header.hasFlag( mask)) return( true);
		Enumeration e = segmentTable.elements();

		while( e.hasMoreElements()) {
			FlowGraph graph = ((Segment)e.nextElement()).getPrimary();
			if ( graph != null && graph.hasFlag( mask)) return( true);
		}

		return( false);
	}

	/**
	 * Reads cell records of the form {@code <column> <count> <amount>} up to an empty line.
	 *
	 * @param cells cell set to record into
	 * @throws IOException if a read operation fails
	 * @throws RecordException if a record is malformed
	 */
	void readCells( ChannelSet cells)
	throws IOException, RecordException {
		while( true) {
			line = reader.readLine();
			lineNumber++;
			if ( line == null || line.length() == 0) return;
			StringTokenizer st = new StringTokenizer( line, " ");

			if ( st.countTokens() != 3) throw new RecordException( this, 2);
			MemberRef ref = tree.columns[ Integer.parseInt( st.nextToken())];
			int count = Integer.parseInt( st.nextToken());
			cells.record( ref.getOwner(), ref, count, Long.parseLong( st.nextToken()));
		}
	}
}
