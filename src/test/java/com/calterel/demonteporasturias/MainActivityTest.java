/*
 * Opens MainActivity and clicks the first five children of its content layout in turn. The first
 * four must launch the mountain, refuge and route lists and the about screen. Selecting the about
 * menu item must also launch the about screen, and the fifth button must finish the activity.
 */
package com.calterel.demonteporasturias;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import static com.calterel.demonteporasturias.Pruebas.lanzada;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void botonesAbrenListasAcercaDeYSalir() {
        MainActivity main = Pruebas.abrir(MainActivity.class, null, 0);
        ViewGroup botones = (ViewGroup) main.findViewById(android.R.id.content);
        // The buttons are the children of the first view under the content frame, so the checks
        // depend on their order in the layout.
        botones = (ViewGroup) botones.getChildAt(0);

        botones.getChildAt(0).performClick();
        lanzada(main, GridMontesContenedor.class);
        botones.getChildAt(1).performClick();
        lanzada(main, GridRefugiosContenedor.class);
        botones.getChildAt(2).performClick();
        lanzada(main, GridRutasContenedor.class);
        botones.getChildAt(3).performClick();
        lanzada(main, AcercaDe.class);
        // The menu is never inflated; the handler is called directly with an item that carries
        // only the id.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.acercade));
        lanzada(main, AcercaDe.class);

        // This click comes last because finishing the activity ends the test's use of it.
        botones.getChildAt(4).performClick();
        assertTrue(main.isFinishing());
    }
}
