/*
 * Shows the about screen from its layout, locks the orientation to landscape when the isTablet
 * resource is true and portrait otherwise, and puts the app icon in the action bar.
 */
package com.calterel.demonteporasturias;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

public class AcercaDe extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acercadeactivity);


        //Comprobamos si es un movil o un tablet
        boolean tabletSize = getResources().getBoolean(R.bool.isTablet);

        //Bloqueamos la orientacion: horizontal en tablet, vertical en movil
        if (tabletSize) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The support action bar is null when the theme has none, so the icon is set only if it
        // exists.
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowHomeEnabled(true);
            ab.setIcon(R.drawable.iconomonte);
        }
    }
}
