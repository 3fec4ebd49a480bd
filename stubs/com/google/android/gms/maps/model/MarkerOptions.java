// Stand-in de Google Maps: los datos de un marcador.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    LatLng posicion;
    String titulo;
    String descripcion;
    BitmapDescriptor icono;

    /**
     * Null is accepted here; Google Maps throws IllegalArgumentException.
     */
    public MarkerOptions position(LatLng posicion) {
        this.posicion = posicion;
        return this;
    }

    public MarkerOptions title(String titulo) {
        this.titulo = titulo;
        return this;
    }

    public MarkerOptions snippet(String descripcion) {
        this.descripcion = descripcion;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icono) {
        this.icono = icono;
        return this;
    }
}
