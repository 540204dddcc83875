/*
 * Chart kind that matches a ResultParser when any of its note segments has links. It builds
 * per-index ChunkView items, and each item is shown as a stacked bar panel over the rule's
 * MetricTable.
 */
package app.tree;

import app.cache.view.ChunkView;
import app.cache.view.Source;
import app.codegen.strategy.Rule;
import app.model.ResultParser;
import app.model.Segment;
import app.table.MetricTable;

public class ConditionKind extends ChartKind
{
  public ConditionKind(Rule rule)
  {
    super(decode(""), rule);
  }

  public boolean matches(ResultParser parser)
  {
    // A null parser or a null notes array means no match. An empty array also falls through to
    // false.
    if (parser == null)
      return false;
    Segment[] segments = parser.getNotes();
    if (segments == null) {
      return false;
    }
    segments = parser.getNotes();
    for (Segment segment : segments)
    {
      if (segment.hasLinks()) return true;
    }

    return false;
  }

  public BasePanel2 createView(Source item)
  {
    // The rule's context for the item is cast to MetricTable, so any other context type throws
    // ClassCastException.
    MetricTable table = (MetricTable)rule.createContext(item);
    return new StackedBarPanel(decode(""), table, true);
  }

  public Source createItemAt(ResultParser parser, int index)
  {
    return new ChunkView(parser, index);
  }

  public Source createItem(ResultParser parser)
  {
    // This kind is not single, so it yields no whole-parser item and makes items only per index.
    // SimpleChartKind does the reverse.
    return null;
  }

  // XORs each character with a key that repeats every five characters.
  private static String decode(String text)
  {
    char[] chars = text.toCharArray();
    int length = chars.length;

    // Index i uses the key for i % 5, so index 7 uses the key for 2. Applying the same XOR twice
    // gives back the input.
    for (int i = 0; i < length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0: key = 45; break;
        case 1: key = 27; break;
        case 2: key = 36; break;
        case 3: key = 54; break;
        default: key = 50; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }

    return new String(chars);
  }
}
