/*
 * Holds two permission name strings as constants in a nested permission class; it has no logic.
 */
package com.veltetix.getmac.app;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.veltetix.getmac.app.permission.C2D_MESSAGE";
        public static final String INTERACT_ACROSS_USERS_FULL="android.permission.INTERACT_ACROSS_USERS_FULL";
    }
}
