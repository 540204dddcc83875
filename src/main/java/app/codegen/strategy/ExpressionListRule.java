/*
 * Rule that matches members whose parser has groups and classes whose source has blocks. It shows
 * a matching source as a StackedBarPanel over a FilteredExprMatcher. Pairs are never matched.
 */
package app.codegen.strategy;

import app.cache.view.Source;
import app.model.ResultParser;
import app.table.FlagSource;
import app.tree.BasePanel2;
import app.tree.StackedBarPanel;

public class ExpressionListRule extends Rule {
	public ExpressionListRule() {
		super(unscramble(""), unscramble(""), unscramble(""), " ");
	}

	public boolean matchesMember(ResultParser parser) {
		return (parser != null) && (parser.getGroups() != null);
	}

	/**
	 * The check looks at the source's blocks, but FilteredExprMatcher reads groups from the
	 * source's store, so passing this check does not make that array non-null.
	 */
	public boolean matchesClass(Source source) {
		return (source != null) && (source.getBlocks() != null);
	}

	public FlagSource createContext(Source source) {
		return new FilteredExprMatcher(this, source);
	}

	public BasePanel2 createEntry(Source source) {
		if (!(matchesClass(source))) {
			return null;
		}
		FilteredExprMatcher context = (FilteredExprMatcher)createContext(source);
		// Passes true as the panel flag, unlike the unfiltered ArrayValueRule.
		return new StackedBarPanel(getEndToken(), context, true);
	}

	public boolean matchesPair(ResultParser first, ResultParser second) {
		return false;
	}

	public BasePanel2 createPairEntry(Source first, Source second) {
		return null;
	}

	/**
	 * Each character is XORed with a mask chosen by position modulo 5.
	 */
	private static String unscramble(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:  mask = 22; break;
				case 1:  mask = 'I'; break;
				case 2:  mask = 'i'; break;
				case 3:  mask = 'w'; break;
				default: mask = 'D'; break;
			}
			chars[i] = (char)(chars[i] ^ mask);
		}
		return new String(chars);
	}
}
