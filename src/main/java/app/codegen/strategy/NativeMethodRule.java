/*
 * Rule that accepts classes and members carrying flag 256 and shows them in bar list panels backed
 * by a NativeMethodContext built from the whole source. createEntry builds the panel for one
 * class. createPairEntry joins two such contexts in a PairContext under a prefixed title.
 */
package app.codegen.strategy;

import app.table.FlagSource;
import app.table.PairContext;
import app.model.ResultParser;
import app.tree.BarListPanel;
import app.tree.BasePanel2;
import app.cache.view.Source;

/**
 * Rule for classes and members carrying flag 256, shown in bar list panels.
 */
public class NativeMethodRule extends Rule {
  /**
   * Passes the decoded name, start token and end token, and a single-space separator.
   */
  public NativeMethodRule() {
    super(decode(""), decode(""),  decode(""), " "); //$NON-NLS-1$ //$NON-NLS-2$
  }
  
  public boolean matchesMember(ResultParser row) {
    // A null row or header is treated as a non-match.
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
    return new NativeMethodContext(this, source);
  }
  
  public BasePanel2 createEntry(Source owner) {
    // Returns null for classes without flag 256.
    if (!matchesClass(owner)) {
      return null;
    }
    
    // The cast holds because createContext here always returns a NativeMethodContext.
    NativeMethodContext context = (NativeMethodContext)createContext(owner);
    
    BasePanel2 entries = new BarListPanel(getEndToken(), context);
    
    return entries;
  }
  
  public boolean matchesPair(ResultParser l1, ResultParser l2) {
    return matchesMember(l1) && matchesMember(l2);

  }
  
  public BasePanel2 createPairEntry(Source owner1, Source owner2) {
    // This path skips matchesClass, so both sources are used as given.
    NativeMethodContext context1 = (NativeMethodContext)createContext(owner1);
    NativeMethodContext context2 = (NativeMethodContext)createContext(owner2);
    
    PairContext pairContext = new PairContext(context1, context2);
    
    // The pair panel's title is a decoded prefix before the end token.
    BasePanel2 til = new BarListPanel(decode("") + getEndToken(), pairContext);
    
    return til;
  }

  /**
   * Position-keyed XOR with five constants; applying it twice returns the input.
   */
  private static String decode(String src) {
    char[] ar = src.toCharArray();
    for(int x = 0, level = ar.length; x < level; x++) {
      ar[x] ^= (x % 5 == 0) ? 0x61 : (
                (x % 5 == 1) ? 0x66 : (
                (x % 5 == 2) ? 0x7D : (
                (x % 5 == 3) ? 0x30 : 0x41)));
    }
    return new String(ar);
  }
}
