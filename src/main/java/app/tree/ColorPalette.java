/*
 * Caches one Color per packed RGB Integer in a shared Hashtable, so repeated lookups reuse the
 * same instance.
 */
package app.tree;

import java.awt.Color;
import java.util.Hashtable;

public class ColorPalette
{
  private static Hashtable colorCache = new Hashtable();

  static Color colorFor(Integer rgb)
  {
    Color color = (Color) colorCache.get(rgb);
    // On a miss the Color is built from the int value and stored under that Integer.
    if (color == null)
    {
      color = new Color(rgb.intValue());
      colorCache.put(rgb, color);
    }
    return color;
  }
}
