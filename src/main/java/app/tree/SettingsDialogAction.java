/*
 * Shows a modal option dialog for the tree panel's threshold: a label, a 0–1000 slider starting at
 * the current threshold, the panel's time label and a save-as-default checkbox. The first button
 * applies the last offset as the threshold and copies the checkbox into the saved-as-default flag
 * and the default threshold. Any other result resets the offset from the threshold. The status
 * line then reports the threshold.
 */
package app.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;

class SettingsDialogAction extends AbstractAction {

   private final TreePanel treePanel;

   SettingsDialogAction(final TreePanel treePanel) {
      super(decode(""));
      this.treePanel = treePanel;
   }

   @Override
   public void actionPerformed(final ActionEvent evt) {
      final boolean skipChecks = BasePanel2.skipChecks;

      final Object[] message = new Object[4];
      message[0] = new JLabel(decode(""));
      final JPanel sliderHolder = new JPanel();
      sliderHolder.setLayout(new BoxLayout(sliderHolder, BoxLayout.X_AXIS));
      // The cast truncates toward zero, and JSlider throws IllegalArgumentException if that value
      // lies outside 0 to 1000.
      final JSlider speedSlider = new JSlider(0, 1000, (int) TreePanel.getThreshold(treePanel));
      speedSlider.setPaintTicks(true);
      // With a spacing of 500, labelled major ticks appear at 0, 500 and 1000.
      speedSlider.setMajorTickSpacing(500);
      speedSlider.setPaintLabels(true);
      speedSlider.addChangeListener(new SliderLabelListener(treePanel, null));
      sliderHolder.add(decode(""), speedSlider);
      message[1] = sliderHolder;
      message[2] = TreePanel.getTimeLabel(treePanel);
      final JCheckBox defaultCheckbox = new JCheckBox(decode(""));
      defaultCheckbox.setSelected(TreePanel.isSavedAsDefault());
      message[3] = defaultCheckbox;

      // Two buttons, and the first is the initially selected one, so it has index 0 in the result.
      final Object[] options = new Object[] { decode(""), decode("") };
      TreePanel.getHost(treePanel).resetStatus();
      int result = JOptionPane.showOptionDialog(TreePanel.getHost(treePanel).getFrame(), message, decode(""),
            JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, options[0]);
      if (!skipChecks) {
         // Any result other than 0, including JOptionPane.CLOSED_OPTION (-1) when the dialog is
         // closed from its title bar, counts as cancel: the offset is reset from the stored
         // threshold.
         if (result != 0) {
            TreePanel.setOffsetOf(treePanel, TreePanel.getThreshold(treePanel));
            return;
         }
         // On the first button, the value from getLastOffset becomes the threshold, and result is
         // reused to hold the checkbox state: 1 if ticked, 0 if not.
         TreePanel.setThreshold(treePanel, TreePanel.getLastOffset(treePanel));
         result = defaultCheckbox.isSelected() ? 1 : 0;
      }
      if (!skipChecks) {
         if (result != 0) {
            TreePanel.setSavedAsDefault(true);
            TreePanel.setDefaultThreshold(TreePanel.getThreshold(treePanel));
            if (skipChecks) {
               TreePanel.setSavedAsDefault(false);
            }
         } else {
            TreePanel.setSavedAsDefault(false);
         }
      }
      // The status is one of two prefixes chosen by the saved-as-default flag, followed by a
      // separator and the threshold value.
      TreePanel.getHost(treePanel).setStatusText(
            (TreePanel.isSavedAsDefault() ? decode("") : decode("")) + decode("") + TreePanel.getThreshold(treePanel));

      // With skipChecks false the method ends here, so the final offset update runs only when
      // skipChecks is true.
      if (!skipChecks) {
         return;
      }
      TreePanel.setOffsetOf(treePanel, TreePanel.getThreshold(treePanel));
   }

   // Restores the XOR-masked text.
   private static String decode(final String s) {
      final char[] chars = s.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         final int key;
         switch (i % 5) {
            case 0:
               key = 16;
               break;
            case 1:
               key = 20;
               break;
            case 2:
               key = 91;
               break;
            case 3:
               key = 12;
               break;
            default:
               key = 97;
               break;
         }
         // The key is chosen by index modulo 5; index 2 uses 91.
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars);
   }

}
