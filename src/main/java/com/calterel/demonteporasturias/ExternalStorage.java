package com.calterel.demonteporasturias;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Carpetas de la aplicación en el almacenamiento externo, bajo Android/data/paquete/cache.
 */
public class ExternalStorage {

    /**
     * Devuelve la carpeta con ese nombre, creándola si no existe.
     */
    public static File getSDCacheDir(Context contexto, String nombre) {
        File dir = new File(Environment.getExternalStorageDirectory(),
                "Android/data/" + contexto.getPackageName() + "/cache/" + nombre);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Vacía la carpeta con ese nombre.
     */
    public static void clearSDCache(Context contexto, String nombre) {
        borrarContenido(getSDCacheDir(contexto, nombre));
    }

    private static void borrarContenido(File dir) {
        File[] ficheros = dir.listFiles();
        if (ficheros != null) {
            for (File f : ficheros) {
                if (f.isDirectory()) {
                    borrarContenido(f);
                }
                f.delete();
            }
        }
    }
}
