package com.calterel.demonteporasturias;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Ayudas comunes de las pruebas.
 */
final class Pruebas {

    private Pruebas() {
    }

    /**
     * Abre la base de datos como hace MainActivity al arrancar.
     */
    static void iniciarBD() {
        Generador_Consultas.indicializaBD(RuntimeEnvironment.getApplication());
    }

    /**
     * Concede el permiso y deja en el proveedor, activado, una última posición conocida de esa
     * hora.
     */
    static void ultimaPosicion(String permiso, String proveedor, double latitud, double longitud, long hora) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permiso);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location posicion = new Location(proveedor);
        posicion.setLatitude(latitud);
        posicion.setLongitude(longitud);
        posicion.setTime(hora);
        shadowOf(lm).setProviderEnabled(proveedor, true);
        shadowOf(lm).setLastKnownLocation(proveedor, posicion);
    }

    static <T extends Activity> T abrir(Class<T> clase, String extra, int valor) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), clase);
        if (extra != null) intent.putExtra(extra, valor);
        return Robolectric.buildActivity(clase, intent).setup().get();
    }

    static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean visible(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * La siguiente actividad que se ha lanzado, comprobando su clase.
     */
    static Intent lanzada(Activity a, Class<?> clase) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertTrue("no se lanzó " + clase.getSimpleName(),
                intent != null && intent.getComponent().getClassName().equals(clase.getName()));
        return intent;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void pestana(FragmentActivity a, int n) {
        ((FragmentTabHost) a.findViewById(android.R.id.tabhost)).setCurrentTab(n);
        idle();
    }

    /**
     * Espera, atendiendo al hilo principal, a que se cumpla la condición.
     */
    static void esperar(Callable<Boolean> condicion) throws Exception {
        long fin = System.currentTimeMillis() + 20000;
        while (!condicion.call()) {
            assertTrue("tiempo de espera agotado", System.currentTimeMillis() < fin);
            idle();
            Thread.sleep(20);
        }
    }

    /**
     * Sirve stubs/galeria en el puerto de las url de las galerías.
     */
    static HttpServer servirGalerias() throws Exception {
        return servir(intercambio -> {
            File f = new File("stubs/galeria", intercambio.getRequestURI().getPath());
            byte[] datos = f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0];
            intercambio.sendResponseHeaders(f.isFile() ? 200 : 404, datos.length == 0 ? -1 : datos.length);
            intercambio.getResponseBody().write(datos);
            intercambio.close();
        });
    }

    /**
     * Arranca un servidor local en el puerto de las url de las galerías con ese manejador.
     */
    static HttpServer servir(HttpHandler manejador) throws Exception {
        int puerto = new URL(RuntimeEnvironment.getApplication().getString(R.string.url_fotos_montes)).getPort();
        HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
        servidor.createContext("/", manejador);
        servidor.start();
        return servidor;
    }

    /**
     * Lee un campo privado, como lo que guarda el stand-in del mapa.
     */
    @SuppressWarnings("unchecked")
    static <T> T campo(Object objeto, String nombre) throws Exception {
        Field f = objeto.getClass().getDeclaredField(nombre);
        f.setAccessible(true);
        return (T) f.get(objeto);
    }
}
