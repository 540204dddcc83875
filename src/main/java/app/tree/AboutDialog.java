/*
 * Shows an about dialog and builds page panels from class-path resources. showAbout puts three
 * centered labels in a plain option dialog with a single button: the release id and two texts from
 * xorDecode. loadPagePanel looks up a resource through the system class loader and wraps it in an
 * HtmlPageView. If building that view throws an IOException, it returns a centered label instead.
 */
package app.tree;

import hp.jmeter.Release;

import java.awt.Component;
import java.io.IOException;
import java.net.URL;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class AboutDialog
{
  public static void showAbout(Component parent)
  {
    Object[] options = new Object[] {
      xorDecode("")
    };
    JLabel[] labels = new JLabel[3];
    labels[0] = new JLabel(Release.id(), JLabel.CENTER);
    labels[1] = new JLabel(xorDecode(""), JLabel.CENTER);
    labels[2] = new JLabel(xorDecode(""), JLabel.CENTER);
    JOptionPane.showOptionDialog(parent, labels, xorDecode(""), JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, options[0]);
  }

  public static JComponent loadPagePanel(String resourceName)
  {
    // The lookup goes through the system class loader, so the resource name is resolved against
    // the application class path.
    URL url = ClassLoader.getSystemResource(resourceName);
    try {
      return new HtmlPageView(url);
    } catch (IOException e)
    {
    }
    // This label is reached only when HtmlPageView construction threw an IOException.
    return new JLabel(xorDecode(""), JLabel.CENTER);
  }

  // Decodes an obfuscated string literal.
  private static String xorDecode(String str)
   {
     char[] data = str.toCharArray();
     int i, len = data.length;
     // Each character is XORed with one of five fixed values, chosen by its index mod 5, so index
     // 7 uses the third value. Running the result through again gives back the input.
     for (i = 0; i < len; i++) {
       switch (i % 5) {

        case 0:
          data[i] ^= 'n';
          break;
        case 1:
          data[i] ^= 't';
          break;
        case 2:
          data[i] ^= 'B';
          break;
        case 3:
          data[i] ^= 27 /*0x1b*/;
          break;
        default:
          data[i] ^= 'N';
          break;
       }
     }
     return new String(data);
   }
}
