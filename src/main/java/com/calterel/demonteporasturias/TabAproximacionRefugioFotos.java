/*
 * Shows a photo gallery for one approach route, chosen by the "id_aproximacion" intent extra, in a
 * tab of the activity's FragmentTabHost. Each onResume restyles the tabs, reloads the record
 * through Generador_Consultas and, depending on the storage permission flags, either shows a
 * permission message and requests WRITE_EXTERNAL_STORAGE or fills the tab. Filling lists the image
 * files in a per-id folder on external storage, decodes each one downsampled into a ViewFlipper
 * and wires previous/next arrows; if the folder is absent, a download button is offered instead.
 * DownloadTask fetches a zip from a resource URL into a "tmp" cache folder, unpacks it under a
 * shared progress dialog, deletes temporaries and refills the tab.
 */
package com.calterel.demonteporasturias;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;

public class TabAproximacionRefugioFotos extends Fragment {

    /**
     * Created by showProgress and handed to DownloadFile.download and DecompressZip.unzip.
     * dismissProgress resets it to null, which is why onProgressUpdate checks it before use.
     */
    private ProgressDialog mProgress;
    /**
     * Replaced by a new DownloadTask on every click of the download button. The dialog's Cancel
     * button and the download and unzip helpers all act on whichever task is stored here last.
     */
    private DownloadTask tarea;
    /**
     * When true, the first resume reads the real WRITE_EXTERNAL_STORAGE state and goes through the
     * runtime permission flow. When false, storage is assumed granted.
     */
    private boolean marshMallow;

    /**
     * Empty until onResume reads it from resources. DownloadTask opens this same URL twice: once
     * for the length and once for the data.
     */
    private String url_zip = "";
    /**
     * Stays -1 when the intent carries no extras. It is used both for the record lookup and as the
     * last part of the gallery folder path.
     */
    private int id_aproximacion = -1;
    /**
     * Null when there are no extras or the lookup finds nothing. In that case
     * rellenaAproximacionRefugio leaves the layout exactly as inflated.
     */
    private Aproximacion lugar = null;
    /**
     * The permission flags are initialised only while this is true. Both fill methods clear it, so
     * later resumes keep whatever state onRequestPermissionsResult left behind.
     */
    private boolean primeraVez = true;

    private FragmentTabHost tabHost;

    /**
     * The three flags together choose the onResume path. Concedido true means fill the gallery.
     * Denegado plus temporal means show the permission message and ask again. Denegado alone,
     * which is set after a refusal with no rationale, means nothing is drawn.
     */
    private boolean pAlmacenamiento_concedido = true;
    private boolean pAlmacenamiento_denegado = false;
    private boolean pAlmacenamiento_denegado_temporal = false;

    /**
     * Opened on the UI thread in onPreExecute and connected later in doInBackground, where it is
     * read only for the content length.
     */
    private URLConnection conexion = null;

    /**
     * Holds the rationale answer seen just before the last request from
     * tratarPermisoAlmacenamiento. onRequestPermissionsResult uses it to tell a first refusal from
     * a repeated one.
     */
    private boolean primer_chequeo = true;
    /**
     * Counts how often the rationale toast led to a new request. The re-request in
     * onRequestPermissionsResult happens only while it is below 2.
     */
    private byte contador = 0;

    /**
     * Request code shared by every requestPermissions call; onRequestPermissionsResult switches on
     * it.
     */
    private final int PERMISO_ALMACENAMIENTO = 0;

    @Override
    public View onCreateView(LayoutInflater inflador, ViewGroup contenedor,
                             Bundle savedInstanceState) {
        super.onCreateView(inflador, contenedor, savedInstanceState);
        setHasOptionsMenu(true);

        // A missing key reads as false.
        SharedPreferences ajustes = getActivity().getSharedPreferences("preferencias", Context.MODE_PRIVATE);
        marshMallow = ajustes.getBoolean("marshMallow", false);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflador.inflate(R.layout.tabaproximacionrefugiofotos, contenedor, false);
    }

    @Override
    public void onResume(){
        super.onResume();

        tabHost=(FragmentTabHost)getActivity().findViewById(android.R.id.tabhost);
        // setup runs on every resume and uses the activity's fragment manager with
        // android.R.id.tabcontent as the host for tab fragments.
        tabHost.setup(getActivity(), getActivity().getSupportFragmentManager(), android.R.id.tabcontent);

        cambiadorEstiloPestanas(tabHost.getTabWidget());

        url_zip = getResources().getString(R.string.url_fotos_refugios);

        // Without extras, both id_aproximacion and lugar keep their previous values, which are -1
        // and null on a fresh fragment.
        Bundle extras = getActivity().getIntent().getExtras();
        if(extras != null) {
            id_aproximacion = extras.getInt("id_aproximacion", -1);
            lugar = Generador_Consultas.elementoAproximacionRefugio(getActivity(), id_aproximacion);
        }

        // On Marshmallow-style devices both denial flags start as true, so a missing permission
        // sends the first resume into the message-and-request branch below.
        if (primeraVez){
            if (marshMallow){
                pAlmacenamiento_concedido = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                pAlmacenamiento_denegado = true; // obligado a asumir que no ha sido aceptado
                pAlmacenamiento_denegado_temporal = true;
            } else {
                pAlmacenamiento_concedido = true;
                pAlmacenamiento_denegado = false;
                pAlmacenamiento_denegado_temporal = false;
            }
        }

        // After a grant (flagged by the result callback or seen by the live check), the next
        // resume fills the gallery. A permanent refusal leaves only denegado set, so neither
        // branch draws anything.
        if (!pAlmacenamiento_concedido) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (pAlmacenamiento_denegado && pAlmacenamiento_denegado_temporal) {
                    rellenaSinAlmacenamiento();
                    tratarPermisoAlmacenamiento();
                }
            } else {
                rellenaAproximacionRefugio(lugar);
            }
        } else {
            rellenaAproximacionRefugio(lugar);
        }


    }

    private void rellenaAproximacionRefugio(Aproximacion lugar){
        // Clearing the flag here keeps later resumes from resetting the permission flags.
        primeraVez = false;

        if(lugar != null) {
            // An existing folder, even an empty one, counts as photos present, so the else branch
            // with the download button runs only when the folder is absent.
            if(fotosEnLocal(id_aproximacion)) {
                // The trailing slash lets each file name be appended directly when the image paths
                // are built below.
                String directorio = Environment.getExternalStorageDirectory().getAbsolutePath() + getResources().getString(R.string.dir_galeria_refugios) + id_aproximacion + "/";
                File f = new File(directorio);

                if(f.exists()) {
                    ViewFlipper vf = (ViewFlipper)getActivity().findViewById(R.id.viewFlipper);

                    File[] imagenes = f.listFiles();
                    // With at least one file, the download controls are hidden and the gallery and
                    // both arrows are shown.
                    if (imagenes.length > 0){
                        getActivity().findViewById(R.id.ll_boton_descargar).setVisibility(View.GONE);
                        getActivity().findViewById(R.id.tv_sinfotos).setVisibility(View.GONE);
                        getActivity().findViewById(R.id.botonDescargar).setVisibility(View.GONE);

                        getActivity().findViewById(R.id.rl_galeria).setVisibility(View.VISIBLE);
                        getActivity().findViewById(R.id.viewFlipper).setVisibility(View.VISIBLE);
                        getActivity().findViewById(R.id.tv_mayor).setVisibility(View.VISIBLE);
                        getActivity().findViewById(R.id.tv_menor).setVisibility(View.VISIBLE);

                        // Sorting follows the path strings, not numbers, so "10.jpg" comes before
                        // "2.jpg" and is shown first.
                        Arrays.sort(imagenes);

                        // Each fill starts from an empty gallery, so a later resume does not
                        // repeat the photos.
                        vf.removeAllViews();

                        for (File imagene : imagenes) {
                            String nombre = imagene.getName();
                            // Rebuilds the same path as the listed file, and that path is reused
                            // for the sampled decode.
                            File rutaImagen = new File(directorio + nombre);
                            ImageView image = new ImageView(getActivity());
                            image.setImageURI(Uri.fromFile(rutaImagen));
                            FrameLayout frameLayout = (FrameLayout) getActivity().findViewById(android.R.id.tabcontent);
                            // Before its first layout the container has no size yet, and the
                            // screen's size is taken instead.
                            int ancho = frameLayout.getWidth() > 0 ? frameLayout.getWidth() : getResources().getDisplayMetrics().widthPixels;
                            int alto = frameLayout.getHeight() > 0 ? frameLayout.getHeight() : getResources().getDisplayMetrics().heightPixels;

                            // Tablets get a box the full size of the tab content. Phones get a 4:3
                            // box from the width alone, for example ancho 1080 gives alto
                            // (int)(1080 / 1.3333) = 810.
                            boolean tabletSize = getResources().getBoolean(R.bool.isTablet);
                            if (tabletSize){
                                LinearLayout.LayoutParams parametros = new LinearLayout.LayoutParams(ancho, alto);
                                image.setLayoutParams(parametros);
                                // The decode target equals the view box, so each bitmap is sampled
                                // down only as far as the screen needs.
                                image.setImageBitmap(decodeSampledBitmapFromStream(directorio + nombre, ancho, alto));
                            } else {
                                LinearLayout.LayoutParams parametros = new LinearLayout.LayoutParams(ancho, (int) (ancho / 1.3333));
                                image.setLayoutParams(parametros);
                                image.setImageBitmap(decodeSampledBitmapFromStream(directorio + nombre, ancho, (int) (ancho / 1.3333)));
                            }

                            vf.addView(image);
                        }

                        /* TEXTVIEW FOTOS */
                        if (vf.getChildAt(0) == vf.getCurrentView())
                            getActivity().findViewById(R.id.tv_menor).setVisibility(View.GONE);
                        else
                            getActivity().findViewById(R.id.tv_menor).setVisibility(View.VISIBLE);

                        /* COGER LOS DATOS PARA AÑADIR EL LISTENER DE TODOS LOS ELEMENTOS DE UNA */
                        vf.setOnTouchListener(new ListenerTouchViewFlipper((TextView)getActivity().findViewById(R.id.tv_menor), (TextView)getActivity().findViewById(R.id.tv_mayor)));

                        // Final copies let the two click listeners below show or hide each other.
                        final TextView tvMayor = (TextView)getActivity().findViewById(R.id.tv_mayor);
                        final TextView tvMenor = (TextView)getActivity().findViewById(R.id.tv_menor);

                        // The next arrow advances only when the last photo is not current. It then
                        // shows both arrows and hides itself on reaching the end. With three
                        // photos, two taps go from the first to the third photo and hide this
                        // arrow.
                        tvMayor.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ViewFlipper viewF = (ViewFlipper)getActivity().findViewById(R.id.viewFlipper);

                                if (viewF.getChildAt(viewF.getChildCount()-1) != viewF.getCurrentView()) {
                                    viewF.showNext();

                                    tvMenor.setVisibility(View.VISIBLE);
                                    tvMayor.setVisibility(View.VISIBLE);

                                    if (viewF.getCurrentView() == viewF.getChildAt(viewF.getChildCount()-1))
                                        tvMayor.setVisibility(View.GONE);
                                }
                            }
                        });
                        // Mirror of the next arrow: it steps back only when the first photo is not
                        // current, and hides itself once the first photo is reached.
                        tvMenor.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ViewFlipper viewF = (ViewFlipper)getActivity().findViewById(R.id.viewFlipper);

                                if (viewF.getChildAt(0) != viewF.getCurrentView()) {
                                    viewF.showPrevious();

                                    tvMenor.setVisibility(View.VISIBLE);
                                    tvMayor.setVisibility(View.VISIBLE);

                                    if (viewF.getCurrentView() == viewF.getChildAt(0))
                                        tvMenor.setVisibility(View.GONE);
                                }
                            }
                        });
                    } else {
                        // The folder exists but is empty. A no-photos message is shown, and the
                        // download button stays hidden.
                        getActivity().findViewById(R.id.ll_boton_descargar).setVisibility(View.VISIBLE);
                        getActivity().findViewById(R.id.tv_sinfotos).setVisibility(View.VISIBLE);
                        getActivity().findViewById(R.id.botonDescargar).setVisibility(View.GONE);

                        getActivity().findViewById(R.id.rl_galeria).setVisibility(View.GONE);
                        getActivity().findViewById(R.id.viewFlipper).setVisibility(View.GONE);
                        getActivity().findViewById(R.id.tv_mayor).setVisibility(View.GONE);
                        getActivity().findViewById(R.id.tv_menor).setVisibility(View.GONE);

                        TextView tvTextoSinFoto=(TextView)getActivity().findViewById(R.id.tv_sinfotos);
                        tvTextoSinFoto.setText(getString(R.string.sinFotosRutaRefugio));
                    }
                }
            } else {
                // No folder yet: the gallery is hidden and the download button with its
                // explanatory text is shown.
                getActivity().findViewById(R.id.rl_galeria).setVisibility(View.GONE);
                getActivity().findViewById(R.id.tv_mayor).setVisibility(View.GONE);
                getActivity().findViewById(R.id.tv_menor).setVisibility(View.GONE);
                getActivity().findViewById(R.id.viewFlipper).setVisibility(View.GONE);

                getActivity().findViewById(R.id.ll_boton_descargar).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.tv_sinfotos).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.botonDescargar).setVisibility(View.VISIBLE);

                TextView tvInfo = (TextView)getActivity().findViewById(R.id.tv_sinfotos);
                tvInfo.setText(getString(R.string.sinFotosRefugio));

                Button bDescargar=(Button)getActivity().findViewById(R.id.botonDescargar);

                bDescargar.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // A new task per click is needed because an AsyncTask instance can be
                        // executed only once.
                        tarea = new DownloadTask();
                        tarea.execute();
                    }
                });
            }
        }
    }

    /**
     * Decodes the file in two passes so that only a reduced bitmap is allocated. It may return
     * null when BitmapFactory cannot decode the file.
     */
    private static Bitmap decodeSampledBitmapFromStream(String url, int reqWidth, int reqHeight) {
        // Primera pasada, obtenemos la medida original de la imagen
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // In bounds-only mode, decodeFile fills outWidth and outHeight without allocating pixels,
        // so its return value is ignored.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(url, options);

        // Calculamos la proporción
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Y volvemos a decodificar el fichero, esta vez ya cargando la imagen a memoria
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(url, options);
    }

    /**
     * Returns the largest power of two that keeps both halved sides above the request. For a
     * 4000x3000 image and a 1080x810 box, the halves are 2000x1500. The loop moves 1 to 2, then
     * stops because 1500/2 = 750 is not above 810. The result 2 decodes at 2000x1500.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Images already within the requested size in both directions keep a sample size of 1,
        // meaning full resolution.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            /* Calculamos la proporción más elevada de 2 que provee de una imagen más
               pequeña que nuestro ImageView */
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Checks only that the folder exists, built without a trailing slash; its contents are not
     * inspected here.
     */
    private boolean fotosEnLocal(int id){
        String directorio = Environment.getExternalStorageDirectory().getAbsolutePath() + getResources().getString(R.string.dir_galeria_refugios) + id;
        File f = new File(directorio);

        if (f.exists())
            return true;
        else
            return false;
    }

    /**
     * Every tab title gets the pale colour first and then the current tab gets the strong one.
     * Each tab indicator must contain a TextView with android.R.id.title.
     */
    private void cambiadorEstiloPestanas(TabWidget tabWidget){
        // establecemos colores a las pestañas; recorremos las hijas del TabWidget
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            // cogemos la etiqueta textview
            TextView tv = (TextView) tabWidget.getChildAt(i).findViewById(android.R.id.title);
            // le ponemos el color deseado
            tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.verde_android_palido));
        }
        // pintamos la pestaña seleccionada
        TextView tv = (TextView) tabHost.getCurrentTabView().findViewById(android.R.id.title);
        tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.verde_android));
    }

    /**
     * The horizontal bar runs from 0 to 100 with a message that the task updates later.
     * setCancelable(false) blocks back and outside taps, so the Cancel button is the only way to
     * stop the download.
     */
    protected void showProgress() {
        // Preparamos el mensaje
        mProgress = new ProgressDialog(getActivity());
        mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgress.setTitle(getResources().getString(R.string.descargando));
        mProgress.setMessage(getResources().getString(R.string.conectando));
        mProgress.setIndeterminate(false);
        mProgress.setCancelable(false);
        mProgress.setMax(100);
        // Progreso inicial
        mProgress.setProgress(0);
        // Añadimos el botón de cancelar
        mProgress.setButton(Dialog.BUTTON_NEGATIVE, getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // cancel(true) may interrupt the worker thread. The isCancelled checks in
                // doInBackground then skip the remaining phases, and onCancelled runs in place of
                // onPostExecute.
                tarea.cancel(true);
                Toast.makeText(getActivity(), getResources().getString(R.string.descarga_cancelada), Toast.LENGTH_SHORT).show();
            }
        });
        // Mostramos el diálogo de progreso
        mProgress.show();
    }

    /**
     * Dismisses only a dialog that is still showing in a window. The IllegalArgumentException that
     * dismiss can throw once the window has gone is ignored.
     */
    protected void dismissProgress() {
        // Si el diálogo está en marcha
        if (mProgress != null && mProgress.isShowing()) {
            // Si el diálogo está en un elemento window
            if (mProgress.getWindow() != null) {
                // Ocultamos el diálogo de progreso
                try {
                    mProgress.dismiss();
                } catch (IllegalArgumentException e) {
                }
            }
        }
        // Cleared in every case, so the progress callbacks stop touching a dialog that no longer
        // exists.
        mProgress = null;
    }

    /**
     * The destination gets a trailing separator before it is passed to DecompressZip. The zip
     * length, the dialog and the task are passed on as well.
     */
    protected void unzipFile(File zipFile, File destination, int maxProgresoZip) {

        // Lanzamos la librería de descompresión
        DecompressZip decomp = new DecompressZip(
                zipFile.getPath(),
                destination.getPath() + File.separator);

        // La ejecutamos con el anterior progreso
        decomp.unzip(maxProgresoZip, mProgress, tarea);
    }

    /**
     * Called after every finished or cancelled download. It clears the "tmp" cache folder that
     * holds temp.zip, then calls delete on the output cache folder if it exists.
     */
    private void eliminarDirectorios(){
        File aux = ExternalStorage.getSDCacheDir(getActivity(), "tmp");
        // Si el directorio temporal existe, lo borramos
        if (aux.exists()) {
            ExternalStorage.clearSDCache(getActivity(), "tmp");
        }
        // Si la carpeta de destino existe, también la borramos
        File raiz = ExternalStorage.getSDCacheDir(getActivity(), getResources().getString(R.string.dir_corto_galeria));
        if (raiz.exists()) {
            raiz.delete();
        }
    }

    /**
     * A null result means success and any other value is the failure. The String progress values
     * are status messages for the dialog.
     */
    protected class DownloadTask extends AsyncTask<Void, String, Exception> {
        @Override
        protected void onPreExecute() {
            // openConnection does no network I/O, so it can run on the UI thread. A malformed URL
            // is an IOException and is rethrown unchecked from execute() inside the click handler.
            try {
                URL conexionUrl = new URL(url_zip);
                conexion = conexionUrl.openConnection();
                showProgress();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        protected Exception doInBackground(Void... unused) {
            // Creamos el directorio temporal, donde guardar el archivo comprimido
            File zipDir = ExternalStorage.getSDCacheDir(getActivity(), "tmp");

            // Creamos el fichero en sí, temp.zip, en su interior
            final File zipFile = new File(zipDir.getPath() + "/temp.zip");

            // Obtenemos el directorio de salida
            File outputDir = ExternalStorage.getSDCacheDir(getActivity(), getResources().getString(R.string.dir_corto_galeria));
            InputStream is = null;

            try {
                // connect() here is used only to learn the content length. The bytes themselves
                // are read from a second stream opened on url_zip.
                URLConnection conexi = conexion;
                //use the connection to download the file
                conexi.connect();
                //open the stream to read the file
                is = new URL(url_zip).openStream();

                // getContentLength gives -1 when the server sends no length. A resource value then
                // sets the progress scale, and if that value does not parse, the
                // NumberFormatException is returned as the failure.
                int maxProgreso = conexi.getContentLength();

                /* si no se conoce el tamaño devuelto por la web (-1),
                se suplanta con el tamaño conocido */
                if (maxProgreso == -1)
                    maxProgreso = Integer.parseInt(getResources().getString(R.string.tamano_galeria_refugios));

                // Si el usuario no ha cancelado, lanzamos la descarga
                if (!isCancelled()) {
                    publishProgress(getResources().getString(R.string.descargando));
                    // Descargamos el archivo temporal
                    DownloadFile.download(maxProgreso, is, zipFile, zipDir, mProgress, tarea);
                }

                // Si el usuario no ha cancelado, descomprimimos
                if (!isCancelled()) {
                    // This message also disables the Cancel button in onProgressUpdate, so the
                    // unpack cannot be cancelled from the dialog.
                    publishProgress(getResources().getString(R.string.desempaquetando));
                    // Desempaquetamos el archivo
                    unzipFile(zipFile, outputDir, maxProgreso);
                }

                // Also returned after a cancellation, but AsyncTask then calls onCancelled rather
                // than onPostExecute.
                return null;
            } catch (Exception e) {
                // Any exception from connecting, downloading or unpacking becomes the result
                // instead of ending the background thread.
                return e;
            } finally {
                // The stream is closed on failure too.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // A fragment that has left its screen (rotated or closed) has no resources to read.
            if (mProgress != null && isAdded()) {
                mProgress.setMessage(values[0]);
                // The message is matched by text against the unpack string; no other message
                // disables the Cancel button.
                if (values[0].equals(getResources().getString(R.string.desempaquetando))) {
                    mProgress.getButton(ProgressDialog.BUTTON_NEGATIVE).setEnabled(false);
                }
            }
        }

        @Override
        protected void onPostExecute(Exception result) {
            // Temporary files are removed on both success and failure. A cancelled task cleans up
            // in onCancelled. If the screen was rotated or left during the download, the fragment
            // is no longer attached and has nothing to clean up or redraw.
            dismissProgress();
            if (!isAdded()) return;
            eliminarDirectorios();

            // On success the tab is redrawn from storage; on failure a toast is shown only if the
            // task was not cancelled.
            if (result == null) {
                rellenaAproximacionRefugio(lugar);
            } else if (!isCancelled()) {
                Toast.makeText(getActivity(), getResources().getString(R.string.descarga_fallida), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onCancelled() {
            // Temporary files are removed only while the fragment is attached, because
            // eliminarDirectorios needs the activity and its resources.
            super.onCancelled();
            if (isAdded()) eliminarDirectorios();
        }
    }

    /**
     * A request is made only when both READ and WRITE are missing; holding either one marks
     * storage as granted. When the system says a rationale should be shown, a toast explains the
     * request first and the counter goes up.
     */
    private void tratarPermisoAlmacenamiento(){
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            primer_chequeo = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (primer_chequeo){
                contador++;
                pAlmacenamiento_denegado = false;
                Toast.makeText(getActivity(), getString(R.string.permiso_almacenamiento), Toast.LENGTH_LONG).show();
            }
            // Only WRITE_EXTERNAL_STORAGE is requested; the answer arrives in
            // onRequestPermissionsResult.
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISO_ALMACENAMIENTO);
        } else {
            pAlmacenamiento_concedido = true;
            pAlmacenamiento_denegado = false;
            pAlmacenamiento_denegado_temporal = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[]permissions, @NonNull int[]grantResults) {
        // On refusal, despues is the rationale answer after the dialog. For a first refusal,
        // primer_chequeo was false and despues is true, so contador goes from 0 to 1 and the
        // request repeats. A second refusal brings contador to 2 and no further request. If both
        // answers are false, storage is marked as permanently denied.
        switch (requestCode) {
            case PERMISO_ALMACENAMIENTO: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pAlmacenamiento_concedido = true;
                    pAlmacenamiento_denegado = false;
                    pAlmacenamiento_denegado_temporal = false;
                } else {
                    boolean despues = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (primer_chequeo || despues) {
                        if (!primer_chequeo) {
                            contador++;
                            if (contador < 2) {
                                pAlmacenamiento_concedido = false;
                                pAlmacenamiento_denegado = false;
                                pAlmacenamiento_denegado_temporal = true;
                                Toast.makeText(getActivity(), getString(R.string.permiso_almacenamiento), Toast.LENGTH_LONG).show();
                                requestPermissions(
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        PERMISO_ALMACENAMIENTO);
                            }
                        }
                    } else {
                        pAlmacenamiento_concedido = false;
                        pAlmacenamiento_denegado = true;
                        pAlmacenamiento_denegado_temporal = false;
                    }
                }
                // Results with any other request code fall through the switch and are ignored.
                return;
            }
        }
    }

    /**
     * Shows the permission text where the gallery would be, with no download button, and clears
     * primeraVez so the next resume keeps the flags.
     */
    private void rellenaSinAlmacenamiento(){
        primeraVez = false;

        getActivity().findViewById(R.id.rl_galeria).setVisibility(View.GONE);
        getActivity().findViewById(R.id.tv_mayor).setVisibility(View.GONE);
        getActivity().findViewById(R.id.tv_menor).setVisibility(View.GONE);
        getActivity().findViewById(R.id.viewFlipper).setVisibility(View.GONE);

        getActivity().findViewById(R.id.ll_boton_descargar).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.tv_sinfotos).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.botonDescargar).setVisibility(View.GONE);

        TextView tvInfo = (TextView)getActivity().findViewById(R.id.tv_sinfotos);
        tvInfo.setText(getString(R.string.permiso_almacenamiento));
    }

    /**
     * Reads the URL as text and returns the last of at most two lines, or "" for an empty body.
     * With lines a, b, c it keeps "b": the third readLine still runs before i < 2 ends the loop,
     * and its line is dropped. The reader is closed in the finally block, while failures to open
     * or read are thrown to the caller.
     */
    public static String generarLinkRefugio(String url) throws Exception {
        URL ficheroUrl = new URL(url);
        String resultado="";
        BufferedReader in = new BufferedReader(new InputStreamReader(ficheroUrl.openStream()));

        String linea;

        int i = 0;

        try {
            while((linea = in.readLine()) != null && i < 2) {
                resultado = linea;
                i++;
            }
        } finally {
            in.close();
        }

        return resultado;
    }
}
