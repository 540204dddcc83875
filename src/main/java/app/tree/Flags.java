package app.tree;

public interface Flags
{
	public static final int
		NONE = 0, BIT_1 = 1 << 0, BIT_2 = 1 << 1, BIT_4 = 1 << 2,
		BIT_8 = 1 << 3, BIT_16 = 1 << 4, BIT_32 = 1 << 5,
		BIT_64 = 1 << 6, BIT_128 = 1 << 7, BIT_256 = 1 << 8,
		BIT_512 = 1 << 9,

		MASK_MIDDLE = BIT_8 | BIT_16 | BIT_32 | BIT_64;
}
