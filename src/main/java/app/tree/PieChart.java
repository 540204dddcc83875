/*
 * Canvas that draws a BreakdownPanel's statistics as a pie chart. Each row with a positive raw
 * fraction becomes one slice, coloured through ColorPalette by the row's id. Slices start at
 * twelve o'clock and run clockwise.
 */
package app.tree;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public class PieChart extends Canvas
{
  private final BreakdownPanel model;

  public PieChart(BreakdownPanel model)
  {
    this.model = model;
    setBackground(Color.white);
  }

  public void paint(Graphics graphics)
  {
    int inset = 6;
    Rectangle bounds = getBounds();

    // In AWT arc angles, 90 degrees points straight up.
    int startAngle = 90;

    for (int row = 0; row < BreakdownPanel.getRowCount(model); row++)
    {
      float fraction = BreakdownPanel.getStatistics(model).getRaw(row);
      if (fraction > 0.0F)
      {
        // Negative arc angles draw the slices clockwise.
        int arcAngle = -((int)(360f * BreakdownPanel.getStatistics(model).getRaw(row) + 0.5f));
        graphics.setColor(ColorPalette.colorFor(BreakdownPanel.getStatistics(model).getId(row)));
        // The oval sits 6 pixels in from each edge. The extra -1 keeps the drawn outline, which
        // covers width + 1 pixels, inside the canvas.
        graphics.fillArc(inset, inset, bounds.width - 2 * inset - 1, bounds.height - 2 * inset - 1, startAngle, arcAngle);
        // White slices get no black outline.
        if (BreakdownPanel.getStatistics(model).getId(row) != 16777215)
        {
          graphics.setColor(Color.black);
          graphics.drawArc(inset, inset, bounds.width - 2 * inset - 1, bounds.height - 2 * inset - 1, startAngle, arcAngle);
        }
        // Each slice starts where the previous one ended. Rounding can leave the total a degree or
        // so away from 360.
        startAngle += arcAngle;
      }
    }
  }
}
