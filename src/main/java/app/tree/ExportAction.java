package app.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ExportAction extends AbstractAction
{
  private final MainWindow owner;

  /**
  * Creates a new instance of ExportAction
  */
  ExportAction(MainWindow owner)
  {
    super( decrypt( "" ) );
    this.owner = owner;
  }

  /**
  * Repeats the last find on the current page and shows its result in the status bar.
  */
  public void actionPerformed(ActionEvent ae)
  {
    owner.setStatusText( decrypt( "" ) );
    
    String message = MainWindow.getDocument( owner ).findAgain();
    owner.setStatus( message, null );
  }

  private static String decrypt(String text)
  {
    char[] ch = text.toCharArray();
    for(int i=0,l=ch.length;i<l;i++)
    {
      int code = 91;
      switch(i%5)
      {
        case 0:
        code = 34;
        break;
        case 1:
        code = 46;
        break;
        case 2:
        code = 13;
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
