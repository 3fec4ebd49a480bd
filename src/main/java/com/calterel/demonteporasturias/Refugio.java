/*
 * Adds to Lugar a refuge's contact details, altitude, bed count, opening and service texts and the
 * ids of its approach start points. All of these are stored through plain getters and setters that
 * validate nothing and copy nothing.
 */
package com.calterel.demonteporasturias;

import java.util.ArrayList;
import java.util.List;

/**
 * Datos de un refugio. Hereda de Lugar el nombre, la posición, la provincia y la foto.
 */
public class Refugio extends Lugar {
    /**
     * Nombre de la ubicación del refugio.
     */
    private String direccion;
    /**
     * 0 cuando el refugio no tiene teléfono.
     */
    private int telefono;
    /**
     * Phone numbers are held as int, so they carry no leading zeros, spaces or prefix sign and top
     * out at 2,147,483,647.
     */
    private int telefono2;
    private String url;
    private String mail;
    /**
     * Altitud and plazas default to 0 when never set, and nothing here tells an unset value from a
     * real zero.
     */
    private int altitud;
    private int plazas;
    /**
     * Ids de los lugares de inicio de las aproximaciones al refugio.
     */
    private List<Integer> aproximacion = new ArrayList<>();
    /**
     * Servicios separados por ", ".
     */
    private String servicios;
    private String comentario;
    private String apertura;
    private String mapaIGN;

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public int getTelefono() {
        return telefono;
    }

    public void setTelefono(int telefono) {
        this.telefono = telefono;
    }

    public int getTelefono2() {
        return telefono2;
    }

    public void setTelefono2(int telefono2) {
        this.telefono2 = telefono2;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public int getAltitud() {
        return altitud;
    }

    public void setAltitud(int altitud) {
        this.altitud = altitud;
    }

    public int getPlazas() {
        return plazas;
    }

    public void setPlazas(int plazas) {
        this.plazas = plazas;
    }

    /**
     * Stores the caller's list itself, replacing the empty list the field starts with. Later
     * changes to that list show through here, and passing null leaves the field null.
     */
    public void setAproximacion(List<Integer> aproximacion) {
        this.aproximacion = aproximacion;
    }

    public String getServicios() {
        return servicios;
    }

    /**
     * The ", " separator is not checked here; the string is kept exactly as given.
     */
    public void setServicios(String servicios) {
        this.servicios = servicios;
    }

    public String getComentario() {
        return comentario;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }

    public String getApertura() {
        return apertura;
    }

    public void setApertura(String apertura) {
        this.apertura = apertura;
    }

    public String getMapaIGN() {
        return mapaIGN;
    }

    public void setMapaIGN(String mapaIGN) {
        this.mapaIGN = mapaIGN;
    }
}
