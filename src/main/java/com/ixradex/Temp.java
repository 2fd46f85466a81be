/*
 * Declares an empty public class named Temp with no members.
 */
package com.ixradex;

public class Temp {
}
