package app.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CloseAction extends AbstractAction
{
  private final MainWindow owner;
  
  /**
  * Creates a new instance of CloseAction
  */
  CloseAction( MainWindow owner )
  {
    super( decrypt( "" ) );
    this.owner = owner;
  }

  /**
  * Opens a new window on the current data file, or an empty new window if there is none.
  */
  public void actionPerformed( ActionEvent e )
  {
    owner.clearStatus();
    if ( MainWindow.getCurrentDocument( owner ) != null )
    {
      MainWindow.openDocumentWindow( MainWindow.getCurrentDocument( owner ) );
      return;
    }
    MainWindow.newWindow();
  }

  private static String decrypt(String text)
  {
    char[] ch = text.toCharArray();
    for(int i=0,l=ch.length;i<l;i++)
    {
      int code = 94;
      switch(i%5)
      {
        case 0:
        code = 109;
        break;
        case 1:
        code = 36;
        break;
        case 2:
        code = 58;
        break;
        case 3:
        code = 81;
        break;
      }
      ch[i] = (char)(ch[i] ^ code);
    }
    return new String(ch);
  }
}
