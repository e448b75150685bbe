/*
 * An empty JUnit TestCase that declares no tests.
 */
package utils;

import junit.framework.TestCase;

public class MyTest extends TestCase {
}
