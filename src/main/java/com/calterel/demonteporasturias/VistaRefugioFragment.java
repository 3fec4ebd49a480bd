/*
 * Shows the details of one refuge, taken from the activity's "id_refugio" extra, and keeps a live
 * distance and compass direction from the user to it. onCreateView reads two flags from the
 * "preferencias" preferences file. On the first onResume, rellenaRefugio fills every labelled row,
 * hides the rows whose value is empty or zero, and builds one link per approach route. Each
 * onResume then either starts location updates or asks for permission, and onLocationChanged
 * refreshes the distance line. The current position is written into
 * Generador_Consultas.posicionActual, and actualizarDistancia reads it back from there.
 */
package com.calterel.demonteporasturias;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Fragment en el que se muestran todos los datos de un refugio.
 */
//TODO Hacer que el texto de Ver ruta desde ... quepa bien en el layout
public class VistaRefugioFragment extends Fragment implements LocationListener{

    /**
     * Refuge key read from the intent. It stays at -1 when the extra is absent; it is used to look
     * up the photo and the approach routes.
     */
    private int id_refugio = -1;
    /**
     * Refuge loaded in onResume. rellenaRefugio, the distance updates and the contact actions all
     * read it.
     */
    private Refugio lugar = null;

    //Atributo para guardar datos alternativos a los propios del sistema
    private SharedPreferences sharedPref;

    /**
     * Set to false by rellenaRefugio, so the full fill runs only once per fragment instance. Later
     * resumes only rebuild the photo that onPause removed.
     */
    private boolean primeraVez = true;
    /**
     * Read from preferences. When false, location permission is taken as granted and no runtime
     * request is made.
     */
    private boolean marshMallow;

    //atributo para controlar los permisos
    private boolean pLocalizacion_concedido = true;
    /**
     * The location request in onResume runs only while this flag and
     * pLocalizacion_denegado_temporal are both true. Clearing either one stops further requests.
     */
    private boolean pLocalizacion_denegado = false;
    /**
     * Marks a denial that may still be asked again. onRequestPermissionsResult sets it to false
     * once the denial looks permanent.
     */
    private boolean pLocalizacion_denegado_temporal = false;
    /**
     * Persisted in preferences, so the "location disabled" dialog appears at most once across
     * fragment instances.
     */
    private boolean alertaMostrada;

    //ATRIBUTOS PARA ALMACENAR LA LOCALIZACION
    private LocationManager manejador = null;
    /**
     * Best fix so far. It is replaced by onLocationChanged only when the new fix passes the
     * accuracy or age test there.
     */
    private Location mejorLocaliz = null;

    /**
     * Five minutes in milliseconds (5*60*1000 = 300000). It serves both as the staleness limit in
     * onLocationChanged and as the minimum time between updates.
     */
    private static final long MINUTOS = 5*60*1000;
    /**
     * Minimum movement in metres before the location manager delivers a new update.
     */
    private static final int DISTANCIA = 500;


    /**
     * Request code that onRequestPermissionsResult matches to recognise its own location request.
     */
    private final int PERMISO_LOCALIZACION = 0;
    /**
     * Holds the last rationale answer for fine location. A true value makes
     * onRequestPermissionsResult skip the retry logic.
     */
    private boolean primer_chequeo = true;
    /**
     * Counts location requests made after a rationale or a denial. The retry in
     * onRequestPermissionsResult stops once it reaches 2.
     */
    private byte contador = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Views are looked up later through getActivity().findViewById, so they are only reachable
        // after this inflated layout has been attached to the activity, which has happened by
        // onResume.
        setHasOptionsMenu(true);

        /**
         * Recuperamos los datos del archivo de preferencias alternativo
         */
        sharedPref = getActivity().getSharedPreferences(
                "preferencias", Context.MODE_PRIVATE);

        // Both flags default to false when the preferences file has no value, so a fresh install
        // skips runtime permission checks and may show the alert.
        marshMallow = sharedPref.getBoolean("marshMallow", false);
        alertaMostrada = sharedPref.getBoolean("alertaMostrada", false);

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.vistarefugio,
                container, false);
    }

    /**
     * Metodo que recupera los extras del intent y prepara la ubicacion actual
     */
    @Override
    public void onResume(){
        super.onResume();
        //Recogemos lo datos del intent
        Bundle extras = getActivity().getIntent().getExtras();
        if(extras != null){
            // The refuge is reloaded on every resume, so lugar always reflects the current intent
            // extras.
            id_refugio = extras.getInt("id_refugio", -1);
            lugar = Generador_Consultas.elementoRefugio(getActivity(), id_refugio);
        }

        // The first pass fills all fields. Later passes only restore the photo, because onPause
        // empties the image container.
        if (primeraVez){
            //Chequeamos los permisos solo la primera vez que carga el componente
            if(marshMallow){
                // Either the fine or the coarse grant counts as granted. Both denial flags are set
                // to true, so that without a grant the block at the end of onResume starts a
                // request.
                pLocalizacion_concedido = ContextCompat.checkSelfPermission(
                        getActivity(),Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(
                                getActivity(),Manifest.permission.ACCESS_COARSE_LOCATION)
                                == PackageManager.PERMISSION_GRANTED;
                pLocalizacion_denegado = true;
                pLocalizacion_denegado_temporal = true;
            }else{
                // Without the marshMallow flag, permission is assumed granted and no request is
                // ever made.
                pLocalizacion_concedido = true;
                pLocalizacion_denegado = false;
                pLocalizacion_denegado_temporal = false;
            }
            //Rellenamos los datos con el lugar seleccionado
            rellenaRefugio(lugar);
        }else{
            // onPause removed every child, so an empty container means the ImageView must be
            // recreated.
            LinearLayout ll = (LinearLayout)getActivity().findViewById(R.id.ll_imagen_refugio);
            if(ll.getChildAt(0) == null) {
                ImageView ivFoto = new ImageView(getActivity());
                // The new view needs the R.id.foto id, because mostrarImagen finds the image view
                // by that id and not by reference.
                ivFoto.setId(R.id.foto);
                ll.addView(ivFoto);
                //Mostramos la imagen del refugio
                mostrarImagen();
            }
        }

        // Reached on every resume, so updates are registered again after onPause removed them. The
        // best fix is reset to the last known location each time.
        if(pLocalizacion_concedido){
            mejorLocaliz = obtenerLocalizacion();
            actualizarDistancia(lugar);
        }else{
            // After a denial judged permanent, pLocalizacion_denegado_temporal is false, so no
            // further request is made.
            if(pLocalizacion_denegado && pLocalizacion_denegado_temporal){
                tratarPermisoLocalizacion();
            }
        }
    }

    /**
     * Limpiaremos recursos cuando el fragment se pause y liberaremos el gestor de localizacion
     */
    @Override
    public void onPause(){
        super.onPause();

        // removeUpdates is called only when a permission is held and a manager was obtained;
        // manejador stays null when obtenerLocalizacion found no permission.
        if((ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED||
                ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED)&&
                manejador != null){
            //Dejamos de actualizar con los cambios de situacion
            manejador.removeUpdates(this);
        }

        // Hiding and then removing the photo frees the bitmap's view. onResume's else branch sees
        // the empty container and rebuilds it.
        LinearLayout ll = (LinearLayout)getActivity().findViewById(R.id.ll_imagen_refugio);
        if(ll != null){
            ImageView foto = (ImageView)getActivity().findViewById(R.id.foto);
            if(foto != null) {
                foto.setVisibility(View.GONE);
            }
            ll.removeAllViewsInLayout();
        }
    }

    /**
     * Método que muestra los datos de un refugio en la vista.
     * Controla el caso de que alguno de los campos sea nulo.
     * @param lugar refugio a mostrar
     */
    private void rellenaRefugio(Refugio lugar){
        // Cleared before the null check, so even a missing refuge keeps later resumes from
        // refilling.
        primeraVez = false;

        if(lugar != null){
            //Cargamos la imagen del refugio
            mostrarImagen();

            //Rellenamos la información relativa a la ubicación
            if(lugar.getDireccion() != null &&
                    !lugar.getDireccion().equals("")){

                // Each optional row follows the same pattern: the container, the label and the
                // value are shown together when the value is non-empty, and hidden together
                // otherwise, so no orphan label remains.
                getActivity().findViewById(R.id.linearLayoutUbicacion).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.ubicacionTexto).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.ubicacion).setVisibility(View.VISIBLE);

                TextView direccion = (TextView)getActivity()
                        .findViewById(R.id.ubicacion);
                direccion.setText(lugar.getDireccion());

            }else{
                getActivity().findViewById(R.id.linearLayoutUbicacion).setVisibility(View.GONE);
                getActivity().findViewById(R.id.ubicacionTexto).setVisibility(View.GONE);
                getActivity().findViewById(R.id.ubicacion).setVisibility(View.GONE);
            }

            if(lugar.getProvincia() != null &&
                    !lugar.getProvincia().equals("")){

                getActivity().findViewById(R.id.linearLayoutProvincia).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.provinciaTexto).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.provincia).setVisibility(View.VISIBLE);

                TextView provincia = (TextView)getActivity()
                        .findViewById(R.id.provincia);
                provincia.setText(lugar.getProvincia());
            }else{
                getActivity().findViewById(R.id.linearLayoutProvincia).setVisibility(View.GONE);
                getActivity().findViewById(R.id.provinciaTexto).setVisibility(View.GONE);
                getActivity().findViewById(R.id.provincia).setVisibility(View.GONE);
            }

            if(lugar.getMapaIGN() != null &&
                    !lugar.getMapaIGN().equals("")){

                getActivity().findViewById(R.id.linearLayoutMapaIgn).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.mapaIgnTexto).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.mapaIgn).setVisibility(View.VISIBLE);

                TextView mapaIGN = (TextView)getActivity()
                        .findViewById(R.id.mapaIgn);
                mapaIGN.setText(lugar.getMapaIGN());

            }else{
                getActivity().findViewById(R.id.linearLayoutMapaIgn).setVisibility(View.GONE);
                getActivity().findViewById(R.id.mapaIgnTexto).setVisibility(View.GONE);
                getActivity().findViewById(R.id.mapaIgn).setVisibility(View.GONE);
            }

            //Rellenamos la información relativa a la altitud
            if(lugar.getAltitud() == 0) {
                // An altitude of 0 is treated as unknown and hides the row together with its
                // metres suffix.
                getActivity().findViewById(R.id.linearLayoutAltitud).setVisibility(View.GONE);
                getActivity().findViewById(R.id.altitudTexto).setVisibility(View.GONE);
                getActivity().findViewById(R.id.altitud).setVisibility(View.GONE);
                getActivity().findViewById(R.id.textMetros).setVisibility(View.GONE);
            }else{
                getActivity().findViewById(R.id.linearLayoutAltitud).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.altitudTexto).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.altitud).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.textMetros).setVisibility(View.VISIBLE);

                TextView altitud = (TextView) getActivity()
                        .findViewById(R.id.altitud);
                altitud.setText(Integer.toString(lugar.getAltitud()));
            }

            //Rellenamos la información relativa a las coordenadas
            if(lugar.getPosicion().getLatitud() == 0 || lugar.getPosicion().getLongitud() == 0) {
                // Either coordinate being exactly 0 counts as missing and hides the row.
                getActivity().findViewById(R.id.linearLayoutCoordenadas).setVisibility(View.GONE);
                getActivity().findViewById(R.id.coordenadas).setVisibility(View.GONE);
                getActivity().findViewById(R.id.textoCoordenadas).setVisibility(View.GONE);
            }else{
                getActivity().findViewById(R.id.linearLayoutCoordenadas).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.coordenadas).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.textoCoordenadas).setVisibility(View.VISIBLE);

                String latitud, longitud;

                TextView coordenadas = (TextView) getActivity()
                        .findViewById(R.id.coordenadas);
                // The sign becomes a hemisphere letter. For example, latitude -43.2 is shown as
                // "43.2" followed by the s string; 43.2 is shown with the n string.
                if (lugar.getPosicion().getLatitud() > 0)
                    latitud = Double.toString(lugar.getPosicion()
                            .getLatitud())
                            + " " + getResources().getString(R.string.n) + " , ";
                else
                    latitud = Double.toString(lugar.getPosicion()
                            .getLatitud()* (-1))
                            + " " + getResources().getString(R.string.s) + " , ";

                // Longitude uses the same scheme: -5.8 is negated to "5.8" and followed by the o
                // string, while positive values get the e string.
                if (lugar.getPosicion().getLongitud() > 0)
                    longitud = Double.toString(lugar.getPosicion().getLongitud())
                            + " " + getResources().getString(R.string.e);
                else
                    longitud = Double.toString(lugar.getPosicion().getLongitud()* (-1))
                            + " " + getResources().getString(R.string.o);

                // Result shape: "<lat> <N|S> , <lon> <E|O>".
                coordenadas.setText(latitud + longitud);
            }


            //Rellenamos la información relativa a los datos de contacto
            if(lugar.getTelefono() == 0){
                // A phone number of 0 means none. The separator hidden here is decided again by
                // the telefono2 block below, so its final visibility depends only on telefono2.
                getActivity().findViewById(R.id.ll_contenedor_telefono).setVisibility(View.GONE);
                getActivity().findViewById(R.id.telefono).setVisibility(View.GONE);
                getActivity().findViewById(R.id.guion_telefono).setVisibility(View.GONE);
            }else{
                getActivity().findViewById(R.id.ll_contenedor_telefono).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.telefono).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.guion_telefono).setVisibility(View.VISIBLE);

                TextView telefono = (TextView) getActivity()
                        .findViewById(R.id.telefono);
                telefono.setText(Integer.toString(lugar.getTelefono()));
            }

            // Runs after the first phone block, so the separator ends up visible exactly when
            // telefono2 is non-zero, whatever value the first number has.
            if(lugar.getTelefono2() == 0)
            {
                getActivity().findViewById(R.id.telefono2).setVisibility(View.GONE);
                getActivity().findViewById(R.id.guion_telefono).setVisibility(View.GONE);
            }
            else {
                getActivity().findViewById(R.id.guion_telefono).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.telefono2).setVisibility(View.VISIBLE);

                TextView telefono2 = (TextView) getActivity()
                        .findViewById(R.id.telefono2);
                telefono2.setText(Integer.toString(lugar.getTelefono2()));
            }

            if(lugar.getUrl() == null ||
                    lugar.getUrl().equals("")){
                getActivity().findViewById(R.id.url).setVisibility(View.GONE);
            }else{
                // The text is the fixed verpaginaweb string and not the address; abrirWeb opens
                // lugar.getUrl when the text is tapped.
                getActivity().findViewById(R.id.url).setVisibility(View.VISIBLE);

                TextView url = (TextView)getActivity()
                        .findViewById(R.id.url);
                url.setText(getResources().getString(R.string.verpaginaweb));
            }

            if(lugar.getMail() == null ||
                    lugar.getMail().equals("")){
                getActivity().findViewById(R.id.mail).setVisibility(View.GONE);
            }else{
                getActivity().findViewById(R.id.mail).setVisibility(View.VISIBLE);

                TextView mail = (TextView)getActivity()
                        .findViewById(R.id.mail);
                mail.setText(lugar.getMail());
            }

            //Rellenamos la información relativa a los datos descriptivos
            if(lugar.getPlazas()==0)
            {
                // Zero places is treated as unknown and hides the capacity row.
                getActivity().findViewById(R.id.ll_numPlazas).setVisibility(View.GONE);
                getActivity().findViewById(R.id.numplazasTexto).setVisibility(View.GONE);
                getActivity().findViewById(R.id.numplazas).setVisibility(View.GONE);
            }
            else {
                getActivity().findViewById(R.id.ll_numPlazas).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.numplazasTexto).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.numplazas).setVisibility(View.VISIBLE);

                TextView numplazas = (TextView) getActivity()
                        .findViewById(R.id.numplazas);
                numplazas.setText(Integer.toString(lugar.getPlazas()));
            }

            if(lugar.getApertura() == null ||
                    lugar.getApertura().equals("")){
                getActivity().findViewById(R.id.apertura).setVisibility(View.GONE);
                getActivity().findViewById(R.id.ll_apertura).setVisibility(View.GONE);
                getActivity().findViewById(R.id.aperturaTexto).setVisibility(View.GONE);
            }else{
                getActivity().findViewById(R.id.apertura).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.ll_apertura).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.aperturaTexto).setVisibility(View.VISIBLE);

                TextView apertura = (TextView)getActivity()
                        .findViewById(R.id.apertura);
                apertura.setText(lugar.getApertura());

            }

            if(lugar.getServicios() == null ||
                    lugar.getServicios().equals("")){
                getActivity().findViewById(R.id.serviciosTexto).setVisibility(View.GONE);
                getActivity().findViewById(R.id.ll_servicios).setVisibility(View.GONE);
                getActivity().findViewById(R.id.servicios).setVisibility(View.GONE);
            }else{
                getActivity().findViewById(R.id.serviciosTexto).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.ll_servicios).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.servicios).setVisibility(View.VISIBLE);

                TextView servicios = (TextView)getActivity()
                        .findViewById(R.id.servicios);
                servicios.setText(lugar.getServicios());
            }

            if(lugar.getComentario() == null ||
                    lugar.getComentario().equals("")){
                getActivity().findViewById(R.id.informacionTexto).setVisibility(View.GONE);
                getActivity().findViewById(R.id.ll_informacion).setVisibility(View.GONE);
                getActivity().findViewById(R.id.informacion).setVisibility(View.GONE);
            }else{
                getActivity().findViewById(R.id.informacionTexto).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.ll_informacion).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.informacion).setVisibility(View.VISIBLE);

                TextView comentario = (TextView)getActivity()
                        .findViewById(R.id.informacion);
                comentario.setText(lugar.getComentario());
            }

            LinearLayout ll_lista = (LinearLayout)getActivity().findViewById(R.id.ll_lista_rutas);
            // Buttons are generated only into an empty list, so a second fill does not add
            // duplicate route links.
            if(ll_lista.getChildCount() == 0) {
                generarAproximaciones();
            }

            TextView tv_url = (TextView)getActivity().findViewById(R.id.url);
            // Listeners are attached even when the views are hidden. Each handler reads lugar at
            // click time, not at the moment it was attached.
            tv_url.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    abrirWeb();
                }
            });

            TextView tv_mail = (TextView)getActivity().findViewById(R.id.mail);
            tv_mail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    abrirMail();
                }
            });

            TextView tfno = (TextView)getActivity().findViewById(R.id.telefono);
            tfno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    llamadaTelefono();
                }
            });

            TextView tfno2 = (TextView)getActivity().findViewById(R.id.telefono2);
            tfno2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    llamadaTelefono2();
                }
            });

        }
    }

    /**
     * Método que muestra la imagen asociada al refugio
     */
    private void mostrarImagen(){
        //Recuperamos el identificador del recurso de la imagen asociada
        int id_fotoRefugio = getResources().getIdentifier(
                comprobarFotoLocal(id_refugio),
                "drawable",
                "com.calterel.demonteporasturias");

        // getIdentifier returns 0 when no drawable with the name from comprobarFotoLocal exists,
        // and then the whole image area is hidden.
        if(id_fotoRefugio > 0){

            // Tablets size the photo from screen height, phones from screen width. Both keep a 4:3
            // aspect ratio.
            boolean tabletSize = getResources().getBoolean(R.bool.isTablet);
            Point punto = new Point();
            getActivity().findViewById(R.id.ll_imagen_refugio).setVisibility(View.VISIBLE);

            getActivity().findViewById(R.id.foto).setVisibility(View.VISIBLE);
            ImageView image = (ImageView) getActivity().findViewById(R.id.foto);

            getActivity().getWindowManager().getDefaultDisplay().getSize(punto);

            if (tabletSize){
                // Half the screen height sets the height, and the width is 1.3333 times that. For
                // example, a height of 1200 px gives 600 px tall and (int)(600*1.3333) = 799 px
                // wide.
                LinearLayout.LayoutParams parametros = new LinearLayout.LayoutParams(
                        (int) (punto.y/2 * 1.3333),
                        punto.y/2);

                image.setLayoutParams(parametros);
                image.setImageBitmap(decodeSampledBitmapFromResource(getResources(),
                        id_fotoRefugio, (int) (punto.y/2 * 1.3333), punto.y/2));
            }else{
                // The full screen width is used and the height is divided by 1.3333. For example,
                // 1080 px wide gives (int)(1080/1.3333) = 810 px tall.
                LinearLayout.LayoutParams parametros = new LinearLayout.LayoutParams(
                        punto.x,
                        (int) (punto.x / 1.3333));

                image.setLayoutParams(parametros);
                image.setImageBitmap(decodeSampledBitmapFromResource(getResources(),
                        id_fotoRefugio, punto.x,(int) (punto.x / 1.3333) ));
            }
        }else{
            getActivity().findViewById(R.id.foto).setVisibility(View.GONE);
            getActivity().findViewById(R.id.ll_imagen_refugio).setVisibility(View.GONE);
        }
    }

    /**
     * Metodo que genera botones para cada aproximación
     */
    private void generarAproximaciones()
    {
        // The query result for this refuge is read by column index: column 2 holds a place id and
        // column 6 selects the colour.
        final Cursor c = Generador_Consultas.listadoAproximacionesRefugio(id_refugio);

        // With no rows the whole routes section is hidden. The cursor is still closed after the
        // if/else.
        if(c.getCount() == 0){
            getActivity().findViewById(R.id.textoRuta).setVisibility(View.GONE);
            getActivity().findViewById(R.id.logo_ruta).setVisibility(View.GONE);
            getActivity().findViewById(R.id.ll_contenedor_ruta).setVisibility(View.GONE);
            getActivity().findViewById(R.id.ll_lista_rutas).setVisibility(View.GONE);
        }else{

            while(c.moveToNext()){
                final TextView textView;
                TableLayout.LayoutParams textViewParam;
                // A place id of -1 in a row hides the routes section. A later valid row makes it
                // visible again, so the last rows decide what is shown.
                if(c.getInt(2)==-1){
                    getActivity().findViewById(R.id.textoRuta).setVisibility(View.GONE);
                    getActivity().findViewById(R.id.logo_ruta).setVisibility(View.GONE);
                    getActivity().findViewById(R.id.ll_contenedor_ruta).setVisibility(View.GONE);
                    getActivity().findViewById(R.id.ll_lista_rutas).setVisibility(View.GONE);
                }else{
                    getActivity().findViewById(R.id.ll_contenedor_ruta).setVisibility(View.VISIBLE);
                    getActivity().findViewById(R.id.logo_ruta).setVisibility(View.VISIBLE);
                    getActivity().findViewById(R.id.textoRuta).setVisibility(View.VISIBLE);
                    getActivity().findViewById(R.id.ll_lista_rutas).setVisibility(View.VISIBLE);
                    LinearLayout ll_lista = (LinearLayout)getActivity().findViewById(R.id.ll_lista_rutas);

                    // Rows whose place cannot be loaded are skipped without adding a button.
                    Lugar lugar = Generador_Consultas.elementoLugar(c.getInt(2));
                    if(lugar != null){
                        //Creamos botones programaticamente
                        textView = new TextView(getActivity());
                        // MATCH_PARENT width with weight 1.0 makes each link fill the row, with 5
                        // px margins on every side.
                        textViewParam = new TableLayout.LayoutParams(
                                TableLayout.LayoutParams.MATCH_PARENT,
                                TableLayout.LayoutParams.WRAP_CONTENT,1.0f);
                        textViewParam.setMargins(5,5,5,5);
                        textView.setLayoutParams(textViewParam);
                        textView.setTypeface(null, Typeface.BOLD);
                        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.azul_enlace));
                        // The place name is also stored as the content description, because the
                        // click handler uses it as the lookup key.
                        textView.setText(getString(R.string.ver_ruta_desde) + lugar.getNombre());
                        textView.setContentDescription(lugar.getNombre());
                        textView.setPadding(0, 5, 0, 5);
                        textView.setGravity(Gravity.CENTER_VERTICAL);
                        textView.setCompoundDrawablesWithIntrinsicBounds(
                                android.R.drawable.ic_menu_view,
                                0,
                                0,
                                0);

                        // Column 6 selects the background: 1 gives green, 2 yellow, 3 red, and any
                        // other value falls back to green.
                        switch (c.getInt(6)) {
                            case 1:
                                textView.setBackgroundColor(
                                        ContextCompat.getColor(
                                                getActivity(),
                                                R.color.verde_android
                                        )
                                );
                                break;
                            case 2:
                                textView.setBackgroundColor(
                                        ContextCompat.getColor(
                                                getActivity(),
                                                R.color.amarillo
                                        )
                                );
                                break;
                            case 3:
                                textView.setBackgroundColor(
                                        ContextCompat.getColor(
                                                getActivity(),
                                                R.color.rojo
                                        )
                                );
                                break;
                            default:
                                textView.setBackgroundColor(
                                        ContextCompat.getColor(
                                                getActivity(),
                                                R.color.verde_android
                                        )
                                );
                                break;
                        }


                        //Programamos el onclick para cada botón
                        textView.setOnClickListener(new View.OnClickListener() {
                            // Runs later on click, so the ids are resolved against the database at
                            // click time from the stored place name.
                            public void onClick(View vg) {

                                int id_aproximacion;

                                //Recuperamos el nombre del lugar asociado al botón
                                id_aproximacion = Generador_Consultas
                                        .getIdAproximacionRefugio(
                                                Generador_Consultas
                                                        .getIdLugarPorNombre(
                                                                textView.getContentDescription().toString()),
                                                id_refugio
                                        );

                                //Si existe la aproximación en la BBDD, mostraremos una vista con sus datos
                                if(id_aproximacion != -1){
                                    // Opens the approach detail screen only when the name-to-place
                                    // and place-to-approach lookups found an id, that is, when the
                                    // result is not -1.
                                    Intent intent = new Intent(
                                            getActivity(), VistaAproximacionRefugio.class);
                                    intent.putExtra("id_aproximacion", id_aproximacion);
                                    startActivity(intent);
                                }
                            }
                        });
                        //Añadir boton a la lista
                        ll_lista.addView(textView);
                    }
                }
            }
        }
        // The cursor is closed after every row has been read, in both the empty and the non-empty
        // case.
        c.close();
    }

    /**
     * Método que, dado un número, refleja la direccion en la que se encuentra
     * el refugio
     * @param direccion valor en grados entre -180 y 180 que indica la dirección
     * @return Cadena con el texto que indica la direccion ej. (Norte-Este)
     */
    private String convertirDireccion(long direccion){
        // Degrees are read counter-clockwise from east: 0 is e, 90 is n, -90 is s and ±180 is o.
        // For example, 45 gives n+e, -120 gives s+o and 170 gives o. Each band is tested in turn,
        // and the one that matches sets the result.
        String valor = "";

        if (direccion >= 15 && direccion <= 75)
            valor = getResources().getString(R.string.n) +
                    getResources().getString(R.string.e);
        if (direccion > 75 && direccion < 105)
            valor = getResources().getString(R.string.n);
        if (direccion >= 105 && direccion < 165)
            valor = getResources().getString(R.string.n) +
                    getResources().getString(R.string.o);
        if (direccion < 15 && direccion > -15)
            valor = getResources().getString(R.string.e);
        if (direccion <= -15 && direccion > -75)
            valor = getResources().getString(R.string.s) +
                    getResources().getString(R.string.e);
        if (direccion <= -75 && direccion > -105)
            valor = getResources().getString(R.string.s);
        if (direccion <= -105 && direccion > -165)
            valor = getResources().getString(R.string.s) +
                    getResources().getString(R.string.o);
        // Covers both ends of the range, so 165 and above and -165 and below both map to o.
        if (direccion <= -165 || direccion >= 165)
            valor = getResources().getString(R.string.o);

        return valor;
    }

    /**
     * Método que informa del cambio en la ubicación
     * @param localiz posición que se ha obtenido
     */
    @Override
    public void onLocationChanged(Location localiz) {
        // A new fix is accepted if there is none yet, if its accuracy radius is under twice the
        // current one (a 35 m fix replaces a 20 m one, since 35 < 40), or if it is more than five
        // minutes newer.
        if (mejorLocaliz == null
                || localiz.getAccuracy() < 2 * mejorLocaliz.getAccuracy()
                || localiz.getTime() - mejorLocaliz.getTime() > MINUTOS) {
            mejorLocaliz = localiz;
        }
        // The accepted fix is copied into the shared posicionActual, which actualizarDistancia
        // reads; that method then redraws the distance line.
        if (mejorLocaliz != null) {
            Generador_Consultas.posicionActual.setLatitud(mejorLocaliz.getLatitude());
            Generador_Consultas.posicionActual.setLongitud(mejorLocaliz.getLongitude());
            actualizarDistancia(lugar);
        }
    }


    /**
     * Método no implementado puesto que no es relevante en nuestro caso
     * @param provider Proveedor que cambia
     * @param status y su estado
     * @param extras extras devueltos
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Método no implementado puesto que no es relevante en nuestro caso
     * @param provider Proveedor que cambia
     */
    @Override
    public void onProviderEnabled(String provider) {

    }

    /**
     * Método llamado cuando por alguna razón un proveedor se desactiva
     * @param provider Proveedor que cambia
     */
    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Método que muestra una alerta para configurar la aplicación o cancelarlo
     */
    private void mostrarAlertaConfiguracionLocalizacion() {
        // The flag is persisted before the dialog is built, so a dismissal by any means still
        // counts as shown.
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("alertaMostrada", true);
        editor.apply();
        alertaMostrada = true;

        new AlertDialog.Builder(getActivity())
                .setTitle(getResources().getString(R.string.configLocalizacion))
                .setMessage(getResources().getString(R.string.sinLocalizacion))
                .setPositiveButton(
                        getResources().getString(R.string.configuracion),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Opens the system location settings. Location is read again on
                                // the next onResume, which runs when the user comes back.
                                startActivity(
                                        new Intent(
                                                Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.cancelar),
                        new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling recomputes the distance. posicionActual was set to
                                // 0,0 just before, so the distance row ends up hidden.
                                actualizarDistancia(lugar);
                            }
                        }).show();
    }

    /**
     * Método para escalar una imagen.
     * @param res objeto que contiene los recursos de nuestro fragmento
     * @param resId id del recurso drawable que queremos manejar
     * @param reqWidth ancho de imagen que se requiere
     * @param reqHeight alto de imagen que se requiere
     * @return Bitmap objeto reescalado
     */
    private static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth,
                                                         int reqHeight) {

        // Primero recibimos las dimensiones de la imagen sin consumir memoria
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the outWidth and outHeight bounds and allocates no pixels;
        // they feed calculateInSampleSize.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        // Calculamos el factor de escalado
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Exportamos la imagen
        options.inJustDecodeBounds = false;
        // The second decode uses the computed sample size, so the bitmap comes out about
        // 1/inSampleSize of the original on each side.
        return BitmapFactory.decodeResource(res, resId, options);
    }


    /**
     * Método que calcula el factor de escalado para exportar imagenes
     * @param options contiene informacion de la imagen a escalar
     * @param reqWidth ancho de imagen requerido
     * @param reqHeight alto de imagen requerido
     * @return con el factor de escalado
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        // Dimensiones originales de la imagen
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Images that already fit keep a factor of 1 and are never upscaled.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculamos el máximo factor de escalado, siempre potencias de 2
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                // The factor doubles while the halved image divided by it is still larger than the
                // request in both dimensions. For example, 2000x1500 with a 800x600 request:
                // 1000/1 > 800 and 750/1 > 600 give 2, then 1000/2 = 500 is not > 800, so the
                // factor stays 2.
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Obtener el nombre del recurso de imagen
     * @param id_refugio Identificador del refugio
     * @return nombre del recurso asociado al refugio
     */
    private String comprobarFotoLocal(int id_refugio){
        String id_enum;
        String nombreDrawable="";

        // Enum constant names follow "id" plus the numeric key, for example refuge 5 gives "id5".
        id_enum = "id" + id_refugio;

        if(compruebaFoto(id_enum)){
            //Obtenemos la identificación del recurso
            int id_drawable = FotosRefugios.valueOf(id_enum).getImagen();

            // The enum holds a resource id; it is turned back into an entry name because
            // mostrarImagen resolves drawables by name.
            nombreDrawable = getResources().getResourceEntryName(id_drawable);

        }
        return nombreDrawable;
    }

    /**
     * Método que comprueba si existe una constante para un refugio con el id proporcionado
     * @param id_enum identificación del refugio ej:id5
     * @return true o false si se ha encontrado o no foto
     */
    private boolean compruebaFoto(String id_enum){
        boolean existeFoto=true;
        // valueOf throws IllegalArgumentException for a name with no constant, and that exception
        // is the test for whether a photo exists.
        try{
            FotosRefugios.valueOf(id_enum);
        }catch (IllegalArgumentException iae){
            existeFoto = false;
        }

        return existeFoto;
    }

    /**
     * Metodo que se ocupa de localizar el usuario
     * @return objeto location con sus datos
     */
    private Location obtenerLocalizacion(){
        Location resultado = null;
        // Without either location grant, nothing is registered and null is returned, so the
        // distance row hides unless posicionActual already holds a position.
        if (ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED||
                ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED){

            //Obtenemos una referencia al Location Manager
            manejador = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

            //Si no hay ningún proveedor de localización activo lanzaremos una alerta
            if(!manejador.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
                    !manejador.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
                // Zeroing the shared position makes actualizarDistancia hide the distance row,
                // because it treats a latitude of 0 as no position.
                Generador_Consultas.posicionActual.setLatitud(0);
                Generador_Consultas.posicionActual.setLongitud(0);
                // The dialog sets the flag and stores it in preferences before showing, so this
                // view and views created later skip the dialog.
                if(!alertaMostrada){
                    mostrarAlertaConfiguracionLocalizacion();
                }
            }else{
                //Pedimos que se actualize el proveedor de localización
                if(manejador.isProviderEnabled(LocationManager.GPS_PROVIDER)){
                    // Each enabled provider reports to this fragment at most every five minutes or
                    // every 500 m. onPause removes all of them with a single removeUpdates call.
                    manejador.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER, MINUTOS, DISTANCIA, this);
                }
                if(manejador.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
                    manejador.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER, MINUTOS, DISTANCIA, this);
                }
                //Recuperamos la última ubicación conocida
                resultado = manejador.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                // The network fix replaces the GPS one when there is no GPS fix, when the GPS fix
                // is older, or when its accuracy radius is larger. For example, GPS at time 1000
                // and network at time 2000 selects the network fix.
                if( manejador.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) != null &&
                        (resultado == null ||
                                resultado.getTime() < manejador.getLastKnownLocation(LocationManager.NETWORK_PROVIDER).getTime() ||
                                resultado.getAccuracy() > manejador.getLastKnownLocation(LocationManager.NETWORK_PROVIDER).getAccuracy())){
                    resultado = manejador.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }

                // The chosen fix is written to the shared position right away, so the distance can
                // be shown before the first update arrives.
                if(resultado != null){
                    Generador_Consultas.posicionActual.setLatitud(resultado.getLatitude());
                    Generador_Consultas.posicionActual.setLongitud(resultado.getLongitude());
                }
            }
        }

        return resultado;
    }

    /**
     * Método que refleja los cambios en la ubicación en la información de dirección del layout
     * @param lugar lugar del que tiene que actualizar la distancia
     */
    private void actualizarDistancia(Refugio lugar){
        // GeoPunto is built with longitude first, then latitude; distancia returns metres and
        // direccion returns degrees, and both are taken from the current position toward the
        // refuge.
        int d; //Distancia
        // Punto que queremos conocer la distancia
        GeoPunto posicion = new GeoPunto(lugar.getPosicion().getLongitud()
                , lugar.getPosicion().getLatitud());
        TextView direccion = (TextView)getActivity().findViewById(R.id.direccion);
        long direc;

        // Only the latitudes are checked: a zeroed current position or a refuge at latitude 0
        // hides the distance row.
        if(Generador_Consultas.posicionActual != null &&
                Generador_Consultas.posicionActual.getLatitud() != 0 &&
                posicion.getLatitud() != 0){
            // Obtenemos la distancia en metros
            d = (int) Generador_Consultas.posicionActual.distancia(posicion);
            // Obtenemos la dirección en grados
            direc = Math.round(Generador_Consultas.posicionActual.direccion(posicion));

            getActivity().findViewById(R.id.linearLayoutDireccion).setVisibility(View.VISIBLE);
            direccion.setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.direccionTexto).setVisibility(View.VISIBLE);

            // Under 2 km the distance is shown in metres; for example, 1450 m gives "1450"
            // followed by the m and al strings and the direction.
            if(d<2000){
                direccion.setText(d
                        + getResources().getString(R.string.m)
                        + getResources().getString(R.string.al)
                        + convertirDireccion(direc));
            }else{
                // From 2 km up, the integer division truncates: 2750 m shows as 2 km.
                direccion.setText( d/1000
                        + getResources().getString(R.string.km)
                        + getResources().getString(R.string.al)
                        + convertirDireccion(direc));
            }

        }else{
            getActivity().findViewById(R.id.linearLayoutDireccion).setVisibility(View.GONE);
            direccion.setVisibility(View.GONE);
            getActivity().findViewById(R.id.direccionTexto).setVisibility(View.GONE);
        }
    }

    /**
     * Método que trata el permiso de localizacion
     */
    private void tratarPermisoLocalizacion() {
        // A request is made only when neither fine nor coarse is granted. If one is already
        // granted, the flags are simply marked as granted.
        if (ContextCompat.checkSelfPermission(
                getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(
                        getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            // The rationale answer is stored for onRequestPermissionsResult. When it is true, the
            // user is shown a toast and denegado is cleared, so onResume will not ask again after
            // this request.
            primer_chequeo = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
            if(primer_chequeo){
                contador++;
                pLocalizacion_denegado = false;
                Toast.makeText(getActivity(), getString(R.string.permiso_localizacion), Toast.LENGTH_LONG).show();
            }
            // Both permissions are asked for in one request. The answer arrives asynchronously in
            // onRequestPermissionsResult, and a later onResume acts on the resulting flags.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION},
                    PERMISO_LOCALIZACION);

        }else{
            pLocalizacion_concedido = true;
            pLocalizacion_denegado = false;
            pLocalizacion_denegado_temporal = false;
        }
    }

    /**
     * Método que personaliza el comportamiento tras una petición de permisos si no son concedidos
     * @param requestCode código de la petición
     * @param permissions permisos solicitados
     * @param grantResults resultados de la petición
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only the first result is checked, so the fine location answer alone decides whether
        // access counts as granted.
        switch (requestCode){
            case PERMISO_LOCALIZACION:
                //Si la solicitud es cancelada se reciben arrays vacios
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //El permiso es concedido
                    pLocalizacion_concedido = true;
                    pLocalizacion_denegado = false;
                    pLocalizacion_denegado_temporal = false;
                } else {
                    //Limitamos el número de peticiones para evitar bucles infinitos
                    Boolean mostrarPeticion = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
                    // With no rationale before the request and none after it, the denial is taken
                    // as final; all flags stay false except pLocalizacion_denegado, so onResume no
                    // longer asks.
                    if(!primer_chequeo && !mostrarPeticion){
                        pLocalizacion_concedido = false;
                        pLocalizacion_denegado = true;
                        pLocalizacion_denegado_temporal = false;
                    }else{
                        // The retry is limited by contador. A first denial raises it from 0 to 1
                        // and asks once more, while a second denial raises it to 2 and stops. When
                        // primer_chequeo was true, nothing happens here.
                        if(!primer_chequeo){
                            contador++;
                            if(contador < 2){
                                pLocalizacion_concedido = false;
                                pLocalizacion_denegado = false;
                                pLocalizacion_denegado_temporal = true;
                                Toast.makeText(getActivity(), getString(R.string.permiso_localizacion), Toast.LENGTH_LONG).show();
                                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                                Manifest.permission.ACCESS_COARSE_LOCATION},
                                        PERMISO_LOCALIZACION);
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Método que lanza la acción de llamada desde un teléfono
     */
    private void llamadaTelefono(){
        //Comprobamos si se puede hacer una llamada desde el dispositivo(tablet)
        if (isTelephonyEnabled()){
            // ACTION_DIAL only opens the dialler with the number filled in. The number is the int
            // from the refuge, so leading zeros do not appear in it.
            startActivity(new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:"+lugar.getTelefono())));
        }else{
            Toast.makeText(getActivity(), getString(R.string.sinDial),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Método que lanza la acción de llamada desde un teléfono
     */
    private void llamadaTelefono2(){
        //Comprobamos si se puede hacer una llamada desde el dispositivo(tablet)
        if (isTelephonyEnabled()){
            startActivity(new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:"+lugar.getTelefono2())));
        }else{
            Toast.makeText(getActivity(), getString(R.string.sinDial),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Método que lanza la visita a una página web.
     */
    private void abrirWeb(){
        // The stored URL is parsed as given, and the opening activity is chosen by the system from
        // its scheme.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(lugar.getUrl()));
        startActivity(i);
    }

    /**
     * Método que abre un selector de clientes de correo para mandar un correo electronico
     */
    private void abrirMail(){
        Intent email = new Intent(Intent.ACTION_SEND);
        // EXTRA_EMAIL expects an array of recipients, here holding the single refuge address; the
        // message/rfc822 type limits the chooser to mail apps.
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{lugar.getMail()});
        email.setType("message/rfc822");
        startActivity(Intent.createChooser(email, getString(R.string.clienteCorreo)));
    }

    /**
     * MEtodo que comprueba si podemos llamar desde un dispositivo
     * @return true o false segun resultado
     */
    private boolean isTelephonyEnabled(){
        TelephonyManager tm =
                (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        if(tm != null){
            // Calling is allowed only when the SIM reports READY. A missing manager or any other
            // SIM state falls through to false, and the caller shows the sinDial toast.
            if (tm.getSimState() == TelephonyManager.SIM_STATE_READY){
                return true;
            }
        }
        return false;
    }


}
