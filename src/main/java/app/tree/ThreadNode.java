/*
 * A report node that picks candidates from the graph vertices of empty sources whose type has flag
 * 64 set. findItems sums vertex inflows and drops graphs under a total threshold. It then filters
 * vertices by edge count, visit count and inflow share, and scores the rest. isMatchingType
 * excludes owners by name. When the store header supplies a matching vertex, its discount ratio
 * marks candidates evictable and scales their size.
 */
package app.tree;

import java.net.URL;
import java.util.Vector;

import javax.swing.ImageIcon;

import app.util.Checks;
import app.cache.view.Candidate;
import app.cache.view.Source;
import app.model.FlowGraph;
import app.model.MemberRef;
import app.model.Vertex;

public class ThreadNode extends ReportNode {

    static ImageIcon icon = null;
    static {
        try {
            URL url = ClassLoader.getSystemResource(decode(""));
            icon = new ImageIcon(url);
        } catch (NullPointerException e) {
            icon = null;
        }
    }

    public ThreadNode() {
        super(decode(""));
    }

    public ImageIcon getIcon() {
        return icon;
    }

    public String getLabel() {
        return decode("");
    }

    public boolean matches(Source cacheItem) {
        return ((cacheItem != null)
                && (cacheItem.getType() != null)
                && cacheItem.isEmpty() 
                && cacheItem.getType().hasAllFlags(64));
    }

    protected Vector findItems(Source source) {

        Checks.check(matches(source), decode(""));

        boolean found = false;
        float discount = 0.0f;

        FlowGraph graph;
        if (source.isEmpty()) {
            // a flagged store graph may supply the discount for evictable candidates
            if ((source.getStore().getKind() == 3)
                    && (source.getStore().getHeader() != null)
                    && source.getStore().getHeader().hasFlag(128)) {
                Vertex[] traced = source.getStore().getHeader().getNodeArray();
                for (int i = 0; i < traced.length; i++) {
                    if (traced[i].getOwner().formatOwner(true).equals(decode(""))
                            && traced[i].getInflow() > 100000L) {
                        // The scan stops at the first header vertex whose owner name matches and
                        // whose inflow exceeds 100000. The discount is half its outflow/inflow
                        // ratio, e.g. outflow 100000 over inflow 200000 gives 0.25.
                        discount = 0.5f * traced[i].getOutflow() / traced[i].getInflow();
                        found = true;
                        break;
                    }
                }
            }
            graph = source.getType();
        } else {
            graph = source.getType();
        }

        Vertex[] nodes = graph.getNodeArray();
        long majorLeakTotal = 0;
        for (int i = 0; i < nodes.length; i++) {
            majorLeakTotal += nodes[i].getInflow();
        }

        // Returns null, not an empty Vector, when total inflow is under 250000, so callers must
        // handle both.
        if (majorLeakTotal < 250000) {
            return null;
        }

        // The cutoff is 1.5% of the total, e.g. 15000 for a total of 1,000,000. Only vertices with
        // fewer than 3 edges, fewer than 24 visits and inflow above the cutoff are scored.
        long candidateCutoff = (long) (majorLeakTotal * 0.015f);

        Vector candidates = new Vector();

        for (int i = 0; i < nodes.length; i++) {
            Vertex v = nodes[i];

            if (v.getEdges().size() >= 3) {
                continue; 
            }

            if ((v.getVisitCount() >= 24) || (v.getInflow() <= candidateCutoff)) {
                continue;
            }

            // Owners whose names match are excluded, since isMatchingType returns true for them.
            if (!isMatchingType(v.getOwner())) {
                Candidate candidate = new Candidate();
		candidate.key = v.getOwner();
                // The score is the vertex's percentage of total inflow divided by its visit count
                // and by edges plus one, e.g. inflow 50000 of 1,000,000 with 2 visits and 1 edge
                // gives 5 / 2 / 2 = 1.25.
                candidate.percent = 100
		    * (float)(v.getInflow())/majorLeakTotal 
		    /v.getVisitCount()/(v.getEdges().size()+1);
                if (found) {
                    // With a discount of 0.25, an inflow of 50000 gives a size of 12500.
                    candidate.size = (long)(v.getInflow()*discount);
                    candidate.evictable = true;
                } else {
                    // Without a header discount, size is not assigned here.
                    candidate.evictable = false;
                }
                candidates.addElement(candidate);
            }
        }

        return candidates;
    }

    private boolean isMatchingType(MemberRef cnode) {
       // Returns true when the name equals either of the two decoded strings.
       if (!cnode.getName().equals(decode("")) && 
	   !cnode.getName().equals(decode("")))
	   return false;
       else
	   return true;
    }

    // Decodes an obfuscated string literal.
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        int length = cs.length;
        for (int i = 0; i < length; i++) {
            char c = cs[i];
            int key;
            // Each character is XORed with one of five keys chosen by its index modulo 5, so
            // applying decode twice returns the input.
            switch (i % 5) {
                case 0:
                    key = 101;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 98;
                    break;
            }
            cs[i] = (char) (c ^ key);
        }
        return new String(cs);
    }
}
