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
    mainField.setText(userId);
    secondaryField.setText(secondaryKey);

    for (int i = 1; i < 3; i++)
    {
      panels[i].validate();
    }
  }

  protected ResourceFilter collectValues()
  {
    String user = mainField.getText().trim();
    String secondary = secondaryField.getText().trim();

    if (isChanged(userId, user) || isChanged(secondaryKey, secondary))
    {
      tertiaryKey = null;
    }

    userId = user;
    secondaryKey = secondary;

    if (userId.equals("")) userId = null;
    if (secondaryKey.equals("")) secondaryKey = null;

    primaryKey = secondaryKey;

    return new ResourceFilter(userId, secondaryKey, null);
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
