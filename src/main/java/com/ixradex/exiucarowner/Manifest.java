/*
 * Declares two permission names as string constants that code can refer to.
 */
package com.ixradex.exiucarowner;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE_Exiu = "com.lituo.linphone.permission.C2D_MESSAGE_Exiu";
        public static final String JPUSH_MESSAGE = "com.ixradex.exiucarowner.permission.JPUSH_MESSAGE";
    }
}
