/*
 * Picks vertices of an eligible flow graph whose drop between two readings is large enough, and
 * returns them as Candidate records in a raw Vector. selectCandidates first asserts isEligible;
 * the graph's flags then choose which vertex readings act as max and min, and whether a
 * parent-space test applies.
 */
package app.cache.view;

import app.model.FlowGraph;
import app.model.Vertex;
import app.util.Checks;

import java.util.Vector;

public class CandidateSelector {
	
public static boolean isEligible(FlowGraph graph) {
	return graph != null && (graph.hasAllFlags(448) || graph.hasAllFlags(52));
}

public static Vector selectCandidates(FlowGraph graph, int span) {
	
	Checks.check(isEligible(graph), decode(""));
	Vector results = new Vector();
	
	boolean isA = graph.hasAllFlags(448);
	boolean isPartial = graph.hasAllFlags(32);
	boolean mustHaveParent = false;
	if (isPartial) {
		mustHaveParent = !graph.hasFlag(4);
	}

	// determine the minimum size we consider
	
	long limit = (long)(0.005f * span);
	if (!isA) {
		if (limit < 5000l) {
			limit = 5000l;
		}
	}

	// collect relevant nodes
	
	Vertex[] leaves = graph.getNodeArray();
	for (int i = 0; i < leaves.length; i++) {
		Vertex leaf = leaves[i];
		long max;
		long min;
		if (isA) {
			max = leaf.getOutflow();
			min = leaf.getPrevOutflow();
		} else {
			max = leaf.getPrevInflow();
			min = leaf.getPrevSurplus();
		}
		long weight = max - min;
		int fanOut = leaf.getEdges().size();
		int expectedFanOut = 3;
		// Grows with fan-out: 1 edge gives 0, so percent 0.2; 5 edges give 4/8 = 0.5, so percent
		// 0.4.
		float latePortion = (float)(fanOut - 1) / (expectedFanOut + fanOut);
		float percent = latePortion * 0.6f + (1 - latePortion) * 0.2f;
		if (fanOut > 0) {
			if (weight > 0) {
				if (max > limit) {
					if (isA) {
						if (max <= 3 * leaf.getInflow()) {
							continue;
						}
					}
					if (!(min > percent * max)) {
						continue;
					}
					if (leaf.getOwner().getName().indexOf(decode("")) >= 0) {
						continue;
					}
					Candidate cand = new Candidate();
					float ratio = 100f * min / (max - min);
					cand.key = leaf.getOwner();
					cand.percent = ratio;
					// E.g. max 10000, min 4000, percent 0.2: weight 6000, 6000 / 0.8 = 7500, size
					// 2500, ratio 66.7.
					cand.size = max - (long)(weight / (1 - percent));
					cand.evictable = true;
					// Without mustHaveParent every surviving vertex is kept.
					if (!mustHaveParent || cand.size + leaf.getPrevSurplus() < leaf.getPrevOutflow()) {
						results.addElement(cand);
					}
				}
			}
		}
	}

	return results;
}

// XOR-decodes a masked string literal
private static String decode(String text) {
	char[] data = text.toCharArray();
	for (int i = 0, n = data.length; i < n; i++) {
		data[i] = (char)(data[i] ^ (i % 5 == 0 ? 104 : i % 5 == 1 ? 71 : i % 5 == 2 ? 1 : i % 5 == 3 ? 41 : 80));
	}
	return new String(data);
}

}
