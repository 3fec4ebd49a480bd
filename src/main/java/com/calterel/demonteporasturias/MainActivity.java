package com.calterel.demonteporasturias;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public class MainActivity extends AppCompatActivity {
    /**
     * Set in onCreate; onResume reads it, and the lifecycle calls onResume after onCreate.
     */
    private SharedPreferences sharedPref;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * Cargamos el layout principal.
         */
        setContentView(R.layout.activity_main);
        /**
         * Establecemos la orientación: para tablet forzamos la posición horizontal,
         * para smartphones la vertical.
         */
        boolean tabletSize = getResources().getBoolean(R.bool.isTablet);
        if (tabletSize) {
            /* Landscape only. This can be set dynamically or from XML */
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            /* Portrait only. This can be set dynamically or from XML */
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        /**
         * El siguiente fragmento de código es para cambiar el icono de la actionBar.
         */
        ActionBar ab = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar; then no icon is set.
        if (ab!=null) {
            ab.setDisplayShowHomeEnabled(true);
            ab.setIcon(R.drawable.iconoprincipal);
        }
        /**
         * Inicializamos la base de datos
         */
        Generador_Consultas.indicializaBD(this);
        /**
         * Obtenemos las preferencias compartidas de la aplicación
         */
        sharedPref = getSharedPreferences("preferencias",Context.MODE_PRIVATE);
    }

    /**
     * Comprobamos si el dispositivo tiene SDK mayor o igual que Marshmallow 6.0
     */
    private boolean comprobarSDKVersion() {
        boolean SDKVersion = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SDKVersion = true;
        }
        return SDKVersion;
    }


    /**
     * Guardamos en las preferencias si el dispositivo es Marshmallow o superior.
     */
    @Override
    public void onResume(){
        super.onResume();
        boolean marshMallow;
        SharedPreferences.Editor editor;

        // Rewritten on every resume. apply() updates the in-memory preferences at once and saves
        // to disk in the background.
        marshMallow=comprobarSDKVersion();

        editor = sharedPref.edit();
        editor.putBoolean("marshMallow", marshMallow);
        editor.apply();
    }

    /**
     * Establecemos el menú de la actionBar
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main,menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Listener para seleccionar el menúActionBar
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id_menu = item.getItemId();

        switch (id_menu){
            case R.id.acercade:
                // null is accepted because lanzarAcercaDe never reads its View.
                lanzarAcercaDe(null);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void lanzarAcercaDe(View view){
        Intent i = new Intent(this,AcercaDe.class);
        // If AcercaDe is already in the task, the activities above it are closed instead of
        // stacking another copy.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    public void salir(View v) {
        // Closes this activity only; other activities in the task are left as they are.
        finish();
    }

    public void verRefugios(View v) {
        Intent i = new Intent(this,GridRefugiosContenedor.class);
        startActivity(i);
    }
    public void verMontes(View v) {
        Intent i = new Intent(this,GridMontesContenedor.class);
        startActivity(i);
    }
    public void verRutas(View v) {
        Intent i = new Intent(this,GridRutasContenedor.class);
        startActivity(i);
    }


}
