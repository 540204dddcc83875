/*
 * Draws one horizontal bar per table row, placed by its starts and ends values scaled over the
 * smallest start and largest end, and split vertically into coloured segments from that row's
 * FloatTable. onAttach must load the rows before isFlat and computeLayout read them. In editable
 * mode a legend side panel appears unless every row is flat; in read-only mode a click selects the
 * row's node through the listener. Names are drawn in a second pass at the left edge.
 */
package app.tree;

import java.awt.Graphics;
import java.awt.event.MouseEvent;

import app.util.Checks;
import app.table.MetricTable;
import app.model.MeasuredNode;

public class StackedBarPanel extends AbstractListPanel {
    private MetricTable model;
    private String[] names;
    private long[] starts;
    private long[] ends;
    /**
     * Shared by the whole package through getDefaultNames; the array itself is returned, not a
     * copy.
     */
    private static String[] defaultNames = {decode("")};
    /**
     * Per-row segment tables that set the bar's colour slices and feed the legend and breakdown
     * dialog.
     */
    private FloatTable[] segments;
    private int[] valueX;
    private int[] detailX;
    private boolean readOnly;
    private boolean flat;
    /**
     * Stays null until onAttach shows it, and is cleared again on detach.
     */
    private TableLegendPanel legend;

    public StackedBarPanel(String title, MetricTable table, boolean readOnly) {
        super(title, table.describeFlags());
        model = table;
        itemCount = model.count();
        if (itemCount > LIMIT) {
            itemCount = LIMIT;
        }
        names = new String[itemCount];
        starts = new long[itemCount];
        ends = new long[itemCount];
        segments = new FloatTable[itemCount];
        checked = new boolean[itemCount];
        this.readOnly = readOnly;
        selectedIndex = -1;
        legend = null;
    }

    public int getFlags() {
        int flags = 0;
        flags |= CLEAR_MARKS;
        flags |= SIDE_COMPONENT;
        // Both flags are set no matter the mode, even when no legend will be shown.
        return flags;
    }

    public void onAttach(BasePanel listener) {
        loadRows();
        flat = isFlat();
        computeLayout();
        this.listener = listener;
        if (!readOnly && !flat) {
            // Zero rows make isFlat return true, so segments[0] is only read here when a row
            // exists.
            legend = new TableLegendPanel(this, segments[0]);
            this.listener.showSideComponent(legend);
        }
        startListening();
    }

    public void onDetach(BasePanel host) {
        stopListening();
        // Same test as onAttach; flat and readOnly are unchanged between the two calls, so only a
        // legend that was shown gets hidden.
        if (!readOnly && !flat) {
            listener.hideSideComponent(legend);
            legend = null;
        }
        listener = null;
    }

    private void loadRows() {
        int index = 0;
        while (index < itemCount) {
            names[index] = model.nameAt(index);
            starts[index] = model.sizeAt(index);
            ends[index] = model.offsetAt(index);
            segments[index] = model.sourceAt(index).getStats();
            index++;
        }
    }

    protected void handleMouse(int index, MouseEvent event) {
        // Read-only mode always leaves a single marked row and forwards that row's node index to
        // the listener.
        if (readOnly) {
            if (index >= checked.length) {
                return;
            }
            int j = 0;
            while (j < itemCount) {
                checked[j] = false;
                j++;
            }
            MeasuredNode node = model.sourceAt(index);
            listener.selectItem(node.index);
            checked[index] = true;
            updateSelection();
            list.repaint();
            return;
        }
        boolean shiftDown = event.isShiftDown();
        if (!shiftDown) {
            int row = 0;
            while (row < itemCount) {
                checked[row] = false;
                row++;
            }
        }
        if (index < checked.length) {
            model.sourceAt(index);
            checked[index] = true;
        }
        updateSelection();
        list.repaint();
    }

    protected void handleItem(int index) {
        Checks.check(model != null, decode(""));
        if (index >= 0 && index < itemCount) {
            new BreakdownPanel(listener,
                    model.sourceAt(index).getName(),
                    segments[index]).showDialog(listener.getFrame());
        }
    }

    private void computeLayout() {
        normalMetrics = list.getFontMetrics(AbstractListPanel.normalFont);
        // Row 0 seeds minValue and maxValue, so the scan starts at row 1.
        int index = 1;
        int maxWidth = 0;
        minValue = itemCount > 0 ? starts[0] : 0L;
        maxValue = itemCount > 0 ? ends[0] : 0L;
        while (index < itemCount) {
            if (starts[index] < minValue) {
                minValue = starts[index];
            }
            if (ends[index] > maxValue) {
                maxValue = ends[index];
            }
            index++;
        }
        index = 0;
        while (index < itemCount) {
            int width = normalMetrics.stringWidth(names[index]);
            if (width > maxWidth) {
                maxWidth = width;
            }
            index++;
        }
        preferredHeight = 3 + itemCount * 16;
        // Width covers only the longest name plus margins, since bars scale to the viewport width
        // instead.
        preferredWidth = 16 + maxWidth;
        list.updateSize();
    }

    protected void paintContent(Graphics graphics) {
        // Nothing is painted until onAttach has set a listener.
        if (listener == null) {
            return;
        }
        long timeRange = maxValue - minValue;
        if (timeRange < 1L) {
            timeRange = 1L;
        }
        int effectiveWidth = viewportWidth - 16;
        if (effectiveWidth < 0) {
            effectiveWidth = 0;
        }
        int rowY = 3;
        int row = 0;
        while (row < itemCount) {
            if (checked[row]) {
                graphics.setColor(AbstractListPanel.HIGHLIGHT_COLOR);
                graphics.fillRect(1, rowY - 1, viewportWidth - 2, 15);
            }
            // With minValue 100, maxValue 500 and an effective width of 200, a row from 200 to 300
            // gives barX = 100 * 200 / 400 = 50 and barWidth = 100 - 50 = 50, drawn from x = 58.
            int barX = (int) ((starts[row] - minValue)
                    * effectiveWidth / timeRange);
            int barWidth = (int) ((ends[row] - minValue)
                    * effectiveWidth / timeRange)
                    - barX;
            if (barWidth <= 0) {
                // Rows with no span still get a 1 pixel bar so they remain visible.
                barWidth = 1;
            }
            // segments are stacked top-down, starting with the last one
            int stackOffset = 0;
            int segCount = segments[row].size();
            int segment = segCount - 1;
            while (segment >= 0) {
                // Each raw fraction is scaled to the 13 pixel bar height and rounded: 0.5 gives
                // 6.5 + 0.5 = 7 pixels, and slices that round to 0 take no space.
                int segHeight = (int) (segments[row].getRaw(segment) * 13.0F + 0.5F);
                if (segHeight > 0) {
                    graphics.setColor(ColorPalette.colorFor(segments[row].getId(segment)));
                    graphics.fillRect(8 + barX, rowY + stackOffset, barWidth, segHeight);
                    stackOffset += segHeight;
                }
                segment--;
            }
            rowY += 16;
            row++;
        }
        rowY = 3;
        graphics.setColor(ColorPalette.colorFor(BasePanel2.BLACK));
        graphics.setFont(AbstractListPanel.normalFont);
        int index = 0;
        while (index < itemCount) {
            graphics.drawString(names[index], 8, rowY + 13 - 2);
            rowY += 16;
            index++;
        }
    }

    /**
     * True only when every row's value at position 6 equals 1.0F; with no rows the loop is skipped
     * and the result is true.
     */
    private boolean isFlat() {
        int index = 0;
        while (index < segments.length) {
            if (segments[index].getValue(6) != 1.0F) {
                return false;
            }
            index++;
        }
        return true;
    }

    static String[] getDefaultNames() {
        return defaultNames;
    }

    // XOR with a five-value repeating key.
    private static String decode(String text) {
        char[] cs = text.toCharArray();
        int length = cs.length;
        for (int index = 0; index < length; index++) {
            char ch = cs[index];
            int key;
            switch (index % 5) {
                case 0:
                    key = '\013';
                    break;
                case 1:
                    key = '<';
                    break;
                case 2:
                    key = 'H';
                    break;
                case 3:
                    key = 22;
                    break;
                default:
                    key = '6';
                    break;
            }
            cs[index] = (char) (ch ^ key);
        }
        return new String(cs);
    }
}
