/*
 * Swing action bound to one ResultParser that shows that document in its owner window. When
 * triggered, it clears the status line, switches the window to the document, and then rebuilds the
 * menus. The action's label is passed through decrypt.
 */
package app.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.model.ResultParser;

class OpenDocumentAction extends AbstractAction
{
  private ResultParser document;
  private final MainWindow owner;
  
  /**
  * Creates a new instance of OpenDocumentAction
  */
  OpenDocumentAction( MainWindow owner, ResultParser document )
  {
    super( decrypt( "" ) );
    this.owner = owner;
    this.document = document;
  }

  /**
  * Shows the chosen data file in this window.
  */
  public void actionPerformed( ActionEvent ae )
  {
    owner.clearStatus();
    // The menus are rebuilt after the switch, so they are built while the new document is shown.
    MainWindow.showDocumentOf( owner, document );
    MainWindow.rebuildMenusOf( owner );
  }

  private static String decrypt(String text)
  {
    char[] ch = text.toCharArray();
    for(int i=0,l=ch.length;i<l;i++)
    {
      // The starting value 97 is the key for positions where i % 5 is 4, because the switch has no
      // case for 4. The other four positions get their own keys, and applying the same XOR twice
      // restores the text.
      int code = 97;
      switch(i%5)
      {
        case 0:
        code = 113;
        break;
        case 1:
        code = 59;
        break;
        case 2:
        code = 62;
        break;
        case 3:
        code = 13;
        break;
      }
      ch[i] = (char)(ch[i] ^ code);
    }
    return new String(ch);
  }
}
