package com.calterel.demonteporasturias;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SimpleCursorAdapter;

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

import static com.calterel.demonteporasturias.Pruebas.lanzada;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuscadorTest {

    @Before
    public void iniciar() {
        Pruebas.iniciarBD();
    }

    /**
     * Desde cada lista, con su tipo: se escribe sin acentos, se abre el resultado y al borrar
     * vuelve la lista vacía.
     */
    @Test
    public void buscarDesdeCadaListaYAbrirElResultado() {
        buscar(GridRefugiosContenedor.class, "veronica", "Refugio Cabaña Verónica", VistaRefugio.class, "id_refugio", 13);
        buscar(GridMontesContenedor.class, "cornon", "Cornón", VistaMonte.class, "id_monte", 33);
        buscar(GridRutasContenedor.class, "cain", "Ruta del Cares - Poncebos a Caín", VistaRuta.class, "id_aproximacion", 13);
    }

    private static void buscar(Class<? extends Activity> lista, String texto, String encontrado,
                               Class<?> detalle, String extra, int id) {
        Activity grid = Pruebas.abrir(lista, null, 0);
        shadowOf(grid).clickMenuItem(R.id.buscar);
        Intent intent = lanzada(grid, BuscadorContenedor.class);
        ActivityController<BuscadorContenedor> control = Robolectric.buildActivity(BuscadorContenedor.class, intent).setup();
        BuscadorContenedor buscador = control.get();
        SearchView sv = (SearchView) buscador.findViewById(R.id.search);
        ListView lista_ = (ListView) buscador.findViewById(R.id.list);

        sv.setQuery(texto, false);
        assertEquals(1, lista_.getAdapter().getCount());
        Cursor c = (Cursor) lista_.getAdapter().getItem(0);
        assertEquals(encontrado, c.getString(c.getColumnIndex("nombre")));
        lista_.performItemClick(null, 0, 0);
        assertEquals(id, lanzada(buscador, detalle).getIntExtra(extra, -1));

        // Al volver del detalle la lista se rehace y el cursor anterior queda cerrado
        control.pause().resume();
        assertTrue(c.isClosed());
        c = ((SimpleCursorAdapter) lista_.getAdapter()).getCursor();
        assertEquals(1, c.getCount());

        sv.setQuery("", false);
        assertTrue(c.isClosed());
        assertTrue(lista_.getAdapter() instanceof AdaptadorListaBuscador);
        assertEquals(0, lista_.getAdapter().getCount());
    }

    /**
     * Las variantes con y sin acento de cada vocal y una comilla en el texto.
     */
    @Test
    public void variantesDeAcentos() {
        assertEquals(Arrays.asList("Monte Naranco"), nombres(Generador_Consultas.getCursorBuscador("náranco", 2)));
        // Cada lugar una vez aunque lo encuentren varias variantes, por orden de nombre
        assertEquals(Arrays.asList("Ruta de las Xanas", "Ruta del Alba", "Ruta del Cares - Poncebos a Caín"),
                nombres(Generador_Consultas.getCursorBuscador("ruta", 3)));
        // El tipo elige la tabla: Ario es un refugio, no una ruta
        assertEquals(Arrays.asList("Refugio de Ario"), nombres(Generador_Consultas.getCursorBuscador("ario", 1)));
        assertEquals(0, Generador_Consultas.getCursorBuscador("ario", 3).getCount());
        assertEquals(0, Generador_Consultas.getCursorBuscador("o'ario", 1).getCount());
        // Dos vocales seguidas tras la consonante inicial y más consonantes detrás
        SQLiteDatabase bd = new DeMonteBD(RuntimeEnvironment.getApplication(), "montes", null, 1).getWritableDatabase();
        bd.execSQL("INSERT INTO monte (_id, nombre) VALUES (?, ?)", new Object[]{99, "Picu Raíces"});
        bd.close();
        assertEquals(Arrays.asList("Picu Raíces"), nombres(Generador_Consultas.getCursorBuscador("raices", 2)));
    }

    private static List<String> nombres(Cursor c) {
        List<String> nombres = new ArrayList<>();
        while (c.moveToNext()) nombres.add(c.getString(1));
        return nombres;
    }
}
