package app.model;

/**
 * Category of a vertex. The classification would compare member names with hidden keywords, so every
 * vertex gets the same descriptor, with no category.
 */
class CacheHelper
{
	private static Descriptor none = new Descriptor(0F, 0F, 0F, 0F);

	static Descriptor keyOf(Vertex v)
	{
		return none;
	}
}
