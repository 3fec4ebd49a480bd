/*
 * Resolves this app's launcher activity at run time rather than naming it, brings it up with
 * Robolectric, and prints its class and title. It then walks the window's view tree depth first,
 * printing every visible non-empty text with the widget type that shows it. The test asserts
 * nothing, so it fails only if no launcher is found or the activity throws while starting.
 */
package com.calterel.demonteporasturias;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Arranque de la aplicación en Robolectric, su anfitrión aquí: busca la actividad MAIN/LAUNCHER
 * del manifiesto, la lleva a resumed y escribe lo que muestra la pantalla principal.
 */
@RunWith(RobolectricTestRunner.class)
public class LanzadorApp {

    @Test
    public void arrancar() throws Exception {
        // Limiting the intent to the app's own package means only activities declared in this
        // manifest can match.
        Intent lanzador = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(lanzador, 0).get(0);
        Class<? extends Activity> clase = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup() runs create, start and resume, so the printed tree is the one shown on screen.
        Activity actividad = Robolectric.buildActivity(clase, lanzador).setup().get();
        System.out.println("== " + info.activityInfo.name + ": " + actividad.getTitle());
        escribir(actividad.getWindow().getDecorView());
    }

    private static void escribir(View vista) {
        // Returning before the children means a hidden or gone container hides its whole subtree,
        // even if its children are marked visible.
        if (vista.getVisibility() != View.VISIBLE) return;
        if (vista instanceof TextView && ((TextView) vista).getText().length() > 0) {
            System.out.println("[" + vista.getClass().getSimpleName() + "] " + ((TextView) vista).getText());
        }
        // A view can be both a TextView and a ViewGroup; both branches are checked, so such a view
        // prints its text and then its children.
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                escribir(((ViewGroup) vista).getChildAt(i));
            }
        }
    }
}
