/*
 * Holds the app's C2D_MESSAGE permission name as a string constant for code to use.
 */
package com.al.mechanicclub;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.al.mechanicclub.permission.C2D_MESSAGE";
    }
}
