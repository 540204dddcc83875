/*
 * Three-row dialog that edits the package name and secondary key. collectValues clears the
 * tertiary key whenever either entry differs from its stored value, so ThreeFieldDialog next opens
 * with an empty tertiary field. It then stores the trimmed entries, with blanks as null, and
 * mirrors secondaryKey into primaryKey.
 */
package app.tree;

import javax.swing.JTextField;

import app.cache.view.ResourceFilter;

class TwoFieldDialog extends OptionDialog
{
  private JTextField secondaryField;

  TwoFieldDialog()
  {
    super(3);

    secondaryField = addRow(2, decode(""));
  }

  protected void refresh()
  {
    mainField.setText(packageName);
    secondaryField.setText(secondaryKey);

    for (int i = 1; i < 3; i++)
    {
      panels[i].validate();
    }
  }

  protected ResourceFilter collectValues()
  {
    String pkg = mainField.getText().trim();
    String secondary = secondaryField.getText().trim();

    // Compares the trimmed entries with the stored values before they are overwritten. A stored
    // null package with an empty entry counts as unchanged, whereas a stored "a" replaced by "b"
    // clears tertiaryKey.
    if (isChanged(packageName, pkg) || isChanged(secondaryKey, secondary))
    {
      tertiaryKey = null;
    }

    packageName = pkg;
    secondaryKey = secondary;

    // Blanks are turned into null only after the change check, which is why isChanged has to
    // accept an empty entry against a null value.
    if (packageName.equals("")) packageName = null;
    if (secondaryKey.equals("")) secondaryKey = null;

    primaryKey = secondaryKey;

    return new ResourceFilter(packageName, secondaryKey, null);
  }

  // XORs each character with a key that repeats every five characters.
  private static String decode(String text)
  {
    char[] chars = text.toCharArray();
    int length = chars.length;

    for (int i = 0; i < length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0: key = 109; break;
        case 1: key = 115; break;
        case 2: key = 62; break;
        case 3: key = 34; break;
        default: key = 68; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }

    return new String(chars);
  }
}
