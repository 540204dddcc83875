/*
 * Base for modal search dialogs that edit a set of static filter keys: package name plus primary,
 * secondary, tertiary and extra keys. The static block builds four singleton dialogs. The static
 * resolve methods then pick one of them and either prompt the user (chooseValue) or apply the
 * current keys silently (resolveWithoutPrompt), passing a ResourceFilter to BasePanel.markMatches.
 * Each subclass's refresh copies the static keys into its fields before showing, and collectValues
 * reads the fields back, trims them and turns blanks into null. Because the keys are static, all
 * dialogs and setters share them.
 */
package app.tree;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import app.cache.view.ResourceFilter;

public abstract class OptionDialog
{
  private static OptionDialog threeFieldMode;
  private static OptionDialog twoFieldMode;
  private static OptionDialog plainMode;
  private static OptionDialog choiceMode;
  protected static String packageName;
  protected static String primaryKey;
  protected static String secondaryKey;
  protected static String tertiaryKey;
  protected static String extraKey;
  /**
   * These label strings also serve as button identities: chooseValue compares the chosen label
   * with these fields by reference.
   */
  protected static String okLabel = decode("");
  protected static String altLabel = decode("");
  protected static String cancelLabel = decode("");
  protected JPanel[] panels;
  protected JTextField mainField;
  private static String[] buttonLabels;

  /**
   * Static initialisers run in textual order, so the labels above are set before the dialogs are
   * built and before buttonLabels copies them.
   */
  static
  {
    threeFieldMode = new ThreeFieldDialog();
    twoFieldMode = new TwoFieldDialog();
    plainMode = new PlainDialog();
    choiceMode = new ThreeFieldChoiceDialog();

    // The default buttons are OK and cancel. ThreeFieldChoiceDialog overrides choices() to put the
    // alternative label first.
    buttonLabels = new String[] { okLabel, cancelLabel };
  }

  /**
   * Panel 0 holds a centred title and panel 1 the main field, and subclasses fill rows 2 and up
   * through addRow. This means panelCount must be at least 2.
   */
  protected OptionDialog(int panelCount)
  {
    panels = new JPanel[panelCount];

    for (int i = 0; i < panelCount; i++)
    {
      panels[i] = new JPanel();
      // Only row panels get a BorderLayout, which addRow's WEST, CENTER and EAST placement needs.
      // Panel 0 keeps the default FlowLayout.
      if (i > 0) panels[i].setLayout(new BorderLayout());
    }

    JLabel titleLabel = new JLabel(decode(""), JLabel.CENTER);
    panels[0].add(titleLabel);
    mainField = addRow(1, decode(""));
  }

  /**
   * Lays out one row as a label, a stretching text field and a button wired to a ClearTextAction
   * for that field. It returns the field so the subclass can fill it and read it.
   */
  protected JTextField addRow(int row, String caption)
  {
    JLabel label = new JLabel(caption + decode(""), JLabel.RIGHT);
    JTextField field = new JTextField();

    panels[row].add(label, BorderLayout.WEST);
    panels[row].add(field, BorderLayout.CENTER);

    JButton clearButton = new JButton(decode(""));
    clearButton.setToolTipText(decode("") + caption);
    clearButton.addActionListener(new ClearTextAction(field));

    panels[row].add(clearButton, BorderLayout.EAST);
    return field;
  }

  public static void setPackageName(String value)
  {
    packageName = value;
  }

  /**
   * Clears the secondary key, so the dialogs that show secondaryKey start empty there.
   * setSecondaryKey, by contrast, sets both keys to the same value.
   */
  public static void setPrimaryKey(String value)
  {
    primaryKey = value;
    secondaryKey = null;
  }

  public static void setSecondaryKey(String value)
  {
    primaryKey = (secondaryKey = value);
  }

  public static void setTertiaryKey(String value)
  {
    tertiaryKey = value;
  }

  public static void setExtraKey(String value)
  {
    // Also clears secondaryKey, like setPrimaryKey.
    extraKey = value;
    secondaryKey = null;
  }

  /**
   * Each resolve method returns whatever markMatches returns, or null when the prompt is closed or
   * cancelled. The Silent variants skip the prompt.
   */
  public static String resolveThreeField(BasePanel panel)
  {
    return threeFieldMode.chooseValue(panel);
  }

  public static String resolvePlain(BasePanel panel)
  {
    return plainMode.chooseValue(panel);
  }

  public static String resolveTwoField(BasePanel panel)
  {
    return twoFieldMode.chooseValue(panel);
  }

  public static String resolveChoice(BasePanel panel)
  {
    return choiceMode.chooseValue(panel);
  }

  public static String resolveThreeFieldSilent(BasePanel panel)
  {
    return threeFieldMode.resolveWithoutPrompt(panel);
  }

  public static String resolvePlainSilent(BasePanel panel)
  {
    return plainMode.resolveWithoutPrompt(panel);
  }

  public static String resolveTwoFieldSilent(BasePanel panel)
  {
    return twoFieldMode.resolveWithoutPrompt(panel);
  }

  public static String resolveChoiceSilent(BasePanel panel)
  {
    return choiceMode.resolveWithoutPrompt(panel);
  }

  /**
   * The combined setters assign several keys at once and null those that should not carry over.
   * For example, setPackageAndPrimary leaves both the secondary and tertiary keys null.
   */
  public static void setPackageSecondaryTertiary(String pkg, String secondary, String tertiary)
  {
    packageName = pkg;
    primaryKey = (secondaryKey = secondary);
    tertiaryKey = tertiary;
  }

  public static void setPackageAndSecondary(String pkg, String secondary)
  {
    primaryKey = (secondaryKey = secondary);
    packageName = pkg;
    tertiaryKey = null;
  }

  public static void setPackageAndPrimary(String pkg, String primary)
  {
    primaryKey = primary;
    packageName = pkg;
    secondaryKey = null;
    tertiaryKey = null;
  }

  public static void setPackagePrimaryExtra(String pkg, String primary, String extra)
  {
    extraKey = extra;
    primaryKey = primary;
    packageName = pkg;
    secondaryKey = null;
    tertiaryKey = null;
  }

  /**
   * newValue must not be null, since equals is called on it. isChanged("a", "a") and
   * isChanged(null, "") give false, while isChanged(null, "a") gives true.
   */
  protected static boolean isChanged(String oldValue, String newValue)
  {
    if (newValue.equals(oldValue)) return false;
    // An empty entry counts as unchanged from an unset value.
    if (newValue.equals("") && oldValue == null) return false;
    return true;
  }

  protected abstract void refresh();

  protected abstract ResourceFilter collectValues();

  protected String[] choices()
  {
    return buttonLabels;
  }

  /**
   * Used as the markMatches flag on the silent path. ThreeFieldChoiceDialog returns false here.
   */
  protected boolean allowsEmpty()
  {
    return true;
  }

  private int showDialog(Frame frame, String[] labels)
  {
    mainField.setColumns(18);

    // Passing the panels array as the message stacks the panels vertically, and labels[0] becomes
    // the default button. The result is the chosen label's index, or -1 when the window is closed.
    return JOptionPane.showOptionDialog(frame, panels, decode(""), JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, labels, labels[0]);
  }

  private String chooseValue(BasePanel panel)
  {
    String[] labels = choices();
    // Must run before showing, so the fields reflect the current static keys.
    refresh();

    int choice = showDialog(panel.getFrame(), labels);

    if (choice < 0) return null;
    // The reference comparison holds because choices() returns arrays built from these same String
    // objects. OK passes true to markMatches and the alternative passes false.
    if (labels[choice] == okLabel) return panel.markMatches(collectValues(), true);
    if (labels[choice] == altLabel) return panel.markMatches(collectValues(), false);
    return null;
  }

  private String resolveWithoutPrompt(BasePanel panel)
  {
    refresh();
    // Shows no dialog: it applies the keys as they stand, with allowsEmpty as the flag.
    return panel.markMatches(collectValues(), allowsEmpty());
  }

  // XORs each character with a key that repeats every five characters.
  private static String decode(String text)
  {
    char[] chars = text.toCharArray();
    int length = chars.length;

    // Index i uses the key for i % 5. Applying the same XOR again restores the input.
    for (int i = 0; i < length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0: key = 66; break;
        case 1: key = 72; break;
        case 2: key = 47; break;
        case 3: key = 7; break;
        default: key = 16; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }

    return new String(chars);
  }
}
