/*
 * Builds a class-reference table from a flow graph for SynchronizedFieldRule. Each vertex gives a
 * WeightedRef of its owner weighted by its previous surplus. The entries are then sorted with
 * DescCountComparator over all of them.
 */
package app.codegen.strategy;

import app.model.FlowGraph;
import app.model.Vertex;
import app.table.ClassRefTable;
import app.table.DescCountComparator;
import app.table.WeightedRef;

public class LinkMatcher extends ClassRefTable {
	private final SynchronizedFieldRule owner;

	public LinkMatcher(SynchronizedFieldRule owner, FlowGraph graph) {
		// The base gets 4 when the graph reports flag 4, and 0 otherwise.
		super(graph.hasFlag(4) ? 4 : 0);
		this.owner = owner;
		Vertex[] vertices = graph.getNodeArray();
		int length = vertices.length;
		this.entries = new WeightedRef[length];
		int index = 0;
		boolean checkBound = Rule.guard == 0;
		while (true) {
			if (checkBound) {
				if (index >= length) {
					// count is set before sorting, so the sort covers every vertex; for example,
					// six vertices give six sorted entries.
					this.count = length;
					new DescCountComparator().sort(this.entries, this.count);
					return;
				}
				checkBound = false;
				continue;
			}
			Vertex vertex = vertices[index];
			this.entries[index] = new WeightedRef(vertex.getOwner(), vertex.getPrevSurplus());
			index++;
			checkBound = true;
		}
	}
}
