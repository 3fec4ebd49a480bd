// Stand-in de Google Maps: el mapa guarda el tipo, los marcadores, las polilíneas y los límites de
// la cámara que le da el código, y no dibuja nada.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition posicion);
    }

    private final UiSettings ajustes = new UiSettings();
    private final List<Marker> marcadores = new ArrayList<>();
    private final List<PolylineOptions> polilineas = new ArrayList<>();
    private int tipoMapa;
    private boolean miLocalizacion;
    private LatLngBounds limitesCamara;
    private OnInfoWindowClickListener escuchadorInfo;
    private OnCameraChangeListener escuchadorCamara;

    GoogleMap() {
    }

    public void setMapType(int tipo) {
        tipoMapa = tipo;
    }

    public UiSettings getUiSettings() {
        return ajustes;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener escuchador) {
        escuchadorInfo = escuchador;
    }

    public Marker addMarker(MarkerOptions opciones) {
        Marker marcador = new Marker(opciones);
        marcadores.add(marcador);
        return marcador;
    }

    public void addPolyline(PolylineOptions opciones) {
        polilineas.add(opciones);
    }

    public void moveCamera(CameraUpdate actualizacion) {
        limitesCamara = actualizacion.limites;
    }

    /**
     * Como el mapa real una vez que tiene tamaño, avisa una vez al escuchador que se pone.
     */
    public void setOnCameraChangeListener(OnCameraChangeListener escuchador) {
        escuchadorCamara = escuchador;
        if (escuchador != null) {
            escuchador.onCameraChange(new CameraPosition());
        }
    }

    public void setMyLocationEnabled(boolean activada) {
        miLocalizacion = activada;
    }
}
