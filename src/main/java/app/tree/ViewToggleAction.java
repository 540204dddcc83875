/*
 * Shows or hides the side component in the MainWindow's bottom panel according to the side-bar
 * menu item. The component is removed while the old flag says visible. The flag is then updated
 * from the item, and the component is added back at BorderLayout.EAST if the new flag says
 * visible. Finally the panel is revalidated.
 */
package app.tree;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ViewToggleAction extends AbstractAction
{
  private final MainWindow owner;
  
  /**
  * Creates a new instance of ViewToggleAction
  */
  ViewToggleAction( MainWindow owner )
  {
    super( decrypt( "" ) );
    this.owner = owner;
  }

  /**
  * Toggles the visibility of the side bar.
  */
  public void actionPerformed( ActionEvent ae )
  {
    owner.clearStatus();
    // Removing under the old flag first keeps the component from being added twice when the item
    // stays checked.
    if ( MainWindow.isSideBarVisible( owner ) && MainWindow.getSideComponent( owner ) != null )
    {
      MainWindow.getBottomPanel( owner ).remove( MainWindow.getSideComponent( owner ) );
    }
    MainWindow.setSideBarVisible( owner, MainWindow.getSideBarItem( owner ).getState() );
    if ( MainWindow.isSideBarVisible( owner ) && MainWindow.getSideComponent( owner ) != null )
    {
      MainWindow.getBottomPanel( owner ).add( MainWindow.getSideComponent( owner ), BorderLayout.EAST );
    }
    // Revalidation is skipped when there is no side component, since the panel was not changed.
    if ( MainWindow.getSideComponent( owner ) != null ) MainWindow.getBottomPanel( owner ).revalidate();
  }

  /**
   * XORs each char with 124, 77, 21 or 77 for index modulo 5 equal to 0 to 3, and with 32 for
   * remainder 4.
   */
  private static String decrypt(String text)
  {
    char[] ch = text.toCharArray();
    for(int i=0,l=ch.length;i<l;i++)
    {
      int code = 32;
      switch(i%5)
      {
        case 0:
        code = 124;
        break;
        case 1:
        code = 77;
        break;
        case 2:
        code = 21;
        break;
        case 3:
        code = 77;
        break;
      }
      ch[i] = (char)(ch[i] ^ code);
    }
    return new String(ch);
  }
}
