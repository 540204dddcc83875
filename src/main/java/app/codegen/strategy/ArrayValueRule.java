/*
 * Rule that matches members whose parser has groups and classes whose source has blocks. It
 * renders a matching source as a StackedBarPanel over an ArrayMemberMatcher table holding one
 * entry per block. Pairs are never matched: matchesPair returns false and createPairEntry returns
 * null.
 */
package app.codegen.strategy;

import app.cache.view.Source;
import app.model.ResultParser;
import app.table.FlagSource;
import app.tree.BasePanel2;
import app.tree.StackedBarPanel;

public class ArrayValueRule extends Rule {
	public ArrayValueRule() {
		super(unscramble(""), unscramble(""), unscramble(""), " ");
	}

	public boolean matchesMember(ResultParser parser) {
		return (parser != null) && (parser.getGroups() != null);
	}

	public boolean matchesClass(Source source) {
		return (source != null) && (source.getBlocks() != null);
	}

	public FlagSource createContext(Source source) {
		return new ArrayMemberMatcher(this, source);
	}

	/**
	 * Returns null when the source is null or has no blocks, so ArrayMemberMatcher never sees a
	 * blockless source through this path.
	 */
	public BasePanel2 createEntry(Source source) {
		if (!(matchesClass(source))) {
			return null;
		}
		ArrayMemberMatcher context = (ArrayMemberMatcher)createContext(source);
		// The panel flag is false, as in ArrayNameRule.
		return new StackedBarPanel(getEndToken(), context, false);
	}

	public boolean matchesPair(ResultParser first, ResultParser second) {
		return false;
	}

	public BasePanel2 createPairEntry(Source first, Source second) {
		return null;
	}

	/**
	 * XORs each character with one of five masks picked by position modulo 5, keeping the length.
	 */
	private static String unscramble(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:  mask = '*'; break;
				case 1:  mask = 15; break;
				case 2:  mask = 18; break;
				case 3:  mask = 27; break;
				default: mask = 26; break;
			}
			chars[i] = (char)(chars[i] ^ mask);
		}
		return new String(chars);
	}
}
