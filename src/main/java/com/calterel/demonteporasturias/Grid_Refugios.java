/*
 * Shows the refuges as a grid in a fragment, built the same way as the mountain grid but with the
 * refuge queries, adapter and layout. onActivityCreated calls actualizarVista once the view
 * exists. actualizarVista chooses name or difficulty order from the shared preferences, wraps the
 * cursor in AdaptadorCursorGridRefugios and registers this fragment as the click listener. A tap
 * sends the item id to the GridRefugiosContenedor that hosts it.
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

public class Grid_Refugios extends Fragment implements AdapterView.OnItemClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        /**
         * La vista que vamos a utilizar
         */
        View vista = inflater.inflate(R.layout.grid_refugios,container, false);
        /**
         * Establecemos la orientación preferida para la actividad
         */
        boolean tabletSize = getResources().getBoolean(R.bool.isTablet);
        // The orientation is set on the host activity, not on the fragment, so it affects every
        // view the activity shows.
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

        actualizarVista();
    }


    /**
     * The cast ties this fragment to GridRefugiosContenedor; any other host throws
     * ClassCastException on the first tap.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View vista, int posicion, long id) {
        ((GridRefugiosContenedor)getActivity()).muestraRefugio((int)id);
    }

    public void actualizarVista(){
        boolean order_by_name;
        SharedPreferences sharedPref;
        // This reads the same "preferencias" file and "orden_by_nombre" key as the other grids, so
        // one setting orders all of them.
        sharedPref = getActivity().getSharedPreferences("preferencias", Context.MODE_PRIVATE);

        // Orden por nombre o por dificultad según las preferencias
        order_by_name = sharedPref.getBoolean("orden_by_nombre", true);
        Cursor c;
        if (order_by_name)
            c= Generador_Consultas.listadoRefugios(getActivity());
        else
            c= Generador_Consultas.listadoRefugiosXDificultad(getActivity());

        // Each call that finds rows builds a new adapter, so calling it again after the preference
        // changes re-sorts the grid.
        if (c!= null && c.getCount()!=0) {
            // The cursor is handed to the adapter and is not closed here.
            BaseAdapter adaptador = new AdaptadorCursorGridRefugios(getActivity(),c);
            GridView gridRefugios = (GridView) getActivity().findViewById(R.id.gridRefugios);
            gridRefugios.setAdapter(adaptador);
            gridRefugios.setOnItemClickListener(this);
        } else if (c != null) {
            // Un cursor vacío no se usa
            c.close();
        }
    }
}
