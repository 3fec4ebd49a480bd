/*
 * Shows the details of one mountain approach route, chosen by an id that the hosting activity
 * receives in its intent extras. onCreateView only inflates the layout. onResume sets up the
 * activity's FragmentTabHost, recolors its tab titles, reads "id_aproximacion", loads the
 * Aproximacion through Generador_Consultas and fills the views. Each detail follows the same
 * pattern: a non-null, non-empty value makes its row, label and value views VISIBLE and sets the
 * text, and anything else hides all three with GONE. The loaded route stays in a field so that
 * abrirWeb can read its URL later, when the link row is tapped.
 */
package com.calterel.demonteporasturias;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabWidget;
import android.widget.TextView;

/**
 * Views are looked up with getActivity().findViewById rather than on the inflated view, so this
 * fragment's layout must already be in the activity's hierarchy when onResume runs.
 */
public class TabAproximacionMontanaDatos extends Fragment {

    /**
     * Fetched again from the activity on every resume; cambiadorEstiloPestanas reads its current
     * tab, so it must be set before that call.
     */
    private FragmentTabHost tabHost;
    /**
     * Stays null until a resume finds intent extras; while it is null nothing is filled in.
     * abrirWeb reads it when the link is clicked, not when the listener is attached.
     */
    private Aproximacion aproximacion = null;
    /**
     * -1 means no route id was supplied. The same id is also passed to getTipoRuta and
     * getRiesgosAproximacion, which look data up by id rather than from the Aproximacion object.
     */
    private int id_aproximacion = -1;


    @Override
    public View onCreateView(LayoutInflater inflador, ViewGroup contenedor, Bundle savedInstanceState) {
        super.onCreateView(inflador, contenedor, savedInstanceState);
        // Registers this fragment for options-menu callbacks from its host activity.
        setHasOptionsMenu(true);


        View v = null;
        // attachToRoot is false because the framework adds the returned view to the container
        // itself; attaching it here as well would add it twice.
        v = inflador.inflate(R.layout.tabaproximacionmontanadatos, contenedor, false);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        //Inicializamos los Tabs
        tabHost = (FragmentTabHost) getActivity().findViewById(android.R.id.tabhost);
        // setup must run before the tab widget's children and current tab are read in
        // cambiadorEstiloPestanas. It is repeated on every resume because the tab host is fetched
        // again each time.
        tabHost.setup(getActivity(), getActivity().getSupportFragmentManager(), android.R.id.tabcontent);
        cambiadorEstiloPestanas(tabHost.getTabWidget());

        // When the activity was started without extras, this is null and both fields keep their
        // previous values, which are null and -1 on the first resume.
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            // A missing key yields the default -1, and that id is then passed to the query as is.
            this.id_aproximacion = extras.getInt("id_aproximacion", -1);
            aproximacion = Generador_Consultas.elementoAproximacionMonte(getActivity(), id_aproximacion);
        }
        // Called even when no route was loaded; the method itself checks for null and then leaves
        // every view untouched.
        rellenaAproximacionMonte(aproximacion);
    }

    /**
     * Rellena el xml con los datos de esta ruta
     */
    private void rellenaAproximacionMonte(Aproximacion lugar) {
        // Every block below has the same structure. For example, a start point whose name is ""
        // hides linearLayoutInicio, its label and its value, so no empty label is shown.
        if (lugar != null) {

            //Nombre del lugar donde comienza.
            if (lugar.getPuntoInicio().getNombre() != null && !lugar.getPuntoInicio().getNombre().equals("")) {
                getActivity().findViewById(R.id.linearLayoutInicio).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.tvinicioRutaTexto).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.tvinicioRuta).setVisibility(View.VISIBLE);
                TextView inicio = (TextView) getActivity().findViewById(R.id.tvinicioRuta);
                inicio.setText(lugar.getPuntoInicio().getNombre());
            } else {
                getActivity().findViewById(R.id.linearLayoutInicio).setVisibility(View.GONE);
                getActivity().findViewById(R.id.tvinicioRutaTexto).setVisibility(View.GONE);
                getActivity().findViewById(R.id.tvinicioRuta).setVisibility(View.GONE);
            }


            //Dirección donde está ubicado el punto de inicio
            if (lugar.getPuntoInicio().getUbicacion() != null && !lugar.getPuntoInicio().getUbicacion().equals("")) {
                getActivity().findViewById(R.id.linearLayoutUbicacion).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.ubicacionTexto).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.ubicacion).setVisibility(View.VISIBLE);
                TextView direccion = (TextView) getActivity().findViewById(R.id.ubicacion);
                direccion.setText(lugar.getPuntoInicio().getUbicacion());
            } else {
                getActivity().findViewById(R.id.linearLayoutUbicacion).setVisibility(View.GONE);
                getActivity().findViewById(R.id.ubicacionTexto).setVisibility(View.GONE);
                getActivity().findViewById(R.id.ubicacion).setVisibility(View.GONE);
            }

            //Nombre de la provincia donde está el lugar
            if (lugar.getPuntoInicio().getProvincia()!= null && !lugar.getPuntoInicio().getProvincia().equals("")) {
                getActivity().findViewById(R.id.linearLayoutProvincia).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.provincia).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.provinciaTexto).setVisibility(View.VISIBLE);
                TextView provincia = (TextView) getActivity().findViewById(R.id.provincia);
                provincia.setText(lugar.getPuntoInicio().getProvincia());
            } else {
                getActivity().findViewById(R.id.linearLayoutProvincia).setVisibility(View.GONE);
                getActivity().findViewById(R.id.provincia).setVisibility(View.GONE);
                getActivity().findViewById(R.id.provinciaTexto).setVisibility(View.GONE);
            }

            //Tipo de ruta
            String tipo_ruta = Generador_Consultas.getTipoRuta(id_aproximacion);
            if (tipo_ruta != null && !tipo_ruta.equals("")) {
                getActivity().findViewById(R.id.linearLayoutTipo).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.tipo).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.tipoTexto).setVisibility(View.VISIBLE);
                TextView tipo = (TextView) getActivity().findViewById(R.id.tipo);
                tipo.setText(tipo_ruta);
            } else {
                getActivity().findViewById(R.id.linearLayoutTipo).setVisibility(View.GONE);
                getActivity().findViewById(R.id.tipo).setVisibility(View.GONE);
                getActivity().findViewById(R.id.tipoTexto).setVisibility(View.GONE);
            }

            //Distancia total desde el inicio al final
            if (lugar.getDistancia() != null && !lugar.getDistancia().equals("")) {
                getActivity().findViewById(R.id.linearLayoutDistancia).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.distanciaTexto).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.distanciaTotal).setVisibility(View.VISIBLE);
                TextView distanciaTotal = (TextView) getActivity().findViewById(R.id.distanciaTotal);
                distanciaTotal.setText(lugar.getDistancia());
            } else {
                getActivity().findViewById(R.id.linearLayoutDistancia).setVisibility(View.GONE);
                getActivity().findViewById(R.id.distanciaTexto).setVisibility(View.GONE);
                getActivity().findViewById(R.id.distanciaTotal).setVisibility(View.GONE);
            }

            //Tiempo total desde el inicio al final
            if (lugar.getDuracion() != null && !lugar.getDuracion().equals("")) {
                getActivity().findViewById(R.id.linearLayoutTiempoAscension).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.tiempoTexto).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.tiempoTotal).setVisibility(View.VISIBLE);
                TextView tiempoTotal = (TextView) getActivity().findViewById(R.id.tiempoTotal);
                tiempoTotal.setText(lugar.getDuracion());
            } else {
                getActivity().findViewById(R.id.linearLayoutTiempoAscension).setVisibility(View.GONE);
                getActivity().findViewById(R.id.tiempoTexto).setVisibility(View.GONE);
                getActivity().findViewById(R.id.tiempoTotal).setVisibility(View.GONE);
            }

            //Desnivel a salvar desde el inicio al final
            if (lugar.getDesnivel() != null && !lugar.getDesnivel().equals("")) {
                getActivity().findViewById(R.id.linearLayoutDesnivel).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.desnivelTexto).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.desnivel).setVisibility(View.VISIBLE);
                TextView desnivel = (TextView) getActivity().findViewById(R.id.desnivel);
                desnivel.setText(lugar.getDesnivel());
            } else {
                getActivity().findViewById(R.id.linearLayoutDesnivel).setVisibility(View.GONE);
                getActivity().findViewById(R.id.desnivelTexto).setVisibility(View.GONE);
                getActivity().findViewById(R.id.desnivel).setVisibility(View.GONE);
            }

            //Dificultad
            String dificult  = Generador_Consultas.getDificultad(lugar.getDificultad());
            if (dificult != null && !dificult.equals("")) {
                getActivity().findViewById(R.id.linearLayoutDificultad).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.dificultadTexto).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.dificultad).setVisibility(View.VISIBLE);
                TextView dificultad = (TextView) getActivity().findViewById(R.id.dificultad);
                dificultad.setText(dificult);
            } else {
                getActivity().findViewById(R.id.linearLayoutDificultad).setVisibility(View.GONE);
                getActivity().findViewById(R.id.dificultadTexto).setVisibility(View.GONE);
                getActivity().findViewById(R.id.dificultad).setVisibility(View.GONE);
            }

            //Información disponible o comentarios
            if (lugar.getDescripcion() != null && !lugar.getDescripcion().equals("")) {
                getActivity().findViewById(R.id.comentariosTexto).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.ll_comentarios).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.comentarios).setVisibility(View.VISIBLE);
                TextView comentario = (TextView) getActivity().findViewById(R.id.comentarios);
                comentario.setText(lugar.getDescripcion());
            } else {
                getActivity().findViewById(R.id.comentariosTexto).setVisibility(View.GONE);
                getActivity().findViewById(R.id.ll_comentarios).setVisibility(View.GONE);
                getActivity().findViewById(R.id.comentarios).setVisibility(View.GONE);
            }

            //Riesgos
            String riesgos = Generador_Consultas.getRiesgosAproximacion(id_aproximacion);
            if (riesgos != null && !riesgos.equals("")) {
                getActivity().findViewById(R.id.riesgosTexto).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.riesgos).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.riesgosLayout).setVisibility(View.VISIBLE);
                TextView riesgo = (TextView) getActivity().findViewById(R.id.riesgos);
                riesgo.setText(riesgos);
            } else {
                getActivity().findViewById(R.id.riesgosTexto).setVisibility(View.GONE);
                getActivity().findViewById(R.id.riesgos).setVisibility(View.GONE);
                getActivity().findViewById(R.id.riesgosLayout).setVisibility(View.GONE);
            }

            //Enlace a la web con más información
            if (lugar.getUrl() != null && !lugar.getUrl().equals("")) {
                getActivity().findViewById(R.id.textViewURL).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.ll_infoWeb).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.tv_infoWeb).setVisibility(View.VISIBLE);

                LinearLayout ll_url = (LinearLayout) getActivity().findViewById(R.id.ll_infoWeb);
                // A new listener replaces the previous one on each resume. Because it calls
                // abrirWeb, which reads the field, a click always uses whatever route was loaded
                // last.
                ll_url.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        abrirWeb();
                    }
                });
            } else {
                getActivity().findViewById(R.id.textViewURL).setVisibility(View.GONE);
                getActivity().findViewById(R.id.ll_infoWeb).setVisibility(View.GONE);
                getActivity().findViewById(R.id.tv_infoWeb).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds an ACTION_VIEW intent from the current route's URL and hands it to whatever installed
     * app handles that URI. It is reachable only through the listener set when the URL was
     * non-empty.
     */
    private void abrirWeb() {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(aproximacion.getUrl()));
        startActivity(i);
    }

    /**
     * Two passes: first every tab title is set to the pale green, then the current tab's title is
     * set to the full green. Reversing the order would overwrite the highlight. Each tab indicator
     * must contain a TextView with id android.R.id.title, or the cast fails.
     */
    private void cambiadorEstiloPestanas(TabWidget tabWidget) {
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            TextView tv = (TextView) tabWidget.getChildAt(i).findViewById(android.R.id.title);
            tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.verde_android_palido));
        }

        // Example: with three tabs and tab 1 current, the loop paints titles 0, 1 and 2 pale
        // green, and this line repaints title 1 in the full green.
        TextView tv = (TextView) tabHost.getCurrentTabView().findViewById(android.R.id.title);
        tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.verde_android));
    }

}
