/*
 * Shows one approach's photo gallery as a tab of a FragmentTabHost and, when the photos are not on
 * the device yet, offers to download them. On each resume it reads the approach id from the
 * activity's intent, checks the storage permission when the stored "marshMallow" preference is
 * set, and then either fills a ViewFlipper with downscaled images from external storage or shows a
 * download button. The button starts a DownloadTask that downloads a zip, unpacks it, clears the
 * temporary directories and refills the gallery. The fields tarea and mProgress are shared: the
 * progress dialog's cancel button, the DownloadFile and DecompressZip helpers, and the task's
 * callbacks all reach the current task and dialog through them.
 */
package com.calterel.demonteporasturias;

import android.Manifest;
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

public class TabAproximacionSendaFotos extends Fragment {
	
	private FragmentTabHost tabHost;
	private ProgressDialog mProgress;
	private String url_fichero = "";
	private DownloadTask tarea;
	private int id_aproximacion = -1;
	private Aproximacion lugar = null;
	/**
	 * True until rellenaRuta or rellenaSinAlmacenamiento first runs; while true, each resume
	 * recomputes the permission flags from scratch.
	 */
	private boolean primeraVez = true;
	private boolean marshMallow;
	/**
	 * The three storage flags are written by onResume, tratarPermisoAlmacenamiento and
	 * onRequestPermissionsResult, and read on the next onResume to choose which screen to draw.
	 */
	private boolean pAlmacenamiento_concedido = true;
	private boolean pAlmacenamiento_denegado = false;
	private boolean pAlmacenamiento_denegado_temporal = false;
	/**
	 * Opened on the UI thread in onPreExecute but only connected in doInBackground, and used to
	 * read the download's content length.
	 */
	private URLConnection conexion = null;
	/**
	 * Holds shouldShowRequestPermissionRationale as it was before the last request, so the result
	 * callback can tell a first refusal from a repeated one.
	 */
	private boolean primer_chequeo = true;
	/**
	 * Counts the requests made after a refusal; another request is made only while it is below 2.
	 */
	private byte contador = 0;
	
	/**
	 * Request code that onRequestPermissionsResult matches to handle only this fragment's storage
	 * request.
	 */
	private final int PERMISO_ALMACENAMIENTO = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflador, ViewGroup contenedor, 
			Bundle savedInstanceState)
	{
		super.onCreateView(inflador, contenedor, savedInstanceState);
		setHasOptionsMenu(true);
		
		// chequear si es MarshMallow o V superior para obtener permisos
		SharedPreferences prefs = getActivity().getSharedPreferences("preferencias", Context.MODE_PRIVATE);
		marshMallow = prefs.getBoolean("marshMallow", false);
	
		View v = inflador.inflate(R.layout.tabaproximacionsendafotos, contenedor, false);
		
		return v;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// The tab host is set up again on every resume, and the tab colours are refreshed with it.
		tabHost = (FragmentTabHost)getActivity().findViewById(android.R.id.tabhost);
		tabHost.setup(getActivity(), getActivity().getSupportFragmentManager(), android.R.id.tabcontent);
		
		cambiadorEstiloPestanas(tabHost.getTabWidget());
		
		url_fichero = getResources().getString(R.string.url_fotos_sendas);
		
		Bundle extras = (getActivity().getIntent()).getExtras();
		if (extras != null)
		{
			// Without the extra the id stays -1; without any extras lugar stays null and
			// rellenaRuta draws nothing.
			id_aproximacion = extras.getInt("id_aproximacion", -1);
			lugar = Generador_Consultas.elementoRuta(getActivity(), id_aproximacion);
		}
		
		if (primeraVez)
		{
			if (marshMallow)
			{
				pAlmacenamiento_concedido =
					(ContextCompat.checkSelfPermission(getActivity(),
					Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
				// Both refusal flags start true so that, when the permission is missing, the block
				// below shows the no-storage screen and asks for the permission.
				pAlmacenamiento_denegado = true;
				pAlmacenamiento_denegado_temporal = true;
			}
			else
			{
				pAlmacenamiento_concedido = true;
				pAlmacenamiento_denegado = false;
				pAlmacenamiento_denegado_temporal = false;
			}
		}
		
		// The gallery is filled when the flag says granted or when the system reports the
		// permission granted now. If it is missing, the request is made only while both refusal
		// flags are true; after a permanent refusal (denegado true, temporal false) the layout is
		// left as it was.
		if (!(pAlmacenamiento_concedido) &&
				ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED)
		{
			if (pAlmacenamiento_denegado && pAlmacenamiento_denegado_temporal)
			{
				rellenaSinAlmacenamiento();
				tratarPermisoAlmacenamiento();
			}
		}
		else
			rellenaRuta(lugar);
	}
	
	/**
	 * Toggles between the gallery and the download screen by changing view visibility, deciding
	 * only on whether the approach's directory exists.
	 */
	private void rellenaRuta(Aproximacion lugar)
	{	
		primeraVez = false;
		
		if (lugar != null)
		{
			if (fotosEnLocal(id_aproximacion))
			{
				getActivity().findViewById(R.id.ll_boton_descargar).setVisibility(View.GONE);
				getActivity().findViewById(R.id.tv_sinfotos).setVisibility(View.GONE);
				getActivity().findViewById(R.id.botonDescargar).setVisibility(View.GONE);
				
				getActivity().findViewById(R.id.rl_galeria).setVisibility(View.VISIBLE);
				getActivity().findViewById(R.id.viewFlipper).setVisibility(View.VISIBLE);
				getActivity().findViewById(R.id.tv_mayor).setVisibility(View.VISIBLE);
				getActivity().findViewById(R.id.tv_menor).setVisibility(View.VISIBLE);
				
				// Unlike fotosEnLocal this path ends in "/", because file names are appended to it
				// below.
				String directorio = Environment.getExternalStorageDirectory().getAbsolutePath() +
									getResources().getString(R.string.dir_galeria_sendas) +
									id_aproximacion + "/";
				File f = new File(directorio);
				
				if (f.exists())
				{
					ViewFlipper vf = (ViewFlipper)getActivity().findViewById(R.id.viewFlipper);
					
					File[] imagenes = f.listFiles();
					
					// Files are added in sorted order, so that order is also the order in which
					// the flipper shows them.
					Arrays.sort(imagenes); // orden alfabético por ruta
					
					// Each fill starts from an empty gallery, so a later resume does not repeat
					// the photos.
					vf.removeAllViews();
					
					for (File imagene : imagenes)
					{
						String nombre = imagene.getName();
						File rutaImagen = new File(directorio + nombre);
						
						ImageView image = new ImageView(getActivity());
						
						image.setImageURI(Uri.fromFile(rutaImagen));
						
						FrameLayout frameLayout = (FrameLayout)getActivity().findViewById(android.R.id.tabcontent);
						// Before its first layout the container has no size yet, and the screen's
						// size is taken instead.
						int ancho = frameLayout.getWidth() > 0 ? frameLayout.getWidth() : getResources().getDisplayMetrics().widthPixels;
						int alto = frameLayout.getHeight() > 0 ? frameLayout.getHeight() : getResources().getDisplayMetrics().heightPixels;
						
						// On tablets each photo fills the tab content area; on phones it takes the
						// full width and a 4:3 height, e.g. width 1080 gives (int)(1080 / 1.3333)
						// = 810.
						boolean tabletSize = getResources().getBoolean(R.bool.isTablet);
				        
						if (tabletSize)
						{
							LinearLayout.LayoutParams parametros = new LinearLayout.LayoutParams(ancho,
																								 alto);
							image.setLayoutParams(parametros);
							
							image.setImageBitmap(decodeSampledBitmapFromStream(directorio + nombre,
																			   ancho,
																			   alto));
						}
						else
						{
							LinearLayout.LayoutParams parametros = new LinearLayout.LayoutParams(ancho,
																								 (int)(ancho / 1.3333));
							image.setLayoutParams(parametros);
							
							image.setImageBitmap(decodeSampledBitmapFromStream(directorio + nombre,
																			   ancho,
																			   (int)(ancho / 1.3333)));
						}
						
				        vf.addView(image);
					}
					
					// The "previous" arrow is hidden while the first photo is shown.
					if (vf.getChildAt(0) == vf.getCurrentView())
					{
						getActivity().findViewById(R.id.tv_menor).setVisibility(View.GONE);
					}
					else
					{
						getActivity().findViewById(R.id.tv_menor).setVisibility(View.VISIBLE);
					}
					
					// The touch listener gets the same two arrows, so swipes can update their
					// visibility too.
					vf.setOnTouchListener(new ListenerTouchViewFlipper((TextView)getActivity().findViewById(R.id.tv_menor),
																	   (TextView)getActivity().findViewById(R.id.tv_mayor)));
				
					final TextView tvMayor = (TextView)getActivity().findViewById(R.id.tv_mayor);
					final TextView tvMenor = (TextView)getActivity().findViewById(R.id.tv_menor);
					
					tvMayor.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							ViewFlipper viewF = (ViewFlipper)getActivity().findViewById(R.id.viewFlipper);
							
							// Moves forward only when the current photo is not the last; with one
							// photo nothing happens. Example with three photos: going from the
							// second to the third shows the previous arrow and then hides the next
							// arrow.
							if (viewF.getChildAt(viewF.getChildCount() - 1) != viewF.getCurrentView())
							{
								viewF.showNext();
								tvMenor.setVisibility(View.VISIBLE);
								tvMayor.setVisibility(View.VISIBLE);
								if (viewF.getCurrentView() == viewF.getChildAt(viewF.getChildCount() - 1))
								{
									tvMayor.setVisibility(View.GONE);
								}
							}
						}
					});
					
					tvMenor.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							ViewFlipper viewF = (ViewFlipper)getActivity().findViewById(R.id.viewFlipper);
							
							// Mirror of the next arrow: moves back only when not on the first
							// photo and hides itself on reaching it.
							if (viewF.getChildAt(0) != viewF.getCurrentView())
							{
								viewF.showPrevious();
								tvMenor.setVisibility(View.VISIBLE);
								tvMayor.setVisibility(View.VISIBLE);
								if (viewF.getCurrentView() == viewF.getChildAt(0))
								{
									tvMenor.setVisibility(View.GONE);
								}
							}
						}
					});
				}
			}
			else
			{
				getActivity().findViewById(R.id.rl_galeria).setVisibility(View.GONE);
				getActivity().findViewById(R.id.tv_mayor).setVisibility(View.GONE);
				getActivity().findViewById(R.id.tv_menor).setVisibility(View.GONE);
				getActivity().findViewById(R.id.viewFlipper).setVisibility(View.GONE);
				
				getActivity().findViewById(R.id.ll_boton_descargar).setVisibility(View.VISIBLE);
				getActivity().findViewById(R.id.tv_sinfotos).setVisibility(View.VISIBLE);
				getActivity().findViewById(R.id.botonDescargar).setVisibility(View.VISIBLE);
				
				TextView tvInfo = (TextView)getActivity().findViewById(R.id.tv_sinfotos);
				tvInfo.setText(getString(R.string.sinFotosSenda));
				
				Button bDescargar = (Button)getActivity().findViewById(R.id.botonDescargar);
				
				bDescargar.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Each click creates a new task and stores it in tarea, which the dialog's
						// cancel button and the download and unzip helpers use.
						tarea = new DownloadTask();
						tarea.execute();
					}
				});
			}
		}
	}
	
	/**
	 * Decodes an image file (the parameter is a file path, not a URL) in two passes so that only a
	 * reduced bitmap is ever held in memory.
	 */
	private static Bitmap decodeSampledBitmapFromStream(String url, int reqWidth, int reqHeight)
	{
		// carga la imagen con inJustDecodeBounds a true para posteriormente calcular el
		// inSampleSize, ya que aún no necesitamos cargar en memoria la imagen y además nos
		// ahorraremos así mucha memoria
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(url, options);
	    
		// calcula el valor de inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
	    
		// carga la imagen con el valor ya calculado para inSampleSize
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(url, options);
	}
	
	/**
	 * Returns the largest power of two that keeps both halved dimensions above the requested size.
	 * Example: a 4000x3000 photo for 1080x810 gives halves 2000x1500; with 1 both exceed, so it
	 * becomes 2; 1500/2 = 750 is not above 810, so 2 is returned and the bitmap decodes at
	 * 2000x1500. Images already within the size get 1.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
	{
		// Alto y ancho de las imágenes de la galería
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
	    
		if (height > reqHeight || width > reqWidth) {
	        
	        	final int halfHeight = height / 2;
	        	final int halfWidth = width / 2;
	 
	        	// Se calcula mayor valor posible de inSampleSize para redimensionar la imagen
	        	while ((halfHeight / inSampleSize) > reqHeight
	               && (halfWidth / inSampleSize) > reqWidth) {
	            	inSampleSize *= 2;
	        	}
	    }
	    
	    return inSampleSize;
	}
	
	/**
	 * Only checks that the approach's directory exists, not that it contains any photos.
	 */
	private boolean fotosEnLocal(int id)
	{
		String directorio = Environment.getExternalStorageDirectory().getAbsolutePath() +
							getResources().getString(R.string.dir_galeria_sendas) +
							id;
		File f = new File(directorio);
		
		return f.exists();
	}
	
	/**
	 * Paints every tab title pale green and then the current tab's title in the stronger green;
	 * each tab view must contain a TextView with android.R.id.title.
	 */
	private void cambiadorEstiloPestanas(TabWidget tabWidget)
	{
		for (int i = 0; i < tabWidget.getChildCount(); i++) {

		    View tab = tabWidget.getChildAt(i);
		    TextView tv = (TextView)tab.findViewById(android.R.id.title);
		    tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.verde_android_palido));
		}
		
		TextView tv = (TextView)tabHost.getCurrentTabView().findViewById(android.R.id.title);
		tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.verde_android));
	}
	
	//diálogo de progreso
	protected void showProgress()
	{
		// The dialog cannot be closed with back; the percentage is updated by the download and
		// unzip helpers, which receive mProgress.
		mProgress = new ProgressDialog(getActivity());
		mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgress.setTitle(getResources().getString(R.string.descargando));
		mProgress.setMessage(getResources().getString(R.string.conectando));
		mProgress.setIndeterminate(false);
		mProgress.setCancelable(false);
		mProgress.setMax(100);
		mProgress.setProgress(0);
		mProgress.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.cancelar),
				new DialogInterface.OnClickListener() {
				    @Override
					public void onClick(DialogInterface dialog, int which)
				    {
				        // Cancels with interruption, so doInBackground's isCancelled checks stop
				        // the unzip step from starting and onCancelled removes the partial files.
				        tarea.cancel(true);
				        Toast.makeText(getActivity(),
				        			   getResources().getString(R.string.descarga_cancelada),
				        			   Toast.LENGTH_SHORT)
				        			   .show();
				    }
				});
		mProgress.show();
	}
	
	protected void dismissProgress()
	{
		// The IllegalArgumentException raised when the dialog's window is no longer attached is
		// ignored, and mProgress is nulled in every case so onProgressUpdate stops touching it.
		if (mProgress != null && mProgress.isShowing() && mProgress.getWindow() != null)
		{
			try
			{
				mProgress.dismiss();                                                
			}
			catch (IllegalArgumentException e)
			{
			}
		}
		mProgress = null;
	}
	
	protected void unzipFile(File zipFile, File destination, int maxProgresoZip)
    {	
		// The destination gets a trailing separator; maxProgresoZip, the dialog and the task are
		// passed so the unzip can report progress and see cancellation.
		DecompressZip decomp = new DecompressZip(zipFile.getPath(), destination.getPath() + File.separator);
		
		decomp.unzip(maxProgresoZip, mProgress, tarea);
    }
	
	protected class DownloadTask extends AsyncTask<Void,String,Exception>
    {
		@Override
		protected void onPreExecute()
		{
			try
			{
				// A malformed URL is rethrown unchecked here, before the dialog is shown.
				URL conexionUrl = new URL(url_fichero);
				
				conexion = conexionUrl.openConnection();
				
				showProgress();
			}
			catch (IOException e)
			{
				throw new RuntimeException(e);
			}
		}
		
		@Override
		protected Exception doInBackground(Void... params)
		{
			// Null means the download and unzip both finished; any exception, including a bad
			// fallback size, is returned instead of thrown so onPostExecute can report it.
			Exception res = null;
			
			File zipDir = ExternalStorage.getSDCacheDir(getActivity(), "tmp");
			// The zip goes to a fixed temp.zip in the "tmp" cache directory, which
			// eliminarDirectorios clears afterwards.
			File zipFile = new File(zipDir.getPath() + "/temp.zip");
			File outputDir = ExternalStorage.getSDCacheDir(getActivity(), getResources().getString(R.string.dir_corto_galeria));
			InputStream is = null;
			
			try
			{
				conexion.connect();
				
				is = new URL(url_fichero).openStream();
				
				int maxProgreso = conexion.getContentLength();
				
				if (maxProgreso == -1) // si el server no nos da el tamaño del fichero a descargar
				{
					// When the server sends no length (-1), the size stored as a string resource
					// is used as the progress maximum.
					maxProgreso = Integer.parseInt(getResources().getString(R.string.tamano_galeria_sendas));
				}
				
				// Cancellation is checked before each step, so a cancel during the download keeps
				// the unzip from running.
				if (!isCancelled())
				{
					publishProgress(getResources().getString(R.string.descargando));
					DownloadFile.download(maxProgreso, is, zipFile, zipDir, mProgress, tarea);
				}
				
				if (!isCancelled()) // la descarga no fue cancelada
				{
					publishProgress(getResources().getString(R.string.desempaquetando));
					unzipFile(zipFile, outputDir, maxProgreso);
				}
			}
			catch (Exception ex)
			{
				res = ex;
			}
			finally
			{
				// The stream is closed on failure too.
				if (is != null)
				{
					try
					{
						is.close();
					}
					catch (IOException e)
					{
					}
				}
			}

			return res;
		}
		
		@Override
		protected void onProgressUpdate(String... values)
		{
			// A fragment that has left its screen (rotated or closed) has no resources to read.
			if (mProgress != null && isAdded())
			{
				mProgress.setMessage(values[0]);
				// Switching to the unzip message disables the cancel button, so the unzip step can
				// no longer be cancelled from the dialog.
				if (values[0].equals(getResources().getString(R.string.desempaquetando)))
				{
					// deshabilitamos el botón de cancelar durante el desempaquetado
					mProgress.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
				}
			}
		}

		@Override
		protected void onPostExecute(Exception result)
		{	
			dismissProgress();
			// If the screen was rotated or left during the download, the fragment is no longer
			// attached and has nothing to clean up or redraw.
			if (!isAdded()) return;
			// Temporary files are removed on success and on failure alike, before the gallery is
			// redrawn from the approach's directory.
			eliminarDirectorios();
			
			if (result == null)
			{
				TabAproximacionSendaFotos.this.rellenaRuta(lugar);
			}
			else
			{
				if (!isCancelled()) // si no cancela la descarga ya avisamos
				{
					Toast.makeText(getActivity(),
								   getResources().getString(R.string.descarga_fallida),
							   	   Toast.LENGTH_SHORT)
							   	   .show();
				}
			}
		}
		
		@Override
		protected void onCancelled()
		{
			super.onCancelled();
			// Cleanup runs only while attached, since it reads resources and the activity.
			if (isAdded()) eliminarDirectorios();
		}
    }
	
	/**
	 * The "tmp" cache is cleared through the helper, while the output root is removed with
	 * File.delete, which removes a directory only when it is empty.
	 */
	private void eliminarDirectorios()
	{
        File aux = ExternalStorage.getSDCacheDir(getActivity(), "tmp");
        if (aux.exists())
        {
        	ExternalStorage.clearSDCache(getActivity(), "tmp");
        }
        
        File raiz = ExternalStorage.getSDCacheDir(getActivity(), getResources().getString(R.string.dir_corto_galeria));
        if (raiz.exists())
        {
            raiz.delete();
        }
	}
	
	private void tratarPermisoAlmacenamiento()
	{
		// Asks only when both read and write are missing; if either is granted, the flags are set
		// to granted without a request.
		if ((ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) !=
				PackageManager.PERMISSION_GRANTED) &&
				(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
				PackageManager.PERMISSION_GRANTED))
		{
			primer_chequeo =
				shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            
			// A true rationale means the user has already refused once: the request is counted,
			// the refusal flag cleared and the reason shown before asking.
			if (primer_chequeo)
			{
				contador++; // no esperamos más del 2º clic sobre "Conceder"
				pAlmacenamiento_denegado = false;
				Toast.makeText(getActivity(), getString(R.string.permiso_almacenamiento), Toast.LENGTH_LONG).show();
			}
            
			requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISO_ALMACENAMIENTO);
		}
		else
		{
			pAlmacenamiento_concedido = true;
			pAlmacenamiento_denegado = false;
			pAlmacenamiento_denegado_temporal = false;
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
						    			   @NonNull int[] grantResults)
	{
		switch (requestCode)
		{
			case PERMISO_ALMACENAMIENTO: 
			{
				// If request is cancelled, the result arrays are empty
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					pAlmacenamiento_concedido = true;
					pAlmacenamiento_denegado = false;
					pAlmacenamiento_denegado_temporal = false;
				}
				else
				{
					// Comparing the rationale before and after the request separates the cases.
					// Neither true means a permanent refusal; only the later one true means a
					// first refusal, which is asked again while contador stays below 2 (0 becomes
					// 1 and one more request is made). When the earlier rationale was true,
					// nothing changes. The flags take effect on the next onResume.
					boolean despues =
						shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		            
					// user rejected the permission
					if (!primer_chequeo && !despues)
					{
						pAlmacenamiento_concedido = false;
						pAlmacenamiento_denegado = true;
						pAlmacenamiento_denegado_temporal = false;
					}
					else if (!primer_chequeo)
					{
						contador++; // no esperamos más del 2º clic sobre "Conceder"
						
						if (contador < 2)
						{
							pAlmacenamiento_concedido = false;
							pAlmacenamiento_denegado = false;
							pAlmacenamiento_denegado_temporal = true;
							Toast.makeText(getActivity(), getString(R.string.permiso_almacenamiento), Toast.LENGTH_LONG).show();
							
							requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISO_ALMACENAMIENTO);
						}
					}
				}
				break;
			}
		}
	}
	
	/**
	 * Shows the permission message in place of the gallery, with the download button hidden so
	 * nothing is written without storage access.
	 */
	private void rellenaSinAlmacenamiento()
	{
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
	 * Reads the text at the URL and returns the last of its first three lines, e.g. the third line
	 * of a five-line file, the only line of a one-line file, or "" for an empty one. The reader is
	 * closed even when reading fails.
	 */
	public static String generarLinkSenda(String url) throws Exception
	{
		URL ficheroUrl = new URL(url);
		String resultado = "";
		
		BufferedReader in = new BufferedReader(new InputStreamReader(ficheroUrl.openStream()));
		
		byte i = 0;
		
		String linea;
		
		try
		{
			while ((linea = in.readLine()) != null && i < 3) // se queda con la última de las 3 primeras líneas
			{
				resultado = linea;
				i++;
			}
		}
		finally
		{
			in.close();
		}
		
		return resultado;
	}
}
