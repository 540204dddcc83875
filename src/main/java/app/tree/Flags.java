/*
 * Feature masks with one bit each, tested with &. FIND_ANY joins the four find bits.
 */
package app.tree;

public interface Flags
{
	public static final int
		NONE = 0, FIRST_OPTION = 1 << 0, SECOND_OPTION = 1 << 1, SAVE = 1 << 2,
		FIND_THREE_FIELDS = 1 << 3, FIND_TWO_FIELDS = 1 << 4, FIND_PLAIN = 1 << 5,
		FIND_CHOICE = 1 << 6, CLEAR_MARKS = 1 << 7, USE_SELECTION = 1 << 8,
		SIDE_COMPONENT = 1 << 9,

		FIND_ANY = FIND_THREE_FIELDS | FIND_TWO_FIELDS | FIND_PLAIN | FIND_CHOICE;
}
