/*
 * Action for the usage-list dialog. It looks up the report entry at the dialog's selected index,
 * stores that entry's owner name, qualified owner key and label through OptionDialog's static
 * setters, and then hides the dialog.
 */
package app.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.util.Checks;
import app.model.Member;
import app.model.Element;

public class OpenEntryAction extends AbstractAction {

   private final UsageListDialog dialog;

   public OpenEntryAction(final UsageListDialog dialog) {
      super(decode(""));
      this.dialog = dialog;
   }

   @Override
   public void actionPerformed(final ActionEvent evt) {
      // Bounds test on the selection: with a count of 3, indices 0 to 2 pass, while -1 (no
      // selection) or 3 make the condition false.
      Checks.check((UsageListDialog.getSelectedIndex(dialog) >= 0 && UsageListDialog.getSelectedIndex(dialog) < UsageListDialog.getReport(dialog)
            .count()), decode(""));
      final Element entry = UsageListDialog.getReport(dialog).keyAt(UsageListDialog.getSelectedIndex(dialog));
      final Member owner = entry.getOwner();
      // These are the same three OptionDialog setters, with the same arguments, that
      // ShowEntryAction calls.
      OptionDialog.setPackageName(owner.getOwnerName());
      OptionDialog.setPrimaryKey(owner.qualify(false));
      OptionDialog.setExtraKey(entry.getLabel());
      // The dialog is hidden only after all three values are set.
      dialog.hideDialog();
   }

   // Restores the XOR-masked text.
   private static String decode(final String s) {
      final char[] chars = s.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         final int key;
         switch (i % 5) {
            case 0:
               key = 113;
               break;
            case 1:
               key = 10;
               break;
            case 2:
               key = 15;
               break;
            case 3:
               key = 15;
               break;
            default:
               key = 114;
               break;
         }
         // The key cycles by index modulo 5; cases 2 and 3 share the key 15.
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars);
   }

}
