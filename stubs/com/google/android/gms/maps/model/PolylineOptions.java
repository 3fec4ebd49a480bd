// Stand-in de Google Maps: los datos de una polilínea.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {

    private final List<LatLng> puntos = new ArrayList<>();
    /**
     * Color and width default to 0 here; Google Maps defaults to black with width 10.
     */
    private int color;
    private float ancho;

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(float ancho) {
        this.ancho = ancho;
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> nuevos) {
        for (LatLng punto : nuevos) {
            puntos.add(punto);
        }
        return this;
    }
}
