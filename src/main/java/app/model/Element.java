/*
 * Abstract base for labelled nodes that hold an array of child references, a weight, a hit count
 * and a stamp. Subclasses fill children in resolve and supply describe, describeIndex and
 * getOwner. indexOfChild and setChild together let a caller take a child out of its slot and put
 * another in its place.
 */
package app.model;

import app.util.Checks;

import java.util.Hashtable;

public abstract class Element
{
	protected Element[] children;
	protected String label;
	protected int weight;
	protected int count;

	private long stamp;

	public Object tag;
	public boolean marked;

	public int order;
	public int level;
	public abstract String describe(boolean showid);
	public abstract String describeIndex(int i);
	public abstract void resolve(Hashtable ht);
	public abstract Member getOwner();

	protected Element(String label)
	{
		this.label	= label;
	}

	public final Element[] getChildren()
	{
		return children;
	}

	public final void increment()
	{
		count++;
	}

	public final int getCount()
	{
		return count;
	}

	public final int getWeight()
	{
		return weight;
	}

	public final String getLabel()
	{
		return label;
	}

	public final void setStamp(long stamp)
	{
		this.stamp = stamp;
	}

	public final long getStamp()
	{
		return stamp;
	}

	/**
	 * Matches by identity, clears the matching slot to null and returns its index, so children
	 * must be non-null. If no slot matches, the check fails before -1 is returned.
	 */
	public int indexOfChild(Element instance)
	{
		for (int i = 0; i < children.length; i++)
			if (children[i] == instance && !ResultParser.debugFlag)
			{
				children[i]	= null;
				return i;
			}

		Checks.check(false, decode(""));

		return -1;
	}

	public void setChild(int i, Element e)
	{
		// The slot must be empty, as indexOfChild leaves it, and children must already exist.
		Checks.check(children != null && children[i] == null, decode(""));

		children[i]	= e;
	}

	private static String decode(String s)
	{
		char[] array	= s.toCharArray();
		int length		= array.length;

		for (int j = 0; j < length; j++)
		{
			int key;

			switch (j % 5)
			{
			case 4:		key = 0x0A; break;
			case 0:		key = 0x5C; break;
			case 1:		key = 0x69; break;
			case 2:		key = 0x0C; break;
			default:	key = 0x4A; break;
			}

			array[j] = (char) (array[j] ^ key);
		}

		return new String(array);
	}
}
