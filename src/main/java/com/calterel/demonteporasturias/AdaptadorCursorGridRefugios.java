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

public class AdaptadorCursorGridRefugios extends CursorAdapter {

    //Creamos los elementos que iran dentro del layout del item
    TextView nombre;
    TextView ubicacion;
    ImageView icono;


    public AdaptadorCursorGridRefugios(Context contexto, Cursor c) {
        super(contexto, c, false);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.item_grid_refugio, parent, false);
    }

    @Override
    public void bindView(View vista, Context context, Cursor cursor) {
        //Tomamos el nombre del refugio, ponemos un enlace al objeto y lo metemos en la vista
        nombre = vista.findViewById(R.id.nombreItemRefugio);
        // The name and id are read by column name, so this does not depend on the query's column
        // order.
        String cadena = cursor.getString(cursor.getColumnIndex("nombre"));
        nombre.setText(cadena);

        //Extraemos su ciudad y los ponemos tambien, con el mismo método
        ubicacion = vista.findViewById(R.id.ubicacionItemRefugio);
        cadena = Generador_Consultas.getUbicacion(cursor.getInt(cursor.getColumnIndex("ubicacion")));
        //Si tienen un parentesis, se lo quitamos para no mostrarlo
        if (cadena.contains("(")) {
            // Everything from the first "(" on is dropped. For example, "Name (detail)" shows as
            // "Name " with its trailing space.
            cadena = cadena.substring(0, cadena.indexOf("("));
        }
        //Lo metemos en el layout
        ubicacion.setText(cadena);

        //Le ponemos la foto de cada refugio
        icono = vista.findViewById(R.id.fotoItemRefugio);
        int id_refugio = cursor.getInt(cursor.getColumnIndex("_id"));
        String id_enum = "id" + id_refugio;
        //Opción que encuentra el icono desde el identificador del elemento usando valueof y el ID del enum (id + identificador)
        if (compruebaIcono(id_enum)) {
            icono.setImageResource(IconosRefugios.valueOf(id_enum).getImagen());
        } else {
            // La vista puede venir reciclada con la foto de otro refugio
            icono.setImageResource(R.drawable.iconorefugio);
        }

        //Le ponemos el color a la dificultad del refugio. Partimos de 4 y nos quedamos con el menor valor de dificultad
        //de todas sus aproximaciones
        if (nombre != null) {
            // 4 is above every difficulty that has a color, so any approach from 1 to 3 lowers it.
            // If every approach is 4 or higher, no case matches and no color is set.
            int mayor = 4; //Valor inicial, por encima de cualquier dificultad con color
            //Si no hay rutas, le ponemos de dificultad 1 para que se quede en verde
            Cursor rutas = Generador_Consultas.listadoAproximacionesRefugio(id_refugio);
            // With no approaches the loop never runs, so 1 is forced here to get green instead of
            // keeping 4.
            if (rutas.getCount() == 0) {
                mayor = 1;
            }

            //Nos quedamos con el menor valor de dificultad
            while (rutas.moveToNext()) {
                // The difficulty is read from column 6 of the approaches cursor, and the lowest
                // one wins. For example, approaches rated 3, 2 and 3 give 2, which is yellow.
                if (rutas.getInt(6) < mayor) {
                    mayor = rutas.getInt(6);
                }
            }
            rutas.close();
            //Y aquí cambiaremos el color del nombre según ese valor de dificultad
            //Si no hay rutas se pondrán verdes
            switch (mayor) {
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

    //Comprueba si un refugio tiene icono seleccionando el ID accediendo con String al Enum
    private boolean compruebaIcono(String id_enum) {
        // Returns true only when IconosRefugios has a constant named exactly id_enum, such as
        // "id12".
        boolean icono;
        try {
            IconosRefugios.valueOf(id_enum);
            icono = true;
        } catch (IllegalArgumentException e) {
            icono = false;
        }
        return icono;
    }
}
