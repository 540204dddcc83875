/*
 * Change listener for a JSlider. It shows the slider's current value in the owner TreePanel's time
 * label and passes the same value to the owner as its offset. Instances are made through the
 * package-private constructor that takes a ReservedMarker, which forwards to the private one.
 */
package app.tree;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SliderLabelListener implements ChangeListener
{
  private final TreePanel owner;

  private SliderLabelListener(TreePanel owner)
  {
    this.owner = owner;
  }

  public void stateChanged(ChangeEvent event)
  {
    JSlider slider = (JSlider)event.getSource();
    int value = slider.getValue();

    // The label shows a fixed prefix followed by the integer value. It is updated before the
    // offset is set.
    TreePanel.getTimeLabel(owner).setText(SliderLabelListener.decode("") + value);
    TreePanel.setOffsetOf(owner, value);
  }

  SliderLabelListener(TreePanel owner, ReservedMarker marker)
  {
    this(owner);
  }

  // XORs each character with a key that repeats every five characters.
  private static String decode(String text)
  {
    char[] chars = text.toCharArray();
    int length = chars.length;

    // Index i uses the key for i % 5. Applying the same XOR twice restores the input.
    for (int i = 0; i < length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0: key = 56; break;
        case 1: key = 36; break;
        case 2: key = 103; break;
        case 3: key = 95; break;
        default: key = 96; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }

    return new String(chars);
  }
}
