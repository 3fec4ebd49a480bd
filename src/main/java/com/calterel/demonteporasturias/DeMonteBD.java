package com.calterel.demonteporasturias;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Acceso a la base de datos de la aplicación. La primera vez se crea a partir del script SQL que
 * la aplicación lleva en assets; una base de datos que ya existe no se toca.
 */
public class DeMonteBD extends SQLiteOpenHelper {

    private static final String SCRIPT = "montes.sql";

    private final Context contexto;
    private String script;

    public DeMonteBD(Context contexto, String nombre, SQLiteDatabase.CursorFactory factoria, int version) {
        super(contexto, nombre, factoria, version);
        this.contexto = contexto;
    }

    /**
     * Crea la base de datos si aún no existe.
     * @throws IOException si no se puede leer el script de assets
     */
    public void createDataBase() throws IOException {
        if (!contexto.getDatabasePath(getDatabaseName()).exists()) {
            script = leerScript();
            // Abrirla por primera vez llama a onCreate, que ejecuta el script
            getWritableDatabase().close();
        }
    }

    private String leerScript() throws IOException {
        InputStream entrada = contexto.getAssets().open(SCRIPT);
        try {
            ByteArrayOutputStream salida = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int leidos;
            while ((leidos = entrada.read(buffer)) != -1) {
                salida.write(buffer, 0, leidos);
            }
            return salida.toString("UTF-8");
        } finally {
            entrada.close();
        }
    }

    /**
     * Ejecuta cada sentencia del script; las sentencias terminan en ";" al final de una línea.
     */
    @Override
    public void onCreate(SQLiteDatabase bd) {
        for (String sentencia : script.split(";\\s*\\n")) {
            if (!sentencia.trim().isEmpty()) {
                bd.execSQL(sentencia);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase bd, int versionAntigua, int versionNueva) {
    }
}
