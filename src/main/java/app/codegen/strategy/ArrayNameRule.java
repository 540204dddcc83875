/*
 * Rule that matches members whose parser carries notes and classes whose source has chunks. It
 * builds a StackedBarPanel over a NameMemberMatcher table. Pair matching is switched off:
 * matchesPair returns false and createPairEntry returns null, so this rule yields only
 * single-source entries.
 */
package app.codegen.strategy;

import app.cache.view.Source;
import app.model.ResultParser;
import app.table.FlagSource;
import app.tree.BasePanel2;
import app.tree.StackedBarPanel;

public class ArrayNameRule extends Rule {
	public ArrayNameRule() {
		super(unscramble(""), unscramble(""), unscramble(""), " ");
	}

	public boolean matchesMember(ResultParser parser) {
		return (parser != null) && (parser.getNotes() != null);
	}

	public boolean matchesClass(Source source) {
		return (source != null) && (source.getChunks() != null);
	}

	public FlagSource createContext(Source source) {
		return new NameMemberMatcher(this, source);
	}

	/**
	 * A null source, or one without chunks, gives null instead of a panel.
	 */
	public BasePanel2 createEntry(Source source) {
		if (!(matchesClass(source))) {
			return null;
		}
		NameMemberMatcher context = (NameMemberMatcher)createContext(source);
		// Passes false as the panel flag, whereas ExpressionListRule and ParameterListRule pass
		// true.
		return new StackedBarPanel(getEndToken(), context, false);
	}

	public boolean matchesPair(ResultParser first, ResultParser second) {
		return false;
	}

	public BasePanel2 createPairEntry(Source first, Source second) {
		return null;
	}

	/**
	 * Each character is XORed with a mask chosen by its position modulo 5; the length is
	 * unchanged.
	 */
	private static String unscramble(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:  mask = 'z'; break;
				case 1:  mask = '{'; break;
				case 2:  mask = '\u007f'; break;
				case 3:  mask = 'c'; break;
				default: mask = 'z'; break;
			}
			chars[i] = (char)(chars[i] ^ mask);
		}
		return new String(chars);
	}
}
