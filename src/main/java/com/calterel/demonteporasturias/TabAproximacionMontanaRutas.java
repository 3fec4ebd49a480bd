package com.calterel.demonteporasturias;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.ContextCompat;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class TabAproximacionMontanaRutas extends SupportMapFragment  implements LocationListener, GoogleMap.OnInfoWindowClickListener {

    private final int PERMISO_LOCALIZACION;
    private final static int DISTANCIA = 50;
    private final static long MINUTOS=2*60*1000;
    private GoogleMap mapa;
    private LocationManager manejador;
    private FragmentTabHost tabHost;
    private ArrayList<LatLng> points;
    private ArrayList<WayPoint> waypoints;
    private int id_aproximacion=-1;
    private Aproximacion lugar=null;
    private boolean primeraVez=true;
    private boolean pLocalizacion_concedido=true;
    private boolean pLocalizacion_denegado=false;
    private boolean pLocalizacion_denegado_temporal=false;
    private boolean marshMallow;
    private SharedPreferences sharedPref;
    private boolean alertaMostrada;
    /**
     * The system recreates fragments through a public no-argument constructor.
     */
    public TabAproximacionMontanaRutas(){
        // Request code used by requestPermissions and matched in onRequestPermissionsResult.
        PERMISO_LOCALIZACION=0;
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mapa = getMap();
        mapa.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        //Mostramos los controles de zoom sobre el mapa
        mapa.getUiSettings().setZoomControlsEnabled(true);
        //Habilitamos mostrar la brújula
        mapa.getUiSettings().setCompassEnabled(true);
        //Establecemos que se escuche un evento al pulsar sobre el marcador del monte.
        //Busco instancias Sharedpreferences para saber si la versión es superior a la 6 y salvar las instancias sobre si ya se ha mostrado la
        // alerta por pantalla.
        mapa.setOnInfoWindowClickListener(this);
        sharedPref = getActivity().getSharedPreferences("preferencias",Context.MODE_PRIVATE);
        // Both flags default to false when the preferences have never been written.
        marshMallow=sharedPref.getBoolean("marshMallow",false);
        alertaMostrada=sharedPref.getBoolean("alertaMostrada",false);
    }
    @Override
    public void onResume() {
        super.onResume();
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras !=null) {
            // -1 when the extra is absent.
            id_aproximacion = extras.getInt("id_aproximacion",-1);
            lugar= Generador_Consultas.elementoAproximacionMonte(getActivity(),id_aproximacion);
        }
        tabHost = (FragmentTabHost) getActivity().findViewById(android.R.id.tabhost);
        tabHost.setup(getActivity(),getActivity().getSupportFragmentManager(),android.R.id.tabcontent);

        cambiadorEstiloPestanas(tabHost.getTabWidget());
        //Compruebo si es la primera vez que entro el fragment
        //PrimeraVez me ayuda a controlar que el estado de los permisos y la aproximación sólo se preparen
        //la primera vez que se accede.
        if(primeraVez){
            //Comprobamos la versión de Android para ver si es necesario o no comprobar los permisos de localización (si es una versión MarshMallow o no).
            if(marshMallow) {
                //Si la versión de android es superior a la Marshmallow (sdk 23) entonces debemos comprobar si el permiso GPS está o no concedido.
                //En esta comprobación encontraremos que el permiso se puede o bien haber concedido ó bien haberse quitado en Ajustes.
                pLocalizacion_concedido = (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)||(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
                //Marcamos el permiso como denegado hasta que se demuestre lo contrario.
                pLocalizacion_denegado=true;
                //marcamos el permiso como denegado temporal (porque se puede volver a pedir) hasta que se demuestre otra cosa
                pLocalizacion_denegado_temporal=true;
            }else{
                //En versiones anteriores a Marshmallow no hace falta pedir el permiso en tiempo de ejecución
                pLocalizacion_concedido=true;
                pLocalizacion_denegado=false;
                pLocalizacion_denegado_temporal=false;
            }
            // Without a place nothing is drawn and primeraVez stays true, so the next onResume
            // tries again.
            if(lugar!=null) {
                mostrarAproximacionMonte();
            }
        }
        //Cada vez que se entra se comprueba si el permiso se ha podido aceptar
        if(pLocalizacion_concedido||(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)||(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            //Dar localizacion
            obtenerLocalizacion();
            //Mostrar punto de localizacion si está activado el GPS
            mapa.setMyLocationEnabled(true);
            // Obtener el gestor de localizaciones del sistema
            manejador = (LocationManager) getActivity().getSystemService(getContext().LOCATION_SERVICE);
            //Comprobar si el GPS está habilitado
            if(!(manejador.isProviderEnabled(LocationManager.GPS_PROVIDER)||manejador.isProviderEnabled(LocationManager.NETWORK_PROVIDER))){
                // The location dot stays off while neither the GPS nor the network provider is
                // enabled.
                mapa.setMyLocationEnabled(false);
            }
        }else{
            // After a denial in the system dialog, onRequestPermissionsResult clears
            // pLocalizacion_denegado_temporal, so the request is not repeated on later resumes of
            // this instance.
            if(pLocalizacion_denegado&&pLocalizacion_denegado_temporal){
                tratarPermisoLocalizacion();
                mapa.setMyLocationEnabled(false);
            }
        }
    }
    @Override
    public void onPause()
    {
        super.onPause();
        // Updates are removed only when manejador was obtained, which happens only once fine or
        // coarse permission was granted.
        if(((ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)||(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED))&&manejador!=null)
            manejador.removeUpdates(this);
    }
    private void mostrarAproximacionMonte(){
        // Cleared first so the polyline and markers are added only once per fragment instance,
        // even though onResume runs on every return to the tab.
        primeraVez=false;
        //Genero un Builder para almacenar en él los msximos y mínimos de latitudes y longitudes para la vista de las rutas
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        PolylineOptions rectOptions = new PolylineOptions();
        //Según la dificultad de la ruta se mostrará el track con un color diferente
        int dificultad=lugar.getDificultad();
        // Difficulty 1, 2 and 3 get their own colours; any other value uses the default colour.
        switch(dificultad){
            case 1: {
                rectOptions.color(ContextCompat.getColor(getActivity(), R.color.verdePuro));
            }break;
            case 2: {
                rectOptions.color(ContextCompat.getColor(getActivity(), R.color.amarilloPuro));
            }break;
            case 3: {
                rectOptions.color(ContextCompat.getColor(getActivity(), R.color.rojoPuro));
            }break;
            default:{
                rectOptions.color(ContextCompat.getColor(getActivity(), R.color.verde_android));
            }
        }
        //Establezco el ancho del track
        rectOptions.width(5);
        points = new ArrayList<LatLng>();
        waypoints = new ArrayList<WayPoint>();
        //Genero la variablke id_enum, que se usará para saber el identificador del track que se debe mapear. El valor de este
        // id me lo da el campo id de la aproximación.
        String id_enum = "id" + id_aproximacion;
        //Funcion complementaria para dibujar el track.
        dibujarTrack(id_enum,rectOptions,builder);
        //Añado el punto final de la aproximación.
        builder.include(new LatLng(lugar.getPuntoFin().getPosicion().getLatitud(), lugar.getPuntoFin().getPosicion().getLongitud()));
        // This title is what onInfoWindowClick compares to recognise the end point marker.
        mapa.addMarker(new MarkerOptions().position(new LatLng(lugar.getPuntoFin().getPosicion().getLatitud(), lugar.getPuntoFin().getPosicion().getLongitud())).title(lugar.getPuntoFin().getNombre()).snippet(getResources().getString(R.string.verdetallemontana)).icon(BitmapDescriptorFactory.fromResource(R.drawable.marcadormontana)));
        //Añado el punto inicial
        builder.include(new LatLng(lugar.getPuntoInicio().getPosicion().getLatitud(), lugar.getPuntoInicio().getPosicion().getLongitud()));
        // The start marker snippet shows its coordinates as "lat,lon".
        mapa.addMarker(new MarkerOptions().position(new LatLng(lugar.getPuntoInicio().getPosicion().getLatitud(), lugar.getPuntoInicio().getPosicion().getLongitud())).title(lugar.getPuntoInicio().getNombre()).snippet(lugar.getPuntoInicio().getPosicion().getLatitud() + "," + lugar.getPuntoInicio().getPosicion().getLongitud()).icon(BitmapDescriptorFactory.fromResource(R.drawable.marcadorruta)));
        //Pido que me genere un arraylist con los valores máximos y mínimos de las coordenadas del track y lo después los incluyo
        // en el builder para que se autoenquadre.
        if (points != null && points.size() > 0) {
            ArrayList<LatLng> puntosMaxMin=maxMinLatLong(points);
            if(puntosMaxMin!=null&&puntosMaxMin.size()>0) {
                for (int i = 0; i < puntosMaxMin.size(); i++) {
                    builder.include(puntosMaxMin.get(i));
                }
            }
        }
        //El LatLngBounds.Builder lo tengo que incorporar a la foto con este método para que me haga zoom a lo grande según lo que he metido
        mapa.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition arg0) {
                // Move camera.
                mapa.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 75));
                // Remove listener to prevent position reset on camera move.
                mapa.setOnCameraChangeListener(null);
            }
        });
        //Introduzco los puntos de paso que mostrará la ruta.
        if (waypoints != null){
            for (int i = 0; i < waypoints.size(); i++) {
                mapa.addMarker(new MarkerOptions().position(waypoints.get(i).getCoordenadas()).title(waypoints.get(i).getNombre()).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW)));
            }
        }
    }
    private void dibujarTrack(String id_enum,PolylineOptions rectOptions,LatLngBounds.Builder builder) {
        String texto=null;
        WayPoint wpoint=null;
        LatLng coord=null;
        Coordenadas minLat=null;
        Coordenadas minLong=null;
        Coordenadas maxLat=null;
        Coordenadas maxLong=null;
        //Compruebo la existencia del enumerado id_enum y si existe obtengo los datos del fichero xml que tiene asociado y
        // dibujo el track.
        if(compruebaTrack(id_enum)){
            // The enum constant name is "id" plus the approach id, e.g. id 7 gives "id7";
            // compruebaTrack has already confirmed it exists, so valueOf cannot throw here.
            int id_TrackXML=TracksAproximaciones.valueOf(id_enum).getTrack();
            //XmlPullParser que me permite el parseo de la aproximación
            try{
                XmlPullParser xpp = getResources().getXml(id_TrackXML);
                int evento = xpp.getEventType();
                // coord is set at each trkpt start tag and appended at the matching end tag, so
                // every track point is added exactly once, in file order.
                while(evento !=XmlPullParser.END_DOCUMENT) {
                    switch(xpp.getEventType()){
                        case XmlPullParser.START_TAG:
                            if(xpp.getName().equals("trkpt")){
                                // A missing or non-numeric lat or lon attribute throws here and
                                // lands in the catch below.
                                coord = new LatLng(Double.parseDouble(xpp.getAttributeValue(null,"lat")),Double.parseDouble(xpp.getAttributeValue(null,"lon")));
                                // The first track point seeds all four extremes; each extreme
                                // keeps the whole point where it was reached, not just one
                                // coordinate.
                                if (minLat==null)
                                    minLat=new Coordenadas(coord.latitude,coord.longitude);
                                if (minLong==null)
                                    minLong=new Coordenadas(coord.latitude,coord.longitude);
                                if (maxLong==null)
                                    maxLong=new Coordenadas(coord.latitude,coord.longitude);
                                if (maxLat==null)
                                    maxLat=new Coordenadas(coord.latitude,coord.longitude);

                                if (maxLat!=null&&coord.latitude>maxLat.getLatitud()) {
                                    maxLat.setLatitud(coord.latitude);
                                    maxLat.setLongitud(coord.longitude);
                                }
                                if (minLat!=null&&coord.latitude<minLat.getLatitud()){
                                    minLat.setLatitud(coord.latitude);
                                    minLat.setLongitud(coord.longitude);
                                }
                                if (maxLong!=null&&coord.longitude>maxLong.getLongitud()) {
                                    maxLong.setLatitud(coord.latitude);
                                    maxLong.setLongitud(coord.longitude);
                                }
                                if (minLong!=null&&coord.longitude<minLong.getLongitud()) {
                                    minLong.setLatitud(coord.latitude);
                                    minLong.setLongitud(coord.longitude);
                                }


                            }
                            // A new waypoint is started here; its name arrives later through the
                            // name end tag.
                            if(xpp.getName().equals("wpt")){
                                wpoint=new WayPoint();
                                coord = new LatLng(Double.parseDouble(xpp.getAttributeValue(null,"lat")),Double.parseDouble(xpp.getAttributeValue(null,"lon")));
                                wpoint.setCoordenadas(coord);
                            }
                            break;
                        case XmlPullParser.TEXT:
                            // texto holds the latest text event, so at a name end tag it is the
                            // text of that name.
                            texto = xpp.getText();
                            break;
                        case XmlPullParser.END_TAG:
                            if(xpp.getName().equalsIgnoreCase("trkpt")){
                                points.add(coord);
                            }else{
                                if(xpp.getName().equalsIgnoreCase("wpt")){
                                    // Waypoints are added even without a name; their marker title
                                    // is then null.
                                    waypoints.add(wpoint);
                                    wpoint=null;
                                    texto=null;
                                }else{
                                    // Name tags outside a wpt find wpoint null and are ignored, so
                                    // a track name never renames a waypoint.
                                    if(xpp.getName().equalsIgnoreCase("name")){
                                        if(wpoint!=null)
                                            wpoint.setNombre(texto);
                                    }
                                }
                            }
                            break;

                        default:
                            break;
                    }
                    evento = xpp.next();
                }
                // The polyline is added only after the whole file parses; on any exception no
                // track line is drawn, though points read so far stay in points.
                rectOptions.addAll(points);
                //Añado el polyline al mapa.
                mapa.addPolyline(rectOptions);
                //Añadir al builder los valores máximos y mínimos para después poder hacer un autoenquadre.
                if(minLat!=null&&minLong!=null&&maxLat!=null&&maxLat!=null) {
                    builder.include(new LatLng(minLat.getLatitud(), minLat.getLongitud()));
                    builder.include(new LatLng(maxLat.getLatitud(), maxLat.getLongitud()));
                    builder.include(new LatLng(minLong.getLatitud(), minLong.getLongitud()));
                    builder.include(new LatLng(maxLong.getLatitud(), maxLong.getLongitud()));
                }
            }catch(Throwable t){
                Toast.makeText(getActivity(), getResources().getString(R.string.error_fichero_xml), Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Returns false when no TracksAproximaciones constant has this name, e.g. "id-1" when no id
     * came in the extras.
     */
    private boolean compruebaTrack(String id_enum){
        boolean existe=false;
        try{
            TracksAproximaciones.valueOf(id_enum);
            existe=true;
        }catch (IllegalArgumentException iae){

        }
        return  existe;
    }
    //Mostrar un dialog para solicitar que se active el GPS.
    private void mostrarAlertaConfiguracionLocalizacion() {
        //Indicamos que la alerta se ha mostrado para en futuros usos no mostrarla.
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("alertaMostrada",true );
        editor.apply();
        alertaMostrada=true;
        new AlertDialog.Builder(getActivity())
                .setTitle(getResources().getString(R.string.configLocalizacion))
                .setMessage(getResources().getString(R.string.sinLocalizacion))
                .setPositiveButton(getResources().getString(R.string.configuracion), new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog,int which){
                        // Intent de la configuración del gps, para que se active
                        Intent i = new Intent ("android.settings.LOCATION_SOURCE_SETTINGS");
                        startActivity(i);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog,int which){
                        mapa.setMyLocationEnabled(false);
                    }
                })
                .show();
    }
    @Override
    public void onLocationChanged(Location localiz) {
    }
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }
    @Override
    public void onProviderEnabled(String provider) {

    }
    @Override
    public void onProviderDisabled(String provider) {

    }
    //Proceso que se lanza al pulsar sobre el marcador de montaña
    @Override
    public void onInfoWindowClick(Marker marker) {
        if(marker!=null){
            // Only the end point marker opens the mountain view; the start and waypoint markers do
            // nothing unless a title equals the end point name.
            if(marker.getTitle().equals(lugar.getPuntoFin().getNombre())){
                int id_monte=Generador_Consultas.getIdPuntoFinPorAproximacion(id_aproximacion);
                // -1 means no mountain is linked to this approach.
                if(id_monte!=-1){
                    Intent intent=new Intent(getActivity(),VistaMonte.class);
                    intent.putExtra("id_monte",id_monte);
                    startActivity(intent);
                }
            }
        }
    }
    /**
     * Precondition: points is non-empty; an empty list throws at get(0). Returns four corner
     * points built from the chosen latitudes and longitudes.
     */
    private ArrayList<LatLng> maxMinLatLong(ArrayList<LatLng> points) {
        ArrayList<LatLng> resultado = null;
        Double xMay, yMay, xMen, yMen;
        if (points != null) {
            resultado = new ArrayList<LatLng>();
            xMay = Double.valueOf(points.get(0).longitude);
            yMay = Double.valueOf(points.get(0).latitude);
            xMen = Double.valueOf(points.get(0).longitude);
            yMen = Double.valueOf(points.get(0).latitude);
            for (int i = 0; i < points.size(); i++) {
                if ((Math.abs(points.get(i).latitude)) > (Math.abs(yMay.doubleValue()))) {
                    yMay = points.get(i).latitude;
                }
                if ((Math.abs(points.get(i).longitude)) > (Math.abs(xMay.doubleValue()))) {
                    xMay = points.get(i).longitude;
                }
                if ((Math.abs(points.get(i).longitude)) < (Math.abs(xMen.doubleValue()))) {
                    xMen = points.get(i).longitude;
                }
                if ((Math.abs(points.get(i).latitude)) < (Math.abs(yMen.doubleValue()))) {
                    yMen = points.get(i).latitude;
                }
            }
            resultado.add(new LatLng(yMay.doubleValue(), xMen.doubleValue()));
            resultado.add(new LatLng(yMay.doubleValue(), xMay.doubleValue()));
            resultado.add(new LatLng(yMen.doubleValue(), xMay.doubleValue()));
            resultado.add(new LatLng(yMen.doubleValue(), xMen.doubleValue()));
        }
        return resultado;
    }
    /**
     * Dims every tab title, then highlights the current one; each tab view must contain a TextView
     * with android.R.id.title.
     */
    private void cambiadorEstiloPestanas(TabWidget tabWidget){
        //Seleccionamos todas las tabs y las ponemos deseleccionadas para luego establecer la que tiene que estar seleccionada, que
        //será la pestaña actual
        for(int i = 0; i < tabWidget.getChildCount(); i++)
        {
            TextView tv = (TextView) tabWidget.getChildAt(i).findViewById(android.R.id.title);
            tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.verde_android_palido));
        }
        TextView tv = (TextView) tabHost.getCurrentTabView().findViewById(android.R.id.title);
        tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.verde_android));
    }
    /**
     * Registers this fragment for updates from each enabled provider and returns the chosen last
     * known fix, or null without permission, with no provider or with no fix.
     */
    private Location obtenerLocalizacion(){
        Location resultado=null;
        // Solicitar actualizaciones de localización si ha sido concedido el permiso de localizacion.
        if((ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)||(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            // Obtener el gestor de localizaciones del sistema
            manejador = (LocationManager) getActivity().getSystemService(getContext().LOCATION_SERVICE);
            //Comprobar si el GPS está habilitado
            if(!(manejador.isProviderEnabled(LocationManager.GPS_PROVIDER)||manejador.isProviderEnabled(LocationManager.NETWORK_PROVIDER))){
                // The alert sets alertaMostrada and its preference, so neither this instance nor
                // later ones show it again.
                if(!alertaMostrada){
                    mostrarAlertaConfiguracionLocalizacion();
                }
            }else{
                if (manejador.isProviderEnabled(LocationManager.GPS_PROVIDER)){
                    // Solicitar actualizaciones (provider,minTime(miliseg),minDistance (m),ProcesadorLocalización
                    manejador.requestLocationUpdates(LocationManager.GPS_PROVIDER, MINUTOS, DISTANCIA,this);
                }
                if (manejador.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
                    // Solicitar actualizaciones (provider,minTime(miliseg),minDistance (m),ProcesadorLocalización
                    manejador.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MINUTOS, DISTANCIA, this);
                }
                // Obtener último evento de localización GPS si ha sido registrado alguno
                resultado = manejador.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                // Si ha fallado el GPS usar último evento de localización de la Red si existe
                //Comparo el tiempo de la localización de red con el de la del gps
                if (manejador.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)!=null&&(resultado == null|| resultado.getTime() < manejador.getLastKnownLocation(LocationManager.NETWORK_PROVIDER).getTime()
                        //Compruebo si la network location es más precisa que la gps
                        || resultado.getAccuracy() > manejador.getLastKnownLocation(LocationManager.NETWORK_PROVIDER).getAccuracy())){
                    resultado = manejador.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
                // Only a non-null fix updates the shared posicionActual; otherwise its previous
                // value stays.
                if(resultado!=null) {
                    //poner en posición actual la nueva localizacion
                    Generador_Consultas.posicionActual.setLatitud(resultado.getLatitude());
                    Generador_Consultas.posicionActual.setLongitud(resultado.getLongitude());
                }
            }
        }
        return resultado;
    }
    //Permite tratar un permiso desde el código para la versión mayor que la 6.0 (SDK 23 hacia adelante)
    private void tratarPermisoLocalizacion() {

        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        // Either fine or coarse permission counts as granted; the request path runs only when both
        // are missing.
        if ((permissionCheck != PackageManager.PERMISSION_GRANTED)&&(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            // Explicación adicional
            if (shouldShowRequestPermissionRationale(
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                Toast.makeText(getActivity(), getString(R.string.permiso_localizacion),
                        Toast.LENGTH_LONG).show();
            }
            if(pLocalizacion_denegado_temporal) {
                // Solicita el factor de permiso, el sistema muestra el cuadro de diálogo.
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISO_LOCALIZACION);
            }
        } else {
            pLocalizacion_concedido = true;
            pLocalizacion_denegado=false;
            pLocalizacion_denegado_temporal=false;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Matches PERMISO_LOCALIZACION, which the constructor sets to 0; change both together.
            case 0: {
                // Si la petición es cancelada se toman las acciones pertinentes.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permiso concedido.
                    pLocalizacion_concedido = true;
                    pLocalizacion_denegado=false;
                    pLocalizacion_denegado_temporal=false;
                } else {
                    //Si no se acepta el permiso, la variable permiso local se iguala a false
                    pLocalizacion_concedido = false;
                    pLocalizacion_denegado=true;
                    // Clearing the temporary flag stops onResume from asking again in this
                    // instance.
                    pLocalizacion_denegado_temporal=false;
                }
                return;
            }
        }
    }
}
