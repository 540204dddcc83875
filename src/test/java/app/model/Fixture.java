package app.model;

import java.util.Enumeration;
import java.util.Hashtable;

/*
 * Test fixture: a loaded document, built as TextModelReader.load builds one, through the model's own builders.
 * Fixture.document(v) gives a fresh document each call; v = 0 main, v = 1 a second run of the same format
 * (same compare key "" and speed flag), to compare with it. v0 | v1 below. Variants 2..4 are variant 0 read otherwise
 * (file "variant<v>.data"): 2 in mode 512 only (graph flags 585), 3 in mode 4096 only (4235, 4491 compiled), both
 * without cells (first, last null) and without footer; 4 with each row's first two values read the other way round
 * (forward flow >= forward total, so the exclusive values of every graph give MeasuredNode stats that are not flat);
 * 5 with every backward total times 50000000 (a run whose inflow passes the first command's threshold, and whose
 * total, 2450000000, passes the int range).
 *
 * File name "left.data" | "right.data"; title "fixture"; label "run 0" | "run 1"; kind 3; timed; complete.
 * Columns (8): [0], [1] = parseColumn("") (the reader's built-in pair: owner null, in no edge), then
 *   2 com.acme.Main.main(java.lang.String[])  3 com.acme.Main.init()  4 com.acme.Store.load(int,java.lang.String)
 *   5 com.acme.Store.save(com.acme.Item)  6 org.demo.Worker.run()  7 org.demo.Cache.get(java.lang.Object) | org.demo.Helper.help()
 * rows (classes, by index): Store, Worker, Main, Cache | Store, Helper, Worker, Main; entries (packages): org.demo, com.acme.
 * notes: 0 "one" [0,1000) | [0,1200), 1 "two" [1000,2500) | [1200,2600) in group "alpha"; 2 "three" [2500,4000) |
 *   [2600,4200) in group "beta", markDone; duration 4000 | 4200. groups: 0 "beta" [2500,4000), 1 "alpha" [0,2500)
 *   (v1: 2600/4200, 0/2600), each with the graph of its segments (compiled here: nothing in the model compiles them).
 * Every graph has the flags readStatistics sets for modes 512, 1024, 4096 (5851); compile adds 256 and 32 (6139).
 * Edges (forward total (512), forward flow (1024), backward total (4096)):
 *   one:   main->init 100,40,3 | 120,30,2    main->load 300,120,5 | 280,150,8    load->save 200,90,7 | 260,70,5
 *   two:   main->run 700,270,2 | 550,300,3   run->get|help 380,160,13 | 400,140,14  run->save 150,60,4 | 90,80,6
 *   three: main->load 500,210,6 | 520,190,4  load->save 250,100,9 | 230,110,10
 * header = all segments (same pairs summed in one edge). Its vertices (inflow, outflow, prevInflow, prevOutflow, prevSurplus):
 *   main 0,640,1600,0,0 | 0,670,1470,0,0     init 3,40,100,40,100 | 2,30,120,30,120
 *   load 11,330,800,140,350 | 12,340,800,160,310     save 20,250,600,250,600 | 21,260,580,260,580
 *   run 2,270,700,50,170 | 3,300,550,80,60   get 13,160,380,160,380 | help 14,140,400,140,400
 *   per class, prevSurplus: Store 950, Cache 380, Worker 170, Main 100 | Store 890, Helper 400, Main 120, Worker 60;
 *   prevOutflow: Store 390, Cache 160, Worker 50, Main 40 | Store 420, Helper 140, Worker 80, Main 30.
 * first (ChannelSet(false), as the reader), per class count/total: Store 13/2883584, Worker 7/262144, Main 4/524288,
 *   Cache 1/131072 (3.625 MB) | Store 10/2621440, Worker 9/131072, Main 5/393216, Helper 3/65536 (3.0625 MB).
 * last (ChannelSet(true): cells kept per member, so its entry lists have details): Main 2/1500 (main), Store 6/700
 *   (save), Worker 1/900 (run) | Main 3/1100, Store 4/800, Worker 2/950.
 * footer: CallGraph under a MapGroup root (pairs "x" -> a, "y" -> c) of four Wires (label, owner, weight, stamp):
 *   a Main 64 160 (children b, c), b Store 32 48 (child d), c Worker 48 48, d Store 16 16; the same in v0, v1, v4.
 */
public class Fixture {

    private static final String[] NAMES = {
        "com.acme.Main.main(java.lang.String[])", "com.acme.Main.init()", "com.acme.Store.load(int,java.lang.String)",
        "com.acme.Store.save(com.acme.Item)", "org.demo.Worker.run()", "org.demo.Cache.get(java.lang.Object)",
        "org.demo.Helper.help()" };

    /** Segment, from column, to column, then the three values of each variant. */
    private static final int[][] ROWS = {
        { 0, 2, 3, 100, 40, 3, 120, 30, 2 }, { 0, 2, 4, 300, 120, 5, 280, 150, 8 }, { 0, 4, 5, 200, 90, 7, 260, 70, 5 },
        { 1, 2, 6, 700, 270, 2, 550, 300, 3 }, { 1, 6, 7, 380, 160, 13, 400, 140, 14 }, { 1, 6, 5, 150, 60, 4, 90, 80, 6 },
        { 2, 2, 4, 500, 210, 6, 520, 190, 4 }, { 2, 4, 5, 250, 100, 9, 230, 110, 10 } };

    /** Segment bounds per variant. */
    private static final int[][] BOUNDS = { { 0, 1000, 2500, 4000 }, { 0, 1200, 2600, 4200 } };

    /** The statistics mode each of a row's three values is read in, per variant (0: not read), as readStatistics holds them. */
    private static final int[][] MODES = {
        { 512, 1024, 4096 }, { 512, 1024, 4096 }, { 512, 0, 0 }, { 0, 0, 4096 }, { 1024, 512, 4096 }, { 512, 1024, 4096 } };

    /** Cells of first and last: column, count, amount, per variant. */
    private static final int[][][] FIRST = {
        { { 3, 4, 524288 }, { 4, 10, 2097152 }, { 5, 3, 786432 }, { 6, 7, 262144 }, { 7, 1, 131072 } },
        { { 3, 5, 393216 }, { 4, 8, 1572864 }, { 5, 2, 1048576 }, { 6, 9, 131072 }, { 7, 3, 65536 } } };
    private static final int[][][] LAST = {
        { { 2, 2, 1500 }, { 5, 6, 700 }, { 6, 1, 900 } }, { { 2, 3, 1100 }, { 5, 4, 800 }, { 6, 2, 950 } } };

    public static ResultParser document(int variant) {
        ExtendedFormatParser model = new ExtendedFormatParser(variant == 0 ? "left.data" : variant == 1 ? "right.data"
            : "variant" + variant + ".data");
        new Builder(model, variant).load(null);
        return model;
    }

    /** A reader whose input is the tables above; load follows TextModelReader.load step by step. */
    static class Builder extends ParserBase {
        private final ExtendedFormatParser model;
        private final int variant, v, kindFlags;

        Builder(ExtendedFormatParser model, int variant) {
            super(model, null, null);
            this.model = model;
            this.variant = variant;
            v = variant == 1 ? 1 : 0;
            int flags = 8 | 1;
            for (int k = 0; k < 3; k++)
                flags |= MODES[variant][k] == 512 ? 0x240 : MODES[variant][k] == 1024 ? 0x412 : MODES[variant][k] == 4096 ? 0x1082 : 0;
            kindFlags = flags;
            model.first = new ChannelSet(false);
            model.last = new ChannelSet(true);
        }

        public boolean load(String firstLine) {
            // header tags
            model.title = "fixture";
            model.label = "run " + variant;
            model.kind = 3;
            ExtendedFormatParser.setEndIndex(model, BOUNDS[v][3]);

            // name table
            model.columns = new MemberRef[8];
            model.columns[0] = parseColumn("");
            model.columns[1] = parseColumn("");
            for (int i = 2; i < 8; i++)
                model.columns[i] = parseColumn(NAMES[i == 7 ? 5 + v : i - 2]);

            // nodes: one segment each, in its group, with its statistics graph
            String[] segments = { "one", "two", "three" };
            Group[] groups = new Group[3];
            for (int s = 0; s < 3; s++) {
                String name = s < 2 ? "alpha" : "beta";
                Group group = (Group) groupTable.get(name);
                if (group == null) groupTable.put(name, (group = new Group(name, model)));
                groups[s] = group;
                Segment segment = new Segment(segments[s], group, BOUNDS[v][s], BOUNDS[v][s + 1]);
                segmentTable.put(s, segment);
                segment.index = s + 1;
                segment.setPrimary(graph(s, s));
            }
            groups[0].setPrimary(graph(0, 1));
            groups[2].setPrimary(graph(2, 2));
            groups[0].setEnd(BOUNDS[v][2]);
            groups[2].setStart(BOUNDS[v][2]);
            groups[2].setEnd(BOUNDS[v][3]);
            model.header = graph(0, 2);

            // cells (variants 2 and 3 have none: prepare drops the empty sets)
            for (int i = 0; variant != 2 && variant != 3 && i < FIRST[v].length; i++) record(model.first, FIRST[v][i]);
            for (int i = 0; variant != 2 && variant != 3 && i < LAST[v].length; i++) record(model.last, LAST[v][i]);

            prepare();
            groups[0].getPrimary().compile();
            groups[2].getPrimary().compile();

            model.groups = new Group[groupTable.size()];
            Enumeration gte = groupTable.elements();
            for (int i = 0; i < model.groups.length; i++) {
                model.groups[i] = (Group) gte.nextElement();
                model.groups[i].index = i;
            }
            model.notes = new Segment[segmentTable.size()];
            for (int i = 0; i < model.notes.length; i++) {
                model.notes[i] = (Segment) segmentTable.get(i);
                model.notes[i].index = i;
                if (model.notes[i].getEnd() == ExtendedFormatParser.getEndIndex(model)) model.notes[i].markDone();
            }
            boolean hasLabels = hasGraphFlag(5851);
            if (hasLabels) {
                for (int i = 0; i < model.notes.length; i++)
                    if (model.notes[i].getEnd() > model.duration) model.duration = model.notes[i].getEnd();
                model.timed = true;
            }

            if (variant == 2 || variant == 3) return hasLabels;

            // footer: four wires under a map root
            Hashtable used = new Hashtable();
            String[] labels = { "a", "b", "c", "d" };
            int[] owners = { 2, 4, 6, 5 }, weights = { 64, 32, 48, 16 }, stamps = { 160, 48, 48, 16 };
            Wire[] wires = new Wire[4];
            for (int i = 0; i < 4; i++) {
                used.put(labels[i], wires[i] = new Wire(labels[i], model.columns[owners[i]].getOwner(), weights[i]));
                wires[i].setStamp(stamps[i]);  // the sums CallGraph.reportSizes (uncalled) would give
            }
            wires[0].putEntry(0, "b");
            wires[0].putEntry(1, "c");
            wires[1].putEntry(0, "d");
            MapGroup root = new MapGroup();
            root.addPair("x", "a");
            root.addPair("y", "c");
            root.resolve(used);
            for (int i = 0; i < 4; i++) wires[i].resolve(used);
            model.footer = new CallGraph(root, used);
            model.footer.assignIndices();
            return hasLabels;
        }

        /** The graph of the rows of segments first..last, as readStatistics builds one; same pairs share an edge. */
        private FlowGraph graph(int first, int last) {
            FlowGraph arcs = new FlowGraph(kindFlags);
            Hashtable edges = new Hashtable();
            checkpoint();
            for (int r = 0; r < ROWS.length; r++) {
                int[] row = ROWS[r];
                if (row[0] < first || row[0] > last) continue;
                Edge edge = (Edge) edges.get(row[1] + " " + row[2]);
                if (edge == null) edges.put(row[1] + " " + row[2], edge = arcs.addEdge(model.columns[row[1]], model.columns[row[2]]));
                for (int k = 0; k < 3; k++) {
                    switch (MODES[variant][k]) {
                        case 512: edge.addForwardTotal(row[3 + 3 * v + k]); break;
                        case 1024: edge.addForwardFlow(row[3 + 3 * v + k]); break;
                        case 4096: edge.addBackwardTotal(row[3 + 3 * v + k] * (variant == 5 ? 50000000L : 1L)); break;
                    }
                }
            }
            checkpoint();
            return arcs;
        }

        /** One cell, as readCells records it. */
        private void record(ChannelSet cells, int[] cell) {
            MemberRef ref = model.columns[cell[0]];
            cells.record(ref.getOwner(), ref, cell[1], cell[2]);
        }
    }
}
