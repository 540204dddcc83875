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
		resetMarks(root, used);

		int list = 0;
		int nodeCount = 0;
		Enumeration elements = used.elements();
		while (elements.hasMoreElements())
		{
			Element element = (Element) elements.nextElement();
			if (!element.marked)                        // Use only marked methods
			{
				nodeCount++;
				continue;
			}
			list++;
			Element[] children = element.getChildren();
			for (int k = 0; k < children.length; k++)
			{
				if (children[k] != null)
					children[k].increment();
			}
		}

		Element[] rootChildren = root.getChildren();
		for (int k = 0; k < rootChildren.length; k++)
		{
			if (rootChildren[k] != null)
				rootChildren[k].increment();
		}

		nodes = new Element[list];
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
		Enumeration value = used.elements();
		while (value.hasMoreElements())
		{
			Element element = (Element) value.nextElement();
			element.marked = false;
		}
		markReachable(root);
	}

	private static void markReachable(Element element)
	{
		Element[] field = element.getChildren();
		element.marked = true;
		for (int i = 0; i < field.length; i++)
		{
			Element obj = field[i];
			if (obj != null && !obj.marked)
				markReachable(obj);
		}
	}

	private long sumMarkedSizes()
	{
		long l1 = 0L;
		for (int j2 = 0; j2 < nodes.length; j2++)
		{
			if (nodes[j2].marked)
				l1 = l1 + nodes[j2].getWeight();
		}
		return l1;
	}

	private void clearMarks()
	{
		for (int j = 0; j < nodes.length; j++)
			nodes[j].marked = false;
	}

	public void assignIndices()
	{
		int n = nodes.length;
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
			for (int j2 = 0; j2 < n; j2++)
				nodes[j2].marked = false;
			markRecursive(element);
			long sum = 0L;
			for (int j2 = 0; j2 < n; j2++)
			{
				if (nodes[j2].marked)
					sum += (long) nodes[j2].getWeight();
			}
			element.setStamp(sum);
		}
		System.out.println(decodeString(""));
	}

	private void markRecursive(Element element)
	{
		if (element.marked)
			return;
		element.marked = true;
		Element[] field = element.getChildren();
		for (int i = 0; i < field.length; i++)
		{
			if (field[i] != null)
				markRecursive(field[i]);
		}
	}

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
			ac[i] = (char) (ac[i] ^ key);
		}
		return new String(ac);
	}
}
