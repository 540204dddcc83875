/*
 * Filter for JFileChooser. It accepts directories, so browsing into folders still works. It also
 * accepts files whose extension equals one of two decrypted strings, or whose name ends with a
 * third. getDescription supplies the label shown in the chooser.
 */
package app.tree;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class SupportedFileFilter extends FileFilter
{
  /**
  * Returns true if the specified file is of supported file type.
  */
  public boolean accept( File file )
  {
    if (file != null)
    {
      // Directories pass before any name test, so the chooser can still navigate into folders.
      if (file.isDirectory()) return true;
      String filename = file.getName();
      String extension = extractExtension( filename );
      // The extension is compared with equals, so case must match; a null extension falls through
      // to the endsWith test on the whole name.
      if (extension != null && (extension.equals( decrypt( "" ) ) || extension.equals( decrypt( "" ) )) ) return true;
      else if (filename.endsWith( decrypt( "" ) )) return true;
    }
    return false;
  }

  // Extracts the file extension from the specified filename.
  private String extractExtension( String filename )
  {
    // The dot must be neither first nor last: "a.b" gives "b", while ".b", "a." and "ab" give
    // null.
    int index = filename.lastIndexOf( '.' );
    if (index > 0 && index < filename.length() - 1)
    {
      return filename.substring( index + 1 );
    }
    else return null;
  }

  /**
  * Returns a description about the file format.
  */
  public String getDescription()
  {
    return decrypt( "" );
  }

  /**
   * XORs each char with 96, 95, 85 or 46 for index modulo 5 equal to 0 to 3, and with 11 for
   * remainder 4.
   */
  private static String decrypt(String text)
  {
    char[] ch = text.toCharArray();
    for(int i=0,l=ch.length;i<l;i++)
    {
      int code = 11;
      switch(i%5)
      {
        case 0:
        code = 96;
        break;
        case 1:
        code = 95;
        break;
        case 2:
        code = 85;
        break;
        case 3:
        code = 46;
        break;
      }
      ch[i] = (char)(ch[i] ^ code);
    }
    return new String(ch);
  }
}
