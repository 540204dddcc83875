/*
 * Base for parsed result files. open reads the first line, picks one of three subclasses by how
 * that line begins or matches, and asks that subclass's reader to load the rest; any failure is
 * reported through the LineSink, and open returns null. Subclass constructors fix the presentation
 * fields (kind, label, unit, title, flags), while the reader side fills the graphs, channel sets
 * and arrays exposed by the getters. The remaining methods derive values from that loaded state: a
 * label search over the graph and columns, a count of resolved rows, time formatting and a
 * completeness check.
 */
package app.model;

import app.util.Checks;
import app.text.LineSink;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.GregorianCalendar;

public abstract class ResultParser {

    /**
     * Values for kind; each subclass stores one of them and getKind returns it.
     */
    public static final int KIND_LONG = 0;
    public static final int KIND_SHORT = 1;
    public static final int KIND_TWO = 2;
    public static final int KIND_THREE = 3;
    public static final int KIND_FOUR = 4;
    private String fileName;
    private String path;
    protected int kind;
    protected boolean timed;
    protected boolean hasLabels;
    protected boolean hasSpeed;
    protected boolean complete;
    protected long duration;
    protected String label;
    protected String unit;
    protected String title;
    protected FlowGraph header;
    protected CallGraph footer;
    protected ChannelSet first;
    protected ChannelSet last;
    protected Name[] entries;
    protected MemberRef[] columns;
    protected Member[] rows;
    protected Segment[] notes;
    protected Group[] groups;
    protected int extra;
    /**
     * Package-visible switch that several methods copy into a local; these comments follow the
     * path taken when it is false, its initial value.
     */
    static boolean debugFlag = false;

    protected ResultParser(String path) {
        char sep = java.io.File.separatorChar;
        this.path = path;
        // lastIndexOf returns -1 when there is no separator, so substring(0) keeps the whole path.
        // With separator '/', a/b/c.log yields c.log.
        int idx = this.path.lastIndexOf(sep);
        this.fileName = this.path.substring(idx + 1);
    }

    /**
     * Returns a loaded parser or null, and every failure goes to callback.onError first. The
     * stream is read only once: the same reader, now positioned after the first line, is handed to
     * the subclass's reader together with that line.
     */
    public static ResultParser open(InputStreamReader in, String fileName, LineSink callback) {
        boolean dbg = debugFlag;
        BufferedReader reader = new BufferedReader(in);

        String firstLine;
        try {
            firstLine = reader.readLine();
        } catch (IOException ex) {
            callback.onError(decode(""));
            return null;
        }

        // A null first line means the stream had no lines at all.
        if (!dbg && firstLine == null) {
            callback.onError(decode(""));
            return null;
        }

        ResultParser parser;
        boolean isExtended = firstLine.startsWith(decode(""));
        // pick the parser matching the first line
        choose: {
            // The tests run in a fixed order and the first success wins. A prefix match selects
            // ExtendedFormatParser, an exact match selects ShortFormatParser, and a second prefix
            // match selects LongFormatParser.
            if (!dbg) {
                if (isExtended) {
                    parser = new ExtendedFormatParser(fileName);
                    if (!dbg) break choose;
                }

                isExtended = firstLine.equals(decode(""));
            }
            if (!dbg) {
                if (isExtended) {
                    parser = new ShortFormatParser(fileName);
                    if (!dbg) break choose;
                }

                isExtended = firstLine.startsWith(decode(""));
            }

            // No accepted form matched, so the input is rejected before any parser is built.
            if (!isExtended) {
                callback.onError(decode(""));
                return null;
            }

            parser = new LongFormatParser(fileName);
            if (dbg) {
                callback.onError(decode(""));
                return null;
            }
        }

        ParserBase helper = parser.createReader(reader, callback);
        try {
            // A false result from load also ends in a null return.
            if (helper.load(firstLine)) {
                return parser;
            }
        } catch (OutOfMemoryError ex) {
            helper = null;
            firstLine = null;
            System.gc();
            callback.onError(decode(""));
        } catch (NullPointerException ex) {
            ex.printStackTrace();
            Checks.check(false, decode(""));
            callback.onError(decode(""));
        } catch (ArrayIndexOutOfBoundsException ex) {
            ex.printStackTrace();
            Checks.check(false, decode(""));
            callback.onError(decode(""));
        } catch (StringIndexOutOfBoundsException ex) {
            ex.printStackTrace();
            Checks.check(false, decode(""));
            callback.onError(decode(""));
        }

        return null;
    }

    protected abstract ParserBase createReader(BufferedReader reader, LineSink callback);

    /**
     * Divides by one million, rounding half up for non-negative values: 1,499,999 gives 1 and
     * 1,500,000 gives 2. The result is cast to int.
     */
    protected static final int microsToUnit(long value) {
        return (int) ((value + 500000L) / 1000000L);
    }

    /**
     * Parses a line made of a word, a space, a month token, then a day, time and year at fixed
     * positions. Returns null for a null line, a line with no space, an unknown month, or any
     * number or index error.
     */
    protected GregorianCalendar parseHeaderLine(String s) {
        boolean dbg = debugFlag;
        String s1 = s;

        if (!dbg) {
            if (s1 == null) {
                return null;
            }

            s1 = s;
        }

        // 32 is the space character; everything up to and including the first space is ignored.
        int idx = s1.indexOf(32);
        if (idx < 0) {
            return null;
        }

        s1 = s.substring(idx + 1);

        try {
            // The first three characters choose a month index from 0 to 11, which
            // GregorianCalendar treats as zero-based.
            String monthName = s1.substring(0, 3);
            int month;
            if (monthName.equals(decode(""))) {
                month = 0;
            } else if (monthName.equals(decode(""))) {
                month = 1;
            } else if (monthName.equals(decode(""))) {
                month = 2;
            } else if (monthName.equals(decode(""))) {
                month = 3;
            } else if (monthName.equals(decode(""))) {
                month = 4;
            } else if (monthName.equals(decode(""))) {
                month = 5;
            } else if (monthName.equals(decode(""))) {
                month = 6;
            } else if (monthName.equals(decode(""))) {
                month = 7;
            } else if (monthName.equals(decode(""))) {
                month = 8;
            } else if (monthName.equals(decode(""))) {
                month = 9;
            } else if (monthName.equals(decode(""))) {
                month = 10;
            } else if (monthName.equals(decode(""))) {
                month = 11;
            } else {
                return null;
            }

            if (dbg) {
                return null;
            }

            // Skips the three-character month token and the one character after it.
            String rest = s1.substring(4);
            int p = rest.indexOf(32, 2);
            if (p < 0) {
                return null;
            }

            // The day is the first two characters, trimmed so that a space before a single digit
            // is allowed. The time starts after a one-character gap.
            int day = Integer.parseInt(rest.substring(0, 2).trim());

            String timePart = rest.substring(3);
            // Expects hours, minutes and seconds at offsets 0-1, 3-4 and 6-7, with the year taking
            // everything from offset 9. The characters between them are skipped, never checked.
            int hour = Integer.parseInt(timePart.substring(0, 2));
            int minute = Integer.parseInt(timePart.substring(3, 5));
            int second = Integer.parseInt(timePart.substring(6, 8));
            int year = Integer.parseInt(timePart.substring(9));

            return new GregorianCalendar(year, month, day, hour, minute, second);
        } catch (NumberFormatException | IndexOutOfBoundsException ex) {
            return null;
        }
    }

    public FlowGraph getHeader() {
        return header;
    }

    public CallGraph getFooter() {
        return footer;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPath() {
        return path;
    }

    public String getLabel() {
        return label;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns unit, which the ExtendedFormatParser and ShortFormatParser constructors set.
     */
    public String getCompareKey() {
        return unit;
    }

    public MemberRef[] getColumns() {
        return columns;
    }

    public Name[] getEntries() {
        return entries;
    }

    public Member[] getRows() {
        return rows;
    }

    public Segment[] getNotes() {
        return notes;
    }

    public Group[] getGroups() {
        return groups;
    }

    public ChannelSet getFirst() {
        return first;
    }

    public ChannelSet getLast() {
        return last;
    }

    /**
     * Both counts dereference their arrays, so they throw NullPointerException until those arrays
     * are set.
     */
    public int getColumnCount() {
        return columns.length;
    }

    public int getEntryCount() {
        return entries.length;
    }

    /**
     * Counts the rows whose isResolved() is true; an empty array gives 0. The cond flag alternates
     * each pass between the bounds check and testing rows[i].
     */
    public int countActiveRows() {
        boolean dbg = debugFlag;
        int count = 0;
        int i = 0;

        boolean cond = true;
        if (dbg) {
            cond = false;
        }
        while (true) {
            if (cond) {
                if (i < rows.length) {
                    cond = false;
                    continue;
                }
                if (!dbg) {
                    break;
                }
                cond = count != 0;
            } else {
                cond = rows[i].isResolved();
            }

            if (cond) {
                count++;
            }

            i++;
            cond = true;
        }

        return count;
    }

    /**
     * Untimed results get fixed decoded text instead of a formatted duration.
     */
    public String getDurationText() {
        if (timed) {
            return formatTime(duration);
        }

        return decode("");
    }

    public boolean isTimed() {
        return timed;
    }

    public boolean hasLabelsFlag() {
        return hasLabels;
    }

    public boolean hasSpeedFlag() {
        return hasSpeed;
    }

    public boolean isComplete() {
        return complete;
    }

    public int getKind() {
        return kind;
    }

    /**
     * For an untimed result this prints a Checks diagnostic but still returns the stored duration.
     */
    public long getDuration() {
        Checks.check(timed, decode(""));
        return duration;
    }

    /**
     * Returns the first name found by the graph search, else the formatted name of the single
     * matching column, else fixed decoded text.
     */
    public String findLabel() {
        boolean dbg = debugFlag;
        FlowGraph graph = this.header;

        // first look through the graph's edges
        searchGraph: {
            if (!dbg) {
                if (graph == null) {
                    break searchGraph;
                }
                graph = this.header;
            }

            Vertex[] vertices = graph.getNodeArray();
            int j = 0;
            boolean flag = !dbg;
            while (true) {
                if (flag) {
                    if (j >= vertices.length) {
                        break;
                    }
                    flag = false;
                } else {
                    Vertex v1 = vertices[j];
                    nextVertex: {
                        if (!dbg) {
                            // Only vertices whose owner name equals a decoded string have their
                            // edges followed; the others go straight to the next index.
                            if (!v1.getOwner().getName().equals(decode(""))) {
                                break nextVertex;
                            }
                            v1 = vertices[j];
                        }

                        Enumeration en = v1.getEdges().elements();
                        boolean flag2 = !dbg;
                        while (true) {
                            if (!flag2) {
                                // Each edge's target owner is checked against a second decoded
                                // string. The first match returns formatOwner(true) at once and
                                // ends the whole search.
                                Vertex vert = ((Edge) en.nextElement()).getTo();
                                String vertName = vert.getOwner().getName();
                                while (vertName.equals(decode(""))) {
                                    vertName = vert.getOwner().formatOwner(true);
                                    if (!dbg) {
                                        return vertName;
                                    }
                                }
                                flag2 = true;
                                continue;
                            }
                            if (!en.hasMoreElements()) {
                                break;
                            }
                            flag2 = false;
                        }
                    }

                    j++;
                    flag = true;
                }
            }
        }

        // fall back to the columns; only a single match counts
        String name = null;
        // name keeps the formatted name of the last matching column. Zero matches, or two or more,
        // return the default text.
        int cnt = 0;
        int i = 0;
        while (true) {
            nextColumn: {
                boolean match;
                if (i >= columns.length) {
                    if (!dbg) {
                        if (cnt == 1) {
                            return name;
                        }
                        return decode("");
                    }
                    match = cnt != 0;
                } else {
                    String colName = columns[i].getName();
                    if (dbg) {
                        name = colName;
                        cnt++;
                        break nextColumn;
                    }
                    match = colName.equals(decode(""));
                }

                if (match) {
                    name = columns[i].formatOwner(true);
                    cnt++;
                }
            }

            i++;
        }
    }

    /**
     * Truncates milliseconds to whole seconds. Under a minute it shows seconds alone, under an
     * hour minutes and seconds, and beyond that hours and minutes, joined by a decoded separator
     * with no zero padding. For example, 125000 ms gives 125 s, or 2 minutes and 5 seconds;
     * 3725000 ms gives 3725 s, or 62 minutes, shown as 1 hour and 2 minutes with the seconds
     * dropped.
     */
    protected static String formatTime(long millis) {
        boolean dbg = debugFlag;
        int sec = (int) (millis / 1000L);
        boolean moreThanMinute = sec >= 60;
        if (!dbg) {
            if (moreThanMinute) {
                int minutes = sec / 60;
                if (minutes >= 60) {
                    int hours = minutes / 60;
                    minutes = minutes - 60 * hours;
                    return Integer.toString(hours) + decode("") + minutes + "";
                }

                sec = sec - 60 * minutes;
                return Integer.toString(minutes) + decode("") + sec + "";
            }
        } else {
            sec = sec / 60 - 60;
        }

        return Integer.toString(sec) + "";
    }

    /**
     * Requires header to be set. Starts with complete true, then for each node stores
     * CacheHelper.keyOf(node) as its owner's descriptor and compares the owner's full name with
     * two decoded strings. A match on the first prints a line to standard output; a match on the
     * second clears complete. Every node is visited, even after complete turns false.
     */
    private void validate() {
        boolean dbg = debugFlag;
        Vertex[] nodes = header.getNodeArray();
        complete = true;
        int i = 0;

        boolean flag = true;
        if (dbg) {
            flag = false;
        }
        
        while (true) {
            if (flag) {
                if (i < nodes.length) {
                    flag = false;
                    continue;
                }
                return;
            }

            MemberRef ref = nodes[i].getOwner();
            ref.setDescriptor(CacheHelper.keyOf(nodes[i]));

            boolean flag2 = ref.getFullName().equals(decode(""));
            if (!dbg) {
                if (flag2) {
                    System.out.println(decode(""));
                }

                flag2 = ref.getFullName().equals(decode(""));
            }

            if (flag2) {
                complete = false;
            }

            i++;
            flag = true;
        }
    }

    /**
     * Package-level entry point to the private validate, for other app.model classes.
     */
    static void validateFor(ResultParser parser) {
        parser.validate();
    }

    /**
     * Uses the same five-key cyclic XOR as the other decode helpers, with its own key values; the
     * output has the input's length.
     */
    private static String decode(String s) {
        char[] result = s.toCharArray();
        int len = result.length;
        for (int i = 0; i < len; i++) {
            char ch = result[i];
            int key;
            switch (i % 5) {
                case 0: key = 0x4e; break;
                case 1: key = 0x51; break;
                case 2: key = 0x5a; break;
                case 3: key = 0x04; break;
                default: key = 0x65; break;
            }
            result[i] = (char)(ch ^ key);
        }
        return new String(result);
    }
}
