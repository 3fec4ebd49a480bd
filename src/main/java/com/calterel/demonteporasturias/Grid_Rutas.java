/*
 * Shows the routes as a grid in a fragment. onCreateView inflates grid_rutas and fixes the
 * activity's orientation. onActivityCreated then runs actualizarVista, which queries routes sorted
 * by name or by difficulty according to the stored preference and attaches them to the GridView
 * through AdaptadorCursorGridRutas. Clicks reach onItemClick, which asks the GridRutasContenedor
 * activity to show the chosen route.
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

public class Grid_Rutas extends Fragment implements AdapterView.OnItemClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        /**
         * La vista que vamos a utilizar
         */
        View vista = inflater.inflate(R.layout.grid_rutas,container, false);
        /**
         * Establecemos la orientación preferida para la actividad
         */
        boolean tabletSize = getResources().getBoolean(R.bool.isTablet);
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

        // Filling the grid is left until here because actualizarVista finds the GridView through
        // the activity.
        actualizarVista();
    }


    /**
     * The long row id is cast to int before it is passed on, so values outside the int range would
     * wrap.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View vista, int posicion, long id) {
        ((GridRutasContenedor)getActivity()).muestraRuta((int)id);
    }

    public void actualizarVista(){
        boolean order_by_name;
        SharedPreferences sharedPref;
        sharedPref = getActivity().getSharedPreferences("preferencias", Context.MODE_PRIVATE);

        // Orden por nombre o por dificultad según las preferencias
        order_by_name = sharedPref.getBoolean("orden_by_nombre", true);
        Cursor c;
        // With no stored value this is true, and the name-ordered query is used.
        if (order_by_name)
            c= Generador_Consultas.listadoRutas(getActivity());
        else
            c= Generador_Consultas.listadoRutasXDificultad(getActivity());

        // With no rows no adapter is set, and the cursor is closed in the else branch.
        if (c!= null && c.getCount()!=0) {
            BaseAdapter adaptador = new AdaptadorCursorGridRutas(getActivity(),c);
            GridView gridRutas = (GridView) getActivity().findViewById(R.id.gridRutas);
            gridRutas.setAdapter(adaptador);
            // The listener is set again on each refresh that finds rows, always to this same
            // fragment.
            gridRutas.setOnItemClickListener(this);
        } else if (c != null) {
            // Un cursor vacío no se usa
            c.close();
        }
    }
}
