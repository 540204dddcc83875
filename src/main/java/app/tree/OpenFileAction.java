/*
 * Lets the user pick one file and hands its path to the MainWindow. A status text is set first. A
 * JFileChooser limited to files and to SupportedFileFilter is then shown over the window's frame.
 * On approval the chosen path goes to MainWindow.openFileOf; any other result clears the status
 * and opens nothing.
 */
package app.tree;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

class OpenFileAction extends AbstractAction
{
  private final MainWindow owner;
  
  /**
  * Creates a new instance of OpenFileAction
  */
  OpenFileAction(MainWindow owner)
  {
    super( decrypt( "" ) );
    this.owner = owner;
  }
  
  /**
  * Shows the file dialog box and opens the resource from the specified file.
  */
  public void actionPerformed( ActionEvent ae )
  {
    owner.setStatusText( decrypt( "" ) );
    JFileChooser fc = new JFileChooser( new File( "" ) );
    fc.setDialogType( JFileChooser.OPEN_DIALOG );
    fc.setFileSelectionMode( JFileChooser.FILES_ONLY );
    // The same filter instance is added to the choosable list and also selected, so it is active
    // when the dialog opens.
    SupportedFileFilter filter = new SupportedFileFilter();
    fc.addChoosableFileFilter( filter );
    fc.setFileFilter( filter );
    // Any result other than APPROVE_OPTION, such as CANCEL_OPTION or ERROR_OPTION, clears the
    // status and returns.
    if ( fc.showDialog( MainWindow.getFrameOf( owner ), null ) != JFileChooser.APPROVE_OPTION )
    {
      owner.clearStatus();
      return;
    }
    MainWindow.openFileOf( owner, fc.getSelectedFile().getPath() );
  }

  /**
   * XORs each char with 29, 110, 120 or 36 for index modulo 5 equal to 0 to 3, and with 41 for
   * remainder 4.
   */
  private static String decrypt(String text)
  {
    char[] ch = text.toCharArray();
    for(int i=0,l=ch.length;i<l;i++)
    {
      int code = 41;
      switch(i%5)
      {
        case 0:
        code = 29;
        break;
        case 1:
        code = 110;
        break;
        case 2:
        code = 120;
        break;
        case 3:
        code = 36;
        break;
      }
      ch[i] = (char)(ch[i] ^ code);
    }
    return new String(ch);
  }
}
