package com.calterel.demonteporasturias;

/**
 * Un GeoPunto que se construye con la latitud primero y después la longitud.
 */
public class Coordenadas extends GeoPunto {

    public Coordenadas(double latitud, double longitud) {
        super(longitud, latitud);
    }
}
