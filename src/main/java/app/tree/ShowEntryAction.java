package app.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.util.Checks;
import app.model.Member;
import app.model.Element;

public class ShowEntryAction extends AbstractAction {

   private boolean flag;
   private final UsageListDialog model;

   public ShowEntryAction(final UsageListDialog model, final boolean flag) {
      super(decode(""));
      this.model = model;
      this.flag = flag;
   }

   @Override
   public void actionPerformed(final ActionEvent evt) {
      Checks.check(model.handler.anyFlag(Flags.FIND_CHOICE), decode(""));
      Checks.check((UsageListDialog.getSelectedIndex(model) >= 0 && UsageListDialog.getSelectedIndex(model) < UsageListDialog
            .getReport(model).count()), decode(""));
      final Element entry = UsageListDialog.getReport(model).keyAt(UsageListDialog.getSelectedIndex(model));
      final Member owner = entry.getOwner();
      OptionDialog.setUserId(owner.getOwnerName());
      OptionDialog.setPrimaryKey(owner.qualify(false));
      OptionDialog.setExtraKey(entry.getLabel());

      final String token = OptionDialog.resolveChoiceSilent(model.handler);
      model.handler.setStatusText(token);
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
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars);
   }

}
