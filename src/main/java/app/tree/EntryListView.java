/*
 * Shows the members of an EntryTable as a list in which each row has a horizontal bar for its
 * size, then the size, an optional owner-name prefix and the qualified name in bold. The
 * constructor copies the row count and sizes the per-row arrays. onAttach and setFirstOption
 * refill the text and size arrays from the model with refreshNames, then recomputeLayout measures
 * them into x offsets and the value range. paintContent reads only those cached arrays. Marks in
 * checked are set by mouse clicks or by markMatches, and updateSelection is called after each
 * change.
 */
package app.tree;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.FileWriter;
import java.io.PrintWriter;

import javax.swing.JLabel;
import javax.swing.JPanel;

import app.cache.view.ResourceFilter;
import app.model.Member;
import app.table.ChartItem;
import app.table.EntryTable;
import app.text.NumberText;
import app.util.Checks;

/**
 * Per-row arrays are all indexed by row and hold itemCount entries, so the model's first itemCount
 * members map one-to-one onto rows.
 */
public class EntryListView extends AbstractListPanel {
    private EntryTable model;
    private String[] names;
    private String[] details;
    private long[] sizes;
    private int labelWidth;
    private int[] sizeX;
    private int[] detailX;
    private boolean showNames;

    public EntryListView(String title, EntryTable table) {
        super(title, table.describeFlags());
        this.model = table;
        this.itemCount = this.model.count();
        // Rows beyond LIMIT are never shown, saved or searched, because every array is sized from
        // this capped count.
        if (this.itemCount > LIMIT) {
            this.itemCount = LIMIT;
        }
        this.names = new String[this.itemCount];
        this.details = new String[this.itemCount];
        this.sizes = new long[this.itemCount];
        this.checked = new boolean[this.itemCount];
        this.selectedIndex = -1;
        // Must run after model is assigned, since it reads the model's flag and title.
        this.buildHeader();
    }

    /**
     * Builds the bit mask of actions the host may offer. SIDE_COMPONENT is set only when a header
     * panel was built, and USE_SELECTION only while a row is selected.
     */
    public int getFlags() {
        int flags = 0;
        if (this.contentPanel != null) {
            flags |= SIDE_COMPONENT;
        }
        flags |= SAVE;
        flags |= FIND_PLAIN;
        if (this.selectedIndex >= 0) {
            flags |= USE_SELECTION;
        }
        flags |= CLEAR_MARKS;
        flags |= FIRST_OPTION;
        return flags;
    }

    public void onAttach(BasePanel host) {
        this.listener = host;
        // The listener is stored first because the name-display option is read from it.
        this.showNames = this.listener.isFirstOption();
        if (this.contentPanel != null) {
            this.listener.showSideComponent(this.contentPanel);
        }
        // Names, details and sizes must be filled before recomputeLayout, which measures their
        // text widths and scans the sizes for the value range.
        this.refreshNames();
        this.recomputeLayout();
        this.startListening();
    }

    public void onDetach(BasePanel host) {
        // Clears the host's message and stops listening while listener is still set; it is nulled
        // last.
        this.listener.setMessage(null);
        this.stopListening();
        if (this.contentPanel != null) {
            this.listener.hideSideComponent(this.contentPanel);
        }
        this.listener = null;
    }

    /**
     * Toggling owner names changes every row's text width and detail offset, so the layout is
     * rebuilt before repainting.
     */
    public void setFirstOption(boolean show) {
        this.showNames = show;
        this.refreshNames();
        this.recomputeLayout();
        this.list.repaint();
    }

    /**
     * Returns null on success, or a message followed by the path when the file cannot be opened or
     * a write error is reported after closing. Each line holds the formatted size, a space, then
     * the owner prefix and qualified name.
     */
    public String save(String path) {
        FileWriter fileWriter;
        PrintWriter writer;
        try {
            fileWriter = new FileWriter(path);
            writer = new PrintWriter(fileWriter);
        } catch (Exception ex) {
            return unscramble("") + path;
        }
        int count = this.names.length;
        for (int i = 0; i < count; ++i) {
            writer.print(NumberText.formatLong(this.sizes[i]));
            writer.print(" ");
            writer.println(this.names[i] + this.details[i]);
        }
        writer.flush();
        writer.close();
        return writer.checkError() ? unscramble("") + path : null;
    }

    public String useSelection() {
        // Requires a selected row; its owner name and unqualified-form name are handed to
        // OptionDialog.
        Checks.check(this.selectedIndex >= 0, unscramble(""));
        Member member = this.model.memberAt(this.selectedIndex);
        OptionDialog.setPackageAndPrimary(member.getOwnerName(), member.qualify(false));
        return null;
    }

    public String find() {
        Checks.check(this.listener != null, unscramble(""));
        return OptionDialog.resolvePlain(this.listener);
    }

    public String findAgain() {
        Checks.check(this.listener != null, unscramble(""));
        return OptionDialog.resolvePlainSilent(this.listener);
    }

    /**
     * Clears every mark, then marks matching rows in order; with all false the loop stops at the
     * first match. The first matching row is scrolled into view, and the returned text depends on
     * whether zero, one or more rows matched, with the count prefixed in the last case.
     */
    public String markMatches(ResourceFilter filter, boolean all) {
        int found = 0;
        int firstIndex = 0;
        Checks.check(this.listener != null, unscramble(""));
        for (int i = 0; i < this.itemCount; ++i) {
            this.checked[i] = false;
        }
        for (int i = 0; i < this.itemCount; ++i) {
            Member entry = this.model.memberAt(i);
            if (filter.matchesItem(entry)) {
                this.checked[i] = true;
                if (found++ == 0) {
                    firstIndex = i;
                }
                // without all only the first match is marked
                if (!all) {
                    break;
                }
            }
        }
        if (found > 0) {
            this.list.ensureVisible(firstIndex);
        }
        this.updateSelection();
        this.list.repaint();
        if (found == 0) {
            return unscramble("");
        }
        if (found == 1) {
            return unscramble("");
        }
        return Integer.toString(found) + unscramble("");
    }

    protected void handleMouse(int index, MouseEvent event) {
        // Without Shift the click replaces all marks; with Shift the clicked row is added to the
        // existing ones.
        boolean shiftDown = event.isShiftDown();
        if (!shiftDown) {
            for (int i = 0; i < this.itemCount; ++i) {
                this.checked[i] = false;
            }
        }
        if (index < this.checked.length) {
            this.checked[index] = true;
        }
        this.updateSelection();
        this.list.repaint();
    }

    protected void handleItem(int index) {
        // Detail dialogs exist only for flagged models; a null ChartItem for the row opens
        // nothing.
        if (this.model == null || !this.model.isFlagged()) {
            return;
        }
        ChartItem item = this.model.buildNode(index);
        if (item != null) {
            SelectionTablePanel panel = new SelectionTablePanel(this.listener, item);
            panel.showDialog(this.listener.getFrame());
        }
    }

    private void refreshNames() {
        for (int i = 0; i < this.itemCount; ++i) {
            Member entry = this.model.memberAt(i);
            // When names are hidden the prefix is empty, so detailX then equals the name start
            // position.
            if (!this.showNames) {
                this.names[i] = "";
            } else {
                this.names[i] = entry.getOwnerName();
                if (this.names[i] == null) {
                    this.names[i] = "";
                } else {
                    // The dot separates the owner prefix from the qualified name drawn right after
                    // it.
                    this.names[i] = this.names[i] + '.';
                }
            }
            this.details[i] = entry.qualify(false);
            this.sizes[i] = this.model.sizeAt(i);
        }
    }

    /**
     * Fonts are measured through the list component, so this needs the list to exist before it is
     * called from onAttach or setFirstOption.
     */
    private void recomputeLayout() {
        this.normalMetrics = this.list.getFontMetrics(AbstractListPanel.normalFont);
        this.boldMetrics = this.list.getFontMetrics(AbstractListPanel.boldFont);
        // The size column width is taken from the text width of the first row's size plus 4 pixels
        // of padding.
        this.labelWidth = this.normalMetrics.stringWidth(Long.toString(this.itemCount > 0 ? this.sizes[0] : 0L)) + 4;
        int maxWidth = 0;
        this.sizeX = new int[this.itemCount];
        this.detailX = new int[this.itemCount];
        this.minValue = this.itemCount > 0 ? this.sizes[0] : 0L;
        this.maxValue = this.minValue;
        for (int i = 0; i < this.itemCount; ++i) {
            if (this.sizes[i] < this.minValue) {
                this.minValue = this.sizes[i];
            }
            if (this.sizes[i] > this.maxValue) {
                this.maxValue = this.sizes[i];
            }
            int sizeWidth = this.normalMetrics.stringWidth(Long.toString(this.sizes[i]));
            // Right-aligns each size inside the column starting at x=8, e.g. labelWidth 40 and a
            // 20-pixel number give sizeX 28, so the text ends at 48.
            this.sizeX[i] = 8 + this.labelWidth - sizeWidth;
            int titleWidth = this.normalMetrics.stringWidth(this.names[i]);
            this.detailX[i] = 8 + this.labelWidth + 3 + titleWidth;
            titleWidth += this.boldMetrics.stringWidth(this.details[i]);
            if (titleWidth > maxWidth) {
                maxWidth = titleWidth;
            }
        }
        // Forcing minValue ≤ 0 and maxValue ≥ 0 keeps zero inside the range, so the zero line
        // always lies within the bar area.
        if (this.minValue > 0L) {
            this.minValue = 0L;
        }
        if (this.maxValue < 0L) {
            this.maxValue = 0L;
        }
        this.preferredWidth = 8 + this.labelWidth + 3 + maxWidth;
        // Rows are 16 pixels tall below a 3-pixel top margin.
        this.preferredHeight = 3 + this.itemCount * 16;
        this.list.updateSize();
    }

    protected void paintContent(Graphics graphics) {
        if (this.sizes == null || this.itemCount == 0) {
            return;
        }
        Rectangle clip = graphics.getClipBounds();
        // Only rows meeting the clip are drawn, e.g. clip.y 35 and height 40 give rows 2 through
        // 4.
        int firstRow = (clip.y - 3) / 16;
        int lastRow = (clip.y + clip.height - 3) / 16 + 1;
        if (lastRow > this.itemCount) {
            lastRow = this.itemCount;
        }
        long span = this.maxValue - this.minValue;
        // A span of at least 1 avoids dividing by zero when every size is zero.
        if (span < 1L) {
            span = 1L;
        }
        int barRange = this.viewportWidth - 16;
        if (barRange < 0) {
            barRange = 0;
        }
        // x offset of the zero line; positive sizes grow right of it, others left
        int barLeft = -(int) (this.minValue * barRange / span);
        graphics.setColor(AbstractListPanel.DEFAULT_BACKGROUND);
        for (int row = firstRow; row < lastRow; ++row) {
            int y = 3 + row * 16;
            if (this.checked[row]) {
                graphics.setColor(AbstractListPanel.HIGHLIGHT_COLOR);
                graphics.fillRect(1, y - 1, this.viewportWidth - 2, 15);
                graphics.setColor(AbstractListPanel.DEFAULT_BACKGROUND);
            }
            if (this.sizes[row] > 0L) {
                int barEnd = (int) ((this.sizes[row] - this.minValue) * barRange / span);
                if (barEnd < barLeft) {
                    barEnd = barLeft;
                }
                if (barEnd > barLeft) {
                    graphics.fillRect(8 + barLeft, y, barEnd - barLeft, 13);
                }
            } else {
                int barEnd = (int) ((this.sizes[row] - this.minValue) * barRange / span);
                if (barEnd > barLeft) {
                    barEnd = barLeft;
                }
                if (barEnd < barLeft) {
                    graphics.fillRect(8 + barEnd, y, barLeft - barEnd, 13);
                }
            }
        }
        // Text is drawn in a second pass so it sits over the bars and highlights.
        graphics.setColor(ColorPalette.colorFor(BasePanel2.BLACK));
        graphics.setFont(AbstractListPanel.normalFont);
        for (int i = firstRow; i < lastRow; ++i) {
            int y = 3 + i * 16;
            graphics.drawString(Long.toString(this.sizes[i]), this.sizeX[i], y + 13 - 2);
            graphics.drawString(this.names[i], 8 + this.labelWidth + 3, y + 13 - 2);
            // Details use the bold font and the font is reset for the next row's size and name.
            graphics.setFont(AbstractListPanel.boldFont);
            graphics.drawString(this.details[i], this.detailX[i], y + 13 - 2);
            graphics.setFont(AbstractListPanel.normalFont);
        }
    }

    private void buildHeader() {
        if (this.model.isFlagged()) {
            JPanel p = new JPanel();
            p.add(new JLabel(unscramble("") + this.model.getTitle()));
            this.contentPanel = p;
        }
    }

    /**
     * XORs each character with one of five keys chosen by its position modulo 5, so applying it
     * twice returns the input.
     */
    private static String unscramble(String text) {
        char[] chars = text.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; ++i) {
            int key = 0;
            switch (i % 5) {
                case 0: {
                    key = 7;
                    break;
                }
                case 1: {
                    key = 125;
                    break;
                }
                case 2: {
                    key = 86;
                    break;
                }
                case 3: {
                    key = 17;
                    break;
                }
                default: {
                    key = 81;
                }
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars);
    }
}
