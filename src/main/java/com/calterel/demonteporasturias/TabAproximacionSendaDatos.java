/*
 * Shows the data sheet of one approach route, chosen by the id_aproximacion extra of the host
 * activity's intent, and keeps a live distance and compass direction from the device to the
 * route's start point. onResume loads the route through Generador_Consultas and fills the rows
 * with rellenaRuta. It then either starts location through obtenerLocalizacion or runs the runtime
 * permission flow of tratarPermisoLocalizacion and onRequestPermissionsResult. Every location,
 * whether last known or delivered to onLocationChanged, is written into the static
 * Generador_Consultas.posicionActual, which actualizarDistancia reads to redraw the distance row.
 * onPause stops updates and records whether another tab is selected, so the rows are filled again
 * on return.
 */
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
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * The fragment is its own LocationListener, so the same instance is registered for each provider
 * in obtenerLocalizacion and removed in one call in onPause.
 */
public class TabAproximacionSendaDatos extends Fragment implements LocationListener {

    /**
     * Stays -1 when the intent has no extras or lacks the key. Without extras, aproximacion stays
     * null and rellenaRuta draws nothing.
     */
    private int id_aproximacion = -1;
    private Aproximacion aproximacion = null;
    /**
     * True until rellenaRuta runs. onResume sets it back to true whenever location access is
     * available, so each such resume re-reads the permission state and refills the rows.
     */
    private boolean primeraVez = true;
    /**
     * These three flags steer onResume. Location starts when pLocalizacion_concedido is true, and
     * a permission request is made only when both denial flags are true. The Marshmallow branch of
     * onResume sets both denial flags to true, and the permission callbacks clear one of them to
     * stop further prompts.
     */
    private boolean pLocalizacion_concedido = true;
    private boolean pLocalizacion_denegado = false;
    private boolean pLocalizacion_denegado_temporal = false;
    private SharedPreferences sharedPref;
    /**
     * Read from the preference of the same name. When false, onResume treats location as granted
     * and never asks.
     */
    private boolean marshMallow;
    private LocationManager manejador = null;
    /**
     * Mirrors the persisted preference, so once it is saved the settings dialog is not shown
     * again, even by a new instance of the fragment.
     */
    private boolean alertaMostrada;
    /**
     * Best location kept by onLocationChanged. It starts null, so the first location delivered is
     * always taken.
     */
    private Location mejorLocaliz = null;
    /**
     * Holds shouldShowRequestPermissionRationale as read just before the last request in
     * tratarPermisoLocalizacion. onRequestPermissionsResult compares it with the value read after
     * the answer.
     */
    private boolean primer_chequeo = true;
    /**
     * Minimum movement in metres between updates, passed to requestLocationUpdates.
     */
    private static final int DISTANCIA = 500;
    /**
     * Also used as the minimum time between updates, and as the age gap after which a less
     * accurate location still replaces the stored one.
     */
    private static final long MINUTOS = 5 * 60 * 1000;   // 5 minutos en milisegundos
    /**
     * Counts prompts made in the permission flow. Once it reaches 2, onRequestPermissionsResult
     * stops asking again.
     */
    private byte contador = 0;
    /**
     * Assigned in onResume and read in onPause and cambiadorEstiloPestanas, so both depend on
     * onResume having run first.
     */
    private FragmentTabHost tabHost;

    // Identificador para el caso de la pregunta del permiso:
    private final int PERMISO_LOCALIZACION = 0;

    // Para detectar que se cambia de pestaña:
    private boolean cambioPestania = false;

    /**
     * The two preference flags are read here, before any onResume, because onResume and
     * obtenerLocalizacion depend on them. The view is inflated without attaching it to the
     * container, since the fragment manager adds it.
     */
    @Override
    public View onCreateView(LayoutInflater inflador, ViewGroup contenedor,
                             Bundle savedInstanceState) {
        super.onCreateView(inflador, contenedor, savedInstanceState);
        // Inflamos el layout para este fragmento:
        setHasOptionsMenu(true);
        sharedPref = getActivity().getSharedPreferences("preferencias", Context.MODE_PRIVATE);
        marshMallow = sharedPref.getBoolean("marshMallow", false);
        alertaMostrada = sharedPref.getBoolean("alertaMostrada", false);
        return inflador.inflate(R.layout.tabaproximacionsendadatos, contenedor, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Identificamos las pestañas para cambiar la forma del texto al seleccionar una:
        tabHost = (FragmentTabHost) getActivity().findViewById(android.R.id.tabhost);
        tabHost.setup(getActivity(), getActivity().getSupportFragmentManager(), android.R.id.tabcontent);

        // Cambiamos el color de las letras de las carpetas a verde pálido y la pestaña activa a verde:
        cambiadorEstiloPestanas(tabHost.getTabWidget());

        // The route is looked up again on every resume, so aproximacion follows the intent
        // currently held by the activity.
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            id_aproximacion = extras.getInt("id_aproximacion", -1);
            aproximacion = Generador_Consultas.elementoRuta(getActivity(), id_aproximacion);
        }

        if (primeraVez) {
            if (marshMallow) {
                // Comprobamos si tenemos aceptada la localización
                pLocalizacion_concedido =
                        ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) ==
                                PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(),
                                Manifest.permission.ACCESS_COARSE_LOCATION) ==
                                PackageManager.PERMISSION_GRANTED;
                // Both denial flags are set true only as a trigger: if neither permission is held,
                // the check below then calls tratarPermisoLocalizacion.
                pLocalizacion_denegado = true;
                pLocalizacion_denegado_temporal = true;
            } else {
                pLocalizacion_concedido = true;
                pLocalizacion_denegado = false;
                pLocalizacion_denegado_temporal = false;
            }

            rellenaRuta(aproximacion);
        } else if (cambioPestania) {
            rellenaRuta(aproximacion);
        }

        // En caso de estar aceptada la localización, la cargamos o sino solicitamos permiso:
        if (pLocalizacion_concedido ||
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED) {
            // Resetting primeraVez makes the next resume repeat the first-time branch, including
            // the permission check and the refill.
            primeraVez = true;
            // The returned Location is ignored here. The call acts through the listener
            // registration and by writing posicionActual, which actualizarDistancia reads next.
            obtenerLocalizacion();
            actualizarDistancia(aproximacion);
        } else {
            // Both flags must be true. Each refusal path in onRequestPermissionsResult, and the
            // rationale path in tratarPermisoLocalizacion, leaves at least one of them false, so a
            // refusal does not bring a new prompt on every resume.
            if (pLocalizacion_denegado && pLocalizacion_denegado_temporal) tratarPermisoLocalizacion();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Apagamos el gps para que no consuma más batería:
        if ((ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) && manejador != null) {
            // removeUpdates drops this listener from every provider it was registered with, so one
            // call covers both the GPS and the network registrations.
            manejador.removeUpdates(this);
        }

        // Para saber cuando se cambió de pestaña y volver a poner datos (para que no se vayan):
        TextView tv = (TextView) tabHost.getCurrentTabView().findViewById(android.R.id.title);
        // Any current tab title other than the textoDatos string means another tab is selected,
        // and the flag makes the next onResume refill the rows. Nothing in this class sets it back
        // to false.
        if (!tv.getText().equals(getString(R.string.textoDatos))) cambioPestania = true;
    }

    // Método para mostrar los datos de la aproximacion:
    private void rellenaRuta(Aproximacion lugar) {
        // Cleared before the null check, so onResume leaves the first-time branch even when no
        // route was found.
        primeraVez = false;
        if (lugar != null) {
            // An ad request is made on every fill, so each refill after a tab switch loads a new
            // ad.
            AdView adView = (AdView) getActivity().findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            // Each block below shows or hides the row container, its label and its value together,
            // so a label never appears without its value. Null and empty strings both count as
            // absent.
            if (lugar.getPuntoInicio().getUbicacion() != null &&
                    !lugar.getPuntoInicio().getUbicacion().equals("")) {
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

            if (lugar.getPuntoInicio().getProvincia() != null &&
                    !lugar.getPuntoInicio().getProvincia().equals("")) {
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

            // An altitude of 0 is taken as no data and hides the whole row. The same rule applies
            // to the minimum altitude below.
            if (lugar.getAltitudMax() == 0) {
                getActivity().findViewById(R.id.linearLayoutAltitudMax).setVisibility(View.GONE);
                getActivity().findViewById(R.id.altitudMaxTexto).setVisibility(View.GONE);
                getActivity().findViewById(R.id.altitudMax).setVisibility(View.GONE);
                getActivity().findViewById(R.id.abreviaturaM1).setVisibility(View.GONE);
            } else {
                getActivity().findViewById(R.id.linearLayoutAltitudMax).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.altitudMaxTexto).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.altitudMax).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.abreviaturaM1).setVisibility(View.VISIBLE);
                TextView altitudMax = (TextView) getActivity().findViewById(R.id.altitudMax);
                altitudMax.setText(String.valueOf(lugar.getAltitudMax()));
            }

            if (lugar.getAltitudMin() == 0) {
                getActivity().findViewById(R.id.linearLayoutAltitudMin).setVisibility(View.GONE);
                getActivity().findViewById(R.id.altitudMinTexto).setVisibility(View.GONE);
                getActivity().findViewById(R.id.altitudMin).setVisibility(View.GONE);
                getActivity().findViewById(R.id.abreviaturaM2).setVisibility(View.GONE);
            } else {
                getActivity().findViewById(R.id.linearLayoutAltitudMin).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.altitudMinTexto).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.altitudMin).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.abreviaturaM2).setVisibility(View.VISIBLE);
                TextView altitudMin = (TextView) getActivity().findViewById(R.id.altitudMin);
                altitudMin.setText(String.valueOf(lugar.getAltitudMin()));
            }

            TextView coordenadas = (TextView) getActivity().findViewById(R.id.coordenadas);
            // Both coordinates must be non-zero. Negative values are shown as positive with the
            // opposite hemisphere string. Latitude -43.2 becomes "43.2 " plus the s string plus "
            // , ", and longitude -5.8 becomes "5.8 " plus the o string, giving one line joined by
            // that " , " suffix.
            if (lugar.getPuntoInicio().getPosicion().getLatitud() != 0 &&
                    lugar.getPuntoInicio().getPosicion().getLongitud() != 0) {
                getActivity().findViewById(R.id.linearLayoutCoordenadas).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.coordenadas).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.textoCoordenadas).setVisibility(View.VISIBLE);
                String latitud;
                if (lugar.getPuntoInicio().getPosicion().getLatitud() > 0) {
                    latitud = Double.toString(lugar.getPuntoInicio().getPosicion().getLatitud()) + " " +
                            getResources().getString(R.string.n) + " , ";
                } else {
                    latitud = Double.toString(lugar.getPuntoInicio().getPosicion().getLatitud() * -1) +
                            " " + getResources().getString(R.string.s) + " , ";
                }
                String longitud;
                if (lugar.getPuntoInicio().getPosicion().getLongitud() > 0) {
                    longitud = Double.toString(lugar.getPuntoInicio().getPosicion().getLongitud()) +
                            " " + getResources().getString(R.string.e);
                } else {
                    longitud = Double.toString(lugar.getPuntoInicio().getPosicion().getLongitud() * -1)
                            + " " + getResources().getString(R.string.o);
                }
                coordenadas.setText(latitud + longitud);
            } else {
                getActivity().findViewById(R.id.linearLayoutCoordenadas).setVisibility(View.GONE);
                getActivity().findViewById(R.id.coordenadas).setVisibility(View.GONE);
                getActivity().findViewById(R.id.textoCoordenadas).setVisibility(View.GONE);
            }

            Lugar lugarInicio = lugar.getPuntoInicio();
            Lugar lugarFin = lugar.getPuntoFin();
            if (lugarInicio != null && lugarFin != null) {
                getActivity().findViewById(R.id.inicioFinLayout).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.inicioFinTexto).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.inicioFin).setVisibility(View.VISIBLE);
                TextView lugarInicioFin = (TextView) getActivity().findViewById(R.id.inicioFin);
                // When start and end carry the same name, the name appears once; otherwise the
                // text is "start - end".
                if (lugarInicio.getNombre().equals(lugarFin.getNombre())) {
                    lugarInicioFin.setText(lugarInicio.getNombre());
                } else {
                    lugarInicioFin.setText(lugarInicio.getNombre() + " - " + lugarFin.getNombre());
                }
            } else {
                getActivity().findViewById(R.id.inicioFinLayout).setVisibility(View.GONE);
                getActivity().findViewById(R.id.inicioFinTexto).setVisibility(View.GONE);
                getActivity().findViewById(R.id.inicioFin).setVisibility(View.GONE);
            }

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

            if (lugar.getDuracion() != null && !lugar.getDuracion().equals("")) {
                getActivity().findViewById(R.id.linearLayoutTiempo).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.tiempoTexto).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.tiempoTotal).setVisibility(View.VISIBLE);
                TextView tiempoTotal = (TextView) getActivity().findViewById(R.id.tiempoTotal);
                tiempoTotal.setText(lugar.getDuracion());
            } else {
                getActivity().findViewById(R.id.linearLayoutTiempo).setVisibility(View.GONE);
                getActivity().findViewById(R.id.tiempoTexto).setVisibility(View.GONE);
                getActivity().findViewById(R.id.tiempoTotal).setVisibility(View.GONE);
            }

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

            // The difficulty code is turned into text by Generador_Consultas, and a null or empty
            // result hides the row.
            String dificult = Generador_Consultas.getDificultad(lugar.getDificultad());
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

            if (lugar.getSenalizada() != null && !lugar.getSenalizada().equals("")) {
                getActivity().findViewById(R.id.linearLayoutSenalizacion).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.senalizacionTexto).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.senalizacion).setVisibility(View.VISIBLE);
                TextView senalizacion = (TextView) getActivity().findViewById(R.id.senalizacion);
                senalizacion.setText(lugar.getSenalizada());
            } else {
                getActivity().findViewById(R.id.linearLayoutSenalizacion).setVisibility(View.GONE);
                getActivity().findViewById(R.id.senalizacion).setVisibility(View.GONE);
                getActivity().findViewById(R.id.senalizacionTexto).setVisibility(View.GONE);
            }

            // Type and risks are looked up by the id_aproximacion field rather than read from the
            // route object passed in.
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

            if (lugar.getDescripcion() != null &&
                    !lugar.getDescripcion().equals("")) {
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

            if (lugar.getUrl() != null && !lugar.getUrl().equals("")) {
                getActivity().findViewById(R.id.textViewURL).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.ll_infoWeb).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.tv_infoWeb).setVisibility(View.VISIBLE);
                LinearLayout ll_url = (LinearLayout) getActivity().findViewById(R.id.ll_infoWeb);
                // Tapping the row opens the link. abrirWeb reads the URL from the aproximacion
                // field, which is the object rellenaRuta receives from onResume.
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

    private void abrirWeb() {
        Intent viewIntent =
                new Intent("android.intent.action.VIEW",
                        Uri.parse(aproximacion.getUrl()));
        startActivity(viewIntent);
    }

    // Método para cambiar el estilo de las pestañas:
    private void cambiadorEstiloPestanas(TabWidget tabWidget){
        // Every title is set to the pale colour first and then the current one to the strong
        // colour. Swapping the two steps would leave all tabs pale.
        for(int i = 0; i < tabWidget.getChildCount(); i++) {
            TextView tv = (TextView) tabWidget.getChildAt(i).findViewById(android.R.id.title);
            tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.verde_android_palido));
        }
        TextView tv = (TextView) tabHost.getCurrentTabView().findViewById(android.R.id.title);
        tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.verde_android));
    }

    /**
     * A location replaces the stored one when none is stored, when its accuracy radius is under
     * twice the stored radius, or when it is more than MINUTOS newer. With a stored 20 m radius, a
     * 35 m location is taken (35 < 40), while a 45 m one is taken only if it is over five minutes
     * newer. The kept location is then published to posicionActual and the distance row is
     * redrawn.
     */
    @Override
    public void onLocationChanged(Location localiz) {
        // Determinamos si la nueva localización es mejor que la anterior:
        if (mejorLocaliz == null ||
                localiz.getAccuracy() < 2 * mejorLocaliz.getAccuracy() ||
                localiz.getTime() - mejorLocaliz.getTime() > MINUTOS) {
            // Nos quedamos con la nueva localización:
            mejorLocaliz = localiz;
        }

        if (mejorLocaliz != null) {
            Generador_Consultas.posicionActual.setLatitud(mejorLocaliz.getLatitude());
            Generador_Consultas.posicionActual.setLongitud(mejorLocaliz.getLongitude());
            actualizarDistancia(aproximacion);
        }
    }

    /**
     * Status and enable or disable events are ignored. A provider switched on later is used only
     * once obtenerLocalizacion runs again on a later resume.
     */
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
     * The flag is saved before the dialog is shown, whichever button is pressed, in alertaMostrada
     * and in the preference that the next onCreateView reads.
     */
    private void mostrarAlertaConfiguracionLocalizacion() {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("alertaMostrada", true);
        editor.apply();
        alertaMostrada = true;

        // The dialog returns nothing to the caller. Its positive button opens the system location
        // settings, and cancel redraws the distance row, which stays hidden because
        // obtenerLocalizacion has just zeroed posicionActual.
        new AlertDialog.Builder(getActivity())
                .setTitle(getResources().getString(R.string.configLocalizacion))
                .setMessage(getResources().getString(R.string.sinLocalizacion))
                .setPositiveButton(getResources().getString(R.string.configuracion),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(i);
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.cancelar),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                actualizarDistancia(aproximacion);
                            }
                        })
                .show();
    }

    // Método para obtener la última localización:
    private Location obtenerLocalizacion() {

        // Returns the chosen last known location, or null when no permission is held, both
        // providers are off, or neither provider has a cached location.
        Location resultado = null;

        // Comprobamos si tenemos aceptada la localización
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {

            // Obtenemos acceso al gestor de localizaciones:
            manejador = (LocationManager) getActivity().getSystemService(
                    Context.LOCATION_SERVICE);

            // With both providers off, the shared position is zeroed, which actualizarDistancia
            // reads as no position. The settings dialog is shown only if the alertaMostrada flag
            // is still false.
            if (!(manejador.isProviderEnabled(LocationManager.GPS_PROVIDER)) &&
                    !(manejador.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
                Generador_Consultas.posicionActual.setLatitud(0);
                Generador_Consultas.posicionActual.setLongitud(0);
                if (!alertaMostrada) mostrarAlertaConfiguracionLocalizacion();
            } else {
                // Solicitamos actualizaciones:
                if (manejador.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    // Each enabled provider is registered with a minimum of MINUTOS (300000 ms)
                    // and DISTANCIA (500 m) between updates, and new locations then arrive in
                    // onLocationChanged.
                    manejador.requestLocationUpdates(LocationManager.GPS_PROVIDER, MINUTOS,
                            DISTANCIA, this);
                }
                if (manejador.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    manejador.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MINUTOS,
                            DISTANCIA, this);
                }
                resultado = manejador.
                        getLastKnownLocation(LocationManager.GPS_PROVIDER);

                // Valoramos si con el GPS no hay señal, utilizar la señal de red:
                if (manejador.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) != null &&
                        (resultado == null ||
                                resultado.getTime() < manejador.getLastKnownLocation(LocationManager.NETWORK_PROVIDER).getTime() ||
                                resultado.getAccuracy() > manejador.getLastKnownLocation(LocationManager.NETWORK_PROVIDER).getAccuracy())) {

                    resultado = manejador.
                            getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }

                // A null result leaves posicionActual as it was.
                if (resultado != null) {
                    Generador_Consultas.posicionActual.setLatitud(resultado.getLatitude());
                    Generador_Consultas.posicionActual.setLongitud(resultado.getLongitude());
                }
            }
        }
        return resultado;
    }

    private void actualizarDistancia(Aproximacion lugar) {
        // GeoPunto is built with longitude first and latitude second, the order passed here.
        GeoPunto posicion = new GeoPunto(lugar.getPuntoInicio().getPosicion().getLongitud(),
                lugar.getPuntoInicio().getPosicion().getLatitud());
        TextView direccion = (TextView) getActivity().findViewById(R.id.direccion);
        // The row shows only when both the current latitude and the start latitude are non-zero,
        // so a zeroed posicionActual hides it.
        if (Generador_Consultas.posicionActual != null && Generador_Consultas.posicionActual.getLatitud() != 0 && posicion.getLatitud() != 0) {
            int d = (int) Generador_Consultas.posicionActual.distancia(posicion);
            long direc = Math.round(Generador_Consultas.posicionActual.direccion(posicion));

            getActivity().findViewById(R.id.linearLayoutDireccion).setVisibility(View.VISIBLE);
            direccion.setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.direccionTexto).setVisibility(View.VISIBLE);
            // Distances under 2000 are shown whole with the m string. From 2000 up they are
            // divided by 1000 with integer division, so 2999 shows 2 and 7450 shows 7 with the km
            // string. The bearing is rounded to whole degrees before convertirDireccion labels it.
            if (d < 2000) {
                direccion.setText(d + getResources().getString(R.string.m) + getResources().getString(R.string.al) + convertirDireccion(direc));
            } else {
                direccion.setText((d / 1000) + getResources().getString(R.string.km) + getResources().getString(R.string.al) + convertirDireccion(direc));
            }
        } else {
            getActivity().findViewById(R.id.linearLayoutDireccion).setVisibility(View.GONE);
            direccion.setVisibility(View.GONE);
            getActivity().findViewById(R.id.direccionTexto).setVisibility(View.GONE);
        }
    }

    /**
     * Maps a heading in degrees to a label built from R.string.n, s, e and o. 0 gives e, 90 gives
     * n, -90 gives s and ±180 gives o. 40 gives n+e and -120 gives s+o. The combined sectors span
     * 60 degrees and the single ones 30.
     */
    private String convertirDireccion(long direccion) {
        String valor = "";

        // The ranges below are disjoint and together cover every long, so exactly one assignment
        // applies and the empty start value is never returned. Boundaries fall as follows: 15 and
        // 75 give n+e, 105 gives n+o, 165 and -165 give o, -15 gives s+e, -75 gives s and -105
        // gives s+o. Values beyond ±180, such as 200, also give o.
        if (direccion >= 15 && direccion <= 75) valor = getResources().getString(R.string.n) + getResources().getString(R.string.e);
        if (direccion > 75 && direccion < 105) valor = getResources().getString(R.string.n);
        if (direccion >= 105 && direccion < 165) valor = getResources().getString(R.string.n) + getResources().getString(R.string.o);
        if (direccion < 15 && direccion > -15) valor = getResources().getString(R.string.e);
        if (direccion <= -15 && direccion > -75) valor = getResources().getString(R.string.s) + getResources().getString(R.string.e);
        if (direccion <= -75 && direccion > -105) valor = getResources().getString(R.string.s);
        if (direccion <= -105 && direccion > -165) valor = getResources().getString(R.string.s) + getResources().getString(R.string.o);
        if (direccion <= -165 || direccion >= 165) valor = getResources().getString(R.string.o);

        return valor;
    }

    // Métodos para lidiar con el permiso para máquinas Marshmallow y posteriores:
    private void tratarPermisoLocalizacion() {
        // If either permission is already held, the flags are set to granted and no request is
        // made.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {

            pLocalizacion_concedido = true;
            pLocalizacion_denegado = false;
            pLocalizacion_denegado_temporal = false;

        } else {
            // The rationale flag is true after an earlier refusal that did not block further
            // prompts. In that case the counter advances, pLocalizacion_denegado is cleared so
            // onResume will not ask again by itself, and a toast explains the need before the
            // prompt.
            primer_chequeo = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);

            if (primer_chequeo) {
                contador++;
                pLocalizacion_denegado = false;
                Toast.makeText(getActivity(),
                        getString(R.string.permiso_localizacion), Toast.LENGTH_LONG).show();
            }

            // Both permissions are requested under the same code whichever branch ran above.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    PERMISO_LOCALIZACION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISO_LOCALIZACION:
                // Only the first result, fine location, is checked. Granting sets the flags so
                // that the next onResume starts location.
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // El usuario concedió el permiso:
                    pLocalizacion_concedido = true;
                    pLocalizacion_denegado = false;
                    pLocalizacion_denegado_temporal = false;

                } else {
                    // When primer_chequeo was true, neither branch below runs, and the flags keep
                    // the values tratarPermisoLocalizacion left, with pLocalizacion_denegado
                    // false.
                    boolean despues = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);

                    // Volvemos a pedir el permiso en caso de cancelar o no mencionar la opción señalada:
                    if (!primer_chequeo && !despues) {
                        pLocalizacion_concedido = false;
                        pLocalizacion_denegado = true;
                        pLocalizacion_denegado_temporal = false;
                    } else if (!primer_chequeo) {
                        // This is a plain refusal of a prompt made without rationale. Trace: on
                        // the first refusal contador goes from 0 to 1 and the prompt repeats; on a
                        // second refusal it reaches 2 and nothing more is asked, leaving
                        // pLocalizacion_denegado false so onResume stays quiet.
                        contador++;
                        if (contador < 2) {
                            pLocalizacion_concedido = false;
                            pLocalizacion_denegado = false;
                            pLocalizacion_denegado_temporal = true;
                            Toast.makeText(getActivity(),
                                    getString(R.string.permiso_localizacion), Toast.LENGTH_LONG).show();
                            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                                    PERMISO_LOCALIZACION);
                        }
                    }
                }
                break;
        }
    }
}
