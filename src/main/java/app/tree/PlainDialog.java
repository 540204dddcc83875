/*
 * Option dialog with three rows that edits a package name and a primary key. The constructor adds
 * the value field as row 2, next to the inherited mainField. refresh copies the stored package
 * name and key into the two fields. collectValues reads them back trimmed. When either value
 * changed, it clears the secondary and tertiary keys, turns empty text into null, and returns a
 * ResourceFilter built from the two values.
 */
package app.tree;

import javax.swing.JTextField;

import app.cache.view.ResourceFilter;

class PlainDialog extends OptionDialog
{
  PlainDialog()
  {
    super(3);
    valueField = addRow(2, xorDecode(""));
  }

  protected void refresh()
  {
    mainField.setText(packageName);
    valueField.setText(primaryKey);
    // Only panels 1 and 2 are revalidated, and panel 0 is left as it was.
    for(int i = 1; i < 3; i ++)
      panels[i].validate();
  }

  protected ResourceFilter collectValues()
  {
    String pkg = mainField.getText().trim();
    String value = valueField.getText().trim();
    // The stored values must be compared before they are overwritten below. Otherwise a change
    // could not be detected and the dependent keys would survive.
    if (isChanged(packageName, pkg) || isChanged(primaryKey, value))
    {
      secondaryKey = null;
      tertiaryKey = null;
    } 
    packageName = pkg;
    primaryKey = value;
    // Blank input becomes null, so the filter receives null instead of an empty string.
    if (packageName.equals("")) 
      packageName = null;
    if (primaryKey.equals("")) 
      primaryKey = null;
    // The third filter argument is always null here.
    return new ResourceFilter(packageName, primaryKey, null);
  }

  private JTextField valueField;

  // Decodes an obfuscated string literal.
  private static String xorDecode(String str)
   {
     char[] data = str.toCharArray();
     int i, len = data.length;
     for (i = 0; i < len; i++) {
       // Five keys, chosen by index mod 5, are applied by XOR, so calling the routine twice
       // returns the input.
       switch (i % 5) {

        case 0:
          data[i] ^= '3';
          break;
        case 1:
          data[i] ^= 27 /*0x1b*/;
          break;
        case 2:
          data[i] ^= 24 /*0x18*/;
          break;
        case 3:
          data[i] ^= 'n';
          break;
        default:
          data[i] ^= 'S';
          break;
       }
     }
     return new String(data);
   }
}
