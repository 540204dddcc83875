/*
 * Rule that accepts classes and members carrying flag 32 and shows them in value list views backed
 * by a LinkMatcher built from the source type. Unlike the flag 256 rules, a member pair matches
 * only when both members also agree on flag 4. createPairEntry combines two contexts in a
 * PairFieldContext.
 */
package app.codegen.strategy;

import app.table.FlagSource;
import app.table.PairFieldContext;
import app.model.ResultParser;
import app.tree.BasePanel2;
import app.tree.ValueListView;
import app.cache.view.Source;

/**
 * Rule for classes and members carrying flag 32, shown in value list views.
 */
public class SynchronizedFieldRule extends Rule {
  public SynchronizedFieldRule() {
    // Passes the decoded name, start token and end token, and a single-space separator.
    super(decode(""), decode(""), decode(""), " "); //$NON-NLS-1$ //$NON-NLS-2$
  }
  
  public boolean matchesMember(ResultParser row) {
    // A null row or header is treated as a non-match.
    boolean validMatch = row != null && row.getHeader() != null;
    
    validMatch = validMatch && row.getHeader().hasFlag(32);
    
    return validMatch;  
  }
  
  public boolean matchesClass(Source owner) {
    boolean validMatch = owner != null && owner.getType() != null;
    
    validMatch = validMatch && owner.getType().hasFlag(32);
    
    return validMatch;
  }
  
  public FlagSource createContext(Source source) {
    return new LinkMatcher(this, source.getType());
  }
  
  public BasePanel2 createEntry(Source owner) {
    // Returns null for classes without flag 32.
    if (!matchesClass(owner)) {
      return null;
    }
    
    LinkMatcher context = (LinkMatcher)createContext(owner);
    
    BasePanel2 entries = new ValueListView(getEndToken(), context);
    
    return entries;
  }
  
  public boolean matchesPair(ResultParser l1, ResultParser l2) {
    // Both members need flag 32 and must either both have flag 4 or both lack it. The getHeader
    // calls are reached only after matchesMember has ruled out nulls.
    return matchesMember(l1) && matchesMember(l2)
        && ((l1.getHeader().hasFlag(4) == l2.getHeader().hasFlag(4)));
  }
  
  public BasePanel2 createPairEntry(Source owner1, Source owner2) {
    // No matchesClass check is made on this path.
    LinkMatcher context1 = (LinkMatcher)createContext(owner1);
    LinkMatcher context2 = (LinkMatcher)createContext(owner2);
    
    PairFieldContext pairContext = new PairFieldContext(context1, context2);
    
    // The pair view is titled with a decoded prefix before the end token.
    BasePanel2 til = new ValueListView(decode("") + getEndToken(), pairContext);
    
    return til;
  }

  /**
   * Position-keyed XOR with five constants; applying it twice returns the input.
   */
  private static String decode(String src) {
    char[] ar = src.toCharArray();
    for(int x = 0, level = ar.length; x < level; x++) {
      ar[x] ^= (x % 5 == 0) ? 0x57 : (
                (x % 5 == 1) ? 0x26 : (
                (x % 5 == 2) ? 0x62 : (
                (x % 5 == 3) ? 0x1B : 0x0B)));
    }
    return new String(ar);
  }
}
