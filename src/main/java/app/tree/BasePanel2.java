/*
 * Declares the common base for panels: an abstract getComponent plus default hooks for attaching,
 * detaching, options and selection that do nothing, and default string results for find, save and
 * marking produced by the private decoder. It also holds shared color constants, a per-instance
 * active flag and the package-wide skipChecks switch that subclasses read.
 */
package app.tree;

import javax.swing.JComponent;

import app.cache.view.ResourceFilter;
import app.text.NumberText;

public abstract class BasePanel2 extends NumberText implements Flags {

    public static final Integer WHITE = new Integer(0xFFFFFF);
	public static final Integer BLACK = new Integer(0);
	public static final Integer ACCENT_COLOR = new Integer(0x3366B2);
	protected boolean active;
    /**
     * Package-wide switch; when true, subclasses skip clearing checked flags and skip updating the
     * table selection index.
     */
    static boolean skipChecks;
	public abstract JComponent getComponent();
	
	public int getFlags() {
		return 0;
	}

	public String useSelection() {
		return decodeString("");
	}

	public String find() {
		return decodeString("");
	}

	public String findAgain() {
		return decodeString("");
	}

	public void onAttach(BasePanel host) {}

	public void onDetach(BasePanel host) {}

	public String markMatches(ResourceFilter filter, boolean all) {
		return decodeString("");
	}

	public void clearSelection() {}

	public void setFirstOption(boolean on) {}

	public void setSecondOption(boolean on) {}

	public String save(final String path) {
		return decodeString("");
	}

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Same XOR scheme as the other panels' decoders, with its own five-value key cycling by
     * character position.
     */
    private static String decodeString(String s) {
    char[] arr = s.toCharArray();
    for (int i=0; i<arr.length; i++) {
    int mod = i % 5;
    int k;
    switch (mod) {
    case 0 : k = 93; break;
    case 1 : k = 57; break;
    case 2 : k = 81; break;
    case 3 : k = 74; break;
    default : k = 2; break;
    }
    arr[i] ^= k;
    }
    return new String(arr);
    }
}
