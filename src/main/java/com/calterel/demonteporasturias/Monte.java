/*
 * A plain data holder for one mountain. Callers fill it through setters and read it through
 * getters. The methods marked @Override implement the name, position, photo, province and location
 * accessors of Lugar. A new Monte starts at position (0.0, 0.0), with an empty aproximacion list,
 * an altitud of 0, and every String field null until it is set. Nothing is checked or converted,
 * so each value is returned exactly as it was stored. toString puts every field into one text.
 */
package com.calterel.demonteporasturias;

import java.util.ArrayList;
import java.util.List;

public class Monte extends Lugar{
    /**
     * Clase montes se utiliza para montar los objetos de tipo monte
     * Hereda de la clase lugar, porque comparte parte de los componentes.
     */
    private String nombre;
    private String ubicacion;
    private GeoPunto posicion;
    private String foto;
    /**
     * altitud is the only numeric measurement. tiempo, desnivel and prominencia are kept as text
     * and never parsed.
     */
    private int altitud;
    private String tiempo;
    private String desnivel;
    private String dificultad;
    private String provincia;
    /**
     * The list starts empty rather than null, so getAproximacion can be iterated on a fresh Monte;
     * setAproximacion can still replace it with null.
     */
    private List<Integer> aproximacion = new ArrayList<>();
    private String observaciones;
    private String riesgo;
    private String otrosNombres;
    private String prominencia;
    private String mapaIGN;

    public Monte(){
        // This default keeps getPosicion non-null until setPosicion is called, possibly with null.
        posicion = new GeoPunto(0.0,0.0);
    }


    /**
     * Los getter devuelven el valor del parámetro
     */
    @Override
    public String getNombre() {
        return nombre;
    }

    @Override
    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    @Override
    public GeoPunto getPosicion() {
        return posicion;
    }

    @Override
    public void setPosicion(GeoPunto posicion) {
        this.posicion = posicion;
    }

    @Override
    public String getFoto() {
        return foto;
    }

    @Override
    public void setFoto(String foto) {
        this.foto = foto;
    }

    /**
     * An int field defaults to 0, so an unset altitude reads as 0.
     */
    public int getAltitud() {
        return altitud;
    }

    public void setAltitud(int altitud) {
        this.altitud = altitud;
    }

    /**
     * This returns the stored list itself, so changes made by the caller change this Monte.
     */
    public List<Integer> getAproximacion() {
        return aproximacion;
    }

    /**
     * This keeps the caller's list reference, so later changes to that list show up here.
     */
    public void setAproximacion(List<Integer> aproximacion) {
        this.aproximacion = aproximacion;
    }

    @Override
    public String getProvincia() {
        return provincia;
    }

    @Override
    public void setProvincia(String provincia) {
        this.provincia = provincia;
    }

    @Override
    public String getUbicacion() {
        return ubicacion;
    }

    @Override
    public void setUbicacion(String ubicacion) {
        this.ubicacion = ubicacion;
    }

    public String getTiempo() {
        return tiempo;
    }

    public void setTiempo(String tiempo) {
        this.tiempo = tiempo;
    }

    public String getDesnivel() {
        return desnivel;
    }

    public void setDesnivel(String desnivel) {
        this.desnivel = desnivel;
    }

    public String getDificultad() {
        return dificultad;
    }

    public void setDificultad(String dificultad) {
        this.dificultad = dificultad;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public String getRiesgo() {
        return riesgo;
    }

    public void setRiesgo(String riesgo) {
        this.riesgo = riesgo;
    }

    public String getOtrosNombres() {
        return otrosNombres;
    }

    public void setOtrosNombres(String otrosNombres) {
        this.otrosNombres = otrosNombres;
    }

    public String getProminencia() {
        return prominencia;
    }

    public String getMapaIGN() {
        return mapaIGN;
    }

    public void setProminencia(String prominencia) {
        this.prominencia = prominencia;
    }

    public void setMapaIGN(String mapaIGN) {
        this.mapaIGN = mapaIGN;
    }

    @Override
    public String toString() {
        // Every field is included, and null fields print as null. Example: with aproximacion
        // holding 3 and 7, the output contains aproximacion='[3, 7]', because the List's own
        // toString is placed inside the quotes.
        return "Monte{" +
                "nombre='" + nombre + '\'' +
                ", ubicacion='" + ubicacion + '\'' +
                ", posicion=" + posicion +
                ", foto='" + foto + '\'' +
                ", altitud=" + altitud +
                ", aproximacion='" + aproximacion + '\'' +
                ", tiempo='" + tiempo + '\'' +
                ", desnivel='" + desnivel + '\'' +
                ", dificultad='" + dificultad + '\'' +
                ", provincia='" + provincia + '\'' +
                ", observaciones='" + observaciones + '\'' +
                ", riesgo='" + riesgo + '\'' +
                ", otrosNombres='" + otrosNombres + '\'' +
                ", prominencia='" + prominencia + '\'' +
                ", mapaIGN='" + mapaIGN + '\'' +
                '}';
    }
}
