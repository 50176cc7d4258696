/*
 * Exposes one permission name string as a constant inside nested static classes.
 */
package com.bravatia.lordofstage.android;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.bravatia.losa.dev.permission.C2D_MESSAGE";
    }
}
