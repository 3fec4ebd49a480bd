// Stand-in de Google Maps: el icono de un marcador, un recurso drawable o un tono del marcador
// por defecto.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final int recurso;
    final float tono;

    BitmapDescriptor(int recurso, float tono) {
        this.recurso = recurso;
        this.tono = tono;
    }
}
