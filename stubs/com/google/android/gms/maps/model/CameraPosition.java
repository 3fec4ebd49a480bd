// Stand-in de Google Maps: la posición de la cámara que recibe el escuchador de cambios.
package com.google.android.gms.maps.model;

public final class CameraPosition {
}
