/*
 * Lets a caller add, and later remove, its menus and buttons through an implementor.
 */
package app.tree;

import javax.swing.JButton;
import javax.swing.JMenu;

public interface SelectionHandler {
   void addMenu(JMenu menu);

   void removeMenu(JMenu menu);

   void addButton(JButton button);

   void removeButton(JButton button);
}
