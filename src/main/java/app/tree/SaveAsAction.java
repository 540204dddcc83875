/*
 * Saves the MainWindow's current document to a path the user picks. After the status is cleared, a
 * save JFileChooser is shown over the window's frame. When the chosen file already exists, a
 * confirm dialog naming it must be answered with yes. The document's save result is then treated
 * as an error text when non-null and routed to onError; a null result leads to onInfo.
 */
package app.tree;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

class SaveAsAction extends AbstractAction
{
  private final MainWindow owner;

  /**
  * Creates a new instance of SaveAsAction
  */
  SaveAsAction(MainWindow owner)
  {
    super( decrypt( "" ) );
    this.owner = owner;
  }

  /** 
  * Saves the current view to a file the user chooses.
  */
  public void actionPerformed( ActionEvent ae )
  {
    owner.clearStatus();
    JFileChooser fc = new JFileChooser( new File( "" ) );
    fc.setDialogType( JFileChooser.SAVE_DIALOG );
    fc.setFileSelectionMode( JFileChooser.FILES_ONLY );
    if ( fc.showDialog( MainWindow.getFrameOf( owner ), null ) == JFileChooser.APPROVE_OPTION )
    {
      String filename = fc.getSelectedFile().getPath();
      String error = null;
      if ( new File( filename ).exists() )
      {
        String sep = File.separator;
        // Keeps the part after the last separator char; with separator '/', "/home/u/a.txt" gives
        // "a.txt". If no separator occurs, lastIndexOf gives -1 and the whole path is kept.
        String file = filename.substring( filename.lastIndexOf( sep.charAt( 0 ) ) + 1 );
        // Any answer but YES_OPTION, including closing the dialog, returns with no save and no
        // message.
        if ( JOptionPane.showConfirmDialog( MainWindow.getFrameOf( owner ),
          decrypt( "" ) + file + decrypt( "" ),
          decrypt( "" ),
          JOptionPane.YES_NO_OPTION ) != JOptionPane.YES_OPTION) return;
          
        error = MainWindow.getDocument( owner ).save( filename );
      }
      else
      {
        error = MainWindow.getDocument( owner ).save( filename );
      }
      if (error != null) owner.onError( error );
      else owner.onInfo( decrypt( "" ) );
    }
  }
  
  /**
   * XORs each char with 65, 103, 47 or 49 for index modulo 5 equal to 0 to 3, and with 84 for
   * remainder 4.
   */
  private static String decrypt(String text)
  {
    char[] ch = text.toCharArray();
    for(int i=0,l=ch.length;i<l;i++)
    {
      int code = 84;
      switch(i%5)
      {
        case 0:
        code = 65;
        break;
        case 1:
        code = 103;
        break;
        case 2:
        code = 47;
        break;
        case 3:
        code = 49;
        break;
      }
      ch[i] = (char)(ch[i] ^ code);
    }
    return new String(ch);
  }
}
