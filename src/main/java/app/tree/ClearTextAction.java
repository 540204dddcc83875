/*
 * Swing action that empties the text field given at construction; setText(null) on a JTextField
 * deletes the old text and leaves the field empty.
 */
package app.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextField;

class ClearTextAction extends AbstractAction {

   private JTextField textField;

   ClearTextAction(final JTextField textField) {
      super(decode(""));
      this.textField = textField;
   }

   @Override
   public void actionPerformed(final ActionEvent evt) {
      textField.setText(null);
   }

   // Restores the XOR-masked text.
   private static String decode(final String s) {
      final char[] chars = s.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         final int key;
         switch (i % 5) {
            case 0:
               key = 94;
               break;
            case 1:
               key = 108;
               break;
            case 2:
               key = 101;
               break;
            case 3:
               key = 19;
               break;
            default:
               key = 118;
               break;
         }
         // The key cycles every five characters: index 3 and index 8 both fall in case 3 and get
         // key 19.
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars);
   }

}
