/*
 * Base for the named rules kept in the registry. Each rule fixes its name, tokens and separator at
 * construction. Subclasses decide which classes, members and member pairs match and build the flag
 * context and panels used to display them.
 */
package app.codegen.strategy;

import app.table.FlagSource;
import app.model.ResultParser;
import app.tree.BasePanel2;
import app.cache.view.Source;

/**
 * A named rule with start and end tokens and a separator that matches
 * classes and members and builds panels for them.
 */
public abstract class Rule {
  
  private String name;
  private String startToken;
  private String endToken;
  private String separator;

  /**
   * Static counter shared by all rules; no shown code reads or writes it.
   */
  static int guard;
  
  /**
   * Package-private, so only classes in this package can define rules.
   */
  Rule(String name, String startToken, String endToken, String separator) {
    this.name = name;
    this.startToken = startToken;
    this.endToken = endToken;
    this.separator = separator;
  }
  
  /**
   * The name is the key findRule compares against.
   */
  public String getName() {
    return name;
  }
  
  public String getStartToken() {
    return startToken;
  }
  
  public String getEndToken() {
    return endToken;
  }
  
  public String getSeparator() {
    return separator;
  }
  
  public abstract boolean matchesClass(Source source);

  public abstract boolean matchesMember(ResultParser member);

  public abstract FlagSource createContext(Source source);

  public abstract BasePanel2 createEntry(Source source);

  public abstract boolean matchesPair(ResultParser first, ResultParser second);

  public abstract BasePanel2 createPairEntry(Source first, Source second);

}
