/*
 * Shows one route as three tabs for data, photos and map, hosted by a FragmentTabHost that creates
 * each tab's fragment class when that tab is selected. onCreate builds the tabs and locks
 * orientation from the isTablet resource. onResume reads id_aproximacion from the launching
 * intent, looks the route up through Generador_Consultas and sets the action bar title, icon and
 * home display. The options menu leads to the about screen, the main screen or the route grid,
 * each started with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.calterel.demonteporasturias;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

public class VistaRuta extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentTabHost tabHost;

        setContentView(R.layout.tabaproximacionsenda);

        tabHost=(FragmentTabHost)findViewById(android.R.id.tabhost);
        // setup has to come before any addTab. It binds the host to this activity's fragment
        // manager and to the android.R.id.tabcontent container where the tab fragments are placed.
        tabHost.setup(this,getSupportFragmentManager(), android.R.id.tabcontent);

        // The tag strings identify tabs inside the host. Each fragment class is given a null
        // Bundle, so the host passes the tabs no route arguments.
        tabHost.addTab(tabHost.newTabSpec("tabaproximacionsendadatos")
                                    .setIndicator(getResources().
                                    getString(R.string.textoDatos)),TabAproximacionSendaDatos.class,null);
        tabHost.addTab(tabHost.newTabSpec("tabaproximacionsendafotos")
                                    .setIndicator(getResources().
                                    getString(R.string.textoFotos)),TabAproximacionSendaFotos.class,null);
        tabHost.addTab(tabHost.newTabSpec("tabaproximacionsendarutas")
                                    .setIndicator(getResources().
                                    getString(R.string.mapa)),TabAproximacionSendaRutas.class,null);

        //Orientacion del dispositivo
        boolean tabletSize=getResources().getBoolean(R.bool.isTablet);
        // The isTablet boolean resource decides the orientation here, so tablets are held in
        // landscape and phones in portrait.
        if (tabletSize) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }//Fin onCreate

    @Override
    protected void onResume() {
        super.onResume();

        Bundle extras;
        int id_aproximacion;
        Aproximacion aproximacion;
        ActionBar ab;


        extras = getIntent().getExtras();
        if (extras!=null){

            //Obtenemos el id de la aproximacion a la senda
            id_aproximacion = extras.getInt("id_aproximacion",-1);

            //Obtenemos la aproximacion
            aproximacion = Generador_Consultas.elementoRuta(this,id_aproximacion);

            //Cambiamos el título de la ActionBar
            ab=getSupportActionBar();
            // Title, icon and home display are set on every resume rather than once in onCreate.
            // The name is prefixed with a single space.
            if (ab!=null){
                ab.setTitle(" " + aproximacion.getNombre());

                //Ajustes de la ActionBar
                ab.setDisplayShowHomeEnabled(true);
                ab.setIcon(R.drawable.iconoruta);
            }
        }
    }//Fin onResume


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Añadimos a la barra superior el menu que debe mostrar
        getMenuInflater().inflate(R.menu.menu_senda, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // menu_senda shares the acercade id with the refuge menu but has its own ids for the home
        // and list items.
        switch (item.getItemId()){

            case R.id.acercade:
                //Intent AcercaDe
                lanzarAcercaDe();
                break;
            case R.id.senda_inicio:
                //Intent de inicio
                lanzarInicio();
                break;
            case R.id.senda_lista:
                //Intent para mostrar la lista de sendas
                lanzarListaSendas();
                break;
            default:
                // Unhandled items go to the superclass, and its result is returned as is.
                return super.onOptionsItemSelected(item);
        }

        return true;
    }


    //Lanzador de la info AcercaDe
    public void lanzarAcercaDe(){
        Intent intent;
        intent = new Intent(this, AcercaDe.class);
        //Optimización Stack
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    //Lanzador de Intent de Inicio
    public void lanzarInicio(){
        Intent intent;
        intent = new Intent(this, MainActivity.class);
        //Optimización Stack
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    //Lanzador de la lista de Sendas
    public void lanzarListaSendas(){
        Intent intent;
        // Opens the route grid. With CLEAR_TOP, if the grid is already below this screen in the
        // task, this activity is finished and the grid comes back to the top.
        intent = new Intent(this,GridRutasContenedor.class);
        //Optimización Stack
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

}//Fin VistaRuta
