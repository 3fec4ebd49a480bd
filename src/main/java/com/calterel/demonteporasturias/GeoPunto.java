package com.calterel.demonteporasturias;

/**
 * Punto geográfico. El constructor recibe primero la longitud y después la latitud, ambas en
 * grados.
 */
public class GeoPunto {

    /**
     * Radio medio de la Tierra en metros.
     */
    private static final double RADIO_TIERRA = 6371000;

    private double longitud;
    private double latitud;

    public GeoPunto(double longitud, double latitud) {
        this.longitud = longitud;
        this.latitud = latitud;
    }

    public double getLatitud() {
        return latitud;
    }

    public void setLatitud(double latitud) {
        this.latitud = latitud;
    }

    public double getLongitud() {
        return longitud;
    }

    public void setLongitud(double longitud) {
        this.longitud = longitud;
    }

    /**
     * Distancia en metros hasta otro punto sobre la superficie terrestre (fórmula del haversine).
     */
    public double distancia(GeoPunto punto) {
        double dLat = Math.toRadians(punto.latitud - latitud);
        double dLon = Math.toRadians(punto.longitud - longitud);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(latitud)) * Math.cos(Math.toRadians(punto.latitud))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * RADIO_TIERRA * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * Dirección en grados hacia otro punto, en (-180, 180]: 0 es el este, 90 el norte, -90 el sur
     * y 180 el oeste.
     */
    public double direccion(GeoPunto punto) {
        double lat1 = Math.toRadians(latitud);
        double lat2 = Math.toRadians(punto.latitud);
        double dLon = Math.toRadians(punto.longitud - longitud);
        // Rumbo inicial medido desde el norte en sentido horario
        double rumbo = Math.toDegrees(Math.atan2(Math.sin(dLon) * Math.cos(lat2),
                Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon)));
        // Se pasa a ángulo desde el este en sentido antihorario
        double angulo = 90 - rumbo;
        if (angulo > 180) angulo -= 360;
        if (angulo <= -180) angulo += 360;
        return angulo;
    }

    @Override
    public String toString() {
        return "GeoPunto{longitud=" + longitud + ", latitud=" + latitud + '}';
    }
}
