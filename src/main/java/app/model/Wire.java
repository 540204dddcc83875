/*
 * An Element owned by a Member. Its children are first named by index through putEntry, then
 * turned into Element references by resolve. resolve must run once, after all entries are in.
 */
package app.model;

import app.util.Checks;
import app.util2.ObjectList;

import java.util.Hashtable;

public class Wire extends Element
{
	private Member owner;
	private ObjectList map;

	public Wire(String label, Member owner, int size)
	{
		super(label);

		this.owner	= owner;
		// The size becomes the element's weight.
		this.weight	= size;

		map			= new ObjectList(size / 4, 1);
	}

	public String describe(boolean showid)
	{
		StringBuffer buffer = new StringBuffer(160);

		buffer.append(owner.qualify(showid));
		buffer.append ("");
		buffer.append (getLabel());

		return buffer.toString();
	}

	public String describeIndex(int i)
	{
		return "" + i + "";
	}

	public Member getOwner()
	{
		return owner;
	}

	public void putEntry(int index, String name)
	{
		map.set(index, name);
	}

	public void resolve(Hashtable ht)
	{
		Checks.check(map != null, decode(""));
		// The children array is as long as the name list; indexes with no name stay null.
		children	= new Element[map.size()];

		for (int i = 0; i < children.length && !ResultParser.debugFlag; i++)
		{
			String name	 = (String) map.get(i);

			if (name != null)
			{
				Element e	 = (Element) ht.get(name);
				// Every named entry must be present in the table passed in.
				Checks.check(e != null, decode("") + name + decode(""));
				children[i] = e;
			}
		}

		// Dropping the names makes a second resolve fail its first check and leaves putEntry with
		// no list to write to.
		map = null;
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
			case 4:		key = 0x08; break;
			case 0:		key = 0x14; break;
			case 1:		key = 0x07; break;
			case 2:		key = 0x0F; break;
			default:	key = 0x77; break;
			}

			array[j] = (char) (array[j] ^ key);
		}

		return new String(array);
	}
}
