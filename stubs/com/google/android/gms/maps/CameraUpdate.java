// Stand-in de Google Maps: un movimiento de cámara que encuadra unos límites.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    final LatLngBounds limites;
    final int margen;

    CameraUpdate(LatLngBounds limites, int margen) {
        this.limites = limites;
        this.margen = margen;
    }
}
