/*
 * Shows the first rows of a class-reference table as a list where each row has a number, a
 * horizontal bar scaled to that number, and an owner, name and optional parameter text. Attaching
 * to a host reads its two options, fills the per-row text and value arrays, then measures them to
 * fix column positions and the preferred size. Painting reads only those precomputed arrays.
 * Clicks and filter matches set the per-row checked flags that drive highlighting and selection,
 * and the rows can be saved to a text file.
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

import app.cache.view.ResourceFilter;
import app.model.MemberRef;
import app.table.ChartItem;
import app.table.ClassRefTable;
import app.text.NumberText;
import app.util.Checks;

public class ValueListView extends AbstractListPanel {
   /**
    * Width in pixels of the widest number plus four pixels of padding; text columns start after
    * it.
    */
   private int numberWidth;
   private ClassRefTable table;
   /**
    * Parallel per-row arrays indexed by row, filled by loadRows from the table's references and
    * sizes.
    */
   private String[] prefixes;
   private String[] names;
   private String[] suffixes;
   private long[] values;
   /**
    * Per-row x positions from computeLayout; valueX right-aligns each number so it ends at 8 +
    * numberWidth.
    */
   private int[] valueX;
   private int[] nameX;
   private int[] suffixX;
   /**
    * Copies of the host's first and second options: owner names in qualified form, and parameter
    * text shown after the name.
    */
   private boolean qualified;
   private boolean showParams;

   public ValueListView(String title, ClassRefTable table) {
      super(title, table.describeFlags());
      this.table = table;
      // Rows beyond LIMIT are never shown, saved or searched, since every array is sized to the
      // capped count.
      this.itemCount = this.table.count();
      if (this.itemCount > LIMIT) {
         this.itemCount = LIMIT;
      }

      this.prefixes = new String[this.itemCount];
      this.names = new String[this.itemCount];
      this.suffixes = new String[this.itemCount];
      this.values = new long[this.itemCount];
      this.checked = new boolean[this.itemCount];
      this.selectedIndex = -1;
      this.createInfoLabel();
   }

   // Capability flags; SIDE_COMPONENT and USE_SELECTION depend on the info panel and the current selection.
   public int getFlags() {
      return FIRST_OPTION | SECOND_OPTION | (this.contentPanel != null ? SIDE_COMPONENT : 0) | SAVE | FIND_THREE_FIELDS | (this.selectedIndex >= 0 ? USE_SELECTION : 0) | CLEAR_MARKS;
   }

   protected void handleItem(int index) {
      // Only a flagged table gets a detail dialog, the same condition under which createInfoLabel
      // builds the side panel.
      if (this.table != null && this.table.isFlagged()) {
         ChartItem item = this.table.buildNode(index);
         SelectionTablePanel panel = new SelectionTablePanel(this.listener, item);
         panel.showDialog(this.listener.getFrame());
      }
   }

   public String useSelection() {
      // Copies the selected row's owner name, unqualified owner text and member name into the
      // three-field search options; the null result means no message.
      Checks.check(this.selectedIndex >= 0, decode(""));
      MemberRef ref = this.table.refAt(this.selectedIndex);
      OptionDialog.setPackageSecondaryTertiary(ref.getOwnerName(), ref.formatOwner(false), ref.getName());
      return null;
   }

   public String find() {
      Checks.check(this.listener != null, decode(""));
      return OptionDialog.resolveThreeField(this.listener);
   }

   public String findAgain() {
      Checks.check(this.listener != null, decode(""));
      return OptionDialog.resolveThreeFieldSilent(this.listener);
   }

   public String markMatches(ResourceFilter filter, boolean all) {
      int first = 0;
      int count = 0;
      Checks.check(this.listener != null, decode(""));
      // Starting from all-false means earlier marks never survive a new search.
      Arrays.fill(this.checked, false);

      for (int i = 0; i < this.itemCount; i++) {
         if (filter.matchesResource(this.table.refAt(i))) {
            this.checked[i] = true;
            if (count++ == 0) {
               first = i;
            }

            // With all false, the loop stops at the first match, so at most one row ends up
            // checked.
            if (!all) {
               break;
            }
         } else {
            this.checked[i] = false;
         }
      }

      // Scrolls to the first marked row; with no match the view stays where it is.
      if (count > 0) {
         this.list.ensureVisible(first);
      }

      this.updateSelection();
      this.list.repaint();
      // The returned message depends on whether there were zero, one or several matches; only the
      // last includes the count.
      if (count == 0) {
         return decode("");
      }

      if (count == 1) {
         return decode("");
      }

      return Integer.toString(count) + decode("");
   }

   protected void handleMouse(int index, MouseEvent event) {
      // Shift-click adds a row to the existing marks; a plain click replaces them.
      if (!event.isShiftDown()) {
         for (int i = 0; i < this.itemCount; i++) {
            this.checked[i] = false;
         }
      }

      if (index < this.checked.length) {
         this.checked[index] = true;
      }

      this.updateSelection();
      this.list.repaint();
   }

   public void onAttach(BasePanel host) {
      // Attaching twice without detaching fails this check.
      Checks.check(this.listener == null, decode(""));
      this.listener = host;
      this.qualified = host.isFirstOption();
      this.showParams = host.isSecondOption();
      if (this.contentPanel != null) {
         this.listener.showSideComponent(this.contentPanel);
      }

      // Rows must be loaded before computeLayout, which measures the strings and values they hold.
      this.loadRows();
      this.computeLayout();
      this.startListening();
   }

   public void onDetach(BasePanel panel) {
      Checks.check(this.listener != null, decode(""));
      if (this.contentPanel != null) {
         this.listener.hideSideComponent(this.contentPanel);
      }

      // Detaching clears the host message and side panel so nothing from this view stays visible.
      this.listener.setMessage(null);
      this.stopListening();
      this.listener = null;
   }

   public void setFirstOption(boolean qualified) {
      Checks.check(this.listener != null, decode(""));
      this.qualified = qualified;
      // Changing either option changes row text, so both the rows and their measured positions are
      // rebuilt before repainting.
      this.loadRows();
      this.computeLayout();
      this.list.repaint();
   }

   public void setSecondOption(boolean showParams) {
      Checks.check(this.listener != null, decode(""));
      this.showParams = showParams;
      this.loadRows();
      this.computeLayout();
      this.list.repaint();
   }

   public String save(String path) {
      Checks.check(this.listener != null, decode(""));

      PrintWriter writer;
      try {
         writer = new PrintWriter(new FileWriter(path));
      } catch (Exception e) {
         return decode("") + path;
      }

      // Each output line is the formatted value, a space, then prefix, name and suffix joined, in
      // row order.
      int length = this.prefixes.length;
      for (int i = 0; i < length; i++) {
         writer.print(NumberText.formatLong(this.values[i]));
         writer.print(" ");
         writer.println(this.prefixes[i] + this.names[i] + this.suffixes[i]);
      }

      writer.flush();
      writer.close();
      // checkError after close also reports failures that happened during writing; null means
      // success.
      return writer.checkError() ? decode("") + path : null;
   }

   private void loadRows() {
      for (int i = 0; i < this.itemCount; i++) {
         MemberRef ref = this.table.refAt(i);
         String owner = ref.formatOwner(this.qualified);
         // An empty owner gives no prefix, so no stray dot precedes the name.
         if (owner.equals("")) {
            this.prefixes[i] = "";
         } else {
            this.prefixes[i] = owner + '.';
         }

         this.names[i] = ref.getName();
         if (this.showParams) {
            this.suffixes[i] = ref.formatParams(this.qualified);
         } else {
            this.suffixes[i] = "";
         }

         this.values[i] = this.table.sizeAt(i);
      }
   }

   private void computeLayout() {
      this.normalMetrics = this.list.getFontMetrics(AbstractListPanel.normalFont);
      this.boldMetrics = this.list.getFontMetrics(AbstractListPanel.boldFont);
      this.valueX = new int[this.itemCount];
      this.nameX = new int[this.itemCount];
      this.suffixX = new int[this.itemCount];
      if (this.itemCount > 0) {
         // Seeding min, max and numberWidth from row 0 lets the loop below start from a real
         // value.
         this.numberWidth = this.normalMetrics.stringWidth(Long.toString(this.values[0]));
         this.valueX[0] = this.numberWidth;
         this.minValue = this.values[0];
         this.maxValue = this.values[0];
      } else {
         this.numberWidth = 0;
      }

      // Find the value range and the widest number.
      for (int i = 0; i < this.itemCount; i++) {
         if (this.values[i] < this.minValue) {
            this.minValue = this.values[i];
         }

         if (this.values[i] > this.maxValue) {
            this.maxValue = this.values[i];
         }

         // valueX holds each number's raw width for now; the second loop turns it into a draw
         // position.
         int width = this.normalMetrics.stringWidth(Long.toString(this.values[i]));
         this.valueX[i] = width;
         if (width > this.numberWidth) {
            this.numberWidth = width;
         }
      }

      // The bar scale always includes zero.
      if (this.minValue > 0L) {
         this.minValue = 0L;
      }

      if (this.maxValue < 0L) {
         this.maxValue = 0L;
      }

      // Example: widest number 30 pixels gives numberWidth 34; a 10-pixel number then gets valueX
      // 8 + 34 - 10 = 32 and text starts at 8 + 34 + 3 = 45.
      this.numberWidth += 4;
      int maxTextWidth = 0;

      for (int i = 0; i < this.itemCount; i++) {
         // Numbers are right-aligned in their column.
         this.valueX[i] = 8 + this.numberWidth - this.valueX[i];
         int textWidth = this.normalMetrics.stringWidth(this.prefixes[i]);
         this.nameX[i] = 8 + this.numberWidth + 3 + textWidth;
         textWidth += this.boldMetrics.stringWidth(this.names[i]);
         this.suffixX[i] = 8 + this.numberWidth + 3 + textWidth;
         textWidth += this.normalMetrics.stringWidth(this.suffixes[i]);
         if (textWidth > maxTextWidth) {
            maxTextWidth = textWidth;
         }
      }

      // Rows are 16 pixels tall below a 3-pixel top margin, so 10 rows need 163 pixels.
      this.preferredHeight = 3 + this.itemCount * 16;
      this.preferredWidth = 8 + this.numberWidth + 3 + maxTextWidth;
      this.list.updateSize();
   }

   protected void paintContent(Graphics graphics) {
      if (this.values == null) {
         return;
      }

      if (this.itemCount != 0) {
         Rectangle clip = graphics.getClipBounds();
         // Only rows touching the clip are painted; clip y 35 and height 40 give rows 2 to 4, with
         // lastRow capped at itemCount.
         int firstRow = (clip.y - 3) / 16;
         int lastRow = (clip.y + clip.height - 3) / 16 + 1;
         if (lastRow > this.itemCount) {
            lastRow = this.itemCount;
         }

         long range = this.maxValue - this.minValue;
         // After zero is included, range is 0 only when every value is 0; forcing 1 avoids
         // dividing by zero.
         if (range < 1L) {
            range = 1L;
         }

         int barWidth = this.viewportWidth - 16;
         if (barWidth < 0) {
            barWidth = 0;
         }

         // Bars start at the position of zero on the scale.
         int zeroX = -(int) (this.minValue * barWidth / range);
         graphics.setColor(AbstractListPanel.DEFAULT_BACKGROUND);

         for (int row = firstRow; row < lastRow; row++) {
            int y = 3 + row * 16;
            if (this.checked[row]) {
               graphics.setColor(AbstractListPanel.HIGHLIGHT_COLOR);
               graphics.fillRect(1, y - 1, this.viewportWidth - 2, 15);
               graphics.setColor(AbstractListPanel.DEFAULT_BACKGROUND);
            }

            // Continuing that example, 150 maps to x 400 and draws from 108 with width 300, while
            // -50 maps to x 0 and draws from 8 with width 100.
            int x = (int) ((this.values[row] - this.minValue) * barWidth / range);
            if (this.values[row] > 0L) {
               // Clamping keeps positive bars right of zero and other bars left of it, so rounding
               // never produces a negative width.
               if (x < zeroX) {
                  x = zeroX;
               }

               if (x > zeroX) {
                  graphics.fillRect(8 + zeroX, y, x - zeroX, 13);
               }
            } else {
               if (x > zeroX) {
                  x = zeroX;
               }

               if (x < zeroX) {
                  graphics.fillRect(8 + x, y, zeroX - x, 13);
               }
            }
         }

         // Text is drawn in a second pass so no bar or highlight is painted over it.
         graphics.setColor(ColorPalette.colorFor(BasePanel2.BLACK));
         graphics.setFont(AbstractListPanel.normalFont);

         for (int row = firstRow; row < lastRow; row++) {
            int y = 3 + row * 16;
            graphics.drawString(Long.toString(this.values[row]), this.valueX[row], y + 13 - 2);
            graphics.drawString(this.prefixes[row], 8 + this.numberWidth + 3, y + 13 - 2);
            // Names are drawn bold between normal-font prefix and suffix, matching the metrics
            // used for nameX and suffixX.
            graphics.setFont(AbstractListPanel.boldFont);
            graphics.drawString(this.names[row], this.nameX[row], y + 13 - 2);
            graphics.setFont(AbstractListPanel.normalFont);
            graphics.drawString(this.suffixes[row], this.suffixX[row], y + 13 - 2);
         }
      }
   }

   private void createInfoLabel() {
      // The side panel exists only for flagged tables; getFlags and onAttach treat a null
      // contentPanel as no side component.
      if (this.table.isFlagged()) {
         JPanel panel = new JPanel();
         panel.add(new JLabel(decode("") + this.table.getTitle()));
         this.contentPanel = panel;
      }
   }

   private static String decode(String s) {
      // Each character is XORed with one of five keys chosen by its position modulo 5, so running
      // the result through again restores the input.
      char[] chars = s.toCharArray();
      int length = chars.length;
      for (int i = 0; i < length; i++) {
         char c = chars[i];
         int key;
         switch (i % 5) {
            case 0:
               key = 30;
               break;
            case 1:
               key = 124;
               break;
            case 2:
               key = 13;
               break;
            case 3:
               key = 116;
               break;
            default:
               key = 84;
               break;
         }
         chars[i] = (char) (c ^ key);
      }
      return new String(chars);
   }
}
