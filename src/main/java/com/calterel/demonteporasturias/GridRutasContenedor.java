/*
 * Hosts the route grid layout and offers search, about, home and a sort choice from its menu.
 * Unlike the mountain and refugio grids, it keeps no selected id, and its only state is the
 * "orden_by_nombre" flag in the "preferencias" SharedPreferences, read on each resume. Picking a
 * sort writes the flag and restarts this activity. A tapped route opens VistaRuta with its id.
 */
package com.calterel.demonteporasturias;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

public class GridRutasContenedor extends AppCompatActivity {

    private SharedPreferences sharedPref;
    private boolean order_by_name = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contenedor_grid_ruta);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowHomeEnabled(true);
            ab.setIcon(R.drawable.iconoruta);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Assigned on every resume; onOptionsItemSelected uses sharedPref, so that method relies
        // on onResume having run first.
        sharedPref = getSharedPreferences("preferencias", Context.MODE_PRIVATE);
        order_by_name = sharedPref.getBoolean("orden_by_nombre", true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // When sorted by name the lista_rutas_dificultad menu is inflated, otherwise
        // lista_rutas_nombre.
        if (order_by_name) {
            getMenuInflater().inflate(R.menu.lista_rutas_dificultad, menu);
        } else {
            getMenuInflater().inflate(R.menu.lista_rutas_nombre, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        SharedPreferences.Editor editor = sharedPref.edit();
        switch (item.getItemId()) {
            case R.id.buscar:
                lanzarBuscador();
                return true;
            case R.id.acercade:
                lanzarAcercaDe();
                return true;
            case R.id.inicio:
                lanzarInicio();
                return true;
            // apply() updates the in-memory preferences at once, so the relaunched grid's onResume
            // reads the new flag.
            case R.id.orderbydif:
                editor.putBoolean("orden_by_nombre", false);
                editor.apply();
                lanzarOrderByNombre();
                return true;
            case R.id.orderbynombre:
                editor.putBoolean("orden_by_nombre", true);
                editor.apply();
                lanzarOrderByDif();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void lanzarBuscador() {
        Intent i = new Intent(this, BuscadorContenedor.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // tipo 3 is what BuscadorContenedor receives from the route grid.
        i.putExtra("tipo", 3);
        startActivity(i);
    }

    public void lanzarAcercaDe() {
        Intent i = new Intent(this, AcercaDe.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    public void lanzarInicio() {
        Intent i = new Intent(this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    /**
     * Both sort launchers build the same Intent; with FLAG_ACTIVITY_CLEAR_TOP any activities above
     * an existing instance are removed.
     */
    public void lanzarOrderByDif() {
        Intent i = new Intent(this, GridRutasContenedor.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    public void lanzarOrderByNombre() {
        Intent i = new Intent(this, GridRutasContenedor.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    /**
     * The id is passed under the "id_aproximacion" key. Nothing is stored here, so returning to
     * this grid restores no selection.
     */
    public void muestraRuta(int id) {
        Intent intent = new Intent(this, VistaRuta.class);
        intent.putExtra("id_aproximacion", id);
        startActivity(intent);
    }

}
