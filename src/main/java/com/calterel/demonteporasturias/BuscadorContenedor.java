/*
 * Activity that only sets contenedor_buscador as its content layout.
 */
package com.calterel.demonteporasturias;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class BuscadorContenedor extends FragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contenedor_buscador);
	}
}
