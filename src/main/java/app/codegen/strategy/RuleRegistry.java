/*
 * Static catalogue of the rule instances, chart kinds and report commands, each created once when
 * the class loads. findRule gives lookup by rule name.
 */
package app.codegen.strategy;

import app.tree.ChartKind;
import app.tree.ConditionKind;
import app.tree.ObjectNode;
import app.tree.ReportNode;
import app.tree.SimpleChartKind;
import app.tree.ThreadNode;
import app.tree.ValueRuleKind;

/**
 * Holds the known rules, chart kinds and report nodes, and looks rules up
 * by name.
 */
public class RuleRegistry {
  
  /**
   * Null slots sit between groups of rules. Anyone iterating getRules must skip them, as findRule
   * does.
   */
  private final static Rule[] rules = new Rule[] {
		new ParagraphRule(),
		new VarargsMethodRule(),
		new SynchronizedFieldRule(),
		new NativeFieldRule(),
		null,
		new ItalicRule(),
		new ArrayNameRule(),
		new ArrayValueRule(),
		null,
		new BoldRule(),
		new StrikeRule(),
		new ListRule(),
		null,
		new SynchronizedMethodRule(),
		new NativeMethodRule(),
		null,
		new ClassNameRule(),
		new ParentNameRule(),
		new ChildNameRule(),
		new MethodOrFieldRule(),
		new AnnotationRule(),
	};

  private final static ChartKind[] formats = new ChartKind[] {
		new SimpleChartKind(null),
		new ValueRuleKind(new ExpressionListRule()),
		new ConditionKind(new ParameterListRule()),
	};

  private final static ReportNode[] commands = new ReportNode[] {
		new ThreadNode(),
		new ObjectNode()
	};
  
  /**
   * Returns the shared array itself, so changes made by a caller are seen by every later lookup.
   */
  public static Rule[] getRules() {
    return rules;
  }

  public static ChartKind[] getFormats() {
    return formats;
  }

  public static ReportNode[] getCommands() {
    return commands;
  }
  
  /**
   * Linear search that returns the first rule whose name equals the argument, or null when none
   * does.
   */
  public static Rule findRule(String name) {
    
    for(int x = 0; x < rules.length; x++) {
      if((rules[x] != null) && rules[x].getName().equals(name)) {
        return rules[x];
      }
    }
    
    return null;
  }
  
}
