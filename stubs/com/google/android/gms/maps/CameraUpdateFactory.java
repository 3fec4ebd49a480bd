// Stand-in de Google Maps: crea los movimientos de cámara.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds limites, int margen) {
        return new CameraUpdate(limites, margen);
    }
}
