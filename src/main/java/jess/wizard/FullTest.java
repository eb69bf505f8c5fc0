/*
 * Collects the GeneratorTest cases into a single JUnit suite.
 */
package jess.wizard;

import junit.framework.TestSuite;

public class FullTest
{
    public static TestSuite suite()
    {
        TestSuite suite = new TestSuite();
        suite.addTestSuite(GeneratorTest.class);
        return suite;
    }
}
