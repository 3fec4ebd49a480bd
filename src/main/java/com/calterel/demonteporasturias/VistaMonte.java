/*
 * Fills a mountain's detail screen from the database and lists links to its approaches. onCreate
 * reads the id from the intent, loads the Monte, titles the action bar and, only if the mountain
 * was found, calls rellenaMonte. That sets the photo and each data row through mostrarCampo, then
 * generarAproximaciones adds one coloured link per approach that opens VistaAproximacionMonte. The
 * id_monte field is shared by all of these steps and by the click handlers.
 */
package com.calterel.demonteporasturias;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Ficha de una montaña: su foto, sus datos y sus aproximaciones. La montaña se elige con el extra
 * entero "id_monte" del intent.
 */
public class VistaMonte extends AppCompatActivity {

    /**
     * Stays -1 when the intent carries no extras or no id_monte; the lookup below still runs with
     * that value.
     */
    private int id_monte = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vistamonte);

        //Bloqueamos la orientacion: horizontal en tablet, vertical en movil
        if (getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            id_monte = extras.getInt("id_monte", -1);
        }
        Monte monte = Generador_Consultas.elementoMonte(this, id_monte);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowHomeEnabled(true);
            ab.setIcon(R.drawable.iconomonte);
            if (monte != null) ab.setTitle(" " + monte.getNombre());
        }
        if (monte != null) {
            rellenaMonte(monte);
        }
    }

    private void rellenaMonte(Monte monte) {
        //Foto del monte, si tiene constante en FotosMontes
        ImageView foto = (ImageView) findViewById(R.id.foto);
        try {
            // The enum constant name is built from the id, so id 27 looks up FotosMontes.id27.
            // valueOf throws IllegalArgumentException when no such constant exists, and the catch
            // then hides the whole image block instead.
            foto.setImageResource(FotosMontes.valueOf("id" + id_monte).getImagen());
        } catch (IllegalArgumentException e) {
            findViewById(R.id.ll_imagen_monte).setVisibility(View.GONE);
        }

        mostrarCampo(R.id.linearLayoutUbicacion, R.id.ubicacion, monte.getUbicacion());
        mostrarCampo(R.id.linearLayoutProvincia, R.id.provincia, monte.getProvincia());
        // An altitude of 0 becomes the empty string, which mostrarCampo treats as missing, so the
        // row is hidden.
        mostrarCampo(R.id.linearLayoutAltitud, R.id.altitud,
                monte.getAltitud() == 0 ? "" : Integer.toString(monte.getAltitud()));
        //Coordenadas con el punto cardinal en lugar del signo: "43.15 N , 5.56 O"
        GeoPunto p = monte.getPosicion();
        String coordenadas = "";
        // Both values must be non-zero: a point with latitude or longitude exactly 0, including an
        // unset 0,0 position, gets no text and its row is hidden. Math.abs drops the sign because
        // the hemisphere letter already carries it.
        if (p.getLatitud() != 0 && p.getLongitud() != 0) {
            coordenadas = Math.abs(p.getLatitud()) + " " + getString(p.getLatitud() > 0 ? R.string.n : R.string.s)
                    + " , " + Math.abs(p.getLongitud()) + " " + getString(p.getLongitud() > 0 ? R.string.e : R.string.o);
        }
        mostrarCampo(R.id.linearLayoutCoordenadas, R.id.coordenadas, coordenadas);
        mostrarCampo(R.id.linearLayoutOtrosNombres, R.id.otrosNombres, monte.getOtrosNombres());
        mostrarCampo(R.id.linearLayoutProminencia, R.id.prominencia, monte.getProminencia());
        mostrarCampo(R.id.linearLayoutMapaIgn, R.id.mapaIgn, monte.getMapaIGN());
        mostrarCampo(R.id.ll_informacion, R.id.informacion, monte.getObservaciones());

        generarAproximaciones();
    }

    /**
     * Muestra el valor en su fila, u oculta la fila si el valor está vacío.
     */
    private void mostrarCampo(int id_fila, int id_valor, String valor) {
        // Only null and the empty string count as empty; a value made of spaces still shows.
        if (valor == null || valor.equals("")) {
            findViewById(id_fila).setVisibility(View.GONE);
        } else {
            findViewById(id_fila).setVisibility(View.VISIBLE);
            ((TextView) findViewById(id_valor)).setText(valor);
        }
    }

    /**
     * Un enlace por aproximación, con el color de su dificultad, que abre sus pestañas.
     */
    private void generarAproximaciones() {
        LinearLayout ll_lista = (LinearLayout) findViewById(R.id.ll_lista_rutas);
        // Columns are read by position: 2 holds the id of the approach's start place and 6 its
        // difficulty.
        Cursor c = Generador_Consultas.listadoAproximacionesMonte(id_monte);
        // With no rows the container is hidden and the loop below never runs, but the cursor is
        // still closed at the end.
        if (c.getCount() == 0) {
            findViewById(R.id.ll_contenedor_ruta).setVisibility(View.GONE);
        }
        while (c.moveToNext()) {
            Lugar lugar = Generador_Consultas.elementoLugar(c.getInt(2));
            // Rows whose start place can't be loaded get no link.
            if (lugar == null) continue;
            final TextView textView = new TextView(this);
            textView.setPadding(0, 5, 0, 5);
            textView.setTypeface(null, Typeface.BOLD);
            textView.setTextColor(ContextCompat.getColor(this, R.color.azul_enlace));
            textView.setText(getString(R.string.ver_ruta_desde) + lugar.getNombre());
            // The place name is kept as content description because the click handler looks the
            // ids up again from it: first name to place id, then place and mountain to approach
            // id.
            textView.setContentDescription(lugar.getNombre());
            textView.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_menu_view, 0, 0, 0);
            // 2 amarillo, 3 rojo y cualquier otro valor verde
            int color = R.color.verde_android;
            if (c.getInt(6) == 2) color = R.color.amarillo;
            if (c.getInt(6) == 3) color = R.color.rojo;
            textView.setBackgroundColor(ContextCompat.getColor(this, color));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id_aproximacion = Generador_Consultas.getIdAproximacionMonte(
                            Generador_Consultas.getIdLugarPorNombre(textView.getContentDescription().toString()),
                            id_monte);
                    // -1 means no approach matched, and then the click does nothing.
                    if (id_aproximacion != -1) {
                        Intent intent = new Intent(VistaMonte.this, VistaAproximacionMonte.class);
                        intent.putExtra("id_aproximacion", id_aproximacion);
                        startActivity(intent);
                    }
                }
            });
            ll_lista.addView(textView);
        }
        c.close();
    }
}
