package com.calterel.demonteporasturias;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class AdaptadorCursorGridRutas extends CursorAdapter {

    private Context miContexto;

    public AdaptadorCursorGridRutas(Context contexto, Cursor c) {
        super(contexto, c, false);
        miContexto = contexto;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.item_grid_ruta, parent, false);
    }

    @Override
    public void bindView(View vista, Context context, Cursor cursor) {
        //Tomamos el nombre de la ruta, ponemos un enlace al objeto y lo metemos en la vista TextView
        TextView nombre = (TextView) vista.findViewById(R.id.nombreItemRuta);
        String cadena = cursor.getString(cursor.getColumnIndex("nombre"));

        //Si tiene guion el nombre se lo quitamos
        if (cadena.contains("-")) {
            // Only the part before the first "-" is shown. For example, "A - B" shows as "A " with
            // its trailing space.
            cadena = cadena.substring(0, cadena.indexOf("-"));
        }

        nombre.setText(cadena);

        //Extraemos su ubicacion a partir del lugar de inicio, que buscamos en la base de datos
        TextView ubicacion = vista.findViewById(R.id.ubicacionItemRuta);
        int id_lugarInicio = cursor.getInt(cursor.getColumnIndex("id_inicio"));
        // The location comes from the start place found by id_inicio. A null or empty location
        // hides the field.
        Lugar lugar = Generador_Consultas.elementoLugar(id_lugarInicio);
        cadena = lugar.getUbicacion();
        //Si no tiene ubicacion ocultamos el campo para que no ocupe espacio
        if (cadena == null || cadena.equals("")) {
            ubicacion.setVisibility(View.GONE);
        } else {
            // Visibility is set in both branches because the adapter reuses item views, and a
            // field hidden for one route must show again for the next.
            ubicacion.setVisibility(View.VISIBLE);
            ubicacion.setText(cadena);
        }

        //Le ponemos la foto de cada ruta
        ImageView icono = vista.findViewById(R.id.fotoItemRuta);
        int id_ruta = cursor.getInt(cursor.getColumnIndex("_id"));
        //Generamos una cadena con el ID de la ruta para comprobar si tiene icono
        String id_enum = "id" + id_ruta;
        // valueOf throws IllegalArgumentException for an id with no constant in IconosRutas, so it
        // is checked first. When there is no constant, the layout's default icon is put back,
        // since the view may be recycled from another route.
        if (compruebaIcono(id_enum)) {
            icono.setImageResource(IconosRutas.valueOf(id_enum).getImagen());
        } else {
            icono.setImageResource(R.drawable.iconoruta);
        }

        //Finalmente cambiaremos el color del nombre según su dificultad
        if (nombre != null) {
            // The difficulty comes from a separate lookup for each bound row, using the context
            // kept by the constructor.
            Aproximacion ruta = Generador_Consultas.elementoRuta(miContexto, id_ruta);
            int dificultad = ruta.getDificultad();
            // Only 1, 2 and 3 map to green, yellow and red. Any other value sets no color.
            switch (dificultad) {
                case 1:
                    nombre.setTextColor(ContextCompat.getColor(context, R.color.verdePuro));
                    break;
                case 2:
                    nombre.setTextColor(ContextCompat.getColor(context, R.color.amarilloPuro));
                    break;
                case 3:
                    nombre.setTextColor(ContextCompat.getColor(context, R.color.rojoPuro));
                    break;
            }
        }
    }

    //Comprueba si una ruta tiene icono seleccionando el ID accediendo con String al Enum
    private boolean compruebaIcono(String id_enum) {
        // Returns true only when IconosRutas has a constant named exactly id_enum, such as "id12".
        boolean icono;
        try {
            IconosRutas.valueOf(id_enum);
            icono = true;
        } catch (IllegalArgumentException e) {
            icono = false;
        }
        return icono;
    }
}
