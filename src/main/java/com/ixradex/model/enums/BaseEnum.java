package com.ixradex.model.enums;

/**
 * Common base of the Enum* classes, which carry each value as its text in public static fields.
 */
public class BaseEnum {
}
