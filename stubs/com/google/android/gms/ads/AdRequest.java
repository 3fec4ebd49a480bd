// Stand-in de AdMob (servicio de anuncios): la petición de un anuncio, que no lleva datos.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
