/*
 * Empty class with no fields or methods; it has no behaviour.
 */
package com.ixradex.net.impl;

public class MockImpl {
}
