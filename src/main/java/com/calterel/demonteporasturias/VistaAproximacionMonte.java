/*
 * Shows one approach in a three-tab screen and puts the name of its end point in the action bar.
 * onCreate builds the data, photos and map tabs from the pestana hooks and locks the orientation;
 * onResume loads the approach through cargarAproximacion and sets the title and icon.
 * VistaAproximacionRefugio overrides the five protected hooks to reuse this flow for refuges.
 */
package com.calterel.demonteporasturias;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Aproximación a una montaña en tres pestañas: datos, fotos y mapa. La aproximación se elige con
 * el extra entero "id_aproximacion" del intent.
 */
public class VistaAproximacionMonte extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabaproximacionsenda);

        FragmentTabHost tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // The tab host must be set up with the fragment manager before any addTab call. Tabs are
        // added in the order data, photos, map, so they sit at indices 0, 1 and 2, and each tab's
        // tag is also the tag of its fragment.
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        tabHost.addTab(tabHost.newTabSpec("tabdatos").setIndicator(getString(R.string.textoDatos)),
                pestanaDatos(), null);
        tabHost.addTab(tabHost.newTabSpec("tabfotos").setIndicator(getString(R.string.textoFotos)),
                pestanaFotos(), null);
        tabHost.addTab(tabHost.newTabSpec("tabrutas").setIndicator(getString(R.string.mapa)),
                pestanaMapa(), null);

        //Orientacion del dispositivo: horizontal en tablet, vertical en movil
        if (getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Bundle extras = getIntent().getExtras();
        ActionBar ab = getSupportActionBar();
        if (extras != null && ab != null) {
            // A missing extra gives -1. The title only changes when the approach and its end point
            // are both found, but the home icon is set either way, and running this in onResume
            // refreshes both each time the screen comes back.
            Aproximacion aproximacion = cargarAproximacion(extras.getInt("id_aproximacion", -1));
            if (aproximacion != null && aproximacion.getPuntoFin() != null) {
                //En la ActionBar el nombre del destino de la aproximacion
                ab.setTitle(" " + aproximacion.getPuntoFin().getNombre());
            }
            ab.setDisplayShowHomeEnabled(true);
            ab.setIcon(icono());
        }
    }

    protected Class<?> pestanaDatos() {
        return TabAproximacionMontanaDatos.class;
    }

    protected Class<?> pestanaFotos() {
        return TabAproximacionMontanaFotos.class;
    }

    protected Class<?> pestanaMapa() {
        return TabAproximacionMontanaRutas.class;
    }

    protected Aproximacion cargarAproximacion(int id_aproximacion) {
        return Generador_Consultas.elementoAproximacionMonte(this, id_aproximacion);
    }

    protected int icono() {
        return R.drawable.iconomonte;
    }
}
