/*
 * Fills a fragment with a grid of mountains and passes taps on to the host activity. onCreateView
 * inflates grid_montes and locks the activity's orientation. onActivityCreated then calls
 * actualizarVista, which reads the sort preference, gets a cursor from Generador_Consultas ordered
 * by name or by difficulty, and binds it to the GridView through AdaptadorCursorGridMontes. The
 * grid is looked up through the activity, not through the inflated view, so actualizarVista needs
 * the fragment's layout to be part of the activity already.
 */
package com.calterel.demonteporasturias;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

public class Grid_Montes extends Fragment implements AdapterView.OnItemClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        /**
         * La vista que vamos a utilizar
         */
        View vista = inflater.inflate(R.layout.grid_montes,container, false);
        /**
         * Establecemos la orientación preferida para la actividad
         */
        boolean tabletSize = getResources().getBoolean(R.bool.isTablet);
        // The isTablet resource picks the mode: tablets are held in landscape and all other
        // devices in portrait. The request applies to the whole host activity.
        if (tabletSize) {
            /* Landscape only. This can be set dynamically or from XML */
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            /* Portrait only. This can be set dynamically or from XML */
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        return vista;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);

        // This runs after onCreateView has returned, so the layout that holds the grid exists when
        // it is searched.
        actualizarVista();
    }


    /**
     * The id is the value the adapter gives for the tapped cell, narrowed to int. The cast throws
     * ClassCastException unless the host is a GridMontesContenedor.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View vista, int posicion, long id) {
        ((GridMontesContenedor)getActivity()).muestraMonte((int)id);
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    public void actualizarVista(){
        boolean order_by_name;
        SharedPreferences sharedPref;
        sharedPref = getActivity().getSharedPreferences("preferencias", Context.MODE_PRIVATE);

        // Orden por nombre o por dificultad según las preferencias
        order_by_name = sharedPref.getBoolean("orden_by_nombre", true);
        Cursor c;
        // The key defaults to true, so the grid is ordered by name until the preference has been
        // written.
        if (order_by_name)
            c= Generador_Consultas.listadoMontes(getActivity());
        else
            c= Generador_Consultas.listadoMontesXDificultad(getActivity());

        // A null or empty cursor leaves the grid as it was, with any earlier adapter still set.
        if (c!= null && c.getCount()!=0) {
            BaseAdapter adaptador = new AdaptadorCursorGridMontes(getActivity(),c);
            GridView gridMontes = (GridView) getActivity().findViewById(R.id.gridMontes);
            gridMontes.setAdapter(adaptador);
            gridMontes.setOnItemClickListener(this);
        } else if (c != null) {
            // Un cursor vacío no se usa
            c.close();
        }
    }
}
