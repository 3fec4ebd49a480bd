/*
 * Tests the helper classes directly, without opening screens. These cover GeoPunto's distance and
 * direction, database creation, unzipping into the gallery folder, and a cancelled download. They
 * also check that the swipe listener moves the flipper one child at a time. File tests work inside
 * a TemporaryFolder, so each starts empty and leaves nothing behind.
 */
package com.calterel.demonteporasturias;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Reglas en las que se apoyan las pantallas: distancia y dirección, la creación de la base de
 * datos, la descompresión de las galerías y el gesto de la galería.
 */
@RunWith(RobolectricTestRunner.class)
public class ReglasTest {

    /**
     * JUnit creates this folder before each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    @Test
    public void distanciaYDireccion() {
        // The constructor takes longitude first, then latitude: this point is 5 W, 43 N.
        GeoPunto origen = new GeoPunto(-5.0, 43.0);
        // Un grado de meridiano son unos 111,2 km; la longitud va primero
        assertEquals(111195, origen.distancia(new GeoPunto(-5.0, 44.0)), 1);
        // One degree of longitude at 43 degrees of latitude is about 111195 × cos 43° ≈ 81330 m,
        // hence the 200 m tolerance.
        assertEquals(81300, origen.distancia(new GeoPunto(-4.0, 43.0)), 200);
        // 0 es el este, 90 el norte, -90 el sur y 180 el oeste
        assertEquals(90, origen.direccion(new GeoPunto(-5.0, 43.1)), 0.01);
        assertEquals(-90, origen.direccion(new GeoPunto(-5.0, 42.9)), 0.01);
        assertEquals(0, origen.direccion(new GeoPunto(-4.9, 43.0)), 0.1);
        assertEquals(180, Math.abs(origen.direccion(new GeoPunto(-5.1, 43.0))), 0.1);
        // Equal steps east and north near the equator give 45, halfway between east (0) and north
        // (90).
        assertEquals(45, new GeoPunto(0, 0).direccion(new GeoPunto(0.01, 0.01)), 0.1);
    }

    /**
     * El script de assets crea la base de datos la primera vez; una que ya existe no se toca.
     */
    @Test
    public void laBaseDeDatosSeCreaSoloLaPrimeraVez() {
        Context app = RuntimeEnvironment.getApplication();
        // The first call creates the database; deleting row 74 and calling again shows that an
        // existing database is not rebuilt.
        Pruebas.iniciarBD();
        SQLiteDatabase bd = new DeMonteBD(app, "montes", null, 1).getWritableDatabase();
        bd.delete("monte", "_id = ?", new String[]{"74"});
        bd.close();
        Pruebas.iniciarBD();
        assertNull(Generador_Consultas.elementoMonte(app, 74));
        // Other rows survive the second call, so only row 74 was removed.
        assertEquals("Torrecerredo", Generador_Consultas.elementoMonte(app, 27).getNombre());
    }

    @Test
    public void descompresionRechazaEntradasFueraDeSuCarpeta() throws IOException {
        File destino = new File(carpeta.getRoot(), "galeria");
        // The first entry climbs one level up; the second lands in galeria2, a sibling whose path
        // begins with the text of the destination path.
        for (String nombre : new String[]{"../fuera.png", "../galeria2/fuera.png"}) {
            try {
                new DecompressZip(zip(nombre).getPath(), destino.getPath() + File.separator)
                        .unzip(100, null, (TabAproximacionMontanaFotos.DownloadTask) null);
                fail("se aceptó " + nombre);
            } catch (RuntimeException e) {
                // unzip reports the rejection as a RuntimeException whose cause is an IOException.
                assertTrue(e.getCause() instanceof IOException);
            }
        }
        // Besides the exception, nothing may have been written outside the destination.
        assertFalse(new File(carpeta.getRoot(), "fuera.png").exists());
        assertFalse(new File(carpeta.getRoot(), "galeria2").exists());
    }

    /**
     * Una foto en una carpeta que el zip no lista como entrada propia también se extrae.
     */
    @Test
    public void descompresionCreaLasCarpetasQueElZipNoLista() throws IOException {
        File destino = new File(carpeta.getRoot(), "galeria");
        // The destination ends in a separator, matching how the path is passed in the other test;
        // the zip lists no folder entries, so montes/53 must be created.
        new DecompressZip(zip("montes/53/01.png").getPath(), destino.getPath() + File.separator)
                .unzip(100, null, new TabAproximacionMontanaFotos().new DownloadTask());
        assertTrue(new File(destino, "montes/53/01.png").isFile());
        // The only thing created directly under the destination is the montes folder.
        assertEquals(1, destino.list().length);
    }

    /**
     * Una descarga cancelada no deja el fichero a medias ni su temporal.
     */
    @Test
    public void descargaCanceladaNoDejaFichero() {
        TabAproximacionSendaFotos.DownloadTask tarea = new TabAproximacionSendaFotos().new DownloadTask();
        // Cancelling first means the download sees a cancelled task from the start.
        tarea.cancel(true);
        File zip = new File(carpeta.getRoot(), "temp.zip");
        DownloadFile.download(100, new ByteArrayInputStream(new byte[20000]), zip, carpeta.getRoot(), null, tarea);
        // Neither temp.zip nor anything extracted may remain in the folder.
        assertEquals(0, carpeta.getRoot().list().length);
    }

    private File zip(String entrada) throws IOException {
        File zip = carpeta.newFile();
        ZipOutputStream salida = new ZipOutputStream(new FileOutputStream(zip));
        salida.putNextEntry(new ZipEntry(entrada));
        // A single byte of content is enough to make the entry a real file.
        salida.write(1);
        salida.close();
        return zip;
    }

    @Test
    public void deslizarRecorreLaGaleriaSinDarLaVuelta() {
        ViewFlipper galeria = new ViewFlipper(RuntimeEnvironment.getApplication());
        galeria.addView(new View(RuntimeEnvironment.getApplication()));
        galeria.addView(new View(RuntimeEnvironment.getApplication()));
        TextView menor = new TextView(RuntimeEnvironment.getApplication());
        TextView mayor = new TextView(RuntimeEnvironment.getApplication());
        // The two TextViews are the indicators the listener hides at either end of the gallery.
        ListenerTouchViewFlipper gesto = new ListenerTouchViewFlipper(menor, mayor);

        // A drag from x 300 to 250 (leftwards) moves to the next child; at the last child the
        // mayor indicator is hidden.
        deslizar(gesto, galeria, 300, 250);
        assertEquals(1, galeria.getDisplayedChild());
        assertEquals(View.GONE, mayor.getVisibility());
        // A second leftward drag at the last child stays there instead of wrapping to the first.
        deslizar(gesto, galeria, 300, 250);
        assertEquals(1, galeria.getDisplayedChild());
        // A rightward drag goes back to child 0 and hides the menor indicator; a further one does
        // not wrap.
        deslizar(gesto, galeria, 250, 300);
        assertEquals(0, galeria.getDisplayedChild());
        assertEquals(View.GONE, menor.getVisibility());
        deslizar(gesto, galeria, 250, 300);
        assertEquals(0, galeria.getDisplayedChild());
    }

    private static void deslizar(ListenerTouchViewFlipper gesto, ViewFlipper galeria, float desde, float hasta) {
        // onTouch must return true for ACTION_DOWN or the UP event would not follow; only x
        // changes, and y stays at 10.
        assertTrue(gesto.onTouch(galeria, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, desde, 10, 0)));
        gesto.onTouch(galeria, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, hasta, 10, 0));
    }
}
