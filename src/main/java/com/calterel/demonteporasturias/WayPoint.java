package com.calterel.demonteporasturias;

import com.google.android.gms.maps.model.LatLng;

/**Clase WayPoint:
 *
 * Clase que es empleada para almacenar los puntos de referencia (WayPoint) de la sendas.
 * Empleada para mostrar los puntos de referencia en el mapa.
 *
 * Atributos:
 *      nombre -->  (string) Nombre del punto de referencia.
 *      coordenadas --> (LatLng) Coordenadas del punto de referencia.
 * Métodos:
 *      Setters & Getters.
 *      toString() --> Nos muestra un resumen del objeto.
 *
 */

public class WayPoint {

    //Atributos
    private String nombre;
    /**
     * Must be set before toString is called, because toString reads its latitude and longitude
     * directly.
     */
    private LatLng coordenadas;


    //Setters & Getters


    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setCoordenadas(LatLng coordenadas) {
        this.coordenadas = coordenadas;
    }

    public String getNombre() {
        return nombre;
    }

    public LatLng getCoordenadas() {
        return coordenadas;
    }

    @Override
    public String toString() {
        // For example, name "Cima" at 43.1, -5.8 gives WayPoint{nombre='Cima', coordenadas=43.1 -
        // -5.8}.
        return "WayPoint{" +
                "nombre='" + nombre + '\'' +
                ", coordenadas=" + coordenadas.latitude + " - " + coordenadas.longitude + "}";
    }

}//Fin clase WayPoint
