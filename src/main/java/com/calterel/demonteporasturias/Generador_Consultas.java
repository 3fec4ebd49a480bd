package com.calterel.demonteporasturias;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Generador_Consultas {

    /**
     * deMonteBD is built from a Context and kept in a static field, which is why this warning is
     * suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private static DeMonteBD deMonteBD;
    /**
     * Starts at (0.0, 0.0) so the field is never null, as its annotation requires.
     */
    protected static @NonNull
    GeoPunto posicionActual = new GeoPunto(0.0, 0.0);

    public static void indicializaBD(@NonNull Context contexto){
        // Each call replaces any existing instance. The methods that take a Context call this only
        // while deMonteBD is still null.
        deMonteBD = new DeMonteBD(contexto, "montes", null, 1);

        try {
            deMonteBD.createDataBase();
        } catch (IOException e) {
            // A failed createDataBase is only printed. deMonteBD stays assigned, so the lazy null
            // checks in other methods will not retry the initialization.
            e.printStackTrace();
        }
    }
    /** Obtiene el id del primer monte de la tabla monte ordenada por nombre
     * @return El id del primer monte, o -1 si no hay ninguno
     */
    public static  int id_primer_monte(){
        // Methods without a Context parameter never initialize the database. indicializaBD, or a
        // method that takes a Context, must have run first, or deMonteBD is null here. Returns -1
        // when the table is empty.
        int id   = -1;
        Cursor c = null;
        SQLiteDatabase bd = null;
        try {
            bd = deMonteBD.getReadableDatabase();
            // ORDER BY nombre uses SQLite's default BINARY collation, which compares character
            // codes. Uppercase names sort before lowercase ones, and names starting with an
            // accented letter sort after 'z'.
            c = bd.rawQuery("SELECT _id FROM monte ORDER BY nombre LIMIT 1", null);
            if(c.moveToNext()){
                id = c.getInt(0);
            }
        } finally {
            // The cursor is closed before the database it reads from. Both checks allow for a
            // failure before either was assigned.
            if(c != null) c.close();
            if(bd != null) bd.close();
        }
        return id;
    }
    /** Obtiene el id del primer refugio de la tabla refugio ordenada por nombre
     * @return El id del primer refugio, o -1 si no hay ninguno
     */
    public static  int id_primer_refugio(){
        int id   = -1;
        Cursor c = null;
        SQLiteDatabase bd = null;
        try {
            bd = deMonteBD.getReadableDatabase();
            c = bd.rawQuery("SELECT _id FROM refugio ORDER BY nombre LIMIT 1", null);
            if(c.moveToNext()){
                id = c.getInt(0);
            }
        } finally {
            if(c != null) c.close();
            if(bd != null) bd.close();
        }
        return id;
    }

    /** Obtiene el id del monte a partir del nombre
     * @param nombre El nombre del monte a buscar
     * @return El ID buscado
     */
    public static int getIdMontePorNombre(@NonNull String nombre) {
        int id   = -1;
        Cursor c = null;
        SQLiteDatabase bd = null;
        try{
            bd = deMonteBD.getReadableDatabase();
            // An exact, case-sensitive match. If several montes share the name, whichever row
            // SQLite returns first is used. Returns -1 when there is none.
            c = bd.rawQuery("SELECT _id FROM monte WHERE nombre=?", new String[]{String.valueOf(nombre)});

            if(c.moveToNext()){
                id = c.getInt(0);
            }
        }finally{
            if(c != null) c.close();
            if(bd != null) bd.close();
        }
        return id;
    }

    /**
     * Obtiene una aproximación de su id
     * @param id_aproximacion el ID de la aproximación
     * @return Un objeto Aproximacion con los datos de la aproximación seleccionada
     */
    @Nullable
    public static Aproximacion elementoAproximacionMonte(@NonNull Context contexto,
                                                         final int id_aproximacion) {
        Aproximacion aproximacion = null;

        // Lazy initialization, so this method works even if indicializaBD has not been called yet.
        if(deMonteBD == null) indicializaBD(contexto);

        Cursor cursor = null;
        SQLiteDatabase bd = null;

        try {
            bd = deMonteBD.getReadableDatabase();
            cursor = bd.rawQuery("SELECT * FROM aproximacion WHERE _id = " +
                    id_aproximacion, null);

            if(cursor.moveToNext()) {
                aproximacion = new Aproximacion();

                // Columns are read by position from SELECT *, so this code depends on the column
                // order of the aproximacion table.
                aproximacion.setDuracion(cursor.getString(4));
                aproximacion.setDesnivel(cursor.getString(5));
                aproximacion.setDificultad(cursor.getInt(6));
                aproximacion.setDescripcion(cursor.getString(7));

                // Index 2 is resolved as a lugar id. elementoLugar has no Context, so it relies on
                // the initialization just above, and it opens and closes the database itself while
                // this cursor is still open.
                aproximacion.setPuntoInicio(elementoLugar(cursor.getInt(2)));
                // Index 3 is read as a monte id. If no monte has that id, puntoFin is set to null.
                Monte monte = elementoMonte(contexto, cursor.getInt(3));
                aproximacion.setPuntoFin(monte);

                // Columns 8 to 11 are not read here, so nombre, the altitudes and señalizada stay
                // unset; only elementoRuta fills them.
                aproximacion.setUrl(cursor.getString(12));
                aproximacion.setImagen(cursor.getString(13));
                aproximacion.setDistancia(cursor.getString(14));
            }

        } finally {
            if(cursor != null) cursor.close();
            if(bd != null) bd.close();
        }
        return aproximacion;
    }
    /**
     * Obtiene una aproximación de su id
     * @param id_aproximacion el ID de la aproximación
     * @return Un objeto Aproximacion con los datos de la aproximación seleccionada
     */
    @Nullable
    public static Aproximacion elementoAproximacionRefugio(@NonNull Context contexto,
                                                           int id_aproximacion) {
        Aproximacion aproximacion = null;

        if(deMonteBD == null) indicializaBD(contexto);

        Cursor cursor = null;
        SQLiteDatabase bd = null;

        try {
            bd = deMonteBD.getReadableDatabase();
            cursor = bd.rawQuery("SELECT * FROM aproximacion WHERE _id = " +
                    id_aproximacion, null);

            if(cursor.moveToNext()) {
                aproximacion = new Aproximacion();

                aproximacion.setDuracion(cursor.getString(4));
                aproximacion.setDesnivel(cursor.getString(5));
                aproximacion.setDificultad(cursor.getInt(6));
                aproximacion.setDescripcion(cursor.getString(7));

                aproximacion.setPuntoInicio(elementoLugar(cursor.getInt(2)));
                // Same layout as the monte version, but index 3 is read as a refugio id.
                Refugio refugio = elementoRefugio(contexto, cursor.getInt(3));
                aproximacion.setPuntoFin(refugio);

                aproximacion.setUrl(cursor.getString(12));
                aproximacion.setImagen(cursor.getString(13));
                aproximacion.setDistancia(cursor.getString(14));
            }

        } finally {
            if(cursor != null) cursor.close();
            if(bd != null) bd.close();
        }
        return aproximacion;
    }

    /** Obtiene el id del refugio a partir del nombre
     * @param nombre El nombre del refugio a buscar
     * @return El ID buscado
     */
    public static int getIdRefugioPorNombre(@NonNull String nombre){
        int id = -1;

        Cursor c = null;
        SQLiteDatabase bd = null;
        try{
            bd = deMonteBD.getReadableDatabase();
            c = bd.rawQuery("SELECT _id FROM refugio WHERE nombre=?", new String[]{String.valueOf(nombre)});

            if(c.moveToNext()){
                id = c.getInt(0);
            }
        }finally{
            if(c != null) c.close();
            if(bd != null) bd.close();
        }
        return id;
    }
    /** Obtiene el id de la aproximación a partir del nombre
     * @param nombre El nombre de la aproximación a buscar
     * @return El ID buscado
     */
    public static int getIdRutaPorNombre(@NonNull String nombre) {
        int id = -1;
        Cursor c = null;
        SQLiteDatabase bd = null;
        try{
            bd = deMonteBD.getReadableDatabase();
            // Looks in every aproximacion row whatever its tipo, not only in the rows listed as
            // rutas.
            c = bd.rawQuery("SELECT _id FROM aproximacion WHERE nombre=?", new String[]{String.valueOf(nombre)});

            if(c.moveToNext()){
                id = c.getInt(0);
            }
        }finally{
            if(c != null) c.close();
            if(bd != null) bd.close();
        }
        return id;
    }

    /**
     * Muestra una listado de los montes de la base de Datos

     * @return Un cursor con el resultado de la consulta
     */
    public static Cursor listadoMontes(@NonNull Context contexto) {
        if(deMonteBD == null) indicializaBD(contexto);
        SQLiteDatabase bd = deMonteBD.getReadableDatabase();
        // The returned cursor stays open and the database is not closed here. The caller owns the
        // cursor and must close it.
        return bd.rawQuery("SELECT * FROM monte ORDER BY nombre ASC", null);
    }
    /**
     * Muestra una listado de los refugios de la base de Datos

     * @return Un cursor con el resultado de la consulta
     */
    public static Cursor listadoRefugios(@NonNull Context contexto) {
        if(deMonteBD == null) indicializaBD(contexto);
        SQLiteDatabase bd = deMonteBD.getReadableDatabase();
        return  bd.rawQuery("SELECT * FROM refugio ORDER BY nombre ASC", null);
    }
    /**
     * Muestra una listado de las rutas de la base de Datos

     * @return Un cursor con el resultado de la consulta
     */
    public static Cursor listadoRutas(@NonNull Context contexto) {
        if(deMonteBD == null) indicializaBD(contexto);
        SQLiteDatabase bd = deMonteBD.getReadableDatabase();
        // Rows with tipo=3 are the ones listed as rutas; tipo 1 and 2 rows are approaches to
        // refugios and montes.
        return bd.rawQuery("SELECT * FROM aproximacion WHERE tipo=3 ORDER BY nombre ASC", null);
    }
    /**
     * Muestra el listado de montes ordenados por dificultad de la ruta de menor a mayor
     * @return Un cursor con el resultado
     */
    public static Cursor listadoMontesXDificultad(@NonNull Context contexto) {
        if(deMonteBD == null) indicializaBD(contexto);
        SQLiteDatabase bd = deMonteBD.getReadableDatabase();
        // The INNER JOIN with tipo=2 leaves out montes that have no approach. GROUP BY nombre
        // merges montes with the same name into one row. With MIN() in SQLite, the bare
        // aproximacion.dificultad in ORDER BY takes the value from the row holding the minimum, so
        // the list is sorted by the easiest approach.
        return  bd.rawQuery("SELECT monte._id, monte.nombre,monte.ubicacion, MIN(aproximacion.dificultad) " +
                "FROM monte INNER JOIN aproximacion ON monte._id = aproximacion.id_fin and aproximacion.tipo=2 " +
                "GROUP BY monte.nombre ORDER BY aproximacion.dificultad ASC,monte.nombre ASC", null);
    }
    /**
     * Muestra el listado de refugios ordenados por dificultad de la ruta de menor a mayor
     * @return Un cursor con el resultado
     */
    public static Cursor listadoRefugiosXDificultad(@NonNull Context contexto) {
        if(deMonteBD == null) indicializaBD(contexto);
        SQLiteDatabase bd = deMonteBD.getReadableDatabase();
        // Same query shape as for montes, using approaches with tipo=1 to refugios. Refugios
        // without such an approach do not appear.
        return  bd.rawQuery("SELECT refugio._id, refugio.nombre,refugio.ubicacion, MIN(aproximacion.dificultad) " +
                "FROM refugio INNER JOIN aproximacion ON refugio._id = aproximacion.id_fin and aproximacion.tipo=1 " +
                "GROUP BY refugio.nombre ORDER BY aproximacion.dificultad ASC,refugio.nombre ASC", null);
    }
    /**
     * Muestra el listado de la rutas de menor a mayor dificultad
     * @return Un cursor con el resultado
     */
    public static Cursor listadoRutasXDificultad(@NonNull Context contexto) {
        if(deMonteBD == null) indicializaBD(contexto);
        SQLiteDatabase bd = deMonteBD.getReadableDatabase();
        return  bd.rawQuery("SELECT * FROM aproximacion WHERE tipo=3 ORDER BY dificultad ASC, nombre ASC", null);
    }
    /**
     * Obtiene una ubicación de la base de datos

     * @return El nombre de la ubicación
     */
    @NonNull
    public static String getUbicacion(int id_ubicacion) {
        // Returns "" when no ubicacion has that id.
        String valor = "";

        Cursor c = null;
        SQLiteDatabase bd = null;
        try{
            bd = deMonteBD.getReadableDatabase();
            c = bd.rawQuery("SELECT nombre FROM ubicacion WHERE _id="
                    + id_ubicacion,null);
            if(c.moveToNext()) {
                valor = c.getString(0);
            }
        }finally{
            if(c != null) c.close();
            if(bd != null) bd.close();
        }
        return valor;
    }
    /**
     * Obtiene las aproximaciones de un monte de la base de datos
     * @return  Devuelve las aproximaciones del monte
     */
    public static Cursor listadoAproximacionesMonte(int id_monte) {
        // Needs the database to be initialized already. The caller must close the returned cursor.
        SQLiteDatabase bd = deMonteBD.getReadableDatabase();
        return  bd.rawQuery("SELECT * FROM aproximacion WHERE tipo=2 AND id_fin=" + id_monte,null);
    }
    /**
     * Obtiene las aproximaciones de un refugio de la base de datos
     * @return  Devuelve las aproximaciones del refugio
     */
    public static Cursor listadoAproximacionesRefugio(int id_refugio) {
        // Same rules as the monte version, with tipo=1.
        SQLiteDatabase bd = deMonteBD.getReadableDatabase();
        return  bd.rawQuery("SELECT * FROM aproximacion WHERE tipo=1 AND id_fin=" + id_refugio,null);
    }

    /**
     * Obtiene un monte de su id

     * @param id El ID del monte
     * @return Un objeto Monte con los datos del monte seleccionado
     */
    @Nullable
    public static Monte elementoMonte(@NonNull Context contexto, final int id) {
        Monte lugar = null;

        if(deMonteBD == null) indicializaBD(contexto);
        SQLiteDatabase bd = null;
        Cursor cursor = null;

        try {
            bd = deMonteBD.getReadableDatabase();

            // Index 1 is the name, index 2 an ubicacion id, and indexes 3 and 4 the two GeoPunto
            // coordinates. The lugar table keeps its coordinates at 2 and 3 instead.
            cursor = bd.rawQuery("SELECT * FROM monte WHERE _id = " + id, null);

            if (cursor.moveToNext()) {
                lugar = new Monte();
                lugar.setNombre(cursor.getString(1));
                int ubicacion = cursor.getInt(2);
                lugar.setUbicacion(getUbicacion(ubicacion));
                lugar.setPosicion(new GeoPunto(cursor.getDouble(3), cursor.getDouble(4)));
                lugar.setFoto(cursor.getString(5));
                lugar.setAltitud(cursor.getInt(6));
                // A monte can belong to several provincias through monte_provincia, so this is a
                // joined string rather than a single id.
                lugar.setProvincia(getProvinciasMonte(id));
                lugar.setObservaciones(cursor.getString(7));
                lugar.setOtrosNombres(cursor.getString(8));
                lugar.setProminencia(cursor.getString(9));
                lugar.setMapaIGN(cursor.getString(10));
                // Stores the id_inicio values of the monte's tipo=2 approaches, not the ids of the
                // approaches themselves.
                lugar.setAproximacion(getAproximacionesMonte(id));
            }

        } finally {
            if(cursor != null) cursor.close();
            if(bd != null) bd.close();
        }
        return lugar;
    }
    /**
     * Obtiene un refugio de su id

     * @param id El ID del refugio
     * @return Un objeto refugio con los datos del refugio seleccionado
     */
    @Nullable
    public static Refugio elementoRefugio(@NonNull Context contexto, final int id) {
        Refugio lugar = null;

        if(deMonteBD == null) indicializaBD(contexto);
        SQLiteDatabase bd = null;
        Cursor cursor = null;

        try {
            bd = deMonteBD.getReadableDatabase();

            cursor = bd.rawQuery("SELECT * FROM refugio WHERE _id = " + id, null);

            if (cursor.moveToNext()) {
                lugar = new Refugio();
                lugar.setNombre(cursor.getString(1));
                int ubicacion = cursor.getInt(2);
                // For a refugio, the ubicacion name is stored as its direccion.
                lugar.setDireccion(getUbicacion(ubicacion));
                lugar.setPosicion(new GeoPunto(cursor.getDouble(3), cursor.getDouble(4)));
                lugar.setTelefono(cursor.getInt(6));
                lugar.setUrl(cursor.getString(7));
                lugar.setMail(cursor.getString(8));
                lugar.setAltitud(cursor.getInt(9));
                lugar.setPlazas(cursor.getInt(10));
                lugar.setAproximacion(getAproximacionesRefugio(id));
                lugar.setServicios(getServiciosRefugio(id));
                // Unlike a monte, a refugio holds a single provincia id in column 11.
                int provincia = cursor.getInt(11);
                lugar.setProvincia(getProvincia(provincia));
                lugar.setFoto(cursor.getString(5));
                lugar.setComentario(cursor.getString(12));
                lugar.setTelefono2(cursor.getInt(13));
                lugar.setApertura(cursor.getString(14));
                lugar.setMapaIGN(cursor.getString(15));
            }

        } finally {
            if(cursor != null) cursor.close();
            if(bd != null) bd.close();
        }
        return lugar;
    }

    /**
     * Obtiene una aproximación de su id
     * @param id_aproximacion El ID de la aproximación
     * @return Un objeto Aproximacion con los datos de la aproximación seleccionada
     */
    @Nullable
    public static Aproximacion elementoRuta(@NonNull Context contexto,
                                            final int id_aproximacion) {
        Aproximacion aproximacion = null;

        if(deMonteBD == null) indicializaBD(contexto);
        SQLiteDatabase bd = null;
        Cursor cursor = null;
        try {
            bd = deMonteBD.getReadableDatabase();
            cursor = bd.rawQuery("SELECT * FROM aproximacion WHERE _id = " +
                    id_aproximacion, null);
            if (cursor.moveToNext()) {
                aproximacion = new Aproximacion();
                aproximacion.setDuracion(cursor.getString(4));
                aproximacion.setDesnivel(cursor.getString(5));
                aproximacion.setDificultad(cursor.getInt(6));
                aproximacion.setDescripcion(cursor.getString(7));
                // Both ends of a ruta are resolved from the lugar table, not from monte or
                // refugio.
                Lugar inicio = elementoLugar(cursor.getInt(2));
                aproximacion.setPuntoInicio(inicio);
                Lugar fin = elementoLugar(cursor.getInt(3));
                aproximacion.setPuntoFin(fin);
                aproximacion.setNombre(cursor.getString(8));
                aproximacion.setAltitudMax(cursor.getInt(9));
                aproximacion.setAltitudMin(cursor.getInt(10));
                aproximacion.setSenalizada(cursor.getString(11));
                aproximacion.setUrl(cursor.getString(12));
                aproximacion.setImagen(cursor.getString(13));
                aproximacion.setDistancia(cursor.getString(14));
            }

        } finally {
            if(cursor != null) cursor.close();
            if(bd != null) bd.close();
        }
        return aproximacion;
    }
    /**Obtiene el listado de las aproximaciones/rutas de un refugio
     * @param id_refugio el id del refugio del que queremos obtener las aproximaciones
     * @return Devuelve el listado de las aproximaciones del refugio
     */
    public static @NonNull
    List<Integer> getAproximacionesRefugio(int id_refugio) {
        List<Integer> valor = new ArrayList<>();

        Cursor c = null;
        SQLiteDatabase bd = null;
        try{
            bd = deMonteBD.getReadableDatabase();
            // Returns the id_inicio of each tipo=1 approach to this refugio, and an empty list
            // when it has none.
            c = bd.rawQuery("SELECT id_inicio FROM aproximacion WHERE tipo=1" +
                    " AND id_fin=" + id_refugio,null);

            while(c.moveToNext()){
                valor.add(c.getInt(0));
            }
        }finally{
            if(c != null) c.close();
            if(bd != null) bd.close();
        }
        return valor;
    }
    /**Obtiene el listado de los servicios de un refugio
     * @param id_refugio el id del refugio del que queremos obtener los servicios
     * @return Devuelve el listado de los servicios
     */
    public static @NonNull
    String getServiciosRefugio(int id_refugio) {
        String valor = "";
        SQLiteDatabase bd = null;
        Cursor c = null;
        try{
            bd = deMonteBD.getReadableDatabase();
            c = bd.rawQuery("SELECT id_servicio FROM refugio_servicio WHERE id_refugio=" +
                    id_refugio, null);
            // The row count is read before iterating so that no separator is added after the last
            // row.
            int num_elementos = c.getCount();
            int elemento_actual = 1;
            while(c.moveToNext()) {
                int i = c.getInt(0);
                Cursor c2 = null;
                try {
                    c2 = bd.rawQuery("SELECT nombre FROM servicio WHERE _id=" + i, null);
                    if (c2.moveToNext()) {
                        // For servicios A, B and C the result is "A, B, C". With no rows it stays
                        // "".
                        if (elemento_actual < num_elementos) {
                            valor = valor + c2.getString(0) + ", ";
                        } else {
                            valor = valor + c2.getString(0);
                        }
                    }
                } finally {
                    if (c2 != null) c2.close();
                    // Incremented in finally, so every id row counts, found or not. Only the last
                    // id row decides where the separator is left out.
                    elemento_actual++;
                }
            }

        } finally {
            if (c != null) c.close();
            if (bd != null) bd.close();
        }
        return valor;
    }

    /**
     * Obtiene las provincias de un monte de la base de datos
     * @return Los nombres de las provincias separados por " - "
     */
    @NonNull
    private static String getProvinciasMonte(final int id_monte) {
        String valor = "";
        SQLiteDatabase bd = null;
        Cursor c = null;
        try{
            bd = deMonteBD.getReadableDatabase();
            c = bd.rawQuery("SELECT id_provincia FROM monte_provincia" +
                            " WHERE id_monte="+ id_monte,null);

            // Same pattern as getServiciosRefugio, with " - " as separator: two provincias A and B
            // give "A - B".
            int num_elementos = c.getCount();
            int elemento_actual = 1;
            while(c.moveToNext()){
                int i = c.getInt(0);
                Cursor c2 = null;
                try {
                    c2 = bd.rawQuery("SELECT nombre FROM provincia WHERE _id=" + i, null);
                    if (c2.moveToNext()) {
                        if (elemento_actual < num_elementos) {
                            valor = valor + c2.getString(0) + " - ";
                        } else {
                            valor = valor + c2.getString(0);
                        }
                    }
                } finally {
                    if (c2 != null) c2.close();
                    elemento_actual++;
                }
            }
        }finally{
            if(c != null) c.close();
            if(bd != null) bd.close();
        }
        return valor;
    }
    /**
     * Obtiene las aproximaciones de un monte de la base de datos

     * @return  Devuelve las aproximaciones del monte
     */
    private static @NonNull List<Integer> getAproximacionesMonte(final int id_monte) {
        List<Integer> valor = new ArrayList<>();

        Cursor c = null;
        SQLiteDatabase bd = null;
        try{
            bd = deMonteBD.getReadableDatabase();
            // Returns start-point ids of tipo=2 approaches, as in getAproximacionesRefugio.
            c = bd.rawQuery("SELECT id_inicio " +
                    "FROM aproximacion WHERE tipo=2 AND id_fin="+ id_monte,null);
            while(c.moveToNext()){
                valor.add(c.getInt(0));
            }
        }finally{
            if(c != null) c.close();
            if(bd != null) bd.close();
        }
        return valor;
    }

    /**
     * Método que devuelve un punto de interes con los datos de un punto de partida o llegada de una aproximación
     * @param id_lugar Id del punto de partida o llegada
     * @return  Devuelve el punto de partida o llegada correspondiente al id
     */
    @Nullable
    public static Lugar elementoLugar(int id_lugar) {

        Lugar lugar = null;
        SQLiteDatabase bd = null;
        Cursor cursor = null;
        try {
            bd = deMonteBD.getReadableDatabase();
            cursor = bd.rawQuery("SELECT * FROM lugar WHERE _id = " +
                    id_lugar, null);

            if (cursor.moveToNext()) {

                lugar = new Lugar();
                lugar.setNombre(cursor.getString(1));

                // The lugar layout differs from monte: coordinates are at 2 and 3, ubicacion at 4
                // and provincia at 5.
                int ubicacion_id = cursor.getInt(4);
                lugar.setUbicacion(getUbicacion(ubicacion_id));
                lugar.setPosicion(new GeoPunto(cursor.getDouble(2), cursor.getDouble(3)));
                int provincia_id = cursor.getInt(5);
                lugar.setProvincia(getProvincia(provincia_id));
                lugar.setDescripcion(cursor.getString(6));
                lugar.setFoto(cursor.getString(7));
            }
        } finally {
            if(cursor != null) cursor.close();
            if(bd != null) bd.close();
        }

        return lugar;
    }

    /**Obtiene el nombre de la provincia buscada en una tabla
     * @param id_provincia el id de la provincia que deseamos
     * @return Devuelve el nombre de la provincia
     */
    @NonNull
    public static String getProvincia(int id_provincia) {
        String valor = "";
        SQLiteDatabase bd = null;
        Cursor cursor = null;

        try{
            bd = deMonteBD.getReadableDatabase();
            // Returns "" when no provincia has that id.
            cursor = bd.rawQuery("SELECT nombre FROM provincia" +
                    " WHERE _id="+ id_provincia,null);
            if(cursor.moveToNext()){
                valor = cursor.getString(0);
            }
        }finally{
            if(cursor != null) cursor.close();
            if(bd != null) bd.close();
        }

        return valor;
    }
    /**Obtiene el id de una aproximación pasándole como parámetro el inicio y el fin
     * @param tipo_inicio el id del punto de inicio de la ruta
     * @param tipo_fin el id del punto final de la ruta
     * @return Devuelve el id de la aproximación, si no la encuentra devuelve -1
     */
    public static int getIdAproximacionMonte(int tipo_inicio, int tipo_fin) {

        int id = -1;
        SQLiteDatabase bd = null;
        Cursor cursor = null;

        try {
            bd = deMonteBD.getReadableDatabase();
            // Despite their names, both parameters are ids. tipo=2 limits the search to monte
            // approaches, and the first matching row wins.
            cursor = bd.rawQuery("SELECT _id FROM aproximacion WHERE id_inicio=" + tipo_inicio +
                    " AND id_fin=" + tipo_fin +  " AND tipo=2", null);
            if (cursor.moveToNext()) {
                id = cursor.getInt(0);
            }
        } finally {
            if(cursor != null) cursor.close();
            if(bd != null) bd.close();
        }
        return id;
    }
    /**Obtiene el id de una aproximación para un refugio pasándole como parámetro el inicio y el fin
     * @param tipo_inicio el id del punto de inicio de la ruta
     * @param tipo_fin el id del punto final de la ruta
     * @return Devuelve el id de la aproximación, si no la encuentra devuelve -1
     */
    public static int getIdAproximacionRefugio(int tipo_inicio, int tipo_fin) {

        int id = -1;
        SQLiteDatabase bd = null;
        Cursor cursor = null;

        try {
            bd = deMonteBD.getReadableDatabase();
            // tipo=1 limits the search to refugio approaches.
            cursor = bd.rawQuery("SELECT _id FROM aproximacion WHERE id_inicio=" + tipo_inicio +
                    " AND id_fin=" + tipo_fin + " AND tipo=1", null);
            if (cursor.moveToNext()) {
                id = cursor.getInt(0);
            }
        } finally {
            if(cursor != null) cursor.close();
            if(bd != null) bd.close();
        }
        return id;
    }
    /**Obtiene el id de un punto de interés pasándole como parámetro el nombre
     * @param nombre el nombre del punto del que deseamos el id
     * @return Devuelve el id del punto de interes, si no lo encuentra devuelve -1
     */
    public static int getIdLugarPorNombre(@NonNull String nombre) {

        int id = -1;
        SQLiteDatabase bd = null;
        Cursor cursor = null;

        try {
            bd = deMonteBD.getReadableDatabase();
            // An exact, case-sensitive match. Returns -1 when no lugar has that name.
            cursor = bd.rawQuery("SELECT _id FROM lugar WHERE nombre=?",
                    new String[]{String.valueOf(nombre)});
            if (cursor.moveToNext()) {
                id = cursor.getInt(0);
            }
        } finally {
            if(cursor != null) cursor.close();
            if(bd != null) bd.close();
        }
        return id;
    }
    /**
     * Obtiene el tipo de ruta de una aproximación de la base de datos
     * @param id_aproximacion es el id de la aproximación de la que queremos extraer el tipo de ruta
     * @return Devuelve el tipo de ruta
     */
    @NonNull
    public static String getTipoRuta(int id_aproximacion) {
        String valor = "";
        SQLiteDatabase bd = null;
        Cursor c = null;
        try{
            bd = deMonteBD.getReadableDatabase();
            c = bd.rawQuery("SELECT id_tipo_ruta FROM aproximacion_tipo_ruta" +
                    " WHERE id_aproximacion="+ id_aproximacion,null);
            // Only the first linked tipo_ruta is used, even if the aproximacion has several.
            if(c.moveToNext()) {
                int id_tipo = c.getInt(0);
                Cursor c2 = null;
                try {
                    c2 = bd.rawQuery("SELECT nombre FROM tipo_ruta WHERE _id=" + id_tipo, null);
                    if(c2.moveToNext()){
                        valor = c2.getString(0);
                    }
                } finally {
                    if(c2 != null) c2.close();
                }
            }

        }finally{
            if(c != null) c.close();
            if(bd != null) bd.close();
        }
        return valor;
    }
    /**
     * Obtiene la dificultad de una aproximación de la base de datos
     * @param id_dificultad es el id de la dificultad
     * @return Devuelve el tipo de dificultad
     */
    @NonNull
    public static String getDificultad(int id_dificultad) {
        String valor = "";
        SQLiteDatabase bd = null;
        Cursor cursor = null;
        try{
            bd = deMonteBD.getReadableDatabase();
            // Reads the column tipo of table dificultad. Returns "" for an unknown id.
            cursor = bd.rawQuery("SELECT tipo FROM dificultad" +
                    " WHERE _id="+ id_dificultad,null);

            if(cursor.moveToNext()) {
                valor = cursor.getString(0);
            }
        }finally{
            if(cursor != null) cursor.close();
            if(bd != null) bd.close();
        }
        return valor;
    }
    /**
     * Obtiene los riesgos de una aproximación de la base de datos
     * @param id_aproximacion es el id de la aproximación
     * @return  Devuelve los riesgos que puede entrañar una aproximación
     */
    @NonNull
    public static String getRiesgosAproximacion(int id_aproximacion) {

        String valor = "";
        SQLiteDatabase bd = null;
        Cursor c = null;

        try {
            bd = deMonteBD.getReadableDatabase();
            c = bd.rawQuery("SELECT id_riesgo FROM aproximacion_riesgo WHERE id_aproximacion="
                    + id_aproximacion, null);

            // Same counting as getServiciosRefugio: riesgos joined with ", ", and "" when there
            // are none.
            int num_elementos = c.getCount();
            int elemento_actual = 1;
            while (c.moveToNext()) {
                int i = c.getInt(0);
                Cursor c2 = null;
                try {
                    c2 = bd.rawQuery("SELECT tipo FROM riesgo WHERE _id=" + i, null);
                    if (c2.moveToNext()) {
                        if (elemento_actual < num_elementos) {
                            valor = valor + c2.getString(0) + ", ";
                        } else {
                            valor = valor + c2.getString(0);
                        }
                    }

                } finally {
                    if (c2 != null) c2.close();
                    elemento_actual++;
                }
            }
        } finally {
            if (c != null) c.close();
            if (bd != null) bd.close();
        }
        return valor;
    }

    /** Obtiene el id del lugar de llegada a partir del la aproximación
     * @param aproximacion El id de la aproximación
     * @return El ID del lugar de fin
     */
    public static int getIdPuntoFinPorAproximacion(int aproximacion) {
        int id = -1;
        SQLiteDatabase bd = null;
        Cursor cursor = null;

        try{
            bd = deMonteBD.getReadableDatabase();
            // Returns -1 when no aproximacion has that id.
            cursor = bd.rawQuery("SELECT id_fin FROM aproximacion WHERE _id='" +
                    aproximacion + "'", null);

            if(cursor.moveToNext()){
                id = cursor.getInt(0);
            }
        }finally{
            if(cursor != null) cursor.close();
            if(bd != null) bd.close();
        }
        return id;
    }
    /** Busca por nombre, probando las variantes con y sin acentos de las vocales del texto
     * @param textSearch El texto a buscar
     * @param tipo El tipo de consulta a realizar según el tipo de punto que necesitemos
     * @return un cursor con el resultado de la búsqueda
     */
    public static Cursor getCursorBuscador( @NonNull String textSearch, int tipo ) {

        Cursor consulta = null;
        // Single quotes are doubled because every variant is later pasted inside a '%...%'
        // literal. A quote in the text would otherwise end that literal. All later length checks
        // compare against this escaped text, not the text as typed.
        textSearch =textSearch.replace("'","''");
        // Declaramos un array en el que guardaremos todas las posibles combinaciones de búsqueda
        @NonNull ArrayList<String> palabras = new ArrayList<>();
        // The two bases match the text character for character, except that the first vowel is
        // plain in textSearchSinAcentos and accented in textSearchConAcentos. Every later vowel is
        // kept as typed in both. For example, "pico" ends with palabras = [picó, pícó, pico,
        // píco], which covers both accent choices for both vowels.
        String textSearchConAcentos ="";
        String textSearchSinAcentos ="";
        String txtConsulta ="";
        String txtFinal ="";
        String palabraConResultados ="";

        // Iniciamos la variable de control con false
        boolean hayVocales = false;
        // Iniciamos un contador con el que determinaremos la posición de cada carácter
        int pos = 0;

        // Creamos un bucle que recorrerá todas las letras de la palabra introducida
        while(pos < textSearch.length()) {
            // Obtenemos el carácter en función de la posición del contador
            char letra = textSearch.charAt(pos);
            // Obtenemos el carácter al que le hemos cambiado la capitalización a minúscula
            char letraMinuscula =  textSearch.toLowerCase().charAt(pos);
            // Realizamos un salto en función del carácter
            switch(letraMinuscula) {
                // Si el carácter es una 'a', una 'e', una 'i', una 'o' o una 'u',
                // o cualquiera de estas mismas con acento, también mayúsculas y minúsculas,
                // se activará el control (será true)
                case 'a':
                case 'e':
                case 'i':
                case 'o':
                case 'u':
                case 'á':
                case 'é':
                case 'í':
                case 'ó':
                case 'ú':
                    // Si es la primera vocal encontrada
                    if(!hayVocales) {
                        // En ese caso, cambiamos el valor de la variable de control
                        hayVocales = true;
                        // La vocal se añade sin acento al texto sin acentos y con acento
                        // al texto con acentos, respetando mayúsculas y minúsculas
                        switch(letraMinuscula) {
                            // For the first vowel, the case of the original letter is kept by
                            // comparing letra with its lowercase form. So 'A' gives "A" and "Á",
                            // and 'é' gives "é" and "e".
                            case 'a':
                                textSearchSinAcentos = textSearchSinAcentos + letra;
                                if(letra == letraMinuscula) {
                                    textSearchConAcentos = textSearchConAcentos + 'á';
                                }
                            else {
                                textSearchConAcentos = textSearchConAcentos + 'Á';
                            }
                            break;
                            case 'e':
                                textSearchSinAcentos = textSearchSinAcentos + letra;
                                if(letra == letraMinuscula) {
                                    textSearchConAcentos = textSearchConAcentos + 'é';
                            }
                            else {
                                textSearchConAcentos = textSearchConAcentos + 'É';
                            }
                            break;
                            case 'i':
                                textSearchSinAcentos = textSearchSinAcentos + letra;
                                if(letra == letraMinuscula) {
                                    textSearchConAcentos = textSearchConAcentos + 'í';
                            }
                            else {
                                textSearchConAcentos = textSearchConAcentos + 'Í';
                            }
                            break;
                            case 'o':
                                textSearchSinAcentos = textSearchSinAcentos + letra;
                                if(letra == letraMinuscula) {
                                    textSearchConAcentos = textSearchConAcentos + 'ó';
                            }
                            else {
                                textSearchConAcentos = textSearchConAcentos + 'Ó';
                            }
                            break;
                            case 'u':
                                textSearchSinAcentos = textSearchSinAcentos + letra;
                                if(letra == letraMinuscula) {
                                    textSearchConAcentos = textSearchConAcentos + 'ú';
                            }
                            else {
                                textSearchConAcentos = textSearchConAcentos + 'Ú';
                            }
                            break;
                            case 'á':
                                textSearchConAcentos = textSearchConAcentos + letra;
                                if(letra == letraMinuscula) {
                                    textSearchSinAcentos = textSearchSinAcentos + 'a';
                            }
                            else {
                                textSearchSinAcentos = textSearchSinAcentos + 'A';
                            }
                            break;
                            case 'é':
                                textSearchConAcentos = textSearchConAcentos + letra;
                                if(letra == letraMinuscula) {
                                    textSearchSinAcentos = textSearchSinAcentos + 'e';
                            }
                            else {
                                textSearchSinAcentos = textSearchSinAcentos + 'E';
                            }
                            break;
                            case 'í':
                                textSearchConAcentos = textSearchConAcentos + letra;
                                if(letra == letraMinuscula) {
                                    textSearchSinAcentos = textSearchSinAcentos + 'i';
                            }
                            else {
                                textSearchSinAcentos = textSearchSinAcentos + 'I';
                            }
                            break;
                            case 'ó':
                                textSearchConAcentos = textSearchConAcentos + letra;
                                if(letra == letraMinuscula) {
                                    textSearchSinAcentos = textSearchSinAcentos + 'o';
                            }
                            else {
                                textSearchSinAcentos = textSearchSinAcentos + 'O';
                            }
                            break;
                            case 'ú':
                                textSearchConAcentos = textSearchConAcentos + letra;
                                if(letra == letraMinuscula) {
                                    textSearchSinAcentos = textSearchSinAcentos + 'u';
                            }
                            else {
                                textSearchSinAcentos = textSearchSinAcentos + 'U';
                            }
                            break;
                        }
                    }
                    else {
                        // En caso de que ya estuviera activado el control, se guarda el carácter
                        // como está y se genera una nueva combinación de la palabra
                        // para cada posición del array
                        if(!palabras.isEmpty()) {
                            // Each variant already in the list is doubled: one copy gets the vowel
                            // as typed, the other gets it with its accent toggled. The call is
                            // skipped on an empty list because CrearCombinaciones reads the first
                            // entry to get the target length.
                            CrearCombinaciones(palabras, letra);
                        }
                        // A partir del carácter, se añaden las combinaciones a la palabra
                        // según el caso (acento y sin acentos, en mayúsculas y minúsculas)
                        switch(letraMinuscula) {
                            // Only the toggled vowel is appended here, once after each base. The
                            // vowel as typed reaches the bases just below, so it is handled when
                            // the bases are extended. With bases "pic" and "píc" and the letter
                            // 'o', this adds "picó" and "pícó".
                            case 'a':
                                if(letra == letraMinuscula) {
                                    palabras.add(textSearchSinAcentos + 'á');
                                    palabras.add(textSearchConAcentos + 'á');
                            }
                            else {
                                palabras.add(textSearchSinAcentos + 'Á');
                                palabras.add(textSearchConAcentos + 'Á');
                            }
                            break;
                            case 'e':
                                if(letra == letraMinuscula) {
                                    palabras.add(textSearchSinAcentos + 'é');
                                    palabras.add(textSearchConAcentos + 'é');
                            }
                            else {
                                palabras.add(textSearchSinAcentos + 'É');
                                palabras.add(textSearchConAcentos + 'É');
                            }
                            break;
                            case 'i':
                                if(letra == letraMinuscula) {
                                    palabras.add(textSearchSinAcentos + 'í');
                                    palabras.add(textSearchConAcentos + 'í');
                            }
                            else {
                                palabras.add(textSearchSinAcentos + 'Í');
                                palabras.add(textSearchConAcentos + 'Í');
                            }
                            break;
                            case 'o':
                                if(letra == letraMinuscula) {
                                    palabras.add(textSearchSinAcentos + 'ó');
                                    palabras.add(textSearchConAcentos + 'ó');
                            }
                            else {
                                palabras.add(textSearchSinAcentos + 'Ó');
                                palabras.add(textSearchConAcentos + 'Ó');
                            }
                            break;
                            case 'u':
                                if(letra == letraMinuscula) {
                                    palabras.add(textSearchSinAcentos + 'ú');
                                    palabras.add(textSearchConAcentos + 'ú');
                            }
                            else {
                                palabras.add(textSearchSinAcentos + 'Ú');
                                palabras.add(textSearchConAcentos + 'Ú');
                            }
                            break;
                            case 'á':
                                if(letra == letraMinuscula) {
                                    palabras.add(textSearchSinAcentos + 'a');
                                    palabras.add(textSearchConAcentos + 'a');
                            }
                            else {
                                palabras.add(textSearchSinAcentos + 'A');
                                palabras.add(textSearchConAcentos + 'A');
                            }
                            break;
                            case 'é':
                                if(letra == letraMinuscula) {
                                    palabras.add(textSearchSinAcentos + 'e');
                                    palabras.add(textSearchConAcentos + 'e');
                            }
                            else {
                                palabras.add(textSearchSinAcentos + 'E');
                                palabras.add(textSearchConAcentos + 'E');
                            }
                            break;
                            case 'í':
                                if(letra == letraMinuscula) {
                                    palabras.add(textSearchSinAcentos + 'i');
                                    palabras.add(textSearchConAcentos + 'i');
                            }
                            else {
                                palabras.add(textSearchSinAcentos + 'I');
                                palabras.add(textSearchConAcentos + 'I');
                            }
                            break;
                            case 'ó':
                                if(letra == letraMinuscula) {
                                    palabras.add(textSearchSinAcentos + 'o');
                                    palabras.add(textSearchConAcentos + 'o');
                            }
                            else {
                                palabras.add(textSearchSinAcentos + 'O');
                                palabras.add(textSearchConAcentos + 'O');
                            }
                            break;
                            case 'ú':
                                if(letra == letraMinuscula) {
                                    palabras.add(textSearchSinAcentos + 'u');
                                    palabras.add(textSearchConAcentos + 'u');
                            }
                            else {
                                palabras.add(textSearchSinAcentos + 'U');
                                palabras.add(textSearchConAcentos + 'U');
                            }
                            break;
                        }
                        // Se actualizan los strings de la palabra introducida
                        // a partir de después de la vocal
                        textSearchSinAcentos = textSearchSinAcentos + letra;
                        textSearchConAcentos = textSearchConAcentos + letra;
                    }
                    break;
                // Si el carácter no es una vocal
                default:
                    // Si hay elementos en el array
                    if(!palabras.isEmpty()) {
                        // Se añade el carácter actual a las palabras del array
                        // Each entry is visited once, so the count is taken before any removal.
                        for(int i = 0, n = palabras.size(); i < n; i++) {
                            // An entry shorter than the escaped text is taken from the head and
                            // put back at the tail with the consonant appended. An entry that
                            // already has the full length is removed instead.
                            String pal = palabras.get(0);
                            if(pal.length() < textSearch.length()) {
                                pal = pal + letra;
                                palabras.remove(0);
                                palabras.add(pal);
                            }
                            else {
                                palabras.remove(pal);
                            }
                        }
                    }
                    // Si no hay vocales previas, se guarda la palabra completa en el array
                    if(!hayVocales) {
                        // Until a vowel is seen, the list holds just the whole text; it is removed
                        // and added again on each consonant. So a text with no vowels, such as
                        // "xyz", is searched once, exactly as typed.
                        palabras.add(textSearch);
                    }
                    // Se añade el carácter a la palabra con acentos y a la palabra sin acentos
                    textSearchSinAcentos = textSearchSinAcentos + letra;
                    // Every branch adds exactly one character to each base, so a base reaches the
                    // length of the escaped text only on the last character. That is the only
                    // point where the two bases are added to palabras as the final variants.
                    textSearchConAcentos = textSearchConAcentos + letra;
                    break;
            }
            // Si hay vocales previas y ya se ha recorrido todo el texto
            if(hayVocales && (textSearchSinAcentos.length() == textSearch.length())) {
                // Se almacena la palabra sin acento
                palabras.add(textSearchSinAcentos);
                // Se almacena la palabra con acento
                palabras.add(textSearchConAcentos);
            }
            // Incrementamos en uno el contador
            pos++;
        }

        // Realizamos el enlace con la base de datos
        @NonNull SQLiteDatabase db = deMonteBD.getReadableDatabase();

        // Actualizamos la búsqueda en función de todas las posibles combinaciones
        boolean primeraVez = true;
        int iteracion = 0;
        // Each variant is first queried on its own. Only variants that return rows are added to
        // the combined query, so txtFinal never grows by subqueries that return nothing.
        while(iteracion < palabras.size())
        {
            // tipo 1 searches refugio, tipo 2 searches monte, and tipo 3 searches aproximacion
            // rows with tipo=3, the rows listed as rutas elsewhere in this class.
            switch(tipo) {
                case 1:
                    txtConsulta = "SELECT _id, nombre FROM refugio WHERE nombre LIKE '%"
                            + palabras.get(iteracion) + "%' ORDER BY nombre";
                    break;
                case 2:
                    txtConsulta = "SELECT _id, nombre FROM monte WHERE nombre LIKE '%"
                            + palabras.get(iteracion) + "%' ORDER BY nombre";
                    break;
                case 3:
                    txtConsulta = "SELECT _id, nombre FROM aproximacion WHERE tipo=3 AND nombre LIKE '%"
                            + palabras.get(iteracion) + "%' ORDER BY nombre";
                    break;
            }
            consulta = db.rawQuery(txtConsulta, null);
            // Si la consulta devuelve algo, se añade la subconsulta a la consulta final
            if(consulta.getCount() > 0) {
                // Si es la primera vez, se va sin el UNION
                if(primeraVez) {
                    // Almacenamos la palabra que tiene resultados
                    palabraConResultados = palabras.get(iteracion);
                    // Se inicia la consulta final
                    switch(tipo) {
                        // The first variant that returns rows opens txtFinal without UNION and
                        // without ORDER BY. In a compound SELECT a single ORDER BY may only follow
                        // the last part, so it is added once after the loop.
                        case 1:
                            txtFinal = "SELECT _id, nombre FROM refugio WHERE nombre LIKE '%"
                                    + palabras.get(iteracion)
                                    + "%'";
                            break;
                        case 2:
                            txtFinal = "SELECT _id, nombre FROM monte WHERE nombre LIKE '%"
                                    + palabras.get(iteracion)
                                    + "%'";
                            break;
                        case 3:
                            txtFinal = "SELECT _id, nombre FROM aproximacion WHERE tipo=3 AND nombre LIKE '%"
                                    + palabras.get(iteracion)
                                    + "%'";
                            break;
                    }
                    primeraVez = false;
                }

                // Si no es la primera vez, se necesita un UNION
                if((iteracion > 0) && (!palabraConResultados.equals(palabras.get(iteracion)))) {
                    // The variant that opened txtFinal is skipped so it is not added twice. UNION,
                    // not UNION ALL, drops a row that several variants match, so each place
                    // appears once.
                    switch(tipo) {
                        case 1:
                            txtFinal = txtFinal + " UNION SELECT _id, nombre FROM refugio WHERE nombre LIKE '%"
                                    + palabras.get(iteracion)
                                    + "%'";
                            break;
                        case 2:
                            txtFinal = txtFinal + " UNION SELECT _id, nombre FROM monte WHERE nombre LIKE '%"
                                    + palabras.get(iteracion)
                                    + "%'";
                            break;
                        case 3:
                            txtFinal = txtFinal + " UNION SELECT _id, nombre FROM aproximacion WHERE tipo=3 AND nombre LIKE '%"
                                    + palabras.get(iteracion)
                                    + "%'";
                            break;
                    }
                }
                // Its subquery is already in txtFinal, so the probe cursor is no longer needed.
                consulta.close();
            }
            else {
                // Probe cursors that return no rows are closed straight away.
                consulta.close();
            }
            // Incrementamos el valor del contador
            iteracion++;
        }
        // Si hay palabras almacenadas en el array y la consulta final no es vacía
        if(!(palabras.size() <= 0) && (!txtFinal.isEmpty())) {
            // Se ordena la consulta de resultados conjuntos por nombre
            txtFinal = txtFinal + " ORDER BY nombre";
            // Se vuelve a generar el cursor con todos los datos coincidentes
            consulta = db.rawQuery(txtFinal, null);
        }
        // An empty textSearch produces no variants, so the loop never runs and null is returned.
        // Callers must handle a null cursor.
        return consulta;
    }
    // Método que genera todas las combinaciones de palabras en función de todas las vocales posibles
    private static void CrearCombinaciones(@NonNull ArrayList<String> palabras, char letra) {
        // Precondition: the list is not empty and all entries have the same length, since the
        // target length comes from the first entry only. For example, ["pic","píc"] with 'o'
        // becomes ["pico","picó","píco","pícó"].
        int longitud = palabras.get(0).length() + 1;

        // Se crean combinaciones para cada posición del array
        for(int i = 0; i < palabras.size(); i++) {
            String pal = palabras.get(0);
            // Each processed entry leaves the head and its two longer copies go to the tail. Once
            // the head already has the new length, every original entry has been handled. The
            // remaining passes change nothing, and the list ends at twice its size.
            if(pal.length() < longitud) {
                palabras.remove(0);
                palabras.add(pal + letra);

                // The extra copy toggles the accent and keeps the case: 'a' gives 'á' and 'Á'
                // gives 'A'. Both cases are generated because SQLite LIKE ignores case only for
                // ASCII letters, so it matches neither 'á' with 'a' nor 'Á' with 'á'. A letter not
                // listed here gets only the copy as typed.
                switch(letra) {
                    case 'a':
                        palabras.add(pal + 'á');
                        break;
                    case 'e':
                        palabras.add(pal + 'é');
                        break;
                    case 'i':
                        palabras.add(pal + 'í');
                        break;
                    case 'o':
                        palabras.add(pal + 'ó');
                        break;
                    case 'u':
                        palabras.add(pal + 'ú');
                        break;
                    case 'á':
                        palabras.add(pal + 'a');
                        break;
                    case 'é':
                        palabras.add(pal + 'e');
                        break;
                    case 'í':
                        palabras.add(pal + 'i');
                        break;
                    case 'ó':
                        palabras.add(pal + 'o');
                        break;
                    case 'ú':
                        palabras.add(pal + 'u');
                        break;
                    case 'A':
                        palabras.add(pal + 'Á');
                        break;
                    case 'E':
                        palabras.add(pal + 'É');
                        break;
                    case 'I':
                        palabras.add(pal + 'Í');
                        break;
                    case 'O':
                        palabras.add(pal + 'Ó');
                        break;
                    case 'U':
                        palabras.add(pal + 'Ú');
                        break;
                    case 'Á':
                        palabras.add(pal + 'A');
                        break;
                    case 'É':
                        palabras.add(pal + 'E');
                        break;
                    case 'Í':
                        palabras.add(pal + 'I');
                        break;
                    case 'Ó':
                        palabras.add(pal + 'O');
                        break;
                    case 'Ú':
                        palabras.add(pal + 'U');
                        break;
                }
            }
        }
    }
}
