/*
 * Four-row dialog that edits the package name, primary key and extra key, with the alternative
 * button first, then OK, then cancel. collectValues writes the trimmed entries back to the shared
 * static keys, with blanks as null, and builds a four-argument ResourceFilter whose third slot is
 * null. Its silent path passes false as the markMatches flag.
 */
package app.tree;

import javax.swing.JTextField;

import app.cache.view.ResourceFilter;

class ThreeFieldChoiceDialog extends OptionDialog
{
  /**
   * Built when this class initialises, which happens during OptionDialog's static block after the
   * labels are set. The array therefore holds the same String objects that chooseValue compares by
   * reference.
   */
  private static String[] choiceLabels = { altLabel, okLabel, cancelLabel };
  private JTextField secondaryField;
  private JTextField tertiaryField;

  ThreeFieldChoiceDialog()
  {
    super(4);
    secondaryField = addRow(2, decode(""));
    tertiaryField = addRow(3, decode(""));
  }

  /**
   * Putting altLabel first makes it the default button, because showDialog defaults to labels[0].
   */
  protected String[] choices()
  {
    return choiceLabels;
  }

  protected boolean allowsEmpty()
  {
    return false;
  }

  protected void refresh()
  {
    mainField.setText(packageName);
    // Unlike ThreeFieldDialog, the second field shows primaryKey rather than secondaryKey.
    secondaryField.setText(primaryKey);
    tertiaryField.setText(extraKey);

    // Revalidates rows 1 to 3 after their text changes. Row 0 holds only the title.
    for (int i = 1; i < 4; i++)
    {
      panels[i].validate();
    }
  }

  protected ResourceFilter collectValues()
  {
    packageName = mainField.getText().trim();
    primaryKey = secondaryField.getText().trim();
    extraKey = tertiaryField.getText().trim();

    // An entry of only spaces trims to empty and so becomes null.
    if (packageName.equals(""))
      packageName = null;
    if (primaryKey.equals(""))
      primaryKey = null;
    if (extraKey.equals(""))
      extraKey = null;

    return new ResourceFilter(packageName, primaryKey, null, extraKey);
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
        case 0: key = 89; break;
        case 1: key = 17; break;
        case 2: key = 126; break;
        case 3: key = 46; break;
        default: key = 71; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }

    return new String(chars);
  }
}
