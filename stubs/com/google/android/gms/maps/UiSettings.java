// Stand-in de Google Maps: los ajustes de los controles del mapa, que solo se guardan.
package com.google.android.gms.maps;

public class UiSettings {

    private boolean zoom;
    private boolean brujula;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean activado) {
        zoom = activado;
    }

    public void setCompassEnabled(boolean activado) {
        brujula = activado;
    }
}
