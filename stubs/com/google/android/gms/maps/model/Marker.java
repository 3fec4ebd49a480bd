// Stand-in de Google Maps: un marcador puesto en el mapa.
package com.google.android.gms.maps.model;

public final class Marker {

    private final MarkerOptions opciones;

    public Marker(MarkerOptions opciones) {
        this.opciones = opciones;
    }

    public String getTitle() {
        return opciones.titulo;
    }
}
