/*
 * Rule that accepts a member when its parser has a last element and a class when its source has an
 * end element, and turns a matching source into an EntryListView over a TypeOffsetNode context.
 * createEntry runs the class check before building the context. createPairEntry wraps two contexts
 * in a PairEntryTable so one list view shows both sources. Its label is the rule's end token with
 * a further unscrambled string put in front.
 */
package app.codegen.strategy;

import app.cache.view.Source;
import app.model.ResultParser;
import app.table.EntryTable;
import app.table.FlagSource;
import app.table.PairEntryTable;
import app.tree.BasePanel2;
import app.tree.EntryListView;

public class AnnotationRule extends Rule {
	public AnnotationRule() {
		// Three strings run through unscramble, plus a single space, are handed to the Rule
		// constructor.
		super(unscramble(""), unscramble(""), unscramble(""), " ");
	}

	public boolean matchesMember(ResultParser parser) {
		return (parser != null) && (parser.getLast() != null);
	}

	public boolean matchesClass(Source source) {
		return (source != null) && (source.getEnd() != null);
	}

	public FlagSource createContext(Source source) {
		return new TypeOffsetNode(this, source);
	}

	public BasePanel2 createEntry(Source source) {
		if (!(matchesClass(source))) {
			return null;
		}
		// The cast needs TypeOffsetNode to be an EntryTable; if it is not, a ClassCastException is
		// thrown here.
		EntryTable context = (EntryTable)createContext(source);
		return new EntryListView(getEndToken(), context);
	}

	public boolean matchesPair(ResultParser first, ResultParser second) {
		return matchesMember(first) && matchesMember(second);
	}

	public BasePanel2 createPairEntry(Source first, Source second) {
		// Both sources go straight to createContext, so each must be non-null and usable by
		// TypeOffsetNode.
		EntryTable firstContext = (EntryTable)createContext(first);
		EntryTable secondContext = (EntryTable)createContext(second);
		PairEntryTable context = new PairEntryTable(firstContext, secondContext);
		return new EntryListView(unscramble("") + getEndToken(), context);
	}

	/**
	 * Each character is XORed with one of five masks chosen by its position modulo 5, so the
	 * output is as long as the input.
	 */
	private static String unscramble(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:  mask = 'M'; break;
				case 1:  mask = '2'; break;
				case 2:  mask = '\\'; break;
				case 3:  mask = '7'; break;
				default: mask = 'O'; break;
			}
			chars[i] = (char)(chars[i] ^ mask);
		}
		return new String(chars);
	}
}
