/*
 * Opens VistaMonte for three mountain ids and reads its views through the Pruebas helpers. It
 * checks the title, data fields and photo area, and which parts are hidden when data is missing.
 * It also checks the approach links built at run time, including their colour and the intent one
 * of them launches.
 */
package com.calterel.demonteporasturias;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.calterel.demonteporasturias.Pruebas.lanzada;
import static com.calterel.demonteporasturias.Pruebas.texto;
import static com.calterel.demonteporasturias.Pruebas.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VistaMonteTest {

    @Before
    public void iniciar() {
        Pruebas.iniciarBD();
    }

    @Test
    public void datosFotoYAproximaciones() {
        // Id 1 is Peña Mea; the action bar title begins with a space.
        VistaMonte vista = Pruebas.abrir(VistaMonte.class, "id_monte", 1);
        assertEquals(" Peña Mea", vista.getSupportActionBar().getTitle().toString());
        assertTrue(visible(vista, R.id.ll_imagen_monte));
        assertEquals("Aller", texto(vista, R.id.ubicacion));
        assertEquals("1560", texto(vista, R.id.altitud));
        // Coordinates are shown to four decimals with hemisphere letters, O for west.
        assertEquals("43.1556 N , 5.5686 O", texto(vista, R.id.coordenadas));
        assertEquals("720 m", texto(vista, R.id.prominencia));
        assertFalse(visible(vista, R.id.linearLayoutOtrosNombres));

        // The approach links are child TextViews added to this layout, one per approach, so the
        // count is 2.
        LinearLayout rutas = (LinearLayout) vista.findViewById(R.id.ll_lista_rutas);
        assertEquals(2, rutas.getChildCount());
        TextView desdePelugano = (TextView) rutas.getChildAt(0);
        assertEquals("Ver ruta desde Pelugano", desdePelugano.getText().toString());
        // The background is a plain ColorDrawable whose colour is the approach's difficulty
        // colour, red for this one.
        assertEquals(ContextCompat.getColor(vista, R.color.rojo), ((ColorDrawable) desdePelugano.getBackground()).getColor());
        rutas.getChildAt(1).performClick();
        // The second link must open approach 9.
        assertEquals(9, lanzada(vista, VistaAproximacionMonte.class).getIntExtra("id_aproximacion", -1));
    }

    /**
     * Dos provincias unidas con " - "; sin foto ni aproximaciones se ocultan esas partes.
     */
    @Test
    public void provinciasYMonteSinFotoNiRutas() {
        // Mountain 27 lies in two provinces, joined with " - ".
        assertEquals("Asturias - León", texto(Pruebas.abrir(VistaMonte.class, "id_monte", 27), R.id.provincia));
        // Mountain 74 has no photo and no approaches, so the photo, route and information blocks
        // are all hidden.
        VistaMonte vista = Pruebas.abrir(VistaMonte.class, "id_monte", 74);
        assertFalse(visible(vista, R.id.ll_imagen_monte));
        assertFalse(visible(vista, R.id.ll_contenedor_ruta));
        assertFalse(visible(vista, R.id.ll_informacion));
        assertEquals("Asturias", texto(vista, R.id.provincia));
    }
}
