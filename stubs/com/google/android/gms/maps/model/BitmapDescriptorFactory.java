// Stand-in de Google Maps: crea los iconos de los marcadores.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    public static final float HUE_YELLOW = 60.0f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int recurso) {
        return new BitmapDescriptor(recurso, 0);
    }

    public static BitmapDescriptor defaultMarker(float tono) {
        return new BitmapDescriptor(0, tono);
    }
}
