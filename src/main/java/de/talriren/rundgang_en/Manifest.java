/*
 * Holds the maps-receive permission name as a string constant.
 */
package de.talriren.rundgang_en;

public final class Manifest {
    public static final class permission {
            public static final String MAPS_RECEIVE="de.talriren.rundgang_en.permission.MAPS_RECEIVE";
    }
}
