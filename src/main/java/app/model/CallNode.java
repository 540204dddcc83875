/*
 * Holds one graph node's view of its neighbours as integer positions. inNodes comes from the
 * indices passed in, and outNodes from the levels of its element's children. markDone spreads the
 * visited flag depth-first through outNodes, reaching each neighbour's CallNode through its
 * element's tag.
 */
package app.model;

class CallNode
{
	public int position;
	public int[] inNodes;
	public int[] outNodes;
	public Element[] targets;
	public int outCount;
	public int group;
	public boolean flag;
	public boolean visited;
	public int weight;
	private final CallNodes owner;

	public void printSummary()
	{
			// The constructor always fills targets with one entry, so targets[0] is set.
			System.out.println(decodeString("") + outCount + decodeString("") + inNodes.length + decodeString("") + outNodes.length
					+ decodeString("") + targets.length + decodeString("") + targets[0].level + decodeString("") + targets[0].describe(true) + "");
	}

	CallNode(CallNodes callNodes, Element element, int[] indices)
	{
		owner = callNodes;
		targets = new Element[1];
		targets[0] = element;
		int i = 0;
		int j = 0;
		// The first pass counts indices whose node is not element, which drops self-references,
		// and the second pass fills them in. For example, indices {2,5,2}, with position 5 holding
		// element, give inNodes {2,2}; duplicates are kept.
		do
		{
			if (j >= indices.length)
				break;
			if (CallNodes.nodesOf(owner)[indices[j]] != element)
				i++;
			j++;
		} while (true);
		inNodes = new int[i];
		i = 0;
		j = 0;
		do
		{
			if (j >= indices.length)
				break;
			if (CallNodes.nodesOf(owner)[indices[j]] != element)
				inNodes[i++] = indices[j];
			j++;
		} while (true);
		Element children[] = element.getChildren();
		outCount = 0;
		int k = 0;
		// Counts non-null children other than element. At the end of the children it allocates
		// outNodes and refills it with their levels, so the levels must already be set.
		do {
			if (k < children.length) {
				if (children[k] != null && children[k] != element)
					outCount++;
				} else {
				outNodes = new int[outCount];
				outCount = 0;
				k = 0;
				do {
					if (k >= children.length) {
						break;
					}
					if (children[k] != null && children[k] != element) {
						outNodes[outCount++] = children[k].level;
					}
					k++;
				} while (true);
				// Every new node starts with group at -1 and flag at false.
				group = -1;
				flag = false;
				return;
			}
			k++;
		} while (true);
	}

	public void markDone() {
		visited = true;
		for (int i = 0; i < outNodes.length; i++) {
			CallNode node;
			// The cast assumes every out target's tag holds a CallNode.
			node = (CallNode) CallNodes.nodesOf(owner)[outNodes[i]].tag;
			// visited is set before recursing, so cycles end.
			if (!node.visited) {
				node.markDone();
			}
		}
	}

	private static String decodeString(String s)
	{
		char ac[] = s.toCharArray();
		for (int i = 0, n=ac.length; i < n; i++)
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 116;
				break;
			case 1:
				key = 37;
				break;
			case 2:
				key = 60;
				break;
			case 3:
				key = 118;
				break;
			default:
				key = 56;
				break;
			}
			// Uses the same position-keyed XOR as CallGraph, with different keys.
			ac[i] = (char)(ac[i] ^ key);
		}
		return new String(ac);
	}
}
