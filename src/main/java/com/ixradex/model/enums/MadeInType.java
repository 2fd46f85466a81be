/*
 * Origin type enum with no constants; only null is possible.
 */
package com.ixradex.model.enums;

public enum MadeInType {
    ;
}
