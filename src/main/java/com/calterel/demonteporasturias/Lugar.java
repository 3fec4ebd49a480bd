/*
 * Plain data holder for a place that can start or end an approach or route: name, location text,
 * GeoPunto position, province, description and photo. The setters store values as given with no
 * checks, so every field stays null until it is set, and toString leaves out the description and
 * the photo.
 */
package com.calterel.demonteporasturias;

/**
 * Lugar de inicio o fin de una aproximación o ruta. Monte y Refugio heredan de esta clase.
 */
public class Lugar {
    private String nombre;
    private String ubicacion;
    /**
     * VistaMonte reads the latitude and longitude of this position without a null check, so a
     * mountain shown there needs it set.
     */
    private GeoPunto posicion;
    private String provincia;
    private String descripcion;
    private String foto;

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getUbicacion() {
        return ubicacion;
    }

    public void setUbicacion(String ubicacion) {
        this.ubicacion = ubicacion;
    }

    public GeoPunto getPosicion() {
        return posicion;
    }

    public void setPosicion(GeoPunto posicion) {
        this.posicion = posicion;
    }

    public String getProvincia() {
        return provincia;
    }

    public void setProvincia(String provincia) {
        this.provincia = provincia;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    @Override
    public String toString() {
        return "Lugar{" +
                "nombre='" + getNombre() + '\'' +
                ", ubicacion='" + getUbicacion() + '\'' +
                ", posicion=" + getPosicion() +
                ", provincia='" + getProvincia() + '\'' +
                '}';
    }
}
