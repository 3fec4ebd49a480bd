/*
 * Robolectric tests for VistaRefugio, opened through Pruebas with an id_refugio extra after
 * iniciar resets the test database and the shared current latitude. One test checks the shown
 * fields, the direction from a given last position, the dial, web and mail intents, and the
 * approach list that leads to VistaAproximacionRefugio. The other checks that sections with no
 * data are hidden.
 */
package com.calterel.demonteporasturias;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.calterel.demonteporasturias.Pruebas.lanzada;
import static com.calterel.demonteporasturias.Pruebas.texto;
import static com.calterel.demonteporasturias.Pruebas.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VistaRefugioTest {

    @Before
    public void iniciar() {
        Pruebas.iniciarBD();
        // posicionActual is reached through the class, so it outlives a single test; resetting it
        // here keeps a position set by one test from leaking into the next.
        Generador_Consultas.posicionActual.setLatitud(0);
    }

    @Test
    public void datosFotoContactoDistanciaYAproximaciones() {
        // This position is 0.025° of latitude (about 2.8 km) north and 0.0038° of longitude east
        // of the refuge's listed coordinates, so the refuge lies almost due south; the assertion
        // on direccion expects the whole figure 2 km.
        Pruebas.ultimaPosicion(Manifest.permission.ACCESS_FINE_LOCATION, LocationManager.GPS_PROVIDER, 43.2297, -4.8131, 0);

        VistaRefugio vista = Pruebas.abrir(VistaRefugio.class, "id_refugio", 5);
        assertEquals(" Refugio de Urriellu", vista.getSupportActionBar().getTitle().toString());
        assertTrue(visible(vista, R.id.foto));
        assertEquals("Cabrales (Picos de Europa)", texto(vista, R.id.ubicacion));
        assertEquals("1960", texto(vista, R.id.altitud));
        assertEquals("43.2047 N , 4.8169 O", texto(vista, R.id.coordenadas));
        assertEquals("96", texto(vista, R.id.numplazas));
        assertEquals("Comidas, Literas, Agua", texto(vista, R.id.servicios));
        assertEquals("2 km al S", texto(vista, R.id.direccion));

        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // The dial intent depends on the SIM state: with a ready SIM each phone number starts
        // ACTION_DIAL, while with no SIM nothing starts and the sinDial toast is shown instead.
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        vista.findViewById(R.id.telefono).performClick();
        Intent llamada = shadowOf(vista).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, llamada.getAction());
        assertEquals("tel:985925200", llamada.getDataString());
        vista.findViewById(R.id.telefono2).performClick();
        assertEquals("tel:650780381", shadowOf(vista).getNextStartedActivity().getDataString());
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        vista.findViewById(R.id.telefono).performClick();
        // getNextStartedActivity removes what it returns, so null here means this last click
        // started nothing.
        assertNull(shadowOf(vista).getNextStartedActivity());
        assertEquals(vista.getString(R.string.sinDial), ShadowToast.getTextOfLatestToast());

        vista.findViewById(R.id.url).performClick();
        assertEquals("http://www.example.com/refugios/urriellu", shadowOf(vista).getNextStartedActivity().getDataString());
        vista.findViewById(R.id.mail).performClick();
        // The started intent carries the mail intent inside EXTRA_INTENT, so the address is read
        // from that inner intent.
        Intent correo = shadowOf(vista).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("urriellu@example.com", correo.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        LinearLayout rutas = (LinearLayout) vista.findViewById(R.id.ll_lista_rutas);
        assertEquals(1, rutas.getChildCount());
        TextView ruta = (TextView) rutas.getChildAt(0);
        assertEquals("Ver ruta desde Pandébano", ruta.getText().toString());
        // Each approach row is a TextView with a solid background colour; clicking it opens
        // VistaAproximacionRefugio with that approach's id.
        assertEquals(ContextCompat.getColor(vista, R.color.amarillo), ((ColorDrawable) ruta.getBackground()).getColor());
        ruta.performClick();
        assertEquals(54, lanzada(vista, VistaAproximacionRefugio.class).getIntExtra("id_aproximacion", -1));
    }

    /**
     * Un refugio sin foto, sin aproximaciones y con pocos datos oculta lo que no tiene.
     */
    @Test
    public void ocultaLoQueNoTiene() {
        VistaRefugio vista = Pruebas.abrir(VistaRefugio.class, "id_refugio", 2);
        assertFalse(visible(vista, R.id.ll_imagen_refugio));
        assertFalse(visible(vista, R.id.ll_contenedor_ruta));
        assertFalse(visible(vista, R.id.telefono2));
        assertFalse(visible(vista, R.id.url));
        assertFalse(visible(vista, R.id.mail));
        assertFalse(visible(vista, R.id.ll_servicios));
        assertFalse(visible(vista, R.id.ll_informacion));
        // This test sets no last position, so with the latitude left at 0 by iniciar the direction
        // row is expected to be hidden.
        assertFalse(visible(vista, R.id.linearLayoutDireccion));
        assertEquals("985608019", texto(vista, R.id.telefono));
    }
}
