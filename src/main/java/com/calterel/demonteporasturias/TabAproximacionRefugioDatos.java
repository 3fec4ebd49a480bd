/*
 * Shows the details of one approach route to a refuge inside a tab of the hosting activity. Each
 * time the fragment resumes, it sets up and recolours the activity's FragmentTabHost, reads
 * "id_aproximacion" from the launching intent, and loads the matching Aproximacion through
 * Generador_Consultas. rellenaAproximacionRefugio then shows or hides one block of views per
 * field, depending on whether that field has text. All views are looked up through
 * getActivity().findViewById, so this fragment's layout must already be attached to the activity
 * when onResume runs. abrirWeb reads the stored aproximacion field, so it relies on onResume
 * having loaded it first.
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

public class TabAproximacionRefugioDatos extends Fragment {

    /**
     * Assigned in onResume before cambiadorEstiloPestanas runs, because that method reads the
     * current tab from this field.
     */
    private FragmentTabHost tabHost;

    /**
     * Stays null until onResume loads a route. If the intent has no extras, it keeps its previous
     * value, and nothing is filled on the first resume.
     */
    private Aproximacion aproximacion = null;
    /**
     * -1 is the default used when the intent lacks the "id_aproximacion" key. The tipo and riesgos
     * lookups use this field rather than the Aproximacion object, so it must be set before
     * rellenaAproximacionRefugio runs.
     */
    private int id_aproximacion = -1;

    @Override
    public View onCreateView(LayoutInflater inflador, ViewGroup contenedor,
                             Bundle savedInstanceState) {
        super.onCreateView(inflador, contenedor, savedInstanceState);
        // Declares that this fragment takes part in the activity's options-menu callbacks.
        setHasOptionsMenu(true);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflador.inflate(R.layout.tabaproximacionrefugiodatos, contenedor, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tab host belongs to the activity layout, not to this fragment's view, so it is found
        // through getActivity().
        tabHost = (FragmentTabHost) getActivity().findViewById(android.R.id.tabhost);
        // setup runs on every resume, with the activity's support FragmentManager and the standard
        // tabcontent container as the place where tab fragments are shown.
        tabHost.setup(getActivity(), getActivity().getSupportFragmentManager(), android.R.id.tabcontent);
        // Runs after setup so the widget's tab indicators and current tab are available for
        // recolouring.
        cambiadorEstiloPestanas(tabHost.getTabWidget());

        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            // A missing key yields -1, which is still passed to the query below. What comes back
            // for -1 depends on Generador_Consultas.
            id_aproximacion = extras.getInt("id_aproximacion", -1);
            //Aproximacion al refugio
            aproximacion = Generador_Consultas.elementoAproximacionRefugio(getActivity(), id_aproximacion);
        }
        //Rellenamos los datos:
        rellenaAproximacionRefugio(aproximacion);

    }

    /**
     * Does nothing when lugar is null, so the layout keeps its inflated visibility. Every section
     * follows the same pattern: when the value is non-null and not "", it makes its container,
     * label and value views VISIBLE and sets the text. Otherwise all three become GONE, so no
     * empty label is left on screen. getPuntoInicio() and getPuntoFin() are dereferenced directly,
     * so both must be non-null.
     */
    private void rellenaAproximacionRefugio(Aproximacion lugar){
        if (lugar != null){
            //INICIO DE RUTA
            if(lugar.getPuntoInicio().getNombre() != null && !lugar.getPuntoInicio().getNombre().equals("")) {
                // For example, a start-point name of "" takes the else branch, and the whole start
                // row, including its label, collapses.
                getActivity().findViewById(R.id.linearLayoutInicio).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.tvinicioRutaTexto).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.tvinicioRuta).setVisibility(View.VISIBLE);

                TextView inicio = (TextView) getActivity().findViewById(R.id.tvinicioRuta);
                inicio.setText(lugar.getPuntoInicio().getNombre());
            }else{
                getActivity().findViewById(R.id.linearLayoutInicio).setVisibility(View.GONE);
                getActivity().findViewById(R.id.tvinicioRutaTexto).setVisibility(View.GONE);
                getActivity().findViewById(R.id.tvinicioRuta).setVisibility(View.GONE);
            }

            //FIN DE RUTA
            if(lugar.getPuntoFin().getNombre() != null && !lugar.getPuntoFin().getNombre().equals("")){
                getActivity().findViewById(R.id.linearLayoutFin).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.tvfinRutaTexto).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.tvfinRuta).setVisibility(View.VISIBLE);

                TextView fin = (TextView) getActivity().findViewById(R.id.tvfinRuta);
                fin.setText(lugar.getPuntoFin().getNombre());
            }else{
                getActivity().findViewById(R.id.linearLayoutFin).setVisibility(View.GONE);
                getActivity().findViewById(R.id.tvfinRutaTexto).setVisibility(View.GONE);
                getActivity().findViewById(R.id.tvfinRuta).setVisibility(View.GONE);
            }

            //DIRECCION
            if(lugar.getPuntoInicio().getUbicacion() != null && !lugar.getPuntoInicio().getUbicacion().equals("")){
                // The address comes from the start point, not the end point.
                getActivity().findViewById(R.id.linearLayoutUbicacion).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.ubicacionTexto).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.ubicacion).setVisibility(View.VISIBLE);

                TextView direccion = (TextView) getActivity().findViewById(R.id.ubicacion);
                direccion.setText(lugar.getPuntoInicio().getUbicacion());
            }else{
                getActivity().findViewById(R.id.linearLayoutUbicacion).setVisibility(View.GONE);
                getActivity().findViewById(R.id.ubicacionTexto).setVisibility(View.GONE);
                getActivity().findViewById(R.id.ubicacion).setVisibility(View.GONE);
            }

            //PROVINCIA
            if(lugar.getPuntoInicio().getProvincia() != null && !lugar.getPuntoInicio().getProvincia().equals("")){
                // The province is also taken from the start point of the route.
                getActivity().findViewById(R.id.linearLayoutProvincia).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.provincia).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.provinciaTexto).setVisibility(View.VISIBLE);

                TextView provincia = (TextView) getActivity().findViewById(R.id.provincia);
                provincia.setText(lugar.getPuntoInicio().getProvincia());
            }else{
                getActivity().findViewById(R.id.linearLayoutProvincia).setVisibility(View.GONE);
                getActivity().findViewById(R.id.provincia).setVisibility(View.GONE);
                getActivity().findViewById(R.id.provinciaTexto).setVisibility(View.GONE);
            }

            //TIPO
            String tipo_ruta = Generador_Consultas.getTipoRuta(this.id_aproximacion);
            if (tipo_ruta != null && !tipo_ruta.equals("")){
                // tipo_ruta is looked up by the id_aproximacion field, not by lugar, so this row
                // reflects the id read from the intent.
                getActivity().findViewById(R.id.linearLayoutTipo).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.tipo).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.tipoTexto).setVisibility(View.VISIBLE);

                TextView tipo = (TextView) getActivity().findViewById(R.id.tipo);
                tipo.setText(tipo_ruta);
            }else{
                getActivity().findViewById(R.id.linearLayoutTipo).setVisibility(View.GONE);
                getActivity().findViewById(R.id.tipo).setVisibility(View.GONE);
                getActivity().findViewById(R.id.tipoTexto).setVisibility(View.GONE);
            }

            //DISTANCIA TOTAL
            if (lugar.getDistancia() != null && !lugar.getDistancia().equals("")){
                // The distance is already a string and is shown as is, with no formatting or unit
                // conversion here.
                getActivity().findViewById(R.id.linearLayoutDistancia).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.distanciaTexto).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.distanciaTotal).setVisibility(View.VISIBLE);
                TextView distanciaTotal = (TextView) getActivity().findViewById(R.id.distanciaTotal);
                distanciaTotal.setText(lugar.getDistancia());
            }else{
                getActivity().findViewById(R.id.linearLayoutDistancia).setVisibility(View.GONE);
                getActivity().findViewById(R.id.distanciaTexto).setVisibility(View.GONE);
                getActivity().findViewById(R.id.distanciaTotal).setVisibility(View.GONE);
            }

            //TIEMPO APROXIMADO DE ASCENSION
            if(lugar.getDuracion() != null && !lugar.getDuracion().equals("")) {
                // The duration string is likewise shown without any parsing.
                getActivity().findViewById(R.id.linearLayoutTiempoAscension).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.tiempoTotal).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.tiempoTexto).setVisibility(View.VISIBLE);
                TextView tiempoTotal = (TextView) getActivity().findViewById(R.id.tiempoTotal);
                tiempoTotal.setText(lugar.getDuracion());
            }else{
                getActivity().findViewById(R.id.linearLayoutTiempoAscension).setVisibility(View.GONE);
                getActivity().findViewById(R.id.tiempoTotal).setVisibility(View.GONE);
                getActivity().findViewById(R.id.tiempoTexto).setVisibility(View.GONE);
            }

            //DESNIVEL APROXIMADO
            if (lugar.getDesnivel() != null && !lugar.getDesnivel().equals("")){
                getActivity().findViewById(R.id.linearLayoutDesnivel).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.desnivel).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.desnivelTexto).setVisibility(View.VISIBLE);

                TextView desnivel = (TextView) getActivity().findViewById(R.id.desnivel);
                desnivel.setText(lugar.getDesnivel());
            }else{
                getActivity().findViewById(R.id.linearLayoutDesnivel).setVisibility(View.GONE);
                getActivity().findViewById(R.id.desnivel).setVisibility(View.GONE);
                getActivity().findViewById(R.id.desnivelTexto).setVisibility(View.GONE);
            }

            //DIFICULTAD
            String dificult = Generador_Consultas.getDificultad(lugar.getDificultad());
            if(dificult != null && !dificult.equals("")){
                // lugar.getDificultad() is a raw value that Generador_Consultas.getDificultad
                // turns into display text. An empty result hides the row even if the raw value is
                // set.
                getActivity().findViewById(R.id.linearLayoutDificultad).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.dificultad).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.dificultadTexto).setVisibility(View.VISIBLE);

                TextView dificultad = (TextView) getActivity().findViewById(R.id.dificultad);
                dificultad.setText(dificult);
            }else{
                getActivity().findViewById(R.id.linearLayoutDificultad).setVisibility(View.GONE);
                getActivity().findViewById(R.id.dificultad).setVisibility(View.GONE);
                getActivity().findViewById(R.id.dificultadTexto).setVisibility(View.GONE);
            }

            //COMENTARIOS
            if (lugar.getDescripcion() != null && !lugar.getDescripcion().equals("")) {
                getActivity().findViewById(R.id.comentariosTexto).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.ll_comentarios).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.comentarios).setVisibility(View.VISIBLE);

                TextView comentario = (TextView) getActivity().findViewById(R.id.comentarios);
                //Comentario sin HTML
                comentario.setText(lugar.getDescripcion());
            }else{
                getActivity().findViewById(R.id.comentariosTexto).setVisibility(View.GONE);
                getActivity().findViewById(R.id.ll_comentarios).setVisibility(View.GONE);
                getActivity().findViewById(R.id.comentarios).setVisibility(View.GONE);
            }

            //RIESGOS
            String riesgos = Generador_Consultas.getRiesgosAproximacion(this.id_aproximacion);
            if(riesgos != null && !riesgos.equals("")){
                // The risks text is fetched by id_aproximacion rather than from lugar, just like
                // the route type.
                getActivity().findViewById(R.id.riesgosTexto).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.riesgos).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.riesgosLayout).setVisibility(View.VISIBLE);

                TextView riesgo = (TextView) getActivity().findViewById(R.id.riesgos);
                riesgo.setText(riesgos);
            }else{
                getActivity().findViewById(R.id.riesgosTexto).setVisibility(View.GONE);
                getActivity().findViewById(R.id.riesgos).setVisibility(View.GONE);
                getActivity().findViewById(R.id.riesgosLayout).setVisibility(View.GONE);
            }

            // MÁS INFORMACIÓN EN LA PÁGINA WEB:
            if (lugar.getUrl() != null && !lugar.getUrl().equals("")) {
                // The URL itself is never written into a TextView here. The row only becomes
                // tappable, and a tap anywhere on ll_infoWeb opens the page.
                getActivity().findViewById(R.id.textViewURL).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.ll_infoWeb).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.tv_infoWeb).setVisibility(View.VISIBLE);
                LinearLayout ll_url = (LinearLayout)getActivity().findViewById(R.id.ll_infoWeb);
                // A new listener is set on every resume, replacing the previous one, so only one
                // handler is active at a time.
                ll_url.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        abrirWeb();
                    }
                });
            }else{
                getActivity().findViewById(R.id.textViewURL).setVisibility(View.GONE);
                getActivity().findViewById(R.id.ll_infoWeb).setVisibility(View.GONE);
                getActivity().findViewById(R.id.tv_infoWeb).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uses the aproximacion field rather than the lugar parameter. The two are the same object
     * because onResume passes the field in. Uri.parse does no validation, so the stored string
     * goes as is to whichever app handles ACTION_VIEW.
     */
    private void abrirWeb() {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(aproximacion.getUrl()));
        startActivity(i);
    }

    /**
     * Paints every tab title pale green, then repaints the selected tab's title in the stronger
     * green. The order matters: reversing the two steps would overwrite the selected tab with the
     * pale colour. With three tabs and tab 1 selected, tabs 0, 1 and 2 turn pale, then tab 1 turns
     * green.
     */
    private void cambiadorEstiloPestanas(TabWidget tabWidget) {
        for(int i = 0; i < tabWidget.getChildCount(); i++){
            // Assumes each tab indicator contains a TextView with android.R.id.title, as the cast
            // and the setTextColor call need.
            TextView tv = (TextView) tabWidget.getChildAt(i).findViewById(android.R.id.title);
            tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.verde_android_palido));
        }
        // getCurrentTabView() is read from the tabHost field, which is why onResume assigns that
        // field before calling this method.
        TextView tv = (TextView) tabHost.getCurrentTabView().findViewById(android.R.id.title);
        tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.verde_android));
    }
}
