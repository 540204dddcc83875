package app.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.codegen.strategy.Rule;

class RunCommandAction extends AbstractAction
{
  private Rule rule;
  private final MainWindow owner;
  
  /**
  * Creates a new instance of RunCommandAction
  */
  RunCommandAction( MainWindow owner, Rule rule )
  {
    super( rule.getName() );
    this.owner = owner;
    this.rule = rule;
  }

  /**
  * Shows the page of this rule in the current document.
  */
  public void actionPerformed( ActionEvent e )
  {
    owner.clearStatus();
    MainWindow.getDocument( owner ).setRule( rule );
  }
}
