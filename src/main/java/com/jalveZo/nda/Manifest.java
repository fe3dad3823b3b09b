/*
 * Holds the app's C2D_MESSAGE permission name as one string constant.
 */
package com.jalveZo.nda;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.jalveZo.nda.permission.C2D_MESSAGE";
    }
}
