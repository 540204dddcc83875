/*
 * Maps keys 1 to maxKey onto slots, which are filled in the order add is called and each hold an
 * id and a name. The slot for key k is kept at slots[k-1], which is -1 until k is added.
 */
package app.tree;

import app.util.Checks;

public class IndexedStore
{
	private Integer[] ids;
	private String[] names;
	private int[] slots;

	private int count;

	public IndexedStore(int length, int maxKey)
	{
		super();

		this.ids = new Integer[length];
		this.names = new String[length];

		this.slots = new int[maxKey];
		for (int i = 0; i < maxKey; ++i) {
			slots[i] = -1;
		}

		count = 0;
	}

	public int size()
	{
		return ids.length;
	}

	public String getName(int index)
	{
		return names[index];
	}

	public Integer getId(int index)
	{
		return ids[index];
	}

	/**
	 * Each key can be added only once. For example, add(5, 42, n) then add(2, 7, m) fill slots 0
	 * and 1, so getSlot(5) is 0. More adds than length fail with an array index error.
	 */
	public void add(int key, int id, String name)
	{
		Checks.check(1 <= key && key <= slots.length, decode(""));
		Checks.check(slots[key - 1] == -1, decode(""));

		ids[count] = new Integer(id);
		names[count] = name;

		slots[key - 1] = count++;
	}

	public int getSlot(int key)
	{
		Checks.check(1 <= key && key <= slots.length, decode(""));
		return slots[key - 1];
	}
	private static String decode(String encodedString) {
		char[] encodedChars = encodedString.toCharArray();
		int length = encodedChars.length;

		for (int i = 0; i < length; i++) {
			char currentChar = encodedChars[i];

			int keyValue;

			switch (i % 5) {
				case 0:
					keyValue = 0x40;
					break;
				case 1:
					keyValue = 0x5F;
					break;
				case 2:
					keyValue = 0x4E;
					break;
				case 3:
					keyValue = 0x35;
					break;
				default:
					keyValue = 0x51;
					break;
			}

			encodedChars[i] = (char) (currentChar ^ keyValue);
		}

		return new String(encodedChars);
	}
}
