// Stand-in for the Maps v1 GeoPoint type (not served here): the type only, as Map declares a field of it.
package com.google.android.maps;

/**
 * Holds no coordinates, unlike Maps v1's GeoPoint.
 */
public class GeoPoint {
}
