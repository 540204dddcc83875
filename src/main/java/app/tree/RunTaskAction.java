/*
 * Action whose only effect is hiding the BaseDialog passed to its constructor.
 */
package app.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RunTaskAction extends AbstractAction
{
  private final BaseDialog dialog;
  
  public RunTaskAction( BaseDialog dialog )
  {
    super( decrypt( "" ) );
    this.dialog = dialog;
  }

  public void actionPerformed( ActionEvent ae )
  {
    dialog.hideDialog();
  }

  /**
   * XORs each char of s3 with 113, 68, 97 or 59 for index modulo 5 equal to 0 to 3, and with 115
   * for remainder 4.
   */
  private static String decrypt(String s3)
  {
    char[] ch = s3.toCharArray();
    for(int i=0,l=ch.length;i<l;i++)
    {
      int code = 115;
      switch(i%5)
      {
        case 0:
        code = 113;
        break;
        case 1:
        code = 68;
        break;
        case 2:
        code = 97;
        break;
        case 3:
        code = 59;
        break;
      }
      ch[i] = (char)(ch[i] ^ code);
    }
    return new String(ch);
  }
}
