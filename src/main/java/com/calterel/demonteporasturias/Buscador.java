/*
 * Shows a search box and a list of matching names for one kind of item, and opens the detail
 * screen of the row that is tapped. The kind comes from the host activity's intent extra "tipo" on
 * every resume. actualizarVista then rebuilds the list and the SearchView, and each text change
 * goes through displayResults, which asks Generador_Consultas for a cursor and swaps it into the
 * list through ponerAdaptador. A tapped name is turned into an id by trying refuge, mountain and
 * route lookups in that order.
 */
package com.calterel.demonteporasturias;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SimpleCursorAdapter;

import java.util.ArrayList;

public class Buscador extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    /**
     * Stays -1 when the intent has no extras or no "tipo" key; then no hint is set and -1 is
     * passed on to the query.
     */
    private int tipo = -1;
    private ListView lista;
    /**
     * Empty list adapter, reused whenever the search text is cleared.
     */
    private AdaptadorListaBuscador adaptador;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View vista = inflater.inflate(R.layout.buscador, container, false);

        // Modificar layout en función del tipo de dispositivo
        boolean tabletSize = getResources().getBoolean(R.bool.isTablet);
        // Tablets are held in landscape and phones in portrait, chosen by the isTablet boolean
        // resource.
        if (tabletSize) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        return vista;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Read on each resume, so tipo follows whatever intent the activity holds at that moment.
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            tipo = extras.getInt("tipo", -1);
        }

        actualizarVista();
    }


    private void actualizarVista() {
        // Preparar lista de nombres (no usada para mostrar, pero necesaria como input.)
        ArrayList<String> listaNombres = new ArrayList<>();
        // The list and the search box are looked up among the activity's views, which works
        // because the fragment's inflated layout is attached by the time onResume runs.
        lista = (ListView) getActivity().findViewById(R.id.list);
        adaptador = new AdaptadorListaBuscador(getActivity(), listaNombres);
        ponerAdaptador(adaptador);

        // Preparar SearchView con hint de acuerdo a tipo de dato que se va a buscar
        // (1: refugios, 2: montes, 3: sendas)
        SearchView sv = (SearchView) getActivity().findViewById(R.id.search);
        switch (tipo) {
            case 1:
                sv.setQueryHint(getString(R.string.buscar_refugio));
                break;
            case 2:
                sv.setQueryHint(getString(R.string.buscar_montana));
                break;
            case 3:
                sv.setQueryHint(getString(R.string.buscar_senda));
                break;
            default:
                break;
        }
        sv.setIconifiedByDefault(false);
        sv.setOnQueryTextListener(this);
        sv.setOnCloseListener(this);

        // Mostrar resultados para el texto actual del buscador
        displayResults(sv.getQuery().toString());
    }


    @Override
    public boolean onClose() {
        // No hacer nada
        return false;
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        // No hacer nada
        return false;
    }


    @Override
    public boolean onQueryTextChange(String newText) {
        // No permitir que busqueda sobrepase la longitud maxima del campo
        if (newText.length() < 25) {
            // Text of 25 characters or more changes nothing. Below that, an empty field puts back
            // the empty adapter instead of running a query, which also closes the cursor of the
            // previous results.
            if (!newText.isEmpty()) {
                displayResults(newText);
            } else {
                ponerAdaptador(adaptador);
            }
        }

        return false;
    }


    private void displayResults(String query) {

        // Checked again here because actualizarVista calls this with whatever text is already in
        // the box.
        if (query.length() < 25) {

            Cursor cursor = Generador_Consultas.getCursorBuscador(query, tipo);

            // A null cursor leaves the current adapter and its rows in place.
            if (cursor != null) {
                String[] from = new String[]{"nombre"};
                int[] to = new int[]{R.id.textoBuscador};

                if (cursor.getCount() > 0) {
                    SimpleCursorAdapter adaptadorComplejo = new SimpleCursorAdapter(getActivity(),
                            R.layout.item_buscador,
                            cursor,
                            from,
                            to,
                            SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
                    ponerAdaptador(adaptadorComplejo);

                    // Abrir el elemento pulsado en la lista
                    lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // For a cursor adapter, the item at a position is the adapter's cursor
                            // moved to that row, so the name can be read straight from it.
                            Cursor cursor = (Cursor) lista.getItemAtPosition(position);
                            String nombre = cursor.getString(cursor.getColumnIndexOrThrow("nombre"));

                            mostrarElemento(nombre);
                        }
                    });
                } else {
                    SimpleCursorAdapter adaptadorComplejo = new SimpleCursorAdapter(getActivity(),
                            R.layout.item_buscador,
                            cursor,
                            from,
                            to,
                            SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
                    // An empty result still gets its own adapter so that the old rows disappear;
                    // its cursor is closed at once because it holds no rows.
                    ponerAdaptador(adaptadorComplejo);

                    // cargar cursor vacio
                    cursor.close();
                }
            }

        }
    }


    /**
     * La lista deja el cursor de la búsqueda anterior, que ya no se usa, al cambiar de adaptador.
     */
    private void ponerAdaptador(ListAdapter nuevo) {
        // Requires lista to be set already, which actualizarVista does before any other path
        // reaches here.
        if (lista.getAdapter() instanceof SimpleCursorAdapter)
            ((SimpleCursorAdapter) lista.getAdapter()).getCursor().close();
        lista.setAdapter(nuevo);
    }


    private void mostrarElemento(String nombre) {
        Intent i;
        // A name found as a refuge wins over a mountain or route with the same name; a lookup that
        // finds nothing returns -1 and the next one is tried.
        int id = Generador_Consultas.getIdRefugioPorNombre(nombre);
        if (id != -1) {
            i = new Intent(getActivity(), VistaRefugio.class);
            i.putExtra("id_refugio", id);
        } else {

            id = Generador_Consultas.getIdMontePorNombre(nombre);
            if (id != -1) {
                i = new Intent(getActivity(), VistaMonte.class);
                i.putExtra("id_monte", id);
            } else {
                // Routes are the last choice, so the route screen is opened with whatever id this
                // lookup returns, -1 included.
                id = Generador_Consultas.getIdRutaPorNombre(nombre);
                i = new Intent(getActivity(), VistaRuta.class);
                i.putExtra("id_aproximacion", id);
            }
        }

        startActivity(i);
    }
}
