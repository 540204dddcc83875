/*
 * Rule that accepts a member or class in either of two ways: it has a last/end element, or it has
 * a header/type for which hasAllFlags(72) holds. createContext picks the table from which way
 * matched: TypeIndexNode when an end element exists, HuffmanEncoder otherwise. Single sources
 * become an EntryListView, and pairs share one PairEntryTable built from two such contexts.
 */
package app.codegen.strategy;

import app.cache.view.Source;
import app.model.ResultParser;
import app.table.EntryTable;
import app.table.FlagSource;
import app.table.PairEntryTable;
import app.tree.BasePanel2;
import app.tree.EntryListView;

public class MethodOrFieldRule extends Rule {
	public MethodOrFieldRule() {
		super(unscramble(""), unscramble(""), unscramble(""), " ");
	}

	public boolean matchesMember(ResultParser parser) {
		// Short-circuiting means the header is read only when the last element is missing, and
		// hasAllFlags only when the header is non-null.
		return (parser != null) && ((parser.getLast() != null) || ((parser.getHeader() != null) && (parser.getHeader().hasAllFlags(72))));
	}

	public boolean matchesClass(Source source) {
		return (source != null) && ((source.getEnd() != null) || ((source.getType() != null) && (source.getType().hasAllFlags(72))));
	}

	public FlagSource createContext(Source source) {
		// Needs a non-null source. An end element wins even when the type also has the flags.
		if (source.getEnd() != null) {
			return new TypeIndexNode(this, source);
		}
		// Also reached for a source that has neither an end nor a matching type, since no check
		// runs here.
		return new HuffmanEncoder(this, source);
	}

	public BasePanel2 createEntry(Source source) {
		if (!(matchesClass(source))) {
			return null;
		}
		// Both context types must be EntryTable subclasses for this cast to hold.
		EntryTable context = (EntryTable)createContext(source);
		return new EntryListView(getEndToken(), context);
	}

	public boolean matchesPair(ResultParser first, ResultParser second) {
		return matchesMember(first) && matchesMember(second);
	}

	public BasePanel2 createPairEntry(Source first, Source second) {
		// The two sources may take different branches, so a PairEntryTable can join a
		// TypeIndexNode with a HuffmanEncoder.
		EntryTable firstContext = (EntryTable)createContext(first);
		EntryTable secondContext = (EntryTable)createContext(second);
		PairEntryTable context = new PairEntryTable(firstContext, secondContext);
		return new EntryListView(unscramble("") + getEndToken(), context);
	}

	/**
	 * Each character is XORed with one of five masks chosen by its position modulo 5.
	 */
	private static String unscramble(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:  mask = 19; break;
				case 1:  mask = 'J'; break;
				case 2:  mask = '6'; break;
				case 3:  mask = 30; break;
				default: mask = 'N'; break;
			}
			chars[i] = (char)(chars[i] ^ mask);
		}
		return new String(chars);
	}
}
