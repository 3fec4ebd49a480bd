/*
 * Robolectric test that opens AcercaDe, clicks its three link views in turn and checks the intent
 * each click starts.
 */
package com.calterel.demonteporasturias;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AcercaDeTest {

    @Test
    public void enlacesAbrenNavegadorYCorreo() {
        AcercaDe acercaDe = Pruebas.abrir(AcercaDe.class, null, 0);

        acercaDe.findViewById(R.id.textViewAyuda).performClick();
        // getNextStartedActivity hands out started intents one at a time in order, so reading it
        // right after each click ties every check to that click.
        Intent web = shadowOf(acercaDe).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.example.com/ayuda", web.getDataString());

        acercaDe.findViewById(R.id.tvfacebookenlace).performClick();
        assertEquals("http://www.example.org/demonteporasturias",
                shadowOf(acercaDe).getNextStartedActivity().getDataString());

        acercaDe.findViewById(R.id.tvmailenlace).performClick();
        Intent selector = shadowOf(acercaDe).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
        // The mail link starts a chooser. The send intent it wraps is read back from EXTRA_INTENT
        // to check its action, type and recipient list.
        Intent correo = selector.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, correo.getAction());
        assertEquals("message/rfc822", correo.getType());
        assertArrayEquals(new String[]{"contacto@example.com"}, correo.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
