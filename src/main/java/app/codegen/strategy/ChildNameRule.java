/*
 * Rule keyed on a first element: members match when the parser has one, classes when the source
 * has a start element. A matching source becomes an EntryListView over a TypeSizeNode context.
 * createPairEntry builds one TypeSizeNode per source, joins them in a PairEntryTable and labels
 * the view with an unscrambled prefix before the end token.
 */
package app.codegen.strategy;

import app.cache.view.Source;
import app.model.ResultParser;
import app.table.FlagSource;
import app.table.PairEntryTable;
import app.tree.BasePanel2;
import app.tree.EntryListView;

public class ChildNameRule extends Rule {
	public ChildNameRule() {
		super(unscramble(""), unscramble(""), unscramble(""), " ");
	}

	public boolean matchesMember(ResultParser parser) {
		return (parser != null) && (parser.getFirst() != null);
	}

	public boolean matchesClass(Source source) {
		return (source != null) && (source.getStart() != null);
	}

	public FlagSource createContext(Source source) {
		return new TypeSizeNode(this, source);
	}

	/**
	 * Checks the class before the cast below, so a null source returns null instead of reaching
	 * TypeSizeNode.
	 */
	public BasePanel2 createEntry(Source source) {
		if (!(matchesClass(source))) {
			return null;
		}
		TypeSizeNode context = (TypeSizeNode)createContext(source);
		return new EntryListView(getEndToken(), context);
	}

	/**
	 * Both parsers must have a first element; one missing makes the pair fail.
	 */
	public boolean matchesPair(ResultParser first, ResultParser second) {
		return matchesMember(first) && matchesMember(second);
	}

	public BasePanel2 createPairEntry(Source first, Source second) {
		// No class check runs here, so both sources must be non-null for TypeSizeNode.
		TypeSizeNode firstContext = (TypeSizeNode)createContext(first);
		TypeSizeNode secondContext = (TypeSizeNode)createContext(second);
		PairEntryTable context = new PairEntryTable(firstContext, secondContext);
		return new EntryListView(unscramble("") + getEndToken(), context);
	}

	/**
	 * XORs each character with a mask cycling over five values by position; the result has the
	 * input's length.
	 */
	private static String unscramble(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:  mask = '\"'; break;
				case 1:  mask = 'e'; break;
				case 2:  mask = 'O'; break;
				case 3:  mask = 'J'; break;
				default: mask = 'H'; break;
			}
			chars[i] = (char)(chars[i] ^ mask);
		}
		return new String(chars);
	}
}
