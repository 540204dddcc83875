/*
 * Builds the reverse of the child links of a CallGraph. For each element it finds the indices of
 * the elements that list it as a child, and stores a CallNode holding that list in the element's
 * tag. Parents are counted first, then exact-size arrays are filled in a second walk.
 */
package app.model;

class CallNodes
{
	private Element[] nodes;

	CallNodes(CallGraph graph)
	{
		nodes = CallGraph.nodesOf(graph);
		int n = nodes.length;

		// count the parents of each node, then list them
		int[] counts = new int[n];
		// Each child's level field is used as its index into counts and parents, so it must lie
		// between 0 and n-1.
		for (int i = 0; i < n; i++)
		{
			Element[] children = nodes[i].getChildren();
			for (int k = 0; k < children.length; k++)
			{
				if (children[k] != null)
					counts[children[k].level]++;
			}
		}

		int[][] parents = new int[n][];
		for (int i = 0; i < n; i++)
		{
			parents[i] = new int[counts[i]];
			// The count is reset so it can serve as the fill cursor for the next walk.
			counts[i] = 0;
		}

		for (int i = 0; i < n; i++)
		{
			Element[] children = nodes[i].getChildren();
			for (int k = 0; k < children.length; k++)
			{
				if (children[k] != null)
				{
					int j = children[k].level;
					// A parent that lists the same child twice appears twice in that child's
					// parent list.
					parents[j][counts[j]++] = i;
				}
			}
		}

		for (int i = 0; i < n; i++)
			nodes[i].tag = new CallNode(this, nodes[i], parents[i]);
	}

	static Element[] nodesOf(CallNodes that)
	{
		return that.nodes;
	}
}
