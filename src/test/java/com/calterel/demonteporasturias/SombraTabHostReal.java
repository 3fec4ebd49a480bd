package com.calterel.demonteporasturias;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Parte del anfitrión: la sombra de TabHost que trae Robolectric guarda las pestañas sin añadir
 * sus vistas al TabWidget. Estas sombras vacías la sustituyen (robolectric.properties) para que corra
 * el TabHost real de Android.
 */
@Implements(TabHost.class)
public class SombraTabHostReal extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class SombraTabSpec {
    }
}
