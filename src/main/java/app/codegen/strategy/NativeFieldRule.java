/*
 * Rule that accepts classes and members carrying flag 256 and shows them in value list views
 * backed by a NonPrefixedLinkMatcher context. The registry finds it through the decoded name
 * passed to the base constructor. createEntry builds the view for one class, and createPairEntry
 * joins two contexts in a PairFieldContext.
 */
package app.codegen.strategy;

import app.table.FlagSource;
import app.table.PairFieldContext;
import app.model.ResultParser;
import app.tree.BasePanel2;
import app.tree.ValueListView;
import app.cache.view.Source;

/**
 * Rule for classes and members carrying flag 256, shown in value list views.
 */
public class NativeFieldRule extends Rule {
  /**
   * Passes the decoded name, start token and end token, and a single-space separator.
   */
  public NativeFieldRule() {
    super(decode(""), decode(""), decode(""), " "); //$NON-NLS-1$ //$NON-NLS-2$
  }
  
  public boolean matchesMember(ResultParser row) {
    // The null checks make a missing row or header count as a non-match instead of throwing.
    boolean validMatch = row != null && row.getHeader() != null;
    
    validMatch = validMatch && row.getHeader().hasFlag(256);
    
    return validMatch;  
  }
  
  public boolean matchesClass(Source owner) {
    boolean validMatch = owner != null && owner.getType() != null;
    
    validMatch = validMatch && owner.getType().hasFlag(256);
    
    return validMatch;
  }
  
  public FlagSource createContext(Source source) {
    return new NonPrefixedLinkMatcher(this, source.getType());
  }
  
  public BasePanel2 createEntry(Source owner) {
    // Returns null for classes without flag 256, so callers must handle a null panel.
    if (!matchesClass(owner)) {
      return null;
    }
    
    // The cast holds because createContext in this class always returns a NonPrefixedLinkMatcher.
    NonPrefixedLinkMatcher context = (NonPrefixedLinkMatcher)createContext(owner);
    
    BasePanel2 entries = new ValueListView(getEndToken(), context);
    
    return entries;
  }
  
  public boolean matchesPair(ResultParser l1, ResultParser l2) {
    return matchesMember(l1) && matchesMember(l2);

  }
  
  public BasePanel2 createPairEntry(Source owner1, Source owner2) {
    // No matchesClass check is made here, unlike createEntry; both sources must have a non-null
    // type.
    NonPrefixedLinkMatcher context1 = (NonPrefixedLinkMatcher)createContext(owner1);
    NonPrefixedLinkMatcher context2 = (NonPrefixedLinkMatcher)createContext(owner2);
    
    PairFieldContext pairContext = new PairFieldContext(context1, context2);
    
    // The pair view's title is a decoded prefix followed by the end token.
    BasePanel2 til = new ValueListView(decode("") + getEndToken(), pairContext);
    
    return til;
  }

  /**
   * Position-keyed XOR with five constants; applying it twice returns the input.
   */
  private static String decode(String src) {
    char[] ar = src.toCharArray();
    for(int x = 0, level = ar.length; x < level; x++) {
      ar[x] ^= (x % 5 == 0) ? 0x2D : (
                (x % 5 == 1) ? 0x62 : (
                (x % 5 == 2) ? 0x2D : (
                (x % 5 == 3) ? 0x6F : 0x23)));
    }
    return new String(ar);
  }
}
