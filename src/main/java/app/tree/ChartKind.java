/*
 * Abstract base for chart kinds. Each kind holds a name and a Rule, and its subclasses decide
 * whether a ResultParser matches, then build Source items and BasePanel2 views from it.
 */
package app.tree;

import app.cache.view.Source;
import app.codegen.strategy.Rule;
import app.model.ResultParser;

public abstract class ChartKind
{
  private String name;
  protected Rule rule;

  protected ChartKind(String name, Rule rule)
  {
    this.name = name;
    this.rule = rule;
  }

  public final String getName()
  {
    return name;
  }

  /**
   * Defaults to false. SimpleChartKind overrides it to return true.
   */
  public boolean isSingle()
  {
    return false;
  }

  public abstract boolean matches(ResultParser parser);

  public abstract BasePanel2 createView(Source item);

  public abstract Source createItem(ResultParser parser);

  public abstract Source createItemAt(ResultParser parser, int index);
}
