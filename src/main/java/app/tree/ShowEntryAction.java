/*
 * Action for the usage-list dialog. Like OpenEntryAction, it loads the selected entry's owner
 * name, qualified owner key and label into OptionDialog, but it leaves the dialog open. It then
 * resolves a choice through OptionDialog.resolveChoiceSilent and shows the returned message as the
 * handler's status.
 */
package app.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.util.Checks;
import app.model.Member;
import app.model.Element;

public class ShowEntryAction extends AbstractAction {

   private boolean flag;
   private final UsageListDialog dialog;

   public ShowEntryAction(final UsageListDialog dialog, final boolean flag) {
      super(decode(""));
      this.dialog = dialog;
      this.flag = flag;
   }

   @Override
   public void actionPerformed(final ActionEvent evt) {
      // The handler must have Flags.FIND_CHOICE set; this is tested before the selection is read.
      Checks.check(dialog.handler.anyFlag(Flags.FIND_CHOICE), decode(""));
      // Same bounds test as OpenEntryAction: the index must lie between 0 and count minus 1.
      Checks.check((UsageListDialog.getSelectedIndex(dialog) >= 0 && UsageListDialog.getSelectedIndex(dialog) < UsageListDialog
            .getReport(dialog).count()), decode(""));
      final Element entry = UsageListDialog.getReport(dialog).keyAt(UsageListDialog.getSelectedIndex(dialog));
      final Member owner = entry.getOwner();
      OptionDialog.setPackageName(owner.getOwnerName());
      OptionDialog.setPrimaryKey(owner.qualify(false));
      OptionDialog.setExtraKey(entry.getLabel());

      // Runs after the three setters and receives only the handler, not the entry itself.
      final String message = OptionDialog.resolveChoiceSilent(dialog.handler);
      dialog.handler.setStatusText(message);
   }

   // Restores the XOR-masked text.
   private static String decode(final String s) {
      final char[] chars = s.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         final int key;
         switch (i % 5) {
            case 0:
               key = 63;
               break;
            case 1:
               key = 62;
               break;
            case 2:
               key = 59;
               break;
            case 3:
               key = 81;
               break;
            default:
               key = 26;
               break;
         }
         // The key repeats every five characters; index 3 uses 81.
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars);
   }

}
