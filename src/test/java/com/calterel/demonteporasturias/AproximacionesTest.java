/*
 * Robolectric tests for the approach screens of a refuge, a mountain and VistaRuta, run against
 * the database Pruebas prepares before each test. Each test opens a screen with an approach id,
 * then checks the data tab texts, the photo tab's download and gallery through a local HTTP
 * server, and the map tab by reading private fields of the map, polyline and marker objects with
 * Pruebas.campo. The static helpers are shared by the tests and switch tabs by index, 1 for photos
 * and 2 for the map.
 */
package com.calterel.demonteporasturias;

import android.Manifest;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.ContextCompat;
import android.widget.ViewFlipper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import androidx.test.platform.app.InstrumentationRegistry;

import static com.calterel.demonteporasturias.Pruebas.lanzada;
import static com.calterel.demonteporasturias.Pruebas.texto;
import static com.calterel.demonteporasturias.Pruebas.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Las tres pestañas de las aproximaciones a un refugio y a una montaña.
 */
@RunWith(RobolectricTestRunner.class)
public class AproximacionesTest {

    /**
     * VISTAS and APROXIMACIONES are paired by index and must keep the same length. The loops below
     * open VISTAS.get(i) with APROXIMACIONES[i], so index 2 opens VistaRuta with approach 13.
     */
    private static final List<Class<? extends FragmentActivity>> VISTAS =
            Arrays.asList(VistaAproximacionRefugio.class, VistaAproximacionMonte.class, VistaRuta.class);
    private static final int[] APROXIMACIONES = {54, 53, 13};

    @Before
    public void iniciar() {
        Pruebas.iniciarBD();
    }

    @Test
    public void aproximacionAUnRefugio() throws Exception {
        VistaAproximacionRefugio vista = Pruebas.abrir(VistaAproximacionRefugio.class, "id_aproximacion", 54);
        // The leading space comes from the title the screen builds in onResume.
        assertEquals(" Refugio de Urriellu", vista.getSupportActionBar().getTitle().toString());
        assertEquals("Pandébano", texto(vista, R.id.tvinicioRuta));
        assertEquals("Refugio de Urriellu", texto(vista, R.id.tvfinRuta));
        assertEquals("Moderada", texto(vista, R.id.dificultad));
        assertEquals("Lineal", texto(vista, R.id.tipo));
        assertEquals("Caídas, Niebla", texto(vista, R.id.riesgos));
        vista.findViewById(R.id.ll_infoWeb).performClick();
        assertEquals("http://www.example.com/rutas/urriellu", shadowOf(vista).getNextStartedActivity().getDataString());

        descargarGaleria(vista, R.string.sinFotosRefugio);

        TabAproximacionRefugioRutas mapa = mapa(vista, TabAproximacionRefugioRutas.class, R.color.amarilloPuro,
                "Refugio de Urriellu", "Pandébano", "Majada de la Terenosa");
        // Markers come back in the order end, start, waypoint, as checked by mapa, so index 0 is
        // the refuge. Its info window opens VistaRefugio for refuge 5.
        mapa.onInfoWindowClick(marcadores(mapa).get(0));
        assertEquals(5, lanzada(vista, VistaRefugio.class).getIntExtra("id_refugio", -1));
    }

    @Test
    public void aproximacionAUnaMontana() throws Exception {
        VistaAproximacionMonte vista = Pruebas.abrir(VistaAproximacionMonte.class, "id_aproximacion", 53);
        assertEquals(" Torrecerredo", vista.getSupportActionBar().getTitle().toString());
        assertEquals("Pandébano", texto(vista, R.id.tvinicioRuta));
        assertFalse(visible(vista, R.id.linearLayoutFin));
        assertEquals("Difícil", texto(vista, R.id.dificultad));
        assertEquals("Desprendimientos, Niebla, Nieve en invierno", texto(vista, R.id.riesgos));
        assertFalse(visible(vista, R.id.linearLayoutTipo));
        assertFalse(visible(vista, R.id.ll_infoWeb));

        descargarGaleria(vista, R.string.sinFotosMonte);

        TabAproximacionMontanaRutas mapa = mapa(vista, TabAproximacionMontanaRutas.class, R.color.rojoPuro,
                "Torrecerredo", "Pandébano", "Vega de Urriellu");
        // Solo el marcador del final abre la montaña
        mapa.onInfoWindowClick(marcadores(mapa).get(1));
        // Index 1 is the start marker, and clicking it must start no activity at all.
        assertEquals(null, shadowOf(vista).getNextStartedActivity());
        mapa.onInfoWindowClick(marcadores(mapa).get(0));
        assertEquals(27, lanzada(vista, VistaMonte.class).getIntExtra("id_monte", -1));
    }

    /**
     * Sin track, el mapa pone solo el inicio y el fin.
     */
    @Test
    public void aproximacionSinTrack() throws Exception {
        VistaAproximacionMonte vista = Pruebas.abrir(VistaAproximacionMonte.class, "id_aproximacion", 9);
        TabAproximacionMontanaRutas mapa = pestanaMapa(vista, TabAproximacionMontanaRutas.class);
        assertEquals(Arrays.asList("Peña Mea", "Collanzo"), titulos(marcadores(mapa)));
        // With no track, the private polyline list exists but stays empty.
        List<?> polilineas = Pruebas.campo(mapa.getMap(), "polilineas");
        assertTrue(polilineas.isEmpty());
    }

    /**
     * Sin permisos, cada pestaña de fotos pide el de almacenamiento y solo muestra su texto, y
     * cada mapa pide el de localización aunque no toque explicar por qué.
     */
    @Test
    public void sinPermisosLosPide() {
        // Committed before the loop, so every screen opened below already finds the flag in the
        // "preferencias" file.
        RuntimeEnvironment.getApplication().getSharedPreferences("preferencias", Context.MODE_PRIVATE)
                .edit().putBoolean("marshMallow", true).commit();
        for (int i = 0; i < VISTAS.size(); i++) {
            FragmentActivity vista = Pruebas.abrir(VISTAS.get(i), "id_aproximacion", APROXIMACIONES[i]);
            // Index 1 is the photos tab. The last requested permission is read right after each
            // tab switch, so each check belongs to the tab just opened.
            Pruebas.pestana(vista, 1);
            assertEquals(vista.getString(R.string.permiso_almacenamiento), texto(vista, R.id.tv_sinfotos));
            assertFalse(visible(vista, R.id.botonDescargar));
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    shadowOf(vista).getLastRequestedPermission().requestedPermissions[0]);
            Pruebas.pestana(vista, 2);
            assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                    shadowOf(vista).getLastRequestedPermission().requestedPermissions[0]);
        }
    }

    /**
     * Con una posición del GPS y otra de la red más antigua, cada mapa se queda con la del GPS.
     */
    @Test
    public void elMapaTomaLaPosicionMasReciente() {
        // The GPS fix is newer (2000 against 1000) and has latitude 43.2 against 43.3, so the
        // latitude read back shows which provider was chosen.
        Pruebas.ultimaPosicion(Manifest.permission.ACCESS_FINE_LOCATION, LocationManager.GPS_PROVIDER, 43.2, -4.8, 2000);
        Pruebas.ultimaPosicion(Manifest.permission.ACCESS_FINE_LOCATION, LocationManager.NETWORK_PROVIDER, 43.3, -4.9, 1000);
        for (int i = 0; i < VISTAS.size(); i++) {
            FragmentActivity vista = Pruebas.abrir(VISTAS.get(i), "id_aproximacion", APROXIMACIONES[i]);
            // posicionActual is static and shared by every screen, so it is reset to 0 before each
            // map tab opens. A value left by the previous screen then can't satisfy the check.
            Generador_Consultas.posicionActual.setLatitud(0);
            Pruebas.pestana(vista, 2);
            assertEquals(43.2, Generador_Consultas.posicionActual.getLatitud(), 0);
        }
    }

    /**
     * Si la pantalla gira mientras se descarga la galería, la descarga acaba sin tocar la pantalla
     * que ya no está.
     */
    @Test
    public void girarDuranteLaDescarga() throws Exception {
        for (int i = 0; i < VISTAS.size(); i++) {
            // pedida tells the test that the server has the request. responder holds the reply
            // until the activity has been recreated, so the download is still running during the
            // rotation.
            final CountDownLatch pedida = new CountDownLatch(1);
            final CountDownLatch responder = new CountDownLatch(1);
            HttpServer servidor = Pruebas.servir(intercambio -> {
                pedida.countDown();
                try {
                    responder.await();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and then still answers, so the download task can
                    // end.
                    Thread.currentThread().interrupt();
                }
                // Length -1 sends the 404 with no body.
                intercambio.sendResponseHeaders(404, -1);
                intercambio.close();
            });
            try {
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), VISTAS.get(i))
                        .putExtra("id_aproximacion", APROXIMACIONES[i]);
                ActivityController<? extends FragmentActivity> controlador =
                        Robolectric.buildActivity(VISTAS.get(i), intent).setup();
                Pruebas.pestana(controlador.get(), 1);
                // The photos fragment is captured before recreate so its tarea field can still be
                // read after its activity is gone.
                Fragment fotos = pestanaActual(controlador.get());
                controlador.get().findViewById(R.id.botonDescargar).performClick();
                // Waits at most 20 seconds for the request, so a download that never starts fails
                // the test instead of hanging it.
                assertTrue(pedida.await(20, TimeUnit.SECONDS));
                controlador.recreate();
                responder.countDown();
                final AsyncTask<?, ?, ?> tarea = Pruebas.campo(fotos, "tarea");
                // The loop moves on only once the task has reached FINISHED.
                Pruebas.esperar(() -> tarea.getStatus() == AsyncTask.Status.FINISHED);
            } finally {
                // The server is stopped with no delay even when an assertion fails, so the next
                // round of the loop can start its own.
                servidor.stop(0);
            }
        }
    }

    /**
     * Pestaña de fotos: sin fotos ofrece descargarlas; Descargar las trae del servidor local, borra
     * el zip temporal, y las flechas recorren la galería sin dar la vuelta.
     */
    static void descargarGaleria(FragmentActivity vista, int sinFotos) throws Exception {
        Pruebas.pestana(vista, 1);
        // sinFotos is the string resource expected while the screen has no photos; it differs for
        // refuge and mountain.
        assertEquals(vista.getString(sinFotos), texto(vista, R.id.tv_sinfotos));
        assertTrue(visible(vista, R.id.botonDescargar));
        final ViewFlipper galeria = (ViewFlipper) vista.findViewById(R.id.viewFlipper);
        HttpServer servidor = Pruebas.servirGalerias();
        try {
            vista.findViewById(R.id.botonDescargar).performClick();
            // Waits until the flipper holds three photos. The server is stopped in finally whether
            // or not the download arrives.
            Pruebas.esperar(() -> galeria.getChildCount() == 3);
        } finally {
            servidor.stop(0);
        }
        assertTrue(visible(vista, R.id.rl_galeria));
        // An empty tmp cache folder shows that the downloaded zip was deleted.
        assertEquals(0, ExternalStorage.getSDCacheDir(vista, "tmp").list().length);
        // Walk through the gallery: at photo 0 the back arrow is hidden. Two forward clicks reach
        // photo 2, where the forward arrow hides, and a third click stays on 2. One back click
        // then gives photo 1 and shows the forward arrow again.
        assertFalse(visible(vista, R.id.tv_menor));
        vista.findViewById(R.id.tv_mayor).performClick();
        vista.findViewById(R.id.tv_mayor).performClick();
        assertEquals(2, galeria.getDisplayedChild());
        assertFalse(visible(vista, R.id.tv_mayor));
        vista.findViewById(R.id.tv_mayor).performClick();
        assertEquals(2, galeria.getDisplayedChild());
        vista.findViewById(R.id.tv_menor).performClick();
        assertEquals(1, galeria.getDisplayedChild());
        assertTrue(visible(vista, R.id.tv_mayor));

        // Al volver a la pantalla la galería no repite sus fotos
        Instrumentation instrumentacion = InstrumentationRegistry.getInstrumentation();
        Bundle estado = new Bundle();
        // Pause, save state and resume mimic leaving the screen and coming back. The saved bundle
        // is reused below to rebuild the screen as after a rotation.
        instrumentacion.callActivityOnPause(vista);
        instrumentacion.callActivityOnSaveInstanceState(vista, estado);
        instrumentacion.callActivityOnResume(vista);
        Pruebas.idle();
        assertEquals(3, galeria.getChildCount());
        // Tras girar la pantalla, la pestaña se rellena antes de medirse y las fotos tienen tamaño
        FragmentActivity girada = Robolectric.buildActivity(vista.getClass(), vista.getIntent()).setup(estado).get();
        ViewFlipper fotos = (ViewFlipper) girada.findViewById(R.id.viewFlipper);
        assertEquals(3, fotos.getChildCount());
        // A positive width shows that the photo got its size after the tab was filled.
        assertTrue(fotos.getChildAt(0).getLayoutParams().width > 0);
    }

    /**
     * Pestaña del mapa: el track en el color de la dificultad, los marcadores de fin, inicio y
     * waypoints, y la cámara encuadrando el inicio y el fin.
     */
    static <T extends SupportMapFragment> T mapa(FragmentActivity vista, Class<T> clase, int color,
                                                 String... titulos) throws Exception {
        T mapa = pestanaMapa(vista, clase);
        GoogleMap googleMap = mapa.getMap();
        List<PolylineOptions> polilineas = Pruebas.campo(googleMap, "polilineas");
        // Expects exactly one track, drawn in the colour resource passed for the route's
        // difficulty and holding the 13 points these approaches have in the test data.
        assertEquals(1, polilineas.size());
        assertEquals(ContextCompat.getColor(vista, color), (int) Pruebas.<Integer>campo(polilineas.get(0), "color"));
        assertEquals(13, Pruebas.<List<?>>campo(polilineas.get(0), "puntos").size());
        assertEquals(Arrays.asList(titulos), titulos(marcadores(mapa)));
        LatLngBounds limites = Pruebas.campo(googleMap, "limitesCamara");
        // Every marker, whose position sits in its private options object, must lie inside the
        // camera bounds, edges included.
        for (Marker m : marcadores(mapa)) {
            LatLng p = Pruebas.campo(Pruebas.campo(m, "opciones"), "posicion");
            assertTrue(p.latitude >= limites.southwest.latitude && p.latitude <= limites.northeast.latitude);
            assertTrue(p.longitude >= limites.southwest.longitude && p.longitude <= limites.northeast.longitude);
        }
        return mapa;
    }

    /**
     * Pasa a la pestaña del mapa y devuelve su fragment.
     */
    static <T extends SupportMapFragment> T pestanaMapa(FragmentActivity vista, Class<T> clase) {
        Pruebas.pestana(vista, 2);
        // The cast throws ClassCastException if the map tab holds another fragment type.
        return clase.cast(pestanaActual(vista));
    }

    static Fragment pestanaActual(FragmentActivity vista) {
        FragmentTabHost tabHost = (FragmentTabHost) vista.findViewById(android.R.id.tabhost);
        // FragmentTabHost adds each tab's fragment under its tab tag, so the current tag finds the
        // fragment on screen.
        return vista.getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
    }

    static List<Marker> marcadores(SupportMapFragment mapa) throws Exception {
        return Pruebas.campo(mapa.getMap(), "marcadores");
    }

    static List<String> titulos(List<Marker> marcadores) {
        List<String> titulos = new ArrayList<>();
        // Titles keep marker order, so comparing them with a list also checks the order.
        for (Marker m : marcadores) titulos.add(m.getTitle());
        return titulos;
    }
}
