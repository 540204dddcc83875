/*
 * Lists up to LIMIT table members as horizontal bars with their value, an optional owner prefix
 * and a bold detail name, and lets the user mark, search, save and open rows. The constructor
 * copies the table size and builds an optional notice panel. onAttach then fills the label arrays
 * with refreshLabels and measures them with computeLayout, which paintContent relies on for
 * positions and scale. Marks live in the shared checked array, which mouse clicks and markMatches
 * both rewrite before calling updateSelection. Whether the notice panel exists decides the
 * SIDE_COMPONENT flag and whether attach and detach show or hide it.
 */
package app.tree;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JPanel;

import app.util.Checks;
import app.cache.view.ResourceFilter;
import app.table.ChartItem;
import app.table.ItemTable;
import app.model.Member;
import app.text.NumberText;

public class BarListPanel extends AbstractListPanel {
    /**
     * Source of rows; only the first itemCount of them are read, so the per-row arrays below all
     * have that length.
     */
    private ItemTable model;
    /**
     * Owner prefix per row, either empty or the owner name followed by a dot, so that names[i] +
     * details[i] reads as one qualified name.
     */
    private String[] names;
    private String[] details;
    private long[] values;
    /**
     * Pixel width of the value column, taken from the first value's text plus 4; values are
     * right-aligned against it.
     */
    private int labelWidth;
    /**
     * Per-row x positions for the value text and the bold detail text, filled by computeLayout.
     */
    private int[] valueX;
    private int[] detailX;
    /**
     * When true, names carry the owner prefix; it is read from the listener on attach and changed
     * by setFirstOption.
     */
    private boolean showFullNames;

    public BarListPanel(String title, ItemTable table) {
        super(title, table.describeFlags());
        model = table;
        itemCount = model.count();
        if (itemCount > LIMIT) {
            itemCount = LIMIT;
        }
        names = new String[itemCount];
        details = new String[itemCount];
        values = new long[itemCount];
        checked = new boolean[itemCount];
        selectedIndex = -1;
        // Must run after model is set, since it reads the table's flag and title.
        buildNotice();
    }

    // SIDE_COMPONENT only with a notice panel, USE_SELECTION only with a selection.
    public int getFlags() {
        int flags = 0;
        if (contentPanel != null) {
            flags |= SIDE_COMPONENT;
        }
        flags |= FIRST_OPTION;
        flags |= SAVE;
        flags |= FIND_TWO_FIELDS;
        if (selectedIndex >= 0) {
            flags |= USE_SELECTION;
        }
        flags |= CLEAR_MARKS;
        return flags;
    }

    public void onAttach(BasePanel listener) {
        this.listener = listener;
        // The option is read before refreshLabels so the first labels already match it, and
        // refreshLabels runs before computeLayout because the layout measures the strings and
        // values it fills in.
        showFullNames = listener.isFirstOption();
        if (contentPanel != null) {
            this.listener.showSideComponent(contentPanel);
        }
        refreshLabels();
        computeLayout();
        startListening();
    }

    public void onDetach(BasePanel host) {
        listener.setMessage(null);
        stopListening();
        if (contentPanel != null) {
            listener.hideSideComponent(contentPanel);
        }
        listener = null;
    }

    public void setFirstOption(boolean fullNames) {
        showFullNames = fullNames;
        refreshLabels();
        computeLayout();
        // Labels and widths change with the option, so both are rebuilt before repainting.
        list.repaint();
    }

    /**
     * Writes one line per row, the formatted value, a space, then prefix and detail; it returns
     * null on success or a message with the path if the file can't be opened or an error shows up
     * once writing is done.
     */
    public String save(String path) {
        PrintWriter writer;
        try {
            FileWriter fileWriter = new FileWriter(path);
            writer = new PrintWriter(fileWriter);
        } catch (Exception ex) {
            return new StringBuffer().append(decode("")).append(path).toString();
        }
        int length = names.length;
        int row = 0;
        while (row < length) {
            writer.print(NumberText.formatLong(values[row]));
            writer.print(" ");
            writer.println(new StringBuffer()
                    .append(names[row])
                    .append(details[row])
                    .toString());
            row++;
        }
        writer.flush();
        writer.close();
        return writer.checkError() ? new StringBuffer().append(decode("")).append(path).toString() : null;
    }

    public String useSelection() {
        Checks.check(selectedIndex >= 0, decode(""));
        // The precondition above means selectedIndex points at a row here; its owner and qualified
        // name are handed to OptionDialog.
        Member member = model.itemAt(selectedIndex);
        OptionDialog.setPackageAndSecondary(member.getOwnerName(),
                member.qualify(false));
        return null;
    }

    public String find() {
        Checks.check(listener != null, decode(""));
        return OptionDialog.resolveTwoField(listener);
    }

    public String findAgain() {
        Checks.check(listener != null, decode(""));
        return OptionDialog.resolveTwoFieldSilent(listener);
    }

    // Unless all is set, the search stops at the first match.
    public String markMatches(ResourceFilter filter, boolean all) {
        int matchCount = 0;
        Checks.check(listener != null, decode(""));
        int firstMatch = 0;
        int index = 0;
        Arrays.fill(checked, false);
        while (index < itemCount) {
            if (filter.matchesItem(model.itemAt(index))) {
                checked[index] = true;
                if (matchCount == 0) {
                    firstMatch = index;
                }
                matchCount++;
                if (!all) {
                    break;
                }
            } else {
                checked[index] = false;
            }
            index++;
        }
        if (matchCount > 0) {
            list.ensureVisible(firstMatch);
        }
        updateSelection();
        list.repaint();
        if (matchCount == 0) {
            return decode("");
        } else if (matchCount == 1) {
            return decode("");
        } else {
            return new StringBuffer()
                    .append(Integer.toString(matchCount))
                    .append(decode(""))
                    .toString();
        }
    }

    protected void handleMouse(int index, MouseEvent event) {
        // A plain click replaces the marks with the clicked row, while shift adds it to those
        // already marked; an index past the array only clears.
        boolean shiftDown = event.isShiftDown();
        if (!shiftDown) {
            int row = 0;
            while (row < itemCount) {
                checked[row] = false;
                row++;
            }
        }
        if (index < checked.length) {
            checked[index] = true;
        }
        updateSelection();
        list.repaint();
    }

    protected void handleItem(int index) {
        // Rows open a detail dialog only for flagged tables, and only when the table can build a
        // node for that index.
        if (model != null && model.isFlagged()) {
            ChartItem item = model.buildNode(index);
            if (item != null) {
                new SelectionTablePanel(listener, item).showDialog(listener.getFrame());
            }
        }
    }

    private void refreshLabels() {
        int index = 0;
        while (index < itemCount) {
            Member member = model.itemAt(index);
            if (showFullNames) {
                // A null owner gives an empty prefix, so no stray dot appears even in full-name
                // mode.
                names[index] = member.getOwnerName();
                if (names[index] == null) {
                    names[index] = "";
                } else {
                    StringBuffer buffer = new StringBuffer();
                    names[index] = buffer.append(names[index]).append('.').toString();
                }
            } else {
                names[index] = "";
            }
            details[index] = member.qualify(false);
            values[index] = model.sizeAt(index);
            index++;
        }
    }

    private void computeLayout() {
        normalMetrics = list.getFontMetrics(AbstractListPanel.normalFont);
        boldMetrics = list.getFontMetrics(AbstractListPanel.boldFont);
        // With no rows this measures "0", so the width stays defined for an empty list.
        labelWidth = normalMetrics.stringWidth(Long.toString(itemCount > 0 ? values[0] : 0L));
        labelWidth += 4;
        int index = 0;
        int maxWidth = 0;
        valueX = new int[itemCount];
        detailX = new int[itemCount];
        minValue = itemCount > 0 ? values[0] : 0L;
        maxValue = minValue;
        while (index < itemCount) {
            if (values[index] < minValue) {
                minValue = values[index];
            }
            if (values[index] > maxValue) {
                maxValue = values[index];
            }
            int width = normalMetrics.stringWidth(Long.toString(values[index]));
            // Right-aligns each value: with labelWidth 40 and a text width of 20, the value starts
            // at x = 28, and every value ends at 8 + labelWidth.
            valueX[index] = 8 + labelWidth - width;
            width = normalMetrics.stringWidth(names[index]);
            // Detail text starts right after the prefix, 3 pixels past the value column.
            detailX[index] = 8 + labelWidth + 3 + width;
            width += boldMetrics.stringWidth(details[index]);
            if (width > maxWidth) {
                maxWidth = width;
            }
            index++;
        }
        // Clamping keeps zero inside [minValue, maxValue], so the zero line in paintContent always
        // lies between 0 and the effective width.
        if (minValue > 0) {
            minValue = 0L;
        }
        if (maxValue < 0) {
            maxValue = 0L;
        }
        // Rows are 16 pixels tall after a 3 pixel top margin; paintContent uses the same pitch.
        preferredHeight = 3 + itemCount * 16;
        preferredWidth = 8 + labelWidth + 3 + maxWidth;
        list.updateSize();
    }

    protected void paintContent(Graphics graphics) {
        if (values == null) {
            return;
        }
        if (itemCount != 0) {
            Rectangle bounds = graphics.getClipBounds();
            // Only rows meeting the clip are painted: a clip starting at y = 35 begins at row (35
            // - 3) / 16 = 2.
            int firstVisible = (bounds.y - 3) / 16;
            int lastVisible = (bounds.y + bounds.height - 3) / 16 + 1;
            if (lastVisible > itemCount) {
                lastVisible = itemCount;
            }
            long valueRange = maxValue - minValue;
            // A range of at least 1 avoids division by zero when all values are 0.
            if (valueRange < 1L) {
                valueRange = 1L;
            }
            int effectiveWidth = viewportWidth - 16;
            if (effectiveWidth < 0) {
                effectiveWidth = 0;
            }
            // x position of the zero value; bars grow left or right from here
            int baseOffset = -(int) (minValue * effectiveWidth / valueRange);
            graphics.setColor(AbstractListPanel.DEFAULT_BACKGROUND);
            int index = firstVisible;
            while (index < lastVisible) {
                int rowY = 3 + index * 16;
                if (checked[index]) {
                    graphics.setColor(AbstractListPanel.HIGHLIGHT_COLOR);
                    graphics.fillRect(1, rowY - 1, viewportWidth - 2, 15);
                    graphics.setColor(AbstractListPanel.DEFAULT_BACKGROUND);
                }
                if (values[index] > 0) {
                    // In that example a value of 10 gives barEnd = 15 * 300 / 15 = 300, so a 200
                    // pixel bar is drawn from x = 108.
                    int barEnd = (int) ((values[index] - minValue) * effectiveWidth / valueRange);
                    if (barEnd < baseOffset) {
                        barEnd = baseOffset;
                    }
                    if (barEnd > baseOffset) {
                        graphics.fillRect(8 + baseOffset, rowY, barEnd - baseOffset, 13);
                    }
                } else {
                    // Zero and negative values land here; -5 gives barStart 0 and a 100 pixel bar
                    // from x = 8, while 0 gives barStart = baseOffset and draws nothing.
                    int barStart = (int) ((values[index] - minValue) * effectiveWidth / valueRange);
                    if (barStart > baseOffset) {
                        barStart = baseOffset;
                    }
                    if (barStart < baseOffset) {
                        graphics.fillRect(8 + barStart, rowY, baseOffset - barStart, 13);
                    }
                }
                index++;
            }
            graphics.setColor(ColorPalette.colorFor(BasePanel2.BLACK));
            graphics.setFont(AbstractListPanel.normalFont);
            index = firstVisible;
            while (index < lastVisible) {
                int rowY = 3 + index * 16;
                // Text is drawn in a second pass so bars and highlights never cover it; the font
                // is switched only for the detail and set back for the next row.
                graphics.drawString(Long.toString(values[index]), valueX[index], rowY + 13 - 2);
                graphics.drawString(names[index], 8 + labelWidth + 3, rowY + 13 - 2);
                graphics.setFont(AbstractListPanel.boldFont);
                graphics.drawString(details[index], detailX[index], rowY + 13 - 2);
                graphics.setFont(AbstractListPanel.normalFont);
                index++;
            }
        }
    }

    /**
     * The panel is created only for flagged tables, and a null contentPanel tells getFlags,
     * onAttach and onDetach that there is no notice.
     */
    private void buildNotice() {
        if (model.isFlagged()) {
            JPanel panel = new JPanel();
            panel.add(new JLabel(new StringBuffer()
                    .append(decode(""))
                    .append(model.getTitle())
                    .toString()));
            contentPanel = panel;
        }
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
                    key = '<';
                    break;
                case 1:
                    key = '\'';
                    break;
                case 2:
                    key = '!';
                    break;
                case 3:
                    key = 'k';
                    break;
                default:
                    key = '\001';
                    break;
            }
            cs[index] = (char) (ch ^ key);
        }
        return new String(cs);
    }
}
