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
import android.view.View;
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

public class TabAproximacionRefugioRutas extends SupportMapFragment implements LocationListener,GoogleMap.OnInfoWindowClickListener {

    private static final int DISTANCIA = 50; //En metros
    /**
     * 1000 * 60 * 2 = 120000 ms.
     */
    private static final long MINUTOS = 1000 * 60 * 2; //En milisegundos(2 minutos)
    private LocationManager manejador;
    private GoogleMap mapa;
    private int id_aproximacion = -1;
    private Aproximacion lugar = null;
    /**
     * mostrarAproximacionRefugio sets this to false, so the route is drawn once per fragment
     * instance even though onResume runs on every return. If lugar is null, it stays true and the
     * permission flags are reset on every resume.
     */
    private boolean primeraVez = true; //Para que solo en la primera vuelta se dibuje el lugar
    private FragmentTabHost tabHost;
    private SharedPreferences sharedPref;
    private boolean marshMallow;
    private boolean alertaMostrada;
    private boolean pLocalizacion_concedido = true; //Permiso de localización
    private boolean pLocalizacion_denegado = false; //Permiso de localización
    private boolean pLocalizacion_denegado_temporal = false; //Permiso de localización
    private final int PERMISO_LOCALIZACION = 0; //Id Permiso de localización
    private ArrayList<LatLng> points;
    private ArrayList<WayPoint> waypoints;

    public TabAproximacionRefugioRutas() {
        super();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //Recuperamos mapa
        mapa = this.getMap();
        mapa.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        mapa.getUiSettings().setZoomControlsEnabled(true);
        mapa.getUiSettings().setCompassEnabled(true);
        //Escuchamos los clics en las ventanas de información de los marcadores
        mapa.setOnInfoWindowClickListener(this);
        // With the default false for marshMallow, the pre-Marshmallow branch is taken, where
        // permission is assumed.
        sharedPref = getActivity().getSharedPreferences("preferencias", Context.MODE_PRIVATE);
        marshMallow = sharedPref.getBoolean("marshMallow", false);//Verificamos si la versión de android es Marshmallow
        alertaMostrada = sharedPref.getBoolean("alertaMostrada", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Extras come from the host activity's intent. Without an id_aproximacion, -1 is used and
        // lugar may be null.
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            //Si nos viene de otro lugar, recuperamos el id si tiene
            id_aproximacion = extras.getInt("id_aproximacion", -1);
            //Recuperamos todos los valores del lugar
            lugar = Generador_Consultas.elementoAproximacionRefugio(getActivity(), id_aproximacion);
        }
        //Configuramos las pestañas
        tabHost=(FragmentTabHost) getActivity().findViewById(android.R.id.tabhost);
        tabHost.setup(getActivity(),
                getActivity().getSupportFragmentManager(),android.R.id.tabcontent);
        cambiadorEstiloPestanas(tabHost.getTabWidget());
        if (primeraVez) {
            // Setting both "denegado" flags to true on Marshmallow is what lets the else branch
            // below call tratarPermisoLocalizacion when neither location permission is held.
            if (marshMallow) { //Si la versión de Android es Marshmallow o superior
                pLocalizacion_concedido = ((ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)==PackageManager.PERMISSION_GRANTED)||(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)==PackageManager.PERMISSION_GRANTED));
                pLocalizacion_denegado = true;
                pLocalizacion_denegado_temporal = true;
            } else { //Si la versión de Android es anterior a Marshmallow
                pLocalizacion_concedido = true;
                pLocalizacion_denegado = false;
                pLocalizacion_denegado_temporal = false;
            }
            if (lugar != null) {//Si tenemos id del lugar, mostramos los datos
                mostrarAproximacionRefugio();
            }
        }
        //Cargamos localizacion
        if (pLocalizacion_concedido || (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)==PackageManager.PERMISSION_GRANTED)|| (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)==PackageManager.PERMISSION_GRANTED)) {
            obtenerLocalizacion();
            mapa.setMyLocationEnabled(true);
            manejador=(LocationManager) getActivity().getSystemService(getActivity().LOCATION_SERVICE);
             //Verificamos si la ubicación está disponible en el dispositivo
            if (!manejador.isProviderEnabled(LocationManager.GPS_PROVIDER)&&  !manejador.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                mapa.setMyLocationEnabled(false);
            }
        } else {//No tiene el permiso de localización, pedimos permiso
            if (pLocalizacion_denegado && pLocalizacion_denegado_temporal) {
                tratarPermisoLocalizacion();
                mapa.setMyLocationEnabled(false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // removeUpdates is called only while a location permission is still held and a manager was
        // obtained.
        if ((ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)==PackageManager.PERMISSION_GRANTED)|| (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)==PackageManager.PERMISSION_GRANTED)) {
            if (manejador!=null){
                manejador.removeUpdates(this); //Dejamos de recibir actualizaciones de posición
            }
        }
    }

    private void mostrarAproximacionRefugio() {
        primeraVez = false;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        //Dibujamos las rutas
        PolylineOptions polylineOptions = new PolylineOptions();
        int dificultad = lugar.getDificultad(); //Obtenemos la dificultad
        // Difficulty 1, 2 and 3 map to green, yellow and red. Any other value uses the default app
        // green.
        switch (dificultad) {
            case 1:
                polylineOptions.color(ContextCompat.getColor(getActivity(), R.color.verdePuro));
                break;
            case 2:
                polylineOptions.color(ContextCompat.getColor(getActivity(), R.color.amarilloPuro));
                break;
            case 3:
                polylineOptions.color(ContextCompat.getColor(getActivity(), R.color.rojoPuro));
                break;
            default:
                polylineOptions.color(ContextCompat.getColor(getActivity(), R.color.verde_android));
                break;
        }
        polylineOptions.width(5);
        // Both lists are recreated before dibujarTrack, which only appends to them. They must
        // exist before the parse starts.
        points = new ArrayList<>();
        waypoints = new ArrayList<>();
        //id enum de la aproximacion a refugio (Mirar en enum TracksAproximaciones)
        String id_enum="id"+id_aproximacion;
        dibujarTrack(id_enum,polylineOptions,builder);
        //Colocamos el Marker en EL REFUGIO
        builder.include(new LatLng(
                        lugar.getPuntoFin().getPosicion().getLatitud(),
                        lugar.getPuntoFin().getPosicion().getLongitud()));
        mapa.addMarker(new MarkerOptions()
         .position(new LatLng(lugar.getPuntoFin().getPosicion().getLatitud(),
                          lugar.getPuntoFin().getPosicion().getLongitud()))
         .title(lugar.getPuntoFin().getNombre())
         .snippet(this.getResources().getString(R.string.verdetallerefugio))
         .icon(BitmapDescriptorFactory.fromResource(R.drawable.marcadorrefugio)));
        //Colocamos el Marker en EL INICIO DE LA APROXIMACION
        builder.include(new LatLng(
                        lugar.getPuntoInicio().getPosicion().getLatitud(),
                        lugar.getPuntoInicio().getPosicion().getLongitud()));
        mapa.addMarker(new MarkerOptions()
                        .position(new LatLng(
                                lugar.getPuntoInicio().getPosicion().getLatitud(),
                                lugar.getPuntoInicio().getPosicion().getLongitud()))
                        .title(lugar.getPuntoInicio().getNombre())
                        .snippet(lugar.getPuntoInicio().getPosicion().getLatitud()+","+lugar.getPuntoInicio().getPosicion().getLongitud())
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.marcadorruta)));
        //Ampliamos los puntos del bound con las coordenadas maximas y minimas del track para que se vea en la pantalla entera
        if (points != null && points.size() > 0) {
            ArrayList<LatLng> puntosMaxMin = maxMinLatLong(points);
            if(puntosMaxMin!=null && puntosMaxMin.size()>0){
                for (int i = 0; i < puntosMaxMin.size(); i++) {
                    builder.include(puntosMaxMin.get(i));
                }
            }
        }
        // Fitting the camera to the bounds is deferred to the first camera change, and the
        // listener then removes itself, so the fit happens once. The builder is never empty here,
        // because both markers above were already included.
        mapa.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition posicion) {
                mapa.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 75));
                mapa.setOnCameraChangeListener(null);
            }
        });
        //Ponemos los nombres de los waypoints de la aproximación si tiene
        if(waypoints!=null){
            for(int i=0;i<waypoints.size();i++){
                // Waypoints are shown in yellow. A waypoint with no name tag gets a null title.
                mapa.addMarker(new MarkerOptions().position(waypoints.get(i).getCoordenadas()).title(waypoints.get(i).getNombre()).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW)));
            }
        }

    }

    /**
     * Reads the XML track resource for id_enum. Each trkpt is appended to points and each wpt,
     * with its name, to waypoints. The polyline is drawn, and the track's extreme points are added
     * to the bounds.
     */
    private void dibujarTrack(String id_enum, PolylineOptions polylineOptions,LatLngBounds.Builder builder) {
        LatLng coord=null;
        WayPoint wpoint=null;
        Coordenadas minLat=null,minLong=null,maxLat=null,maxLong=null;
        String texto=null;
        if(compruebaTrack(id_enum)){ //Comprueba que hay enum para el track
            int id_TrackXML=TracksAproximaciones.valueOf(id_enum).getTrack(); //Obtiene el id del fichero XML
            try {
                XmlPullParser xpp=getResources().getXml(id_TrackXML);//Obtenemos el parser
                // The switch reads xpp.getEventType() rather than evento. Both hold the current
                // event.
                for(int evento=xpp.getEventType(); evento!=XmlPullParser.END_DOCUMENT; evento=xpp.next()){ //Recorre el documento
                    switch(xpp.getEventType()){
                        case XmlPullParser.START_TAG:
                            if(xpp.getName().equals("trkpt")){ //Si es un punto en el track, leemos las coordenadas
                                // A trkpt missing lat or lon makes parseDouble throw. The catch
                                // below then ends the parse, leaving the points read so far in the
                                // list and drawing no polyline.
                                coord=new LatLng(Double.parseDouble(xpp.getAttributeValue(null,"lat")),Double.parseDouble(xpp.getAttributeValue(null,"lon")));
                                //Comprobamos cuales son las coordenadas máx y min
                                if(minLat==null){
                                    minLat=new Coordenadas(coord.latitude,coord.longitude);
                                }
                                if(minLong==null){
                                    minLong=new Coordenadas(coord.latitude,coord.longitude);
                                }
                                if(maxLong==null){
                                    maxLong=new Coordenadas(coord.latitude,coord.longitude);
                                }
                                if(maxLat==null){
                                    maxLat=new Coordenadas(coord.latitude,coord.longitude);
                                }
                                // Each extreme keeps the whole coordinate of the point that set
                                // it, not just the one axis.
                                if(maxLat!=null && coord.latitude>maxLat.getLatitud()){
                                    maxLat.setLatitud(coord.latitude);
                                    maxLat.setLongitud(coord.longitude);
                                }
                                if(minLat!= null && coord.latitude<minLat.getLatitud()){
                                    minLat.setLatitud(coord.latitude);
                                    minLat.setLongitud(coord.longitude);
                                }
                                if(maxLong!=null && coord.longitude>maxLong.getLongitud()){
                                    maxLong.setLatitud(coord.latitude);
                                    maxLong.setLongitud(coord.longitude);
                                }
                                if(minLong!=null && coord.longitude<minLong.getLongitud()){
                                    minLong.setLatitud(coord.latitude);
                                    minLong.setLongitud(coord.longitude);
                                }
                            }
                            if(xpp.getName().equals("wpt")){ //Si es un waypoint, leemos las coordenadas
                                wpoint=new WayPoint();
                                coord=new LatLng(Double.parseDouble(xpp.getAttributeValue(null,"lat")),Double.parseDouble(xpp.getAttributeValue(null,"lon")));
                                wpoint.setCoordenadas(coord);
                            }
                            break;
                        case XmlPullParser.TEXT:
                            // This keeps the last text event seen, whitespace included. It is
                            // assigned to the waypoint name only when a name tag closes while a
                            // wpt is open.
                            texto = xpp.getText(); //cogemos el contenido de name para el waypoint
                            break;
                        case XmlPullParser.END_TAG:
                            // Start tags are matched exactly, but end tags ignore case.
                            if (xpp.getName().equalsIgnoreCase("trkpt")) {
                                // coord is the one read at the trkpt start tag. A wpt start tag
                                // also overwrites coord.
                                points.add(coord); //Añade el punto al track
                            }
                            else if (xpp.getName().equalsIgnoreCase("wpt")) {
                                waypoints.add(wpoint); //Añade el waypoint a la lista
                                // This reset stops a later name tag outside any wpt from being
                                // attached to this waypoint.
                                texto=null;
                                wpoint=null;
                            }
                            else if (xpp.getName().equalsIgnoreCase("name") && wpoint!=null) {
                                wpoint.setNombre(texto);
                            }
                            break;
                    }
                }
                polylineOptions.addAll(points);
                mapa.addPolyline(polylineOptions);
                //Ampliamos los puntos del bound con las coordenadas maximas y minimas del track
                if(minLat!=null && minLong!=null && maxLat!=null && maxLong!=null){
                    builder.include(new LatLng(minLat.getLatitud(),minLat.getLongitud()));
                    builder.include(new LatLng(maxLat.getLatitud(),maxLat.getLongitud()));
                    builder.include(new LatLng(minLong.getLatitud(),minLong.getLongitud()));
                    builder.include(new LatLng(maxLong.getLatitud(),maxLong.getLongitud()));
                }
            } catch(Throwable t) {
                Toast.makeText(getActivity(),getString(R.string.error_fichero_xml), Toast.LENGTH_SHORT).show();
            }
        }
    }

    //Comprueba si existe un track con el id que hemos recibido en el fichero xml
    private boolean compruebaTrack(String id_enum) {
        // Returns false for any name that is not a TracksAproximaciones constant.
        boolean seguir=true;
        try{
            TracksAproximaciones.valueOf(id_enum);
        }catch(IllegalArgumentException e){
            seguir=false;
        }
        return seguir;
    }

    //Método que muestra un mensaje pidiendo al usuario que active la localización.
    private void mostrarAlertaConfiguracionLocalizacion() {
        // The flag is saved before the dialog shows, in the preference for later instances and in
        // alertaMostrada for this one.
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("alertaMostrada", true);
        editor.apply();
        alertaMostrada = true;
        AlertDialog.Builder aviso = new AlertDialog.Builder(getActivity());
        aviso.setTitle(getResources().getString(R.string.configLocalizacion));
        aviso.setMessage(getResources().getString(R.string.sinLocalizacion));
        aviso.setPositiveButton(getResources().getString(R.string.configuracion), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(i);
            }
        }).setNegativeButton(getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //El usuario no desea activar la localización
                mapa.setMyLocationEnabled(false); //deshabilitamos la localización
            }
        }).show();
    }

    /**
     * Location updates are received but ignored. The position is taken only from the last known
     * fix in obtenerLocalizacion.
     */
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

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Only the refuge marker opens the detail screen, matched by its title against the refuge
        // name.
        if (marker != null && marker.getTitle().equals(lugar.getPuntoFin().getNombre())) {
            int id_refugio=Generador_Consultas.getIdPuntoFinPorAproximacion(id_aproximacion);
            // -1 means no refuge was found for this approach.
            if(id_refugio!=-1){
                Intent intent = new Intent(getActivity(), VistaRefugio.class);
                intent.putExtra("id_refugio", id_refugio);
                startActivity(intent);
            }
        }
    }

    //Calcula las máxima y mínimas coordenadas en X y en Y de un ArrayList de puntos
    private ArrayList<LatLng> maxMinLatLong(ArrayList<LatLng> points) {
        // Returns null for null input.
        ArrayList<LatLng> resultado=null;
        if(points!=null){
            resultado=new ArrayList<LatLng>();
            // Seeding from index 0 throws on an empty list, so callers must check the size first,
            // as mostrarAproximacionRefugio does.
            Double xMay=points.get(0).longitude,yMay=points.get(0).latitude,xMen=points.get(0).longitude,yMen=points.get(0).latitude;
            for(int i=0;i<points.size();i++){
                // Extremes are picked by absolute value. For latitudes 43.2 and 43.5 and
                // longitudes -5.8 and -6.1, this gives yMay 43.5, yMen 43.2, xMay -6.1 and xMen
                // -5.8.
                if(Math.abs(points.get(i).latitude)>Math.abs(yMay)){
                    yMay=points.get(i).latitude;
                }
                if(Math.abs(points.get(i).longitude)>Math.abs(xMay)){
                    xMay=points.get(i).longitude;
                }
                if(Math.abs(points.get(i).longitude)<Math.abs(xMen)){
                    xMen=points.get(i).longitude;
                }
                if(Math.abs(points.get(i).latitude)<Math.abs(yMen)){
                    yMen=points.get(i).latitude;
                }
            }
            // The four corners are added in this order: (yMay,xMen), (yMay,xMay), (yMen,xMay),
            // (yMen,xMen).
            resultado.add(new LatLng(yMay, xMen));
            resultado.add(new LatLng(yMay, xMay));
            resultado.add(new LatLng(yMen, xMay));
            resultado.add(new LatLng(yMen, xMen));
        }
        return resultado;
    }


    /**
     * All tabs get the pale color first, then the current tab gets the full one.
     */
    private void cambiadorEstiloPestanas(TabWidget tabWidget) {
        for (int i=0; i < tabWidget.getChildCount(); i++) {
            View view = tabWidget.getChildAt(i);
            TextView tv=(TextView) view.findViewById(android.R.id.title);
            tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.verde_android_palido));
        }
        TextView tv =(TextView) tabHost.getCurrentTabView().findViewById(android.R.id.title);
        tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.verde_android));
    }

    /**
     * Returns the chosen last known fix, or null without permission, with no enabled provider, or
     * with no fix yet. When both providers are off, it shows the settings alert unless it was
     * shown before.
     */
    private Location obtenerLocalizacion() {
        Location resultado=null;
        if ((ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)==PackageManager.PERMISSION_GRANTED)|| (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)==PackageManager.PERMISSION_GRANTED)) {
            manejador = (LocationManager) getActivity().getSystemService(getActivity().LOCATION_SERVICE);
            //Verificamos si la ubicación está disponible en el dispositivo
            if (!manejador.isProviderEnabled(LocationManager.GPS_PROVIDER)&&  !manejador.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                //si no está disponible la localización
                if (!alertaMostrada) {
                    //alertamos al usuario
                    mostrarAlertaConfiguracionLocalizacion();
                }
            } else {
                //Hay localización disponible
                if (manejador.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    // Updates arrive at most every 120000 ms (2 minutes) and 50 m. When both
                    // providers are enabled, the same listener is registered for both.
                    manejador.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER,
                            MINUTOS,
                            DISTANCIA, this);
                     }
                if (manejador.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    manejador.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            MINUTOS,
                            DISTANCIA, this);
                }
                resultado = manejador.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (manejador.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)!= null) {
                    // The network fix replaces the GPS one when there is no GPS fix, when the GPS
                    // fix has an earlier timestamp, or when it has a larger accuracy radius.
                    // Otherwise the GPS fix is kept.
                    if (resultado == null || resultado.getTime() < manejador.getLastKnownLocation(LocationManager.NETWORK_PROVIDER).getTime() ||
                            resultado.getAccuracy() > manejador.getLastKnownLocation(LocationManager.NETWORK_PROVIDER).getAccuracy()) {
                        resultado = manejador.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    }
                }
                //recuperamos la última localización conocida por cualquiera de los dos proveedores de localización
                if (resultado!=null){
                    //guardamos los decimales de la localización
                    Generador_Consultas.posicionActual.setLatitud(resultado.getLatitude());
                    Generador_Consultas.posicionActual.setLongitud(resultado.getLongitude());
                }
            }
        }
        return resultado;
    }

    //Método necesario para tratar el permiso requerido por la API 23 (Android Marshmallow)
    private void tratarPermisoLocalizacion() {
        // A request is made only when neither fine nor coarse permission is held.
        if((ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)!=PackageManager.PERMISSION_GRANTED)&& (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)!=PackageManager.PERMISSION_GRANTED)){
            // The toast comes only when the system reports that a rationale should be shown; the
            // request is issued whenever the temporary-denial flag is still set.
            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)){
                //Si ya se denegó la localización en el pasado, se le explica al usuario el motivo por el que debe activarla
                Toast.makeText(getActivity(), getString(R.string.permiso_localizacion), Toast.LENGTH_LONG).show();
            }
            if (pLocalizacion_denegado_temporal){
                // The answer arrives in onRequestPermissionsResult with request code 0.
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISO_LOCALIZACION);
            }
        }else{
            //Si el permiso ya está concedido, lo anotamos
            pLocalizacion_concedido = true;
            pLocalizacion_denegado = false;
            pLocalizacion_denegado_temporal = false;
        }
    }


    //Recibe la respuesta del usuario a la petición del permiso de localización.
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISO_LOCALIZACION: {
                // Only the first result is checked, which belongs to ACCESS_FINE_LOCATION as the
                // first entry of the request.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    //Acceso a localización permitido.
                    pLocalizacion_concedido = true;
                    pLocalizacion_denegado = false;
                    pLocalizacion_denegado_temporal = false;
                } else {
                    //Acceso a localización denegado.
                    pLocalizacion_concedido = false;
                    pLocalizacion_denegado = true;
                    pLocalizacion_denegado_temporal = false;
                }
                return;
            }
        }
    }

}
