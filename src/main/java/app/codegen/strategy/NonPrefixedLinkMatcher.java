/*
 * Builds a class-reference table for NativeFieldRule from a flow graph's vertices. Each vertex
 * gives a WeightedRef of its owner weighted by previous outflow, unless the owner's name starts
 * with one of two unscrambled prefixes. Kept entries are packed at the front, counted and sorted
 * with DescCountComparator.
 */
package app.codegen.strategy;

import app.model.FlowGraph;
import app.model.Vertex;
import app.table.ClassRefTable;
import app.table.DescCountComparator;
import app.table.WeightedRef;

public class NonPrefixedLinkMatcher extends ClassRefTable {
	private final NativeFieldRule owner;

	public NonPrefixedLinkMatcher(NativeFieldRule owner, FlowGraph graph) {
		super(0);
		int guard = Rule.guard;
		this.owner = owner;
		Vertex[] vertices = graph.getNodeArray();
		int length = vertices.length;
		// Sized for every vertex, since how many are kept is not known in advance.
		this.entries = new WeightedRef[length];
		int added = 0;
		int index = 0;
		boolean checkBound = guard == 0;
		while (true) {
			if (checkBound) {
				if (index >= length) {
					// Only the first added slots are counted and sorted. For example, five
					// vertices with two excluded give count 3, and the last two slots stay null.
					this.count = added;
					new DescCountComparator().sort(this.entries, this.count);
					return;
				}
				checkBound = false;
				continue;
			}
			Vertex vertex = vertices[index];
			// Needs every vertex owner and its name to be non-null.
			String name = vertex.getOwner().getName();
			// Vertices whose owner name starts with either prefix are left out.
			boolean prefixed = name.startsWith(unscramble(""));
			// Breaking out of the labelled block on a first-prefix match skips both the second
			// prefix test and the add.
			filter: {
				if (guard == 0) {
					if (prefixed) {
						break filter;
					}
					prefixed = name.startsWith(unscramble(""));
				}
				if (!prefixed) {
					this.entries[added++] = new WeightedRef(vertex.getOwner(), vertex.getPrevOutflow());
				}
			}
			index++;
			checkBound = true;
		}
	}

	/**
	 * XORs each character with a mask cycling through five values by position; the length is
	 * unchanged.
	 */
	private static String unscramble(String paramString) {
		char[] arrayOfChar = paramString.toCharArray();
		int i = arrayOfChar.length;
		for (int j = 0; j < i; j++) {
			int k;
			switch (j % 5) {
				case 0:
					k = 94;
					break;
				case 1:
					k = 123;
					break;
				case 2:
					k = 68;
					break;
				case 3:
					k = 126;
					break;
				default:
					k = 85;
			}
			arrayOfChar[j] = (char) (arrayOfChar[j] ^ k);
		}
		return new String(arrayOfChar);
	}
}
