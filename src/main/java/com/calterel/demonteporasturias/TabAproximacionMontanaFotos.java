/*
 * Shows the photo gallery of one mountain approach from a folder on external storage, or, when
 * that folder is missing, offers a button that downloads and unpacks a zip of photos. onResume
 * sets up the tab host, loads the approach record from the intent extra and, depending on the
 * marshMallow preference and the storage permission, either fills the gallery or shows a
 * no-storage message and asks for permission. The download button starts a DownloadTask that opens
 * a connection, shows a progress dialog, saves a temporary zip to the cache, unpacks it, and on
 * success removes the temporary folders and refills the gallery. The permission flags, the counter
 * and primer_chequeo are shared state between onResume, tratarPermisoAlmacenamiento and
 * onRequestPermissionsResult.
 */
package com.calterel.demonteporasturias;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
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

public class TabAproximacionMontanaFotos extends Fragment {

    /**
     * Set on every onResume and read by cambiadorEstiloPestanas to find the current tab.
     */
    private FragmentTabHost tabHost;
    /**
     * Zip address, read from resources on each onResume; DownloadTask uses it both for the
     * connection that gives the length and for the stream that is read.
     */
    private String url_zip = "";
    /**
     * Dialog built by showProgress and handed to the download and unzip helpers; dismissProgress
     * sets it back to null, after which onProgressUpdate skips its updates.
     */
    private ProgressDialog mProgress;
    /**
     * Task of the latest download; the dialog's cancel button cancels it, and it is also passed to
     * the download and unzip helpers.
     */
    private DownloadTask tarea;
    /**
     * Stays -1 when the intent has no extra, and is part of the photo folder path.
     */
    private int id_aproximacion = -1;
    /**
     * When null, rellenaAproximacionMonte leaves the views as they are.
     */
    private Aproximacion lugar = null;
    /**
     * True until either fill method runs; while true, onResume resets the permission flags.
     */
    private boolean primeraVez = true;
    private boolean pAlmacenamiento_concedido = true;
    private boolean pAlmacenamiento_denegado = false;
    private boolean pAlmacenamiento_denegado_temporal = false;
    /**
     * Opened in onPreExecute and connected in doInBackground, where it only supplies the content
     * length.
     */
    private URLConnection conexion = null;
    private final int PERMISO_ALMACENAMIENTO = 0;
    /**
     * Last result of shouldShowRequestPermissionRationale taken in tratarPermisoAlmacenamiento;
     * onRequestPermissionsResult compares it with the answer given after the user's reply.
     */
    private boolean primer_chequeo = true;
    /**
     * Counts rationale toasts and repeated requests; onRequestPermissionsResult asks again only
     * while it stays below 2 after being raised.
     */
    private byte contador = 0;
    /**
     * When false, the first onResume treats storage as granted and skips every runtime permission
     * check.
     */
    private boolean marshMallow;

    @Override
    public View onCreateView(LayoutInflater inflador, ViewGroup contenedor, Bundle savedInstanceState) {

        super.onCreateView(inflador, contenedor, savedInstanceState);
        setHasOptionsMenu(true);

        // Read before inflating, so onResume can choose the permission path on the first resume.
        marshMallow = getActivity().getSharedPreferences("preferencias", Context.MODE_PRIVATE).getBoolean("marshMallow", false);

        return inflador.inflate(R.layout.tabaproximacionmontanafotos, contenedor, false);

    }

    /**
     * Runs on every return to the tab, so the gallery is rebuilt each time; the permission flags
     * are reset only while primeraVez is still true.
     */
    @Override
    public void onResume(){

        super.onResume();

        // Usamos FragmentTabHost en lugar de TabHost.
        tabHost = (FragmentTabHost) getActivity().findViewById(android.R.id.tabhost);
        tabHost.setup(getActivity(), getActivity().getSupportFragmentManager(), android.R.id.tabcontent);
        cambiadorEstiloPestanas(tabHost.getTabWidget());

        url_zip = getResources().getString(R.string.url_fotos_montes);

        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null){

            // With no id the lookup gets -1, and lugar may come back null, in which case nothing
            // is drawn.
            id_aproximacion = extras.getInt("id_aproximacion", -1);
            lugar = Generador_Consultas.elementoAproximacionMonte(getActivity(), id_aproximacion);

        }

        if (primeraVez){
            // Setting both denied flags to true makes the check below show the no-storage view and
            // ask for permission when the permission is missing.
            if (marshMallow) {
                pAlmacenamiento_concedido = (ContextCompat.checkSelfPermission (getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
                pAlmacenamiento_denegado=true;
                pAlmacenamiento_denegado_temporal=true;
            }
            else {
                pAlmacenamiento_concedido=true;
                pAlmacenamiento_denegado=false;
                pAlmacenamiento_denegado_temporal=false;
            }
        }

        // The gallery is drawn when the flag says granted or the system reports the permission as
        // granted now; otherwise something is drawn only when both denied flags are true, so after
        // a permanent denial (denegado true, temporal false) the views are left as they were.
        if (!pAlmacenamiento_concedido && ContextCompat.checkSelfPermission (getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (pAlmacenamiento_denegado && pAlmacenamiento_denegado_temporal) {
                rellenaSinAlmacenamiento();
                tratarPermisoAlmacenamiento();
            }
        }
        else
            rellenaAproximacionMonte(lugar);
    }

    private void rellenaAproximacionMonte(Aproximacion lugar) {

        // Cleared before the null check, so even without data the permission flags are not reset
        // on later resumes.
        primeraVez = false;

        if (lugar != null) { //Si hay datos del monte los meto en Tv

            if (fotosEnLocal(id_aproximacion)){

                getActivity().findViewById(R.id.ll_boton_descargar).setVisibility(View.GONE);
                getActivity().findViewById(R.id.tv_sinfotos).setVisibility(View.GONE);
                getActivity().findViewById(R.id.botonDescargar).setVisibility(View.GONE);
                getActivity().findViewById(R.id.rl_galeria).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.viewFlipper).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.tv_mayor).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.tv_menor).setVisibility(View.VISIBLE);

                // Same folder that fotosEnLocal checks, with a trailing slash so that file names
                // can be appended directly.
                String directorio = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + getResources().getString(R.string.dir_galeria_montes) + id_aproximacion + "/";
                File f = new File(directorio);

                if (f.exists()){

                    ViewFlipper vf = (ViewFlipper) getActivity().findViewById(R.id.viewFlipper);

                    File[] imagenes = f.listFiles();
                    // File order follows the path names as text, so "10.jpg" comes before "2.jpg".
                    Arrays.sort(imagenes);

                    // Each fill starts from an empty gallery, so a later resume does not repeat
                    // the photos.
                    vf.removeAllViews();

                    for (File imagene : imagenes) {

                        String nombre = imagene.getName();
                        File rutaImagen = new File(directorio + nombre);

                        ImageView image = new ImageView(getActivity());
                        image.setImageURI(Uri.fromFile(rutaImagen));

                        FrameLayout frameLayout = (FrameLayout) getActivity().findViewById(android.R.id.tabcontent);  //Con esto se saca el alto y el ancho del contenedor de las pestañas
                        // Before its first layout the container has no size yet, and the screen's
                        // size is taken instead.
                        int ancho = frameLayout.getWidth() > 0 ? frameLayout.getWidth() : getResources().getDisplayMetrics().widthPixels;
                        int alto = frameLayout.getHeight() > 0 ? frameLayout.getHeight() : getResources().getDisplayMetrics().heightPixels;
                        // Resource flag that picks the sizing rule below.
                        boolean tabletSize = getResources().getBoolean(R.bool.isTablet);

                        if (tabletSize){  //SI ES UNA TABLET
                            // On tablets each photo fills the whole tab container and is decoded
                            // to that size.
                            LinearLayout.LayoutParams parametros = new LinearLayout.LayoutParams(ancho, alto);
                            image.setLayoutParams(parametros);
                            image.setImageBitmap(decodeSampledBitmapFromStream(directorio+nombre, ancho, alto));
                        }
                        else {
                            // On phones the height follows the width at 4:3; a width of 1080 gives
                            // 1080 / 1.3333 = 810 pixels.
                            LinearLayout.LayoutParams parametros = new LinearLayout.LayoutParams(ancho, (int) (ancho / 1.3333));  //1.3333 es el ratio ancho-alto de las fotos 4:3
                            image.setLayoutParams(parametros);
                            image.setImageBitmap(decodeSampledBitmapFromStream(directorio + nombre, ancho, (int) (ancho / 1.3333)));
                        }

                        vf.addView(image);

                    }

                    // After a fresh fill the flipper normally shows its first child, and the back
                    // arrow is hidden there.
                    if (vf.getChildAt(0) == vf.getCurrentView()){
                        getActivity().findViewById(R.id.tv_menor).setVisibility(View.GONE);
                    }
                    else{
                        getActivity().findViewById(R.id.tv_menor).setVisibility(View.VISIBLE);
                    }

                    vf.setOnTouchListener(new ListenerTouchViewFlipper((TextView) getActivity().findViewById(R.id.tv_menor), (TextView) getActivity().findViewById(R.id.tv_mayor)));

                    final TextView tvMayor = (TextView) getActivity().findViewById(R.id.tv_mayor);
                    final TextView tvMenor = (TextView) getActivity().findViewById(R.id.tv_menor);

                    // Moves forward only when the last photo is not showing, and hides the forward
                    // arrow once it reaches the last one.
                    tvMayor.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewFlipper viewF = (ViewFlipper) getActivity().findViewById(R.id.viewFlipper);
                            if (viewF.getChildAt(viewF.getChildCount() - 1) != viewF.getCurrentView()){  //Con esto evito que si estoy en la último imagen me diga para adelante
                                viewF.showNext();
                                tvMenor.setVisibility(View.VISIBLE);
                                tvMayor.setVisibility(View.VISIBLE);
                                if (viewF.getCurrentView() == viewF.getChildAt(viewF.getChildCount()-1))
                                    tvMayor.setVisibility(View.GONE);
                            }
                        }
                    });

                    // Mirror of the forward arrow: moves back unless the first photo is showing,
                    // and hides the back arrow on reaching it.
                    tvMenor.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewFlipper viewF = (ViewFlipper) getActivity().findViewById(R.id.viewFlipper);
                            if (viewF.getChildAt(0) != viewF.getCurrentView()){  //Con esto evito que si estoy en la primera imagen me diga para atrás
                                viewF.showPrevious();
                                tvMenor.setVisibility(View.VISIBLE);
                                tvMayor.setVisibility(View.VISIBLE);
                                if (viewF.getCurrentView() == viewF.getChildAt(0))
                                    tvMenor.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }

            else {

                // No local folder: the gallery is hidden and the no-photos text and download
                // button are shown.
                getActivity().findViewById(R.id.rl_galeria).setVisibility(View.GONE);
                getActivity().findViewById(R.id.tv_mayor).setVisibility(View.GONE);
                getActivity().findViewById(R.id.tv_menor).setVisibility(View.GONE);
                getActivity().findViewById(R.id.viewFlipper).setVisibility(View.GONE);
                getActivity().findViewById(R.id.ll_boton_descargar).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.tv_sinfotos).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.botonDescargar).setVisibility(View.VISIBLE);

                TextView tvInfo = (TextView) getActivity().findViewById(R.id.tv_sinfotos);
                tvInfo.setText(getString(R.string.sinFotosMonte));

                Button bDescargar = (Button) getActivity().findViewById(R.id.botonDescargar);
                bDescargar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new task is built on each click because an AsyncTask instance can be
                        // executed only once.
                        tarea = new DownloadTask();
                        tarea.execute();
                    }
                });
            }

        }
    }

    /**
     * Returns only the first line of the resource at url, or "" if it is empty. The stream is
     * closed even if reading throws.
     */
    public static String generarLinkMonte(String url) throws Exception{

        URL ficheroUrl = new URL(url);
        String linea = "";
        String resultado = "";
        int i = 0;

        BufferedReader in = new BufferedReader(
                new InputStreamReader(ficheroUrl.openStream()));

        try {
            // readLine runs before i<1 is tested, so a second line, if there is one, is read and
            // dropped before the loop ends.
            while ((linea = in.readLine()) != null && i<1) {   //Solo hay una línea de string en el fichero
                resultado = linea;
                i++;
            }
        } finally {
            in.close();
        }

        return resultado;
    }


    //PARA CARGAR LAS IMAGENES DESDE EL ALMACENAMIENTO EN FORMATO BITMAP PERO REDUCIDOS
    private static Bitmap decodeSampledBitmapFromStream(String url, int reqWidth, int reqHeight) {

        // Decode la imagen con inJustDecodeBounds=true para revisar las dimensiones
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(url, options);

        // Calcula el inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decodificamos el bitmap completo con el inSampleSize establecido
        options.inJustDecodeBounds = false;
        // BitmapFactory returns null when the file cannot be decoded, and that null is passed on
        // to setImageBitmap.
        return BitmapFactory.decodeFile(url, options);
    }



    // Esto te ayuda a saber el el factor de decimacion para reducir la imagen original y que te soporte el uso de memoria
    private static int calculateInSampleSize(

            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Images no larger than the request in both dimensions keep a sample size of 1.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calcula el factor de decimación mas grande que es un poder de dos
            // y que mantiene el alto y ancho mayores que el dado
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                // For a 4000x3000 photo and a 1080x810 request, halves 2000x1500 give 2; then
                // 1500/2 = 750 is not above 810, so the loop stops at 2 and decodes 2000x1500.
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }




    /**
     * Returns true as soon as the folder exists, whatever it contains; the path has no trailing
     * slash, unlike the one built in rellenaAproximacionMonte.
     */
    private boolean fotosEnLocal(int id) {

        String directorio = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + getResources().getString(R.string.dir_galeria_montes) + id;

        File f = new File(directorio);
        boolean localNoVacio = f.exists();

        return localNoVacio;
    }

    //ESTO CAMBIA EL COLOR DE LA PESTAÑA AL SER SELECCIONADA
    private void cambiadorEstiloPestanas(TabWidget tabWidget) {

        // Gives every tab the pale colour first, so that only the current tab keeps the strong
        // colour set below; each tab view is expected to hold an android.R.id.title TextView.
        for(int i = 0; i < tabWidget.getChildCount(); i++){
            TextView tv = (TextView) tabWidget.getChildAt(i).findViewById(android.R.id.title);
            tv.setTextColor(ContextCompat.getColor(getActivity(),R.color.verde_android_palido));
        }

        TextView tv = (TextView) tabHost.getCurrentTabView().findViewById(android.R.id.title);
        tv.setTextColor(ContextCompat.getColor(getActivity(),R.color.verde_android));

    }

    //PARA CREAR LA BARRA DE PROGRESO
    protected void showProgress() {

        mProgress = new ProgressDialog(getActivity());
        mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgress.setTitle(getResources().getString(R.string.descargando));
        mProgress.setMessage(getResources().getString(R.string.conectando));
        mProgress.setIndeterminate(false);
        // The dialog ignores back and outside touches, so the negative button is the only way to
        // cancel.
        mProgress.setCancelable(false);
        mProgress.setMax(100);
        mProgress.setProgress(0);
        mProgress.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // cancel(true) also interrupts the background thread, and isCancelled() becomes
                // true for the checks in doInBackground.
                tarea.cancel(true);
                Toast.makeText(getActivity(), getResources().getString(R.string.descarga_cancelada), Toast.LENGTH_SHORT).show();
            }
        });

        mProgress.show();

    }

    protected void dismissProgress() {

        // Dismissing a dialog whose window is already gone can throw IllegalArgumentException,
        // which is swallowed; mProgress is set to null in every case.
        if (mProgress != null && mProgress.isShowing()) {
            if (mProgress.getWindow() != null) {
                try {
                    mProgress.dismiss();
                } catch (IllegalArgumentException e) {}
            }
        }

        mProgress = null;
    }

    protected void unzipFile(File zipFile, File destination, int maxProgresoZip) {

        // The trailing separator makes the helper treat the destination as a folder path.
        String pathDestination = destination.getPath() + File.separator;
        DecompressZip decomp = new DecompressZip(zipFile.getPath(), pathDestination);
        decomp.unzip(maxProgresoZip, mProgress, tarea);
    }

    private void eliminarDirectorios() {
        // Borramos los archivos y el directorio temporal
        File aux = ExternalStorage.getSDCacheDir(getActivity(), "tmp");
        // The tmp cache folder holds temp.zip; after that the gallery cache folder is removed with
        // File.delete, which removes a directory only when it is empty.
        if (aux.exists())
            ExternalStorage.clearSDCache(getActivity(), "tmp");
        File raiz = ExternalStorage.getSDCacheDir(getActivity(), getResources().getString(R.string.dir_corto_galeria));
        if (raiz.exists())
            raiz.delete();
    }

    /**
     * Progress values are status messages shown in the dialog; the result is the caught exception,
     * or null on success.
     */
    protected class DownloadTask extends AsyncTask<Void, String, Exception> {

        @Override
        protected void onPreExecute()
        {
            try
            {
                URL conexionUrl = new URL(url_zip);
                // openConnection only creates the connection; it connects later, off the UI
                // thread, in doInBackground.
                conexion = conexionUrl.openConnection();

                // Mostramos el progreso
                showProgress();

            } catch (IOException e) {
                // A bad address or I/O error fails here on the UI thread, before the dialog is
                // shown.
                throw new RuntimeException(e);
            }
        }

        @Override
        protected Exception doInBackground(Void... params)
        {
            Exception exception = null;
            // The zip is saved as temp.zip in the tmp cache folder and unpacked into the gallery
            // cache folder, and eliminarDirectorios clears both afterwards.
            File zipDir = ExternalStorage.getSDCacheDir(getActivity(), "tmp");
            File zipFile = new File(zipDir.getPath()+"/temp.zip");
            File outputDir = ExternalStorage.getSDCacheDir(getActivity(),
                    getResources().getString(R.string.dir_corto_galeria));
            int maxProgreso;
            InputStream is = null;

            try
            {
                conexion.connect();

                // Esta será la url del zip a descargar
                URL finalUrl = new URL(url_zip);

                is = finalUrl.openStream();

                // Obtenemos la longitud
                maxProgreso = conexion.getContentLength();

                // getContentLength returns -1 when the server sends no length; a size from
                // resources then scales the progress bar.
                if (maxProgreso == -1)  //Si no la ha podido leer le meto una manual, es el tamaño aproximado de la
                    maxProgreso = Integer.parseInt(getResources().getString(R.string.tamano_galeria_montes));  //descarga (en bytes)

                // Cancellation is checked before each stage, so a cancel during the download skips
                // the unzip.
                if (!isCancelled())
                {
                    publishProgress(getResources().getString(R.string.descargando));

                    // Descargamos el zip
                    DownloadFile.download(maxProgreso, is, zipFile, zipDir, mProgress, tarea);
                }

                if (!isCancelled())
                {
                    publishProgress(getResources().getString(R.string.desempaquetando));

                    // Desempaquetamos el zip en la ruta indicada
                    unzipFile(zipFile, outputDir, maxProgreso);
                }
            }
            catch (Exception e) {
               // Exceptions are returned instead of thrown, so onPostExecute can tell success from
               // failure.
               exception = e;
            }
            finally {
                // The stream is closed on failure too.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) { }
                }
            }

            return exception;
        }

        @Override
        protected void onProgressUpdate(String... values)
        {
            // A fragment that has left its screen (rotated or closed) has no resources to read.
            if (mProgress != null && isAdded())
            {
                // Mostramos el mensaje de estado actualizado
                mProgress.setMessage(values[0]);

                // Once unpacking starts, the cancel button is disabled, so the unzip runs to the
                // end.
                if (values[0].equals(getResources().getString(R.string.desempaquetando)))
                    mProgress.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
            }
        }

        @Override
        protected void onPostExecute(Exception result)
        {
            // The dialog is closed before the attachment check, so it does not stay open after the
            // fragment leaves.
            dismissProgress();

            // If the screen was rotated or left during the download, the fragment is no longer
            // attached and has nothing to clean up or redraw.
            if (!isAdded()) return;

            eliminarDirectorios();

            // On success the photo folder now exists, so the refill shows the gallery instead of
            // the download button.
            if (result == null)
                rellenaAproximacionMonte(lugar);
            else if (!isCancelled())
                Toast.makeText(getActivity(), getResources().getString(R.string.descarga_fallida), Toast.LENGTH_SHORT).show();

        }

        @Override
        protected void onCancelled()
        {
            super.onCancelled();

            // Temporary files are also removed after a cancel, because onPostExecute does not run
            // in that case. A fragment that has left its screen has no context for it.
            if (isAdded()) eliminarDirectorios();
        }
    }

    private void tratarPermisoAlmacenamiento() {

        // The request is made only when both read and write are missing; if either is granted, the
        // flags are set to granted.
        if (ContextCompat.checkSelfPermission ( getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission ( getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)     {

            // True after an earlier denial without "don't ask again", false on the first request
            // and after a permanent denial.
            primer_chequeo = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (primer_chequeo) {
                contador++;
                pAlmacenamiento_denegado = false;
                Toast.makeText(getActivity(), getString(R.string.permiso_almacenamiento), Toast.LENGTH_LONG).show();
            }

            // Only the write permission is requested; the answer arrives in
            // onRequestPermissionsResult.
            requestPermissions( new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, PERMISO_ALMACENAMIENTO);
        }
        else {
            pAlmacenamiento_concedido = true;
            pAlmacenamiento_denegado = false;
            pAlmacenamiento_denegado_temporal = false;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case PERMISO_ALMACENAMIENTO: {

                boolean despues;

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pAlmacenamiento_concedido = true;
                    pAlmacenamiento_denegado = false;
                    pAlmacenamiento_denegado_temporal = false;
                }
                else {
                    // Trace: on a first request primer_chequeo is false; a plain denial makes
                    // despues true, so contador becomes 1 and the request repeats; a second plain
                    // denial raises contador to 2 and stops asking, leaving the flags unchanged.
                    despues = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    // Both false means the user has chosen not to be asked again, and the flags
                    // are set to permanently denied.
                    if (!primer_chequeo && !despues) {  //Si no es el primer chequeo y ahora vuelve a saltarme pero esta vez queriendo no mostrar el mensaje, significa que antes no quería mostrarlo y ahora tampoco
                        pAlmacenamiento_concedido = false;
                        pAlmacenamiento_denegado = true;
                        pAlmacenamiento_denegado_temporal = false;
                    }
                    else {  //En este caso se deja a su libre albedrío
                        if (!primer_chequeo) {
                            contador++;
                            if (contador<2) {
                                pAlmacenamiento_concedido = false;
                                pAlmacenamiento_denegado = false;
                                pAlmacenamiento_denegado_temporal = true;
                                Toast.makeText(getActivity(), getString(R.string.permiso_almacenamiento), Toast.LENGTH_LONG).show();
                                requestPermissions( new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, PERMISO_ALMACENAMIENTO);
                            }
                        }
                    }
                }
                // A granted result here does not redraw the tab; the gallery is filled on the next
                // onResume that sees the permission.
                return;
            }
        }
    }

    /**
     * Unlike the no-photos view, the download button stays hidden, so no download can start
     * without storage access.
     */
    private void rellenaSinAlmacenamiento() {

        primeraVez = false;

        getActivity().findViewById(R.id.rl_galeria).setVisibility(View.GONE);
        getActivity().findViewById(R.id.tv_mayor).setVisibility(View.GONE);
        getActivity().findViewById(R.id.tv_menor).setVisibility(View.GONE);
        getActivity().findViewById(R.id.viewFlipper).setVisibility(View.GONE);
        getActivity().findViewById(R.id.ll_boton_descargar).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.tv_sinfotos).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.botonDescargar).setVisibility(View.GONE);

        TextView tvInfo = (TextView) getActivity().findViewById(R.id.tv_sinfotos);
        tvInfo.setText(getString(R.string.permiso_almacenamiento));
    }
}
