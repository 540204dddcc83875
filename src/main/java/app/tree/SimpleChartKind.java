/*
 * Chart kind that matches any non-null parser and reports itself single. It wraps the whole parser
 * in one StoreSource and builds no view, returning null from createView.
 */
package app.tree;

import app.cache.view.Source;
import app.cache.view.StoreSource;
import app.codegen.strategy.Rule;
import app.model.ResultParser;
import app.util.Checks;

public class SimpleChartKind extends ChartKind
{
  public SimpleChartKind(Rule rule)
  {
    super(decode(""), rule);
  }

  public boolean matches(ResultParser parser)
  {
    return parser != null;
  }

  /**
   * A single kind makes its item through createItem, and this class rejects the per-index
   * createItemAt.
   */
  public boolean isSingle()
  {
    return true;
  }

  public BasePanel2 createView(Source item)
  {
    return null;
  }

  public Source createItem(ResultParser parser)
  {
    return new StoreSource(parser);
  }

  public Source createItemAt(ResultParser parser, int index)
  {
    // Calls Checks.check with a false condition, marking the per-index path as invalid for this
    // kind. null is returned only if that call returns normally.
    Checks.check(false, decode(""));
    return null;
  }

  // XORs each character with a key that repeats every five characters.
  private static String decode(String text)
  {
    char[] chars = text.toCharArray();
    int length = chars.length;

    // Index i uses the key for i % 5, so index 6 uses the key for 1.
    for (int i = 0; i < length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0: key = 112; break;
        case 1: key = 16; break;
        case 2: key = 96; break;
        case 3: key = 25; break;
        default: key = 24; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }

    return new String(chars);
  }
}
