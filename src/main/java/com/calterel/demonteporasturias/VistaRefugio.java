/*
 * Shows one refuge. onCreate loads the layout, sets the action bar icon, locks orientation from
 * the isTablet resource and requests a banner ad. onResume reads the refuge id from the launching
 * intent, looks the refuge up through Generador_Consultas and puts its name in the action bar
 * title. The ab field is set in onCreate and read in onResume, so it relies on onCreate running
 * first, which the activity lifecycle provides. Options menu items go to three launcher methods,
 * each of which starts another activity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.calterel.demonteporasturias;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class VistaRefugio extends AppCompatActivity {


    //ActionBar
    private ActionBar ab=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragmentrefugio);

        ab=getSupportActionBar();
        // The icon is drawn only because setDisplayShowHomeEnabled(true) is called before it.
        if (ab!=null){
            ab.setDisplayShowHomeEnabled(true);
            ab.setIcon(R.drawable.iconorefugio);
        }

        // isTablet is a boolean resource that can vary by resource qualifier, so one build picks
        // landscape on tablets and portrait on phones.
        boolean tabletSize=getResources().getBoolean(R.bool.isTablet);
        if (tabletSize) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        //Anuncio
        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // The ad loads asynchronously, and this line needs the fragmentrefugio layout to contain
        // an adView or the cast view is null.
        adView.loadAd(adRequest);

    }//Fin onCreate


    @Override
    protected void onResume() {
        super.onResume();

        Bundle extras;
        int     id_refugio;
        Refugio refugio;

        // The title is set here rather than in onCreate, so it is refreshed each time the activity
        // comes back to the foreground.
        extras = getIntent().getExtras();
        if (extras!=null){

            //Obtenemos el id del refugio
            id_refugio = extras.getInt("id_refugio",-1);

            //Obtenemos el refugio
            refugio = Generador_Consultas.elementoRefugio(this,id_refugio);
            // With no refuge found or no action bar, the title keeps whatever it showed before.
            if (refugio!=null) {
                if (ab!=null) {
                    //ActionBar
                    ab.setTitle(getString(R.string.espacio_refugio) + refugio.getNombre());
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Añadimos a la barra superior el menu que debe mostrar
        getMenuInflater().inflate(R.menu.menu_refugio, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){

            case R.id.acercade:
                //Intent Acerca de
                lanzarAcercaDe();
                break;
            case R.id.refugio_inicio:
                //Intent de inicio
                lanzarInicio();
                break;
            case R.id.refugio_lista:
                //Intent para mostrar la lista de refugios
                lanzarListaRefugios();
                break;
            default:
                // Ids not handled here, such as home or up, go to the superclass, which reports
                // whether it consumed them.
                return super.onOptionsItemSelected(item);
        }

        return true;
    }


    //Lanzador de Intent de AcercaDe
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


    //Lanzador de la lista de Refugios
    public void lanzarListaRefugios(){
        Intent intent;
        intent = new Intent(this,GridRefugiosContenedor.class);
        //Optimización Stack
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

}//FIn VistaRefugio
