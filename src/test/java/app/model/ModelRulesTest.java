/*
 * Checks, one rule per test and without any window, the pieces that reading a data file rests on,
 * from opening a stream down to graph compilation and number formatting. Each test builds its
 * model by hand: parser wraps ParserBase in a load that does nothing, so its helpers and tables
 * can be driven directly, and ref makes a member of class cls in package p.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;

import app.text.LineSink;
import app.text.NumberText;

/** The rules the reading of a data file rests on. */
public class ModelRulesTest {

    private static ParserBase parser(ResultParser model) {
        return new ParserBase(model, null, null) {
            public boolean load(String firstLine) {
                return false;
            }
        };
    }

    private static MemberRef ref(String cls, String name) {
        // The owner's full name is p followed by a dot and cls, which is why findCell below asks
        // for "p.C".
        return new MemberRef(new ClassMember(new Name("p"), cls), name, null, null);
    }

    @Test
    public void openReadsToTheEndAndReportsThroughTheSink() throws Exception {
        final List<String> events = new ArrayList<String>();
        LineSink sink = new LineSink() {
            public void onInfo(String m) { events.add("info " + m); }
            public void onWarning(String m) { events.add("warning " + m); }
            public boolean acceptsLine(String l) { return true; }
            public void onError(String m) { events.add("error " + m); }
        };
        // An empty stream gives no model and exactly one error event.
        assertNull(ResultParser.open(new InputStreamReader(new ByteArrayInputStream(new byte[0])), "empty", sink));
        assertEquals("[error ]", events.toString());

        // header, sections, data lines: no section is recognised (hidden keywords); the end is reached, then ""
        events.clear();
        ByteArrayInputStream in = new ByteArrayInputStream("# data\n  run 1\n\nHeader x\n count 2\n\nData y\n1 2 3\n\n".getBytes());
        assertNull(ResultParser.open(new InputStreamReader(in), "data", sink));
        assertEquals(0, in.available());
        assertEquals("[info , info , error ]", events.toString());
    }

    @Test
    public void parseColumnSplitsOwnerNameAndParameters() {
        ParserBase p = parser(new ExtendedFormatParser("t"));
        MemberRef m = p.parseColumn("a.b.C.m(x.Y, int)");
        // The space after the comma is dropped in the full name, getOwnerName gives the package
        // a.b, and formatParams(false) shortens x.Y to Y.
        assertEquals("a.b.C.m(x.Y,int)", m.getFullName());
        assertEquals("m", m.getName());
        assertEquals("a.b.C", m.formatOwner(true));
        assertEquals("a.b", m.getOwnerName());
        assertEquals("(Y,int)", m.formatParams(false));

        MemberRef f = p.parseColumn("a.b.C.f");
        // A second member of a.b.C shares the first one's owner object; with no parentheses the
        // parameters format as an empty string, with empty ones as "()".
        assertSame(m.getOwner(), f.getOwner());
        assertEquals("", f.formatParams(true));
        assertEquals("a.b.C.f", f.getFullName());
        assertEquals("()", p.parseColumn("a.b.D.g()").formatParams(true));

        MemberRef t = p.parseColumn("T.h()");
        assertEquals("T", t.formatOwner(true));
        // A class with no package has a null package name, and a bare name has no owner at all.
        assertNull(t.getOwnerName());
        MemberRef h = p.parseColumn("h");
        assertNull(h.getOwner());
        assertEquals("h", h.getFullName());
    }

    @Test
    public void checkpointGivesEachGraphFreshVertices() {
        ExtendedFormatParser model = new ExtendedFormatParser("t");
        ParserBase p = parser(model);
        MemberRef a = p.parseColumn("a.C.m()"), b = p.parseColumn("a.C.n()");
        // The null middle column shows checkpoint passing over an empty slot.
        model.columns = new MemberRef[] { a, null, b };
        FlowGraph g1 = new FlowGraph(0), g2 = new FlowGraph(0);
        g1.addEdge(a, b).addForwardFlow(5);
        p.checkpoint();
        // checkpoint has cleared each column's target, so the edge added to g2 makes vertices of
        // its own; g1 keeps outflow 5 and g2 gets 7 instead of adding to g1's.
        assertNull(a.target);
        assertNull(b.target);
        g2.addEdge(a, b).addForwardFlow(7);
        g1.compile();
        g2.compile();
        assertEquals(2, g2.getNodeArray().length);
        assertNotSame(g1.getNodeArray()[0], g2.getNodeArray()[0]);
        assertEquals(5, g1.getNodeArray()[0].getOutflow());
        assertEquals(7, g2.getNodeArray()[0].getOutflow());
    }

    @Test
    public void prepareBuildsTheArraysAndDropsEmptyParts() {
        ExtendedFormatParser model = new ExtendedFormatParser("t");
        ParserBase p = parser(model);
        MemberRef a = p.parseColumn("a.b.C.m()"), b = p.parseColumn("a.b.D.n()"), c = p.parseColumn("T.o()");
        model.columns = new MemberRef[] { a, b, c };
        Group g = new Group("g", model);
        Segment full = new Segment("full", g, 0, 10), empty = new Segment("empty", g, 10, 20);
        p.segmentTable.put(0, full);
        p.segmentTable.put(1, empty);
        FlowGraph graph = new FlowGraph(0x412);
        graph.addEdge(a, b).addForwardFlow(3);
        full.setPrimary(graph);
        p.checkpoint();
        empty.setPrimary(new FlowGraph(0x412));
        empty.setSecondary(new ChannelSet(false));
        model.header = new FlowGraph(0);
        model.first = new ChannelSet(false);
        model.last = new ChannelSet(false);
        model.last.record(a.getOwner(), a, 2, 50);
        // Before prepare there are one segment whose graph has an edge, one whose graph and
        // channel set are empty, an empty header, an empty first set and a last set with one cell.
        p.prepare();

        // One row per class, C, D and T, indexed 0 to 2 in array order; only a.b yields an entry,
        // as T has no package.
        assertEquals(3, model.getRows().length);
        String names = "";
        for (int i = 0; i < 3; i++) {
            assertEquals(i, model.getRows()[i].index);
            names += " " + model.getRows()[i].qualify(true);
        }
        assertTrue(names, names.contains(" a.b.C") && names.contains(" a.b.D") && names.contains(" T"));
        assertEquals(1, model.getEntries().length);
        assertEquals("a.b", model.getEntries()[0].getText());
        assertSame(graph, full.getPrimary());
        assertEquals(2, graph.getNodeArray().length);
        // Empty parts are set to null rather than kept, and an empty header leaves the model not
        // complete.
        assertNull(empty.getPrimary());
        assertNull(empty.getSecondary());
        assertFalse(empty.hasLinks());
        assertNull(model.getHeader());
        assertNull(model.getFirst());
        assertEquals(1, model.getLast().getCells().length);
        assertFalse(model.isComplete());

        // a header with nodes is kept and validated: every member gets the one descriptor (no category)
        ExtendedFormatParser other = new ExtendedFormatParser("u");
        ParserBase q = parser(other);
        MemberRef d = q.parseColumn("a.E.p()");
        other.header = new FlowGraph(0);
        // A single self edge is enough for the header to count as having nodes.
        other.header.addEdge(d, d);
        q.prepare();
        assertTrue(other.isComplete());
        assertEquals(0F, d.getDescriptor().getAlpha(), 0F);
    }

    @Test
    public void hasGraphFlagLooksAtHeaderAndSegmentGraphs() {
        ExtendedFormatParser model = new ExtendedFormatParser("t");
        ParserBase p = parser(model);
        Group g = new Group("g", model);
        // With no header and no segments there is no graph to match.
        assertFalse(p.hasGraphFlag(5851));
        Segment none = new Segment("none", g, 0, 1), other = new Segment("other", g, 1, 2);
        other.setPrimary(new FlowGraph(4 | 32 | 256));
        p.segmentTable.put(0, none);
        p.segmentTable.put(1, other);
        // A segment without a graph is passed over, and 4 | 32 | 256 shares no bit with 5851,
        // while 0x412 lies wholly inside it; 0x240 shares no bit with 0x412 and is only found once
        // the header carries it.
        assertFalse(p.hasGraphFlag(5851));
        Segment read = new Segment("read", g, 2, 3);
        read.setPrimary(new FlowGraph(0x412));
        p.segmentTable.put(2, read);
        assertTrue(p.hasGraphFlag(5851));
        assertFalse(p.hasGraphFlag(0x240));
        model.header = new FlowGraph(0x240);
        assertTrue(p.hasGraphFlag(0x240));
    }

    @Test
    public void channelSetTalliesPerClassAndPerMember() {
        MemberRef m = ref("C", "m"), n = new MemberRef(m.getOwner(), "n", null, null), o = ref("D", "o");
        ChannelSet cells = new ChannelSet(true);
        cells.record(m.getOwner(), m, 2, 1048576);
        cells.record(n.getOwner(), n, 3, 524288);
        cells.record(m.getOwner(), m, 1, 100);
        // This four-argument form is still tallied under class D, with count 1, as findCell("p.D")
        // shows below.
        cells.record(null, o.getOwner(), o, 524188);
        // finish returns true here because cells were recorded; an empty set returns false.
        assertTrue(cells.finish());
        assertEquals(2, cells.getCells().length);
        // The two classes' amounts sum to 2097152, and totalLength gives 2, that sum divided by
        // 1048576.
        assertEquals(2F, cells.totalLength(), 0F);

        Tally2 c = cells.findCell("p.C");
        assertSame(m.getOwner(), c.getSource());
        // C's count is 2 + 3 + 1 = 6 and its total 1048576 + 524288 + 100 = 1572964; the member
        // tallies below keep m's two records together, 3 and 1048676.
        assertEquals(6, c.getCount());
        assertEquals(1572964, c.getTotal());
        String members = "";
        for (Enumeration e = c.entries(); e.hasMoreElements();) {
            Tally t = (Tally) e.nextElement();
            members += " " + t.getOwner().getName() + "=" + t.getCount() + "/" + t.getTotal();
        }
        assertTrue(members, members.contains(" m=3/1048676") && members.contains(" n=3/524288"));
        assertEquals(1, cells.findCell("p.D").getCount());
        assertFalse(new ChannelSet(false).finish());
    }

    @Test
    public void indexOfChildFindsAndClearsOnlyTheGivenChild() {
        Hashtable used = new Hashtable();
        Wire a = new Wire("a", null, 8), b = new Wire("b", null, 4), c = new Wire("c", null, 4);
        used.put("b", b);
        used.put("c", c);
        a.putEntry(0, "b");
        a.putEntry(1, "c");
        a.resolve(used);
        ResultParser.debugFlag = true;  // the parser's debug stop: nothing is found, nothing is cleared
        // debugFlag is static, so it is reset in finally to keep a failed assertion from leaving
        // it set for other tests.
        try {
            assertEquals(-1, a.indexOfChild(c));
        } finally {
            ResultParser.debugFlag = false;
        }
        assertSame(b, a.getChildren()[0]);
        // Without the flag the lookup returns c's slot, 1, and nulls that slot only, leaving b in
        // slot 0.
        assertEquals(1, a.indexOfChild(c));
        assertSame(b, a.getChildren()[0]);
        assertNull(a.getChildren()[1]);
    }

    @Test
    public void compileDerivesSlackAndFlags() {
        MemberRef a = ref("A", "a"), b = ref("B", "b"), c = ref("C", "c");
        FlowGraph g = new FlowGraph(5851);
        Edge ab = g.addEdge(a, b), bc = g.addEdge(b, c);
        ab.addForwardTotal(10);
        ab.addForwardFlow(4);
        ab.addBackwardTotal(1);
        bc.addForwardTotal(3);
        bc.addForwardFlow(6);
        bc.addBackwardTotal(2);
        // compile adds flags 256 and 32 to the 5851 the graph started with.
        assertTrue(g.compile());
        assertEquals(5851 | 256 | 32, g.getFlags());
        // inflow, outflow, prevInflow, prevOutflow, prevSurplus; a root and b are raised to what leaves them
        long[][] expect = { { 0, 4, 10, 0, 0 }, { 1, 6, 10, 0, 7 }, { 2, 6, 3, 6, 3 } };
        Vertex[] v = { a.target, b.target, c.target };
        for (int i = 0; i < 3; i++) {
            long[] got = { v[i].getInflow(), v[i].getOutflow(), v[i].getPrevInflow(), v[i].getPrevOutflow(), v[i].getPrevSurplus() };
            assertEquals(java.util.Arrays.toString(expect[i]), java.util.Arrays.toString(got));
        }

        // the forward-total mode alone: no slack, no flags added; a graph without nodes is refused
        MemberRef d = ref("D", "d"), e = ref("E", "e");
        FlowGraph h = new FlowGraph(8 | 1 | 0x240);
        h.addEdge(d, e).addForwardTotal(9);
        // With only the 0x240 mode the flags stay as given and d's prevInflow stays 0.
        assertTrue(h.compile());
        assertEquals(8 | 1 | 0x240, h.getFlags());
        assertEquals(0, d.target.getPrevInflow());
        // A graph with no edges makes compile return false.
        assertFalse(new FlowGraph(5851).compile());
    }

    @Test
    public void numberTextFormatsWithTheHiddenSeparators() {
        assertEquals("7", NumberText.formatLong(7));
        assertEquals("12345678", NumberText.formatLong(12345678));
        assertEquals(" 123456789", NumberText.formatLong(123456789));
        assertEquals("1234567890", NumberText.formatLong(1234567890));
        // The expected digits are the value times ten for formatTenths and times a hundred for
        // formatHundredths, rounded: 1.5 gives 15 and 150, 0.05 gives 5 hundredths, and 0.04 gives
        // 0 tenths.
        assertEquals("0", NumberText.formatTenths(0.04));
        assertEquals("15", NumberText.formatTenths(1.5));
        assertEquals(" 125", NumberText.formatTenths(12.5));
        assertEquals("1255", NumberText.formatTenths(125.5));
        assertEquals("5", NumberText.formatHundredths(0.05));
        assertEquals("150", NumberText.formatHundredths(1.5));
        assertEquals(" 1250", NumberText.formatHundredths(12.5));
        assertEquals("12525", NumberText.formatHundredths(125.25));
    }
}
