import jess.wizard.Action;
import jess.wizard.Generator;
import jess.wizard.Rule;
import jess.wizard.Target;
import jess.wizard.TargetType;

/**
 * Builds one rule through the wizard and prints its source text, then its XML. Run after the
 * build: java -cp target/classes examples/WizardExample.java
 */
public class WizardExample
{
	public static void main(String[] args) throws Exception
	{
		Generator generator = new Generator();
		TargetType order = generator.createTargetType("order");
		order.addProperty("customer");
		order.addProperty("total");

		// A rule gives its text only once, so the same rule is built twice.
		System.out.println(buildRule(generator).generate());
		System.out.println();
		System.out.println(buildRule(generator).generateXML());
	}

	private static Rule buildRule(Generator generator) throws Exception
	{
		Rule rule = generator.newRule("small-order");
		Target target = rule.addTarget("order");
		target.qualify("customer is Acme");
		target.qualify("total < 1000");
		Action action = rule.addAction("alert");
		action.addArgument("Small order from Acme");
		return rule;
	}
}
