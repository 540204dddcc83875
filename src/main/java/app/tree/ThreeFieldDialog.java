/*
 * Four-row dialog that edits the package name, secondary key and tertiary key, with the default OK
 * and cancel buttons. collectValues trims the entries, turns blanks into null, copies secondaryKey
 * into primaryKey so the two stay equal, and returns a three-argument ResourceFilter.
 */
package app.tree;

import javax.swing.JTextField;

import app.cache.view.ResourceFilter;

class ThreeFieldDialog extends OptionDialog
{
  private JTextField secondaryField;
  private JTextField tertiaryField;

  ThreeFieldDialog()
  {
    super(4);

    secondaryField = addRow(2, decode(""));
    tertiaryField = addRow(3, decode(""));
  }

  protected void refresh()
  {
    mainField.setText(packageName);
    secondaryField.setText(secondaryKey);
    tertiaryField.setText(tertiaryKey);

    // Revalidates only the three row panels whose fields just changed.
    for (int i = 1; i < 4; i++)
    {
      panels[i].validate();
    }
  }

  protected ResourceFilter collectValues()
  {
    // Writes straight into the static fields, so the entries persist for later dialogs and silent
    // resolves even if the dialog's result is discarded.
    packageName = mainField.getText().trim();
    secondaryKey = secondaryField.getText().trim();
    tertiaryKey = tertiaryField.getText().trim();

    if (packageName.equals(""))
      packageName = null;
    if (secondaryKey.equals(""))
      secondaryKey = null;
    if (tertiaryKey.equals(""))
      tertiaryKey = null;

    // Keeping primaryKey equal to secondaryKey means ThreeFieldChoiceDialog, which reads
    // primaryKey, next shows this same value in its second field.
    primaryKey = secondaryKey;

    return new ResourceFilter(packageName, secondaryKey, tertiaryKey);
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
        case 0: key = 116; break;
        case 1: key = 43; break;
        case 2: key = 122; break;
        case 3: key = 78; break;
        default: key = 76; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }

    return new String(chars);
  }
}
