/*
 * Holds one float per slot of an IndexedStore. Values are reached by key through the store's slot
 * map or directly by slot index, and ids and names come from the same store.
 */
package app.tree;

public class FloatTable
{
	public float[] values;
	public int[] indexes;

	private IndexedStore map;

	public FloatTable(IndexedStore map)
	{
		super();

		this.map = map;
		values = new float[this.map.size()];
	}

	public int size()
	{
		return values.length;
	}

	public void setValue(int key, float value)
	{
		int index = map.getSlot(key);
		values[index] = value;
	}

	public float getValue(int key)
	{
		int index = map.getSlot(key);
		return values[index];
	}

	public Integer getId(int index)
	{
		return map.getId(index);
	}

	public String getName(int index)
	{
		return map.getName(index);
	}

	public float getRaw(int index)
	{
		return values[index];
	}
}
