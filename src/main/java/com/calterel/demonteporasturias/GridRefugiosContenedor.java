/*
 * Hosts the refugio grid layout and carries the chosen refugio id across visits to VistaRefugio.
 * The id is kept in this activity's own Intent under "id_refugio", and the sort flag is kept in
 * the "preferencias" SharedPreferences. onResume reads both, onPause saves the id back into the
 * Intent, and muestraRefugio records the tapped id before leaving. The sort items store the new
 * flag and restart this activity so the grid is rebuilt with it.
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

public class GridRefugiosContenedor extends AppCompatActivity {

    private SharedPreferences sharedPref;
    /**
     * -1 marks "no refugio chosen"; onPause then saves Generador_Consultas.id_primer_refugio() in
     * its place.
     */
    private int id_refugio = -1;
    private boolean order_by_name = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contenedor_grid_refugio);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowHomeEnabled(true);
            ab.setIcon(R.drawable.iconorefugio);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // If the Intent has extras but no "id_refugio", the field goes back to -1 even when it
            // held a value before.
            id_refugio = extras.getInt("id_refugio", -1);
        }
        // sharedPref is set only here, so the menu handler depends on onResume having run first.
        sharedPref = getSharedPreferences("preferencias", Context.MODE_PRIVATE);
        order_by_name = sharedPref.getBoolean("orden_by_nombre", true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Intent intent = getIntent();
        if (id_refugio == -1) {
            // putExtra on getIntent() changes the Intent this activity keeps, so the value is read
            // back on the next onResume.
            intent.putExtra("id_refugio", Generador_Consultas.id_primer_refugio());
        } else {
            intent.putExtra("id_refugio", id_refugio);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A true flag inflates lista_refugios_dificultad, and false inflates
        // lista_refugios_nombre.
        if (order_by_name) {
            getMenuInflater().inflate(R.menu.lista_refugios_dificultad, menu);
        } else {
            getMenuInflater().inflate(R.menu.lista_refugios_nombre, menu);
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
            // The flag is applied before the relaunch, so the restarted grid reads the new order
            // in onResume.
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
        // tipo 1 is what BuscadorContenedor receives from the refugio grid.
        i.putExtra("tipo", 1);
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
     * lanzarOrderByDif and lanzarOrderByNombre start the same Intent; the order is taken from the
     * preference, not from the Intent.
     */
    public void lanzarOrderByDif() {
        Intent i = new Intent(this, GridRefugiosContenedor.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    public void lanzarOrderByNombre() {
        Intent i = new Intent(this, GridRefugiosContenedor.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    /**
     * Setting the field before startActivity lets onPause, which runs as VistaRefugio opens, write
     * this id into the Intent.
     */
    public void muestraRefugio(int id) {
        id_refugio = id;
        Intent intent = new Intent(this, VistaRefugio.class);
        intent.putExtra("id_refugio", id);
        startActivity(intent);
    }

}
