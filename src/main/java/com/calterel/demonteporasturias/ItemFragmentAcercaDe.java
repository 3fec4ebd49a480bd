/*
 * A fragment that only displays the static acercade layout. It sets no listeners and loads no
 * data, and onActivityCreated only calls the superclass.
 */
package com.calterel.demonteporasturias;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ItemFragmentAcercaDe extends Fragment {
@Override
    public View onCreateView(LayoutInflater inflador,
    ViewGroup contenedor, Bundle savedInstanceState) {
/**
 * La vista que vamos a utilizar
 */
    return inflador.inflate(R.layout.acercade, contenedor, false);
    }

@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
