/*
 * Builds the set of elements reachable from a root group and keeps them as an array of nodes. The
 * constructor marks reachable elements, adds one to the count of each child of a marked element,
 * and collects the marked elements. assignIndices then numbers the nodes before the graph is
 * handed to CallNodes. The marked flag on each element is shared scratch state that several passes
 * clear and reuse.
 */
package app.model;

import java.util.Enumeration;
import java.util.Hashtable;

public class CallGraph
{
	private MapGroup root;
	private Element[] nodes;

	public CallGraph(MapGroup mapGroup, Hashtable used)
	{
		root = mapGroup;
		// Clears every mark in used, then marks what root reaches; both loops below depend on
		// these marks.
		resetMarks(root, used);

		int markedCount = 0;
		int unmarkedCount = 0;
		Enumeration elements = used.elements();
		while (elements.hasMoreElements())
		{
			Element element = (Element) elements.nextElement();
			if (!element.marked)                        // Use only marked methods
			{
				unmarkedCount++;
				continue;
			}
			markedCount++;
			// Each marked element adds one to every non-null child, so a child with two marked
			// parents is incremented twice. For example, if root has children A and B and A has
			// child B, B gets one increment from A here and one from root below.
			Element[] children = element.getChildren();
			for (int k = 0; k < children.length; k++)
			{
				if (children[k] != null)
					children[k].increment();
			}
		}

		// Root's direct children also get one increment each.
		Element[] rootChildren = root.getChildren();
		for (int k = 0; k < rootChildren.length; k++)
		{
			if (rootChildren[k] != null)
				rootChildren[k].increment();
		}

		// Sized from the first pass. The second pass walks used again and meets the same marked
		// elements, because no mark changes between the two passes.
		nodes = new Element[markedCount];
		int ctr = 0;
		elements = used.elements();
		while (elements.hasMoreElements())
		{
			Element element = (Element) elements.nextElement();
			if (element.marked)
				nodes[ctr++] = element;
		}
	}

	public MapGroup getRoot()
	{
		return root;
	}

	public Element[] getNodes()
	{
		return nodes;
	}

	private static void resetMarks(MapGroup root, Hashtable used)
	{
		Enumeration elements = used.elements();
		while (elements.hasMoreElements())
		{
			Element element = (Element) elements.nextElement();
			element.marked = false;
		}
		markReachable(root);
	}

	private static void markReachable(Element element)
	{
		Element[] children = element.getChildren();
		element.marked = true;
		for (int i = 0; i < children.length; i++)
		{
			Element child = children[i];
			// Checking the mark before descending keeps cycles from recursing forever.
			if (child != null && !child.marked)
				markReachable(child);
		}
	}

	private long sumMarkedSizes()
	{
		long sum = 0L;
		for (int j = 0; j < nodes.length; j++)
		{
			if (nodes[j].marked)
				sum = sum + nodes[j].getWeight();
		}
		return sum;
	}

	private void clearMarks()
	{
		for (int j = 0; j < nodes.length; j++)
			nodes[j].marked = false;
	}

	public void assignIndices()
	{
		int n = nodes.length;
		// Each node's level becomes its index in nodes. CallNode stores these levels as positions,
		// so this must run before CallNodes is built.
		for (int j = 0; j < n; j++)
			nodes[j].level = j;

		new CallNodes(this);
	}

	private void reportSizes()
	{
		System.out.println(decodeString(""));
		int n = nodes.length;
		for (int i = 0; i < n; i++)
		{
			Element element = nodes[i];
			// mark only what is reachable from this node, then add up its weights
			for (int j = 0; j < n; j++)
				nodes[j].marked = false;
			markRecursive(element);
			long sum = 0L;
			for (int j = 0; j < n; j++)
			{
				if (nodes[j].marked)
					sum += nodes[j].getWeight();
			}
			// The stamp is the total weight of everything reachable from element, itself included.
			// Only elements held in nodes are counted.
			element.setStamp(sum);
		}
		System.out.println(decodeString(""));
	}

	private void markRecursive(Element element)
	{
		// Returning on an already marked element ends recursion on cycles.
		if (element.marked)
			return;
		element.marked = true;
		Element[] children = element.getChildren();
		for (int i = 0; i < children.length; i++)
		{
			if (children[i] != null)
				markRecursive(children[i]);
		}
	}

	/**
	 * Package-level access to private state for other classes in this package.
	 */
	static Element[] nodesOf(CallGraph that)
	{
		return that.nodes;
	}

	static void clearMarksOf(CallGraph that)
	{
		that.clearMarks();
	}

	static MapGroup rootOf(CallGraph that)
	{
		return that.root;
	}

	/**
	 * Marks without clearing first, so marks from earlier passes stay set.
	 */
	static void markReachableFrom(Element element)
	{
		markReachable(element);
	}

	static long sumOf(CallGraph that)
	{
		return that.sumMarkedSizes();
	}

	private static String decodeString(String s)
	{
		char[] ac = s.toCharArray();
		int n = ac.length;
		for (int i = 0; i < n; i++)
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 90;
				break;
			case 1:
				key = 12;
				break;
			case 2:
				key = 4;
				break;
			case 3:
				key = 75;
				break;
			default:
				key = 58;
				break;
			}
			// Each char is XORed with a key chosen by its position modulo 5, so running the method
			// twice gives back the input.
			ac[i] = (char) (ac[i] ^ key);
		}
		return new String(ac);
	}
}
