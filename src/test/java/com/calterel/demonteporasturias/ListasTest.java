/*
 * Runs each grid list over the database prepared in iniciar, reading names, locations and text
 * colours from rows that the grid's adapter inflates on demand. Changing the order goes through
 * the options menu, which starts a new copy of the same activity; cambiarOrden builds that copy
 * from the launched intent and returns it. Clicks and menu entries are checked through lanzada,
 * which takes the next started intent off a queue. Each check must therefore follow its own click,
 * in the same order.
 */
package com.calterel.demonteporasturias;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.calterel.demonteporasturias.Pruebas.lanzada;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Las tres listas: orden por nombre, cambio al orden por dificultad y vuelta, color por la
 * aproximación más fácil, apertura de un elemento y las opciones del menú.
 */
@RunWith(RobolectricTestRunner.class)
public class ListasTest {

    @Before
    public void iniciar() {
        // The lists query the database as they are created, so it must exist before any activity
        // is opened.
        Pruebas.iniciarBD();
    }

    @Test
    public void listaDeMontes() {
        GridMontesContenedor lista = Pruebas.abrir(GridMontesContenedor.class, null, 0);
        assertEquals(Arrays.asList("Cornón", "Monte Naranco", "Peña Mea", "Picu Gamoniteiro", "Torrecerredo"),
                nombres(lista, R.id.gridMontes, R.id.nombreItemMonte));
        // Sin aproximaciones, verde; con varias, el color de la más fácil
        assertEquals(Arrays.asList(R.color.amarilloPuro, R.color.verdePuro, R.color.amarilloPuro,
                R.color.verdePuro, R.color.rojoPuro), colores(lista, R.id.gridMontes, R.id.nombreItemMonte));
        // The expected location keeps a trailing space, so the check compares the exact text the
        // row shows.
        assertEquals("Cabrales ", elemento(lista, R.id.gridMontes, 4, R.id.ubicacionItemMonte));

        // Difficulty order shows four of the five mountains; Picu Gamoniteiro, listed by name, is
        // missing from it.
        GridMontesContenedor porDificultad = cambiarOrden(lista, R.id.orderbydif, R.id.orderbynombre);
        assertEquals(Arrays.asList("Monte Naranco", "Cornón", "Peña Mea", "Torrecerredo"),
                nombres(porDificultad, R.id.gridMontes, R.id.nombreItemMonte));
        // Switching back must give name order again, which starts with Cornón.
        assertEquals("Cornón", nombres(cambiarOrden(porDificultad, R.id.orderbynombre, R.id.orderbydif),
                R.id.gridMontes, R.id.nombreItemMonte).get(0));

        // Position 4 in name order is Torrecerredo, and its click must carry id_monte 27.
        pulsar(lista, R.id.gridMontes, 4);
        assertEquals(27, lanzada(lista, VistaMonte.class).getIntExtra("id_monte", -1));
        // The search intent's tipo tells the search which table to use: 2 for mountains here, 1
        // for refuges and 3 for routes in the other tests.
        assertEquals(2, menu(lista, R.id.buscar, BuscadorContenedor.class).getIntExtra("tipo", -1));
        // Only the launched class is checked; the returned intent is ignored.
        menu(lista, R.id.acercade, AcercaDe.class);
        menu(lista, R.id.inicio, MainActivity.class);
    }

    @Test
    public void listaDeRefugios() {
        GridRefugiosContenedor lista = Pruebas.abrir(GridRefugiosContenedor.class, null, 0);
        assertEquals(Arrays.asList("Refugio Cabaña Verónica", "Refugio de Ario", "Refugio de Brañagallones",
                "Refugio de Urriellu"), nombres(lista, R.id.gridRefugios, R.id.nombreItemRefugio));
        assertEquals(Arrays.asList(R.color.rojoPuro, R.color.verdePuro, R.color.verdePuro, R.color.amarilloPuro),
                colores(lista, R.id.gridRefugios, R.id.nombreItemRefugio));

        // Refugio de Brañagallones, present by name, is absent from difficulty order.
        GridRefugiosContenedor porDificultad = cambiarOrden(lista, R.id.orderbydif, R.id.orderbynombre);
        assertEquals(Arrays.asList("Refugio de Ario", "Refugio de Urriellu", "Refugio Cabaña Verónica"),
                nombres(porDificultad, R.id.gridRefugios, R.id.nombreItemRefugio));
        // The result is discarded; the call still checks that the menu switches back and offers
        // the difficulty order again.
        cambiarOrden(porDificultad, R.id.orderbynombre, R.id.orderbydif);

        // Position 3 by name is Refugio de Urriellu, which must open with id_refugio 5.
        pulsar(lista, R.id.gridRefugios, 3);
        assertEquals(5, lanzada(lista, VistaRefugio.class).getIntExtra("id_refugio", -1));
        assertEquals(1, menu(lista, R.id.buscar, BuscadorContenedor.class).getIntExtra("tipo", -1));
        menu(lista, R.id.acercade, AcercaDe.class);
        menu(lista, R.id.inicio, MainActivity.class);
    }

    @Test
    public void listaDeRutas() {
        // Ruta del Cares shows only the text before its hyphen, keeping the space that comes
        // before it.
        GridRutasContenedor lista = Pruebas.abrir(GridRutasContenedor.class, null, 0);
        // El nombre se corta en el guion
        assertEquals(Arrays.asList("Ruta de las Xanas", "Ruta del Alba", "Ruta del Cares ", "Senda del Oso"),
                nombres(lista, R.id.gridRutas, R.id.nombreItemRuta));
        assertEquals(Arrays.asList(R.color.rojoPuro, R.color.verdePuro, R.color.amarilloPuro, R.color.verdePuro),
                colores(lista, R.id.gridRutas, R.id.nombreItemRuta));
        // Row 0 is Ruta de las Xanas; its location is read from the same inflated row.
        assertEquals("Santo Adriano", elemento(lista, R.id.gridRutas, 0, R.id.ubicacionItemRuta));

        GridRutasContenedor porDificultad = cambiarOrden(lista, R.id.orderbydif, R.id.orderbynombre);
        // All four routes appear in difficulty order, unlike the other two lists.
        assertEquals(Arrays.asList("Ruta del Alba", "Senda del Oso", "Ruta del Cares ", "Ruta de las Xanas"),
                nombres(porDificultad, R.id.gridRutas, R.id.nombreItemRuta));
        cambiarOrden(porDificultad, R.id.orderbynombre, R.id.orderbydif);

        // Position 2 is Ruta del Cares, whose detail opens with id_aproximacion 13, the same id
        // the search test reaches.
        pulsar(lista, R.id.gridRutas, 2);
        assertEquals(13, lanzada(lista, VistaRuta.class).getIntExtra("id_aproximacion", -1));
        assertEquals(3, menu(lista, R.id.buscar, BuscadorContenedor.class).getIntExtra("tipo", -1));
        menu(lista, R.id.acercade, AcercaDe.class);
        menu(lista, R.id.inicio, MainActivity.class);
    }

    /**
     * Elige el orden en el menú, que solo ofrece el otro orden, y abre la lista relanzada.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T cambiarOrden(T lista, int opcion, int opcionNueva) {
        // A fresh menu is filled from the activity's own onCreateOptionsMenu, so the test sees
        // which order is offered before it clicks.
        RoboMenu ofrecido = new RoboMenu(lista);
        lista.onCreateOptionsMenu(ofrecido);
        assertNotNull(ofrecido.findItem(opcion));
        // The click relaunches the same class; building the new activity from that intent carries
        // whatever extras pick the order.
        Intent relanzada = menu(lista, opcion, lista.getClass());
        // The cast holds because lista.getClass() is the runtime class of T.
        T nueva = (T) Robolectric.buildActivity(lista.getClass(), relanzada).setup().get();
        RoboMenu nuevo = new RoboMenu(nueva);
        nueva.onCreateOptionsMenu(nuevo);
        // The new activity must offer the opposite option, which confirms the order really
        // changed.
        assertNotNull(nuevo.findItem(opcionNueva));
        return nueva;
    }

    private static Intent menu(Activity lista, int opcion, Class<?> destino) {
        shadowOf(lista).clickMenuItem(opcion);
        return lanzada(lista, destino);
    }

    /**
     * Passing a null convertView makes the adapter inflate a fresh row each time, so no layout
     * pass on the grid is needed.
     */
    private static View item(Activity lista, int grid, int posicion) {
        GridView g = (GridView) lista.findViewById(grid);
        return g.getAdapter().getView(posicion, null, g);
    }

    private static String elemento(Activity lista, int grid, int posicion, int id) {
        return ((TextView) item(lista, grid, posicion).findViewById(id)).getText().toString();
    }

    private static List<String> nombres(Activity lista, int grid, int id) {
        List<String> nombres = new ArrayList<>();
        ListAdapter adaptador = ((GridView) lista.findViewById(grid)).getAdapter();
        // The row count comes from the adapter, and each name is read from a newly inflated row.
        for (int i = 0; i < adaptador.getCount(); i++) nombres.add(elemento(lista, grid, i, id));
        return nombres;
    }

    private static List<Integer> colores(Activity lista, int grid, int id) {
        List<Integer> colores = new ArrayList<>();
        // Only these three colours are recognised; a row whose text colour matches none of them is
        // left out, and the list comparison then fails on length.
        int[] recursos = {R.color.verdePuro, R.color.amarilloPuro, R.color.rojoPuro};
        ListAdapter adaptador = ((GridView) lista.findViewById(grid)).getAdapter();
        for (int i = 0; i < adaptador.getCount(); i++) {
            int color = ((TextView) item(lista, grid, i).findViewById(id)).getCurrentTextColor();
            for (int r : recursos) if (ContextCompat.getColor(lista, r) == color) colores.add(r);
        }
        return colores;
    }

    private static void pulsar(Activity lista, int grid, int posicion) {
        GridView g = (GridView) lista.findViewById(grid);
        // The row view, position and adapter id are passed the way GridView gives them to its
        // item-click listener.
        g.performItemClick(item(lista, grid, posicion), posicion, g.getAdapter().getItemId(posicion));
    }
}
