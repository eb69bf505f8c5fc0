/*
 * Qualifying a target on a property its type lacks must throw a JessException that names that
 * property.
 */
package jess.wizard;

import jess.JessException;

import junit.framework.TestCase;

/**
 * The error path of Target.qualify.
 */
public class TargetImplTest extends TestCase
{
	public void testQualifyUnknownSlot() throws Exception
	{
		Generator generator = new Generator();
		generator.createTargetType("person").addProperty("name");
		Target person = generator.newRule("hello").addTarget("person");
		try
		{
			// The person type has only name, so age is unknown and the exception must come before
			// fail is reached.
			person.qualify("age < 50");
			fail("qualified a slot the template lacks");
		}
		catch (JessException e)
		{
			assertTrue(e.getMessage(), e.getMessage().indexOf("age") >= 0);
		}
	}
}
