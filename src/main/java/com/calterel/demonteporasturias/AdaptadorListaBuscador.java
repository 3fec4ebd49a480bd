package com.calterel.demonteporasturias;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Adaptador de una lista de nombres para el buscador, con el layout item_buscador.
 */
public class AdaptadorListaBuscador extends ArrayAdapter<String> {

    public AdaptadorListaBuscador(Context contexto, List<String> nombres) {
        super(contexto, R.layout.item_buscador, R.id.textoBuscador, nombres);
    }
}
