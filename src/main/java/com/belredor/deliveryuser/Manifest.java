/*
 * Holds string constants naming two Android permissions, grouped in a nested permission class for
 * lookup.
 */
package com.belredor.deliveryuser;

public final class Manifest {
    public static final class permission {
        public static final String INTERACT_ACROSS_USERS_FULL = "android.permission.INTERACT_ACROSS_USERS_FULL";
        public static final String deliveryuser = "getui.permission.GetuiService.com.shou.deliveryuser";
    }
}
