/*
 * Rule keyed on a first element, with the same member and class tests as ChildNameRule but a
 * TypeCountNode context. A matching source becomes an EntryListView labelled with the end token.
 * createPairEntry builds one TypeCountNode per source and joins them in a PairEntryTable. Its view
 * label gets an extra unscrambled prefix.
 */
package app.codegen.strategy;

import app.cache.view.Source;
import app.model.ResultParser;
import app.table.FlagSource;
import app.table.PairEntryTable;
import app.tree.BasePanel2;
import app.tree.EntryListView;

public class ParentNameRule extends Rule {
	public ParentNameRule() {
		super(unscramble(""), unscramble(""), unscramble(""), " ");
	}

	public boolean matchesMember(ResultParser parser) {
		return (parser != null) && (parser.getFirst() != null);
	}

	public boolean matchesClass(Source source) {
		return (source != null) && (source.getStart() != null);
	}

	public FlagSource createContext(Source source) {
		return new TypeCountNode(this, source);
	}

	/**
	 * A null source, or one without a start element, returns null before any context is built.
	 */
	public BasePanel2 createEntry(Source source) {
		if (!(matchesClass(source))) {
			return null;
		}
		TypeCountNode context = (TypeCountNode)createContext(source);
		return new EntryListView(getEndToken(), context);
	}

	public boolean matchesPair(ResultParser first, ResultParser second) {
		// The pair matches only when both parsers have a first element.
		return matchesMember(first) && matchesMember(second);
	}

	public BasePanel2 createPairEntry(Source first, Source second) {
		// No class check runs before these casts, so both sources must be non-null.
		TypeCountNode firstContext = (TypeCountNode)createContext(first);
		TypeCountNode secondContext = (TypeCountNode)createContext(second);
		PairEntryTable context = new PairEntryTable(firstContext, secondContext);
		return new EntryListView(unscramble("") + getEndToken(), context);
	}

	/**
	 * XORs each character with one of five masks chosen by position modulo 5, giving output as
	 * long as the input.
	 */
	private static String unscramble(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:  mask = '('; break;
				case 1:  mask = 18; break;
				case 2:  mask = 'u'; break;
				case 3:  mask = 'z'; break;
				default: mask = '2'; break;
			}
			chars[i] = (char)(chars[i] ^ mask);
		}
		return new String(chars);
	}
}
