/*
 * Robolectric tests for VistaRuta opened with an id_aproximacion extra. One test checks the route
 * data, the direction from a network position, the gallery and map tabs, and the menu entry that
 * opens GridRutasContenedor. The other checks that a failed photo download shows its toast and
 * leaves the gallery hidden.
 */
package com.calterel.demonteporasturias;

import android.Manifest;
import android.location.LocationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import static com.calterel.demonteporasturias.Pruebas.lanzada;
import static com.calterel.demonteporasturias.Pruebas.texto;
import static com.calterel.demonteporasturias.Pruebas.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VistaRutaTest {

    @Before
    public void iniciar() {
        Pruebas.iniciarBD();
        Generador_Consultas.posicionActual.setLatitud(0);
    }

    @Test
    public void pestanasDeLaRuta() throws Exception {
        // This position is north and east of the route's listed coordinates (43.2583 N, 4.83 O),
        // matching the expected 4 km al SO.
        Pruebas.ultimaPosicion(Manifest.permission.ACCESS_COARSE_LOCATION, LocationManager.NETWORK_PROVIDER, 43.2990, -4.8100, 0);

        VistaRuta vista = Pruebas.abrir(VistaRuta.class, "id_aproximacion", 13);
        assertEquals(" Ruta del Cares - Poncebos a Caín", vista.getSupportActionBar().getTitle().toString());
        assertEquals("Poncebos - Caín", texto(vista, R.id.inicioFin));
        assertEquals("43.2583 N , 4.83 O", texto(vista, R.id.coordenadas));
        assertEquals("500", texto(vista, R.id.altitudMax));
        assertEquals("Sí", texto(vista, R.id.senalizacion));
        assertEquals("Desprendimientos, Caídas", texto(vista, R.id.riesgos));
        assertEquals("4 km al SO", texto(vista, R.id.direccion));

        AproximacionesTest.descargarGaleria(vista, R.string.sinFotosSenda);

        AproximacionesTest.mapa(vista, TabAproximacionSendaRutas.class, R.color.amarilloPuro,
                "Caín", "Poncebos", "Puente Bolín");

        // The menu item is built by hand, so the options handler is driven without inflating the
        // action bar menu.
        vista.onOptionsItemSelected(new RoboMenuItem(R.id.senda_lista));
        lanzada(vista, GridRutasContenedor.class);
    }

    /**
     * Sin servidor de fotos, la descarga falla con su aviso y la galería sigue vacía.
     */
    @Test
    public void descargaFallida() throws Exception {
        VistaRuta vista = Pruebas.abrir(VistaRuta.class, "id_aproximacion", 12);
        Pruebas.pestana(vista, 1);
        vista.findViewById(R.id.botonDescargar).performClick();
        // The failure is reported after the click rather than at once, so the test polls until
        // some toast appears before comparing its text.
        Pruebas.esperar(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(vista.getString(R.string.descarga_fallida), ShadowToast.getTextOfLatestToast());
        assertFalse(visible(vista, R.id.rl_galeria));
        // A failed download starts no activity either.
        assertNull(shadowOf(vista).getNextStartedActivity());
    }
}
