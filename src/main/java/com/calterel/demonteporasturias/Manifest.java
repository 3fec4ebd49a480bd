/*
 * Holds the custom permission name as a compile-time string constant.
 */
package com.calterel.demonteporasturias;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.calterel.demonteporasturias.permission.MAPS_RECEIVE";
    }
}
