/*
 * Tests the generator end to end. setUp declares a person type with name and age slots. Each test
 * then builds a rule named hello, generates its text or XML, and compares it with the printer
 * output of an equivalent defrule typed by hand and evaluated in a separate engine. Because both
 * sides pass through the same printer, spacing differences in the expected text do not matter.
 */
package jess.wizard;

import jess.Defrule;
import jess.JessException;
import jess.PrettyPrinter;
import jess.Rete;
import jess.xml.XMLPrinter;

import junit.framework.TestCase;
import junit.framework.TestSuite;

public class GeneratorTest extends TestCase
{
	private static final String PERSON = 
	"(deftemplate person (slot name) (slot age))";   

	private Generator m_generator;
	
	public static TestSuite suite()
	{
		return new TestSuite(GeneratorTest.class);
	}

	/*
	 * @see TestCase#TestCase(String)
	 */
	public GeneratorTest(String arg0)
	{
		super(arg0);
	}

	protected void setUp() throws Exception
	{
		m_generator = new Generator();
		
		// The slots must exist in the generator's engine before addTarget("person"), because
		// qualify looks up slot indexes on that template.
		TargetType person = m_generator.createTargetType("person");
		person.addProperty("name");
		person.addProperty("age");
	}
	
	protected void tearDown() throws Exception
	{
		m_generator = null;
	}

	public void testEmptyRule() throws Exception
	{
		Rule rule = m_generator.newRule("hello");
		
		// A rule with no targets still gets an initial-fact pattern from finishRule, so its
		// printed form has a left-hand side.
		compareResult("(defrule hello => )",
					  rule.generate(),
					  new Rete());
	}

	public void testSinglePattern() throws Exception
	{
		Rule rule = m_generator.newRule("hello");
		
		{
			Target person = rule.addTarget("person");
			// The "is" form yields a literal slot test, (name "Joe"). A comparison binds a fresh
			// variable and adds a predicate, giving ?age1&:(< ?age1 50).
			person.qualify("name is Joe");
			person.qualify("age < 50");
		}

		compareResult("(defrule hello\n" +
					  "?person1 <- (person (name \"Joe\") (age ?age1&:(< ?age1 50)))\n" +
					  "=> )",
					  rule.generate(),
					  new Rete());
	}

	public void testSinglePatternXML() throws Exception
	{
		Rule rule = m_generator.newRule("hello");
		
		{
			Target person = rule.addTarget("person");
			person.qualify("name is Joe");
			person.qualify("age < 50");
		}

		// This builds the same rule as testSinglePattern but checks the XMLPrinter output instead
		// of the pretty-printed text.
		compareXMLResult("(defrule hello\n" +
					  "?person1 <- (person (name \"Joe\") (age ?age1&:(< ?age1 50)))\n" +
					  "=> )",
					  rule.generateXML(),
					  new Rete());
	}

	public void testObjectPattern() throws Exception
	{
		Rule rule = m_generator.newRule("hello");
		
		{
			// The bound name is the lowercased last part of java.awt.Button, giving ?button1.
			Target button = rule.addTarget(java.awt.Button.class);
			button.qualify("label is OK");
			button.qualify("actionCommand is accept");
		}

		String result = rule.generate();
		Rete engine = new Rete();
		// The expected rule refers to a Java class, so this separate engine needs the same
		// defclass before it can parse that rule.
		engine.defclass("java.awt.Button", "java.awt.Button", null);
		compareResult("(defrule hello\n" +
					  "?button1 <- (java.awt.Button (label \"OK\") (actionCommand \"accept\"))\n" +
					  "=> )",
					  result,
					  engine);
	}

	public void testTwoPatterns() throws Exception
	{
		Rule rule = m_generator.newRule("hello");
		
		{
			Target person = rule.addTarget("person");
			person.qualify("name is Joe");
			person.qualify("age < 50");
		}

		{
			// The second person target gets ?person2 and ?age2, because uniqueName hands out
			// numbered names per rule.
			Target person = rule.addTarget("person");
			person.qualify("name is Fred");
			person.qualify("age > 20");
		}

		compareResult("(defrule hello " +
					  "?person1 <- (person (name \"Joe\") (age ?age1&:(< ?age1 50)))\n" +
					  "?person2 <- (person (name \"Fred\") (age ?age2&:(> ?age2 20)))\n" +
					  " => )",
					  rule.generate(),
					  new Rete());
	}

	public void testAction() throws Exception
	{
		Rule rule = m_generator.newRule("hello");
		Action action = rule.addAction("print");
		// The argument is stored as a string, which is why the expected output quotes it.
		action.addArgument("Hello, World");

		compareResult("(defrule hello =>\n" +
					  "(print \"Hello, World\"))",
					  rule.generate(),
					  new Rete());
	}

	/**
	 * The expected text is parsed in the given engine after the person template is defined there,
	 * then looked up under the name hello. Every test must therefore name its rule hello.
	 */
	private void compareResult(String defrule, String result, Rete engine) throws JessException
	{
		engine.eval(PERSON);
		engine.eval(defrule);
		Defrule rule = (Defrule) engine.findDefrule("hello");
		assertEquals(new PrettyPrinter(rule).toString(), result);
	}
	
	private void compareXMLResult(String defrule, String result, Rete engine) throws JessException
	{
		engine.eval(PERSON);
		engine.eval(defrule);
		Defrule rule = (Defrule) engine.findDefrule("hello");
		assertEquals(new XMLPrinter(rule).toString(), result);
	}
}
