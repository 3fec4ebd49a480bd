package com.calterel.demonteporasturias;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Clase para mostrar la pestaña de Acerca de con informacion de ayuda y enlaces a la pagina web, a facebook y al
 * correo de la aplicacion
 */

public class AcercaDeFragment extends Fragment { //Este es el fragment que mostrara la ventana de Acerca de

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.acercade, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listeners are attached in onResume because the text views are looked up through
        // getActivity(), so the activity's layout must already be in place.
        rellenaAyuda();
    }

    //Ponemos los escuchadores a los enlaces de ayuda, facebook y correo
    private void rellenaAyuda() {
        TextView tvAyuda = getActivity().findViewById(R.id.textViewAyuda);
        final String direccion = "http://" + tvAyuda.getText().toString();
        tvAyuda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abrirWeb(direccion);
            }
        });
        TextView tvFacebook = getActivity().findViewById(R.id.tvfacebookenlace);
        final String facebook = "http://" + tvFacebook.getText().toString();
        tvFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abrirWeb(facebook);
            }
        });

        //Le ponemos escuchador al textview del correo
        TextView tvMail = getActivity().findViewById(R.id.tvmailenlace);
        // The shown text is used as the recipient exactly as it appears.
        final String correo = tvMail.getText().toString();
        tvMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abrirMail(correo);
            }
        });
    }

    //Método para abrir el navegador en la web de ayuda y la de facebook
    public void abrirWeb(String direccion) {

        // ACTION_VIEW with an http URI hands the address to whatever app handles web links.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(direccion));
        startActivity(i);
    }

    //Método para abrir el cliente de correo
    public void abrirMail(String correo) {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{correo});
        email.setType(getString(R.string.tipo_correo));
        // A chooser is shown so the user can pick the mail client each time.
        startActivity(Intent.createChooser(email, getString(R.string.seleccion_cliente_correo)));
    }
}
