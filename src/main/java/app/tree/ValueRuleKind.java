/*
 * Chart kind that matches a ResultParser when any of its groups has links. It builds per-index
 * ItemView items, and each item is shown as a stacked bar panel over the rule's MetricTable.
 */
package app.tree;

import app.cache.view.ItemView;
import app.cache.view.Source;
import app.codegen.strategy.Rule;
import app.model.Group;
import app.model.ResultParser;
import app.table.MetricTable;

public class ValueRuleKind extends ChartKind
{
  public ValueRuleKind(Rule rule)
  {
    super(decode(""), rule);
  }

  public boolean matches(ResultParser parser)
  {
    // A null parser or a null groups array means no match. An empty array also falls through to
    // false.
    if (parser == null)
      return false;
    Group[] groups = parser.getGroups();
    if (groups == null) {
      return false;
    }
    groups = parser.getGroups();
    for (Group group : groups)
    {
      if (group.hasLinks()) return true;
    }

    return false;
  }

  public BasePanel2 createView(Source item)
  {
    // The rule's context is cast to MetricTable, so any other context type throws
    // ClassCastException.
    MetricTable table = (MetricTable)rule.createContext(item);
    return new StackedBarPanel(decode(""), table, true);
  }

  public Source createItemAt(ResultParser parser, int index)
  {
    return new ItemView(parser, index);
  }

  public Source createItem(ResultParser parser)
  {
    // This kind is not single, so it makes no whole-parser item. Items come from createItemAt with
    // a group index.
    return null;
  }

  // XORs each character with a key that repeats every five characters.
  private static String decode(String text)
  {
    char[] chars = text.toCharArray();
    int length = chars.length;

    // Index i uses the key for i % 5, so index 9 uses the key for 4.
    for (int i = 0; i < length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0: key = 16; break;
        case 1: key = 97; break;
        case 2: key = 112; break;
        case 3: key = 41; break;
        default: key = 86; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }

    return new String(chars);
  }
}
