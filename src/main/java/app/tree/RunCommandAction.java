package app.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.codegen.strategy.Rule;

class RunCommandAction extends AbstractAction
{
  private Rule command;
  private final MainWindow owner;
  
  /**
  * Creates a new instance of RunCommandAction
  */
  RunCommandAction( MainWindow owner, Rule rule )
  {
    super( rule.getName() );
    this.owner = owner;
    command = rule;
  }

  /**
  * Instructs the current resource to run the selected generator.
  */
  public void actionPerformed( ActionEvent e )
  {
    owner.clearStatus();
    MainWindow.getDocument( owner ).setRule( command );
  }
}
