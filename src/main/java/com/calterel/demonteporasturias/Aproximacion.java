/*
 * Holds the data of one approach route as plain mutable fields, each with a getter and setter, and
 * prints them all through toString. No setter checks or converts its value, so whatever the caller
 * stores, null included, comes back unchanged; the int fields read 0 until set.
 */
package com.calterel.demonteporasturias;

public class Aproximacion {
	/**
	 * Start and end points are kept as Lugar references, and toString prints them through Lugar's
	 * own toString.
	 */
	private Lugar puntoInicio;
	private Lugar puntoFin;
	/**
	 * Duration, elevation gain and, further down, distance are kept as text, so their units and
	 * number format come from whoever fills them, and no arithmetic is done on them here.
	 */
	private String duracion;
	private String desnivel;
	private int dificultad;
	private String descripcion;
	private String puntosInteres;
	
	private String nombre;
	/**
	 * Nothing ties altitudMax to altitudMin; an unset pair reads 0 and 0.
	 */
	private int altitudMax;
	private int altitudMin;
	/**
	 * Signposting is stored as a String rather than a flag, so which values it may hold is up to
	 * the caller.
	 */
	private String senalizada;
	private String url;
	private String imagen;
	private String distancia;
	
	public String getSenalizada() {
		return senalizada;
	}
	public void setSenalizada(String senalizada) {
		this.senalizada = senalizada;
	}
	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public int getAltitudMax() {
		return altitudMax;
	}
	public void setAltitudMax(int altitudMax) {
		this.altitudMax = altitudMax;
	}
	public int getAltitudMin() {
		return altitudMin;
	}
	public void setAltitudMin(int altitudMin) {
		this.altitudMin = altitudMin;
	}
	public String getDuracion() {
		return duracion;
	}
	public void setDuracion(String duracion) {
		this.duracion = duracion;
	}
	public String getDesnivel() {
		return desnivel;
	}
	public void setDesnivel(String desnivel) {
		this.desnivel = desnivel;
	}
	public int getDificultad() {
		return dificultad;
	}
	public void setDificultad(int dificultad) {
		this.dificultad = dificultad;
	}
	public Lugar getPuntoInicio() {
		return puntoInicio;
	}
	public void setPuntoInicio(Lugar puntoInicio) {
		this.puntoInicio = puntoInicio;
	}
	public Lugar getPuntoFin() {
		return puntoFin;
	}
	public void setPuntoFin(Lugar puntoFin) {
		this.puntoFin = puntoFin;
	}
	public String getDescripcion() {
		return descripcion;
	}
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	public String getPuntosInteres() {
		return puntosInteres;
	}
	public void setPuntosInteres(String puntosInteres) {
		this.puntosInteres = puntosInteres;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getImagen() {
		return imagen;
	}
	public void setImagen(String imagen) {
		this.imagen = imagen;
	}
	public String getDistancia() {
		return distancia;
	}
	public void setDistancia(String distancia) {
		this.distancia = distancia;
	}
	@Override
	public String toString() {
		// String fields are wrapped in single quotes and numbers and Lugar values are not, so a
		// null string prints as 'null' while a null Lugar prints as null.
		return "Aproximacion{" +
				"puntoInicio=" + puntoInicio +
				", puntoFin=" + puntoFin +
				", duracion='" + duracion + '\'' +
				", desnivel='" + desnivel + '\'' +
				", dificultad=" + dificultad +
				", descripcion='" + descripcion + '\'' +
				", puntosInteres='" + puntosInteres + '\'' +
				", nombre='" + nombre + '\'' +
				", altitudMax=" + altitudMax +
				", altitudMin=" + altitudMin +
				", senalizada='" + senalizada + '\'' +
				", url='" + url + '\'' +
				", imagen='" + imagen + '\'' +
				", distancia='" + distancia + '\'' +
				'}';
	}
}
