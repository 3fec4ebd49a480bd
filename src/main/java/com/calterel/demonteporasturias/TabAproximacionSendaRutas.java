package com.calterel.demonteporasturias;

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
import android.provider.Settings;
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

/**
 * Clase para crear el mapa con las diferentes opciones de la pestaña.
 */
public class TabAproximacionSendaRutas extends SupportMapFragment implements
        LocationListener, GoogleMap.OnInfoWindowClickListener {
    /**
     * Opción del mapa
     */
    private GoogleMap mapa;
    /**
     * Tiempo necesario para la obtención de la localización actual. 2 minutos.
     */
    private static final long MINUTOS = 1000 * 60 * 2;
    /**
     * Distancia requerida para la obtención de la localización actual.
     */
    private static final int DISTANCIA = 50;
    /**
     * Manejador de las operaciones de localización.
     */
    private LocationManager manejador;
    /**
     * Objeto SharedPreferences que referencia el fichero xml para almacenar datos de las preferencias
     */
    private SharedPreferences sharedPref;
    /**
     * Atributo para almancenar el estado de la alerta de Localización desactivada.
     */
    private boolean alertaMostrada;
    /**
     * Atributo para almancenar el estado para gestionar permisos en marshmallow o superior.
     */
    private boolean marshMallow;
    /**
     * Atributo que almacena los puntos uridos por líneas de los recorridos en el Track del mapa.
     */
    private ArrayList<LatLng> points;
    /**
     * Atributo que almacena los waypoints de los recorridos en el Track del mapa.
     */
    private ArrayList<WayPoint> waypoints;

    private FragmentTabHost tabHost;
    /**Identificador de la aproximación seleccionado en el menú principal*/
    private int id_aproximacion = -1;
    /**Objeto aproximación seleccionado en el menú principal*/
    private Aproximacion lugar = null;
    /**Variable booleana para comprobar si es la primera vez que se muestra el mapa.*/
    private boolean primeraVez = true;
    /**Atributo de tipo booleano que guarda si el permiso a la localización del dispositivo móvil*/
    private boolean pLocalizacion_concedido = true;
    /**Atributo de tipo booleano que comprueba si el permiso a la localización ha sido denegado*/
    private boolean pLocalizacion_denegado = false;
    /**Atributo de tipo booleano que comprueba si el permiso a la localización ha sido denegado temporalmente*/
    private boolean pLocalizacion_denegado_temporal = false;
    /**Constante de resquest de permiso a la localización del dispositivo móvil*/
    private final int PERMISO_LOCALIZACION = 0;
    /**
     * Runs once the activity exists. It configures the map and reads two persisted flags from the
     * "preferencias" file; they stay fixed for this fragment's lifetime.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The rest of this method dereferences this map, so it must not be null here.
        mapa = this.getMap();
        mapa.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        mapa.getUiSettings().setZoomControlsEnabled(true);
        mapa.getUiSettings().setCompassEnabled(true);
        mapa.setOnInfoWindowClickListener(this);
        sharedPref = getActivity().getSharedPreferences("preferencias", Context.MODE_PRIVATE);
        // Decides whether onResume checks location permissions at runtime or takes them as already
        // granted.
        marshMallow = sharedPref.getBoolean("marshMallow", false);
        // Persisted flag that keeps the "location disabled" alert to at most one showing across
        // sessions.
        alertaMostrada = sharedPref.getBoolean("alertaMostrada", false);

    }
    @Override
    public void onResume() {
        super.onResume();
        // Extras are read again on every resume. With no "id_aproximacion" extra the id becomes
        // -1, and lugar then comes from the lookup for that id.
        Bundle extras = getActivity().getIntent().getExtras();
        if(extras!=null)
        {
            id_aproximacion = extras.getInt("id_aproximacion",-1);
            lugar = Generador_Consultas.elementoRuta(getActivity(), id_aproximacion);
        }
        tabHost = (FragmentTabHost) getActivity().findViewById(android.R.id.tabhost);
        // Done on every resume, before restyling, because the tab colours depend on the current
        // tab of this host.
        tabHost.setup(getActivity(), getActivity().getSupportFragmentManager(), android.R.id.tabcontent);
        cambiadorEstiloPestanas(tabHost.getTabWidget());
        // The route is drawn once per fragment instance; mostrarRuta clears the flag. While lugar
        // is null, the permission flags are recomputed on each resume.
        if(primeraVez)
        {
            /*Gestion de permisos para marshmallow o superior*/
            if(marshMallow)
            {
                pLocalizacion_concedido = ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED;
                // Setting both denial flags primes the check below to ask for permission once when
                // it is not yet granted.
                pLocalizacion_denegado = true;
                pLocalizacion_denegado_temporal = true;
            }
            else
            {
                pLocalizacion_concedido = true;
                pLocalizacion_denegado = false;
                pLocalizacion_denegado_temporal = false;
            }
            if(lugar!=null)
                mostrarRuta();
        }
        // Either fine or coarse location counts as granted. The request path runs only while both
        // denial flags are true. After a refusal, onRequestPermissionsResult clears the temporary
        // flag, so a later resume does not ask again.
        if(!pLocalizacion_concedido && ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            if(pLocalizacion_denegado && pLocalizacion_denegado_temporal)
            {
                tratarPermisoLocalizacion();
                mapa.setMyLocationEnabled(false);
            }
        } else { //Si tiene permisos operaciones relacionas con la localización.
            obtenerLocalizacion();
            mapa.setMyLocationEnabled(true);
            // Obtained again here because obtenerLocalizacion sets manejador only when permission
            // is held.
            manejador = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            // Si el GPS y el servicio de Localización están desactivados se desactiva la capa de localización.
            if (!manejador.isProviderEnabled(LocationManager.GPS_PROVIDER) && !manejador.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                mapa.setMyLocationEnabled(false);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // removeUpdates runs only with permission, and only if a manager was ever obtained.
        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            if ( manejador != null )
                manejador.removeUpdates(this);
        }
    }
    /**Función para mostrar la ruta el mapa.
     */
    private void mostrarRuta()
    {
        // Cleared first, so a later resume never adds the markers or polyline a second time.
        primeraVez = false;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        PolylineOptions polylineOptions = new PolylineOptions();
        int dificultad = lugar.getDificultad();
        // Line colour by difficulty: 1 is green, 2 yellow, 3 red. Any other value uses the default
        // app green.
        switch (dificultad)
        {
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
        // Width in screen pixels.
        polylineOptions.width(5);
        points = new ArrayList<>();
        waypoints = new ArrayList<>();
        // Builds the enum constant name. For example, id 8 gives "id8", which maps to
        // TracksAproximaciones.id8. With id -1 the name "id-1" matches no constant, so no track is
        // drawn, but the start and end markers still are.
        String id_enum = "id"+id_aproximacion;
        dibujarTrack(id_enum, polylineOptions, builder);
        // Start and end are always included, so builder.build() has at least one point even when
        // no track is drawn.
        builder.include(new LatLng(lugar.getPuntoFin().getPosicion().getLatitud(), lugar.getPuntoFin().getPosicion().getLongitud()));
        mapa.addMarker(new MarkerOptions().position(new LatLng(lugar.getPuntoFin().getPosicion().getLatitud(), lugar.getPuntoFin().getPosicion().getLongitud()))
                .title(lugar.getPuntoFin().getNombre()).snippet(lugar.getPuntoFin().getPosicion().getLatitud()+","+lugar.getPuntoFin().getPosicion().getLongitud())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.marcadorruta)));
        builder.include(new LatLng(lugar.getPuntoInicio().getPosicion().getLatitud(), lugar.getPuntoInicio().getPosicion().getLongitud()));
        mapa.addMarker(new MarkerOptions().position(new LatLng(lugar.getPuntoInicio().getPosicion().getLatitud(), lugar.getPuntoInicio().getPosicion().getLongitud()))
                .title(lugar.getPuntoInicio().getNombre()).snippet(lugar.getPuntoInicio().getPosicion().getLatitud()+","+lugar.getPuntoInicio().getPosicion().getLongitud())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.marcadorruta)));
        // maxMinLatLong reads points.get(0), so it must only receive a non-empty list.
        if(points!=null && points.size() > 0)
        {
            ArrayList<LatLng> puntosMaxMin = maxMinLatLong(points);
            if(puntosMaxMin!=null && puntosMaxMin.size() > 0)
                for(int i=0;i<puntosMaxMin.size();i++)
                    builder.include(puntosMaxMin.get(i));
        }
        // Ajusta la cámara a los límites de la ruta una sola vez, cuando el mapa ya tiene tamaño.
        mapa.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition posicion) {
                // 75 pixels of padding around the bounds.
                mapa.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(),75));
                mapa.setOnCameraChangeListener(null);
            }
        });
        if(waypoints != null)
        {
            for(int i = 0;i<waypoints.size();i++)
                mapa.addMarker(new MarkerOptions().position(waypoints.get(i).getCoordenadas()).title(waypoints.get(i).getNombre()).icon(BitmapDescriptorFactory.defaultMarker(60F)));
        }
    }
    /**
     * Funcion para Dibujar track del mapa en función de las latitudes y longitudes contenidas en los ficheros xml y envolverlos
     * dentro del objeto LatLngBounds.Buider para posteriormente obtener su valor máximo y mínimo.
     * @param id_enum Atributo necesario para establecer el track al que accederemos.
     * @param polylineOptions objeto en el que se configurará las caracteristicas de la polilinea del track.
     * @param builder Objeto donde se almacenarán las coordenadas del track de las cuales utilizaremos su valor máximo y mínimo.
     */
    private void dibujarTrack(String id_enum, PolylineOptions polylineOptions, LatLngBounds.Builder builder)
    {
        String texto = null;
        WayPoint wpoint = null;
        LatLng coord = null;
        Coordenadas minLat = null;
        Coordenadas minLong  = null;
        Coordenadas maxLat  = null;
        Coordenadas maxLong  = null;
        /*Obtenemos el fichero que contiene el track*/
        if(compruebaTrack(id_enum))
        {
            int id_TrackXML = TracksAproximaciones.valueOf(id_enum).getTrack();
            try
            {
                XmlPullParser xpp = getResources().getXml(id_TrackXML);
                int evento = xpp.getEventType();
                while(evento != XmlPullParser.END_DOCUMENT)
                {
                    switch (xpp.getEventType())
                    {
                        case XmlPullParser.START_TAG:
                            if(xpp.getName().equals("trkpt"))
                            {
                                // The coordinate is parsed at the start tag but appended only at
                                // the matching end tag.
                                coord = new LatLng(Double.parseDouble(xpp.getAttributeValue(null, "lat")), Double.parseDouble(xpp.getAttributeValue(null, "lon")));
                                // The first trkpt seeds all four extremes with its own position,
                                // so the comparisons below always have a value.
                                if(minLat == null) minLat = new Coordenadas(coord.latitude,coord.longitude);
                                if(minLong == null) minLong = new Coordenadas(coord.latitude,coord.longitude);
                                if(maxLong == null) maxLong = new Coordenadas(coord.latitude,coord.longitude);
                                if(maxLat == null) maxLat = new Coordenadas(coord.latitude,coord.longitude);
                                // Each extreme stores the whole point that reached it, not just
                                // the single coordinate.
                                if(maxLat != null && coord.latitude > maxLat.getLatitud())
                                {
                                    maxLat.setLatitud(coord.latitude);
                                    maxLat.setLongitud(coord.longitude);
                                }
                                if(minLat != null && coord.latitude < minLat.getLatitud())
                                {
                                    minLat.setLatitud(coord.latitude);
                                    minLat.setLongitud(coord.longitude);
                                }
                                if(maxLong != null && coord.longitude > maxLong.getLongitud())
                                {
                                    maxLong.setLatitud(coord.latitude);
                                    maxLong.setLongitud(coord.longitude);
                                }
                                if(minLong != null && coord.longitude < minLong.getLongitud())
                                {
                                    minLong.setLatitud(coord.latitude);
                                    minLong.setLongitud(coord.longitude);
                                }
                            }
                            if(xpp.getName().equals("wpt"))
                            {
                                wpoint = new WayPoint();
                                coord = new LatLng(Double.parseDouble(xpp.getAttributeValue(null, "lat")), Double.parseDouble(xpp.getAttributeValue(null, "lon")));
                                wpoint.setCoordenadas(coord);
                            }
                            break;
                        case XmlPullParser.TEXT:
                            // Holds the latest text node; the closing name tag inside a wpt uses
                            // it as that waypoint's name.
                            texto = xpp.getText();
                            break;
                        case XmlPullParser.END_TAG:
                            if(xpp.getName().equalsIgnoreCase("trkpt"))
                            {
                                points.add(coord);
                            }
                            else if (xpp.getName().equalsIgnoreCase("wpt"))
                            {
                                waypoints.add(wpoint);
                                // Reset so that name tags outside a wpt, which close while wpoint
                                // is null, are ignored.
                                wpoint = null;
                                texto = null;
                            }
                            else if (xpp.getName().equalsIgnoreCase("name") && wpoint!=null)
                            {
                                wpoint.setNombre(texto);
                            }
                            break;
                        default:
                            break;
                    }
                    evento = xpp.next();
                }
                // The polyline is added only after the whole file parsed. If the parse fails,
                // nothing is drawn, but the points collected so far stay in points and still widen
                // the camera bounds in mostrarRuta.
                polylineOptions.addAll(points);
                mapa.addPolyline(polylineOptions);
                if (minLat != null && minLong != null && maxLat != null && maxLat != null)
                {
                    builder.include(new LatLng(minLat.getLatitud(), minLat.getLongitud()));
                    builder.include(new LatLng(maxLat.getLatitud(), maxLat.getLongitud()));
                    builder.include(new LatLng(minLong.getLatitud(), minLong.getLongitud()));
                    builder.include(new LatLng(maxLong.getLatitud(), maxLong.getLongitud()));
                }
            }
            catch (Throwable t)
            {
                Toast.makeText(getActivity(), getString(R.string.error_fichero_xml), Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**Función para comprobar si un valor se encuentra dentro de un tipo enumerado
     * @param id_enum valor a comprobar
     * @return devuelve boolean si el valor se encuentra o no dentro del tipo enumerado.
     * */
    private boolean compruebaTrack(String id_enum)
    {
        boolean esta = false;
        try
        {
            // valueOf throws IllegalArgumentException for a name that is not a constant, which is
            // turned into false here.
            TracksAproximaciones.valueOf(id_enum);
            esta = true;
        }
        catch(IllegalArgumentException ex)
        {

        }
        return esta;
    }
    /**Función que muestra una alerta al usuario, informandole que el servicio de localización esta desactivado.*/
    private void mostrarAlertaConfiguracionLocalizacion() {
        // Stored before the dialog appears, so the alert counts as shown whatever button the user
        // picks.
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("alertaMostrada", true);
        editor.apply();
        alertaMostrada = true;

        new AlertDialog.Builder(getActivity())
                .setTitle(getResources().getString(R.string.configLocalizacion))
                .setMessage(getResources().getString(R.string.sinLocalizacion))
                .setPositiveButton(getResources().getString(R.string.configuracion),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(i);
                            }
                        }).setNegativeButton(getResources().getString(R.string.cancelar),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling leaves location off, so the my-location layer is turned off
                        // to match.
                        mapa.setMyLocationEnabled(false);
                    }
                }).show();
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
    /**
     * Función para sacar los puntos máximos y mínimos de el ArrayList de LatLng pasado como parámetro.
     * @param points Punto para buscar los puntos máximos y mínimos.
     * @return devuelve un ArrayList de LatLng que servirá para pasarse a un objeto builder para obtener el nuevo zoom.
     * */
    private ArrayList<LatLng> maxMinLatLong(ArrayList<LatLng> points)
    {
        ArrayList<LatLng> resultado = null;
        if(points!=null)
        {
            resultado = new ArrayList<>();
            // Seeds from the first element, so an empty list would throw here.
            Double xMay = points.get(0).longitude;
            Double yMay = points.get(0).latitude;
            Double xMen = points.get(0).longitude;
            Double yMen = points.get(0).latitude;
            for(int i=0;i<points.size();i++)
            {
                if( Math.abs(points.get(i).latitude) > Math.abs(yMay))  yMay = points.get(i).latitude;
                if( Math.abs(points.get(i).longitude) > Math.abs(xMay))  xMay = points.get(i).longitude;
                if( Math.abs(points.get(i).longitude) < Math.abs(xMen))  xMen = points.get(i).longitude;
                if( Math.abs(points.get(i).latitude) < Math.abs(yMen))  yMen = points.get(i).latitude;
            }
            resultado.add(new LatLng(yMay, xMen));
            resultado.add(new LatLng(yMay, xMay));
            resultado.add(new LatLng(yMen, xMay));
            resultado.add(new LatLng(yMen, xMen));
        }
        return  resultado;
    }
    /**Función para cambiar el estilo de las tabs definiendo el color de los textos de la Pestaña seleccionada y no seleccionadas.
     * @param tabWidget el objeto TabWidget utilizado.
     */
    private void cambiadorEstiloPestanas(TabWidget tabWidget) {
        // Every tab is set to the pale colour first, and then the current one is highlighted.
        // Reversing these steps would leave all tabs pale. Each tab view needs a TextView with id
        // android.R.id.title.
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            TextView tv = (TextView) tabWidget.getChildAt(i).findViewById(android.R.id.title);
            tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.verde_android_palido));
        }
        TextView tv = (TextView) tabHost.getCurrentTabView().findViewById(android.R.id.title);
        tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.verde_android));
    }
    /**Función para la optencion del posicionamiento del usuario
     * @return objeto Location con la localilzación del usuario.
     */
    private Location obtenerLocalizacion() {
        Location resultado = null;
        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            // Both providers are checked: alert when both are off, otherwise subscribe to each one
            // that is on.
            manejador = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            if (!manejador.isProviderEnabled(LocationManager.GPS_PROVIDER) && !manejador.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                if (!alertaMostrada) {
                    mostrarAlertaConfiguracionLocalizacion();
                }
            } else {
                if (manejador.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    // At most one update per 2 minutes (120000 ms) and per 50 m of movement.
                    manejador.requestLocationUpdates(LocationManager.GPS_PROVIDER, MINUTOS,
                            DISTANCIA, this);
                }
                if (manejador.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    manejador.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MINUTOS,
                            DISTANCIA, this);
                }
                // Starts from the GPS fix; the network fix replaces it under the conditions below.
                resultado = manejador.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (manejador.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) != null) {
                    if (resultado == null
                            || resultado.getTime() < manejador.getLastKnownLocation(LocationManager.NETWORK_PROVIDER).getTime()
                            || resultado.getAccuracy() > manejador.getLastKnownLocation(LocationManager.NETWORK_PROVIDER).getAccuracy())
                        resultado = manejador.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
                // With no last fix from either provider, the shared current position is left
                // unchanged.
                if (resultado != null) {
                    Generador_Consultas.posicionActual.setLatitud(resultado.getLatitude());
                    Generador_Consultas.posicionActual.setLongitud(resultado.getLongitude());
                }
            }
        }
        return resultado;
    }
    /**
     * Función para la gestión del permiso para la obtención de la localización del dispositivo móvil
     */
    private void tratarPermisoLocalizacion()
    {
        if ( ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED &&  ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            // A toast precedes the request when a rationale is due. The request is sent only while
            // the temporary-denial flag is still set.
            if (shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_FINE_LOCATION))
            {
                Toast.makeText(getActivity(), getString(R.string.permiso_localizacion), Toast.LENGTH_LONG).show();
            }
            if(pLocalizacion_denegado_temporal)
            {
                requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,android.Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISO_LOCALIZACION);
            }
        }
        else
        {
            // Permission obtained some other way: the flags are marked granted so onResume stops
            // this path.
            pLocalizacion_concedido = true;
            pLocalizacion_denegado = false;
            pLocalizacion_denegado_temporal = false;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        switch (requestCode)
        {
            case PERMISO_LOCALIZACION:
                // Only the first result, fine location, is checked. An empty result, as when the
                // request is interrupted, counts as a denial.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
                {
                    pLocalizacion_concedido = true;
                    pLocalizacion_denegado = false;
                    pLocalizacion_denegado_temporal = false;
                }
                else
                {
                    pLocalizacion_concedido = false;
                    pLocalizacion_denegado = true;
                    // Clearing the temporary flag stops onResume from requesting again after a
                    // refusal.
                    pLocalizacion_denegado_temporal = false;
                }
                break;
        }
    }
    @Override
    public void onInfoWindowClick(Marker marker) {

    }
}
