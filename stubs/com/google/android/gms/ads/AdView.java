// Stand-in de AdMob (servicio de anuncios): una vista vacía que no carga ni muestra anuncios.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context contexto, AttributeSet atributos) {
        super(contexto, atributos);
    }

    /**
     * No muestra ningún anuncio.
     */
    public void loadAd(AdRequest peticion) {
    }
}
