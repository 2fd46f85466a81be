/*
 * Two string constants, "Expert" and "Defalt", each equal to its own name.
 */
package com.ixradex.model.im;

public class NtfExtionType {
    public static final String Expert = "Expert";
    public static final String Defalt = "Defalt";
}
