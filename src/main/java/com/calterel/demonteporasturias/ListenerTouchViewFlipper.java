/*
 * Turns horizontal swipes on a ViewFlipper into page changes and keeps two arrow labels in step
 * with them. menor is shown while an earlier page exists and mayor while a later one does. The x
 * position saved on ACTION_DOWN is compared with the position on ACTION_UP. A drag to the right
 * shows the previous child and a drag to the left shows the next one, and neither goes past the
 * first or last child.
 */
package com.calterel.demonteporasturias;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

/**
 * A esta clase le pasamos en el constructor las flechas indicadoras para que se pueda mover correctamente
 * por las vistas del ViewFlipper que queramos
 */

public class ListenerTouchViewFlipper implements View.OnTouchListener {
    private TextView menor,mayor;
    /**
     * This keeps the press position between the ACTION_DOWN and ACTION_UP calls; the listener
     * holds it for one gesture at a time.
     */
    private float init_x = 0;

    public ListenerTouchViewFlipper(TextView menor, TextView mayor) {
        this.menor = menor;
        this.mayor = mayor;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean activo = false;
        // The listener must be attached to a ViewFlipper; any other view throws ClassCastException
        // on the first touch.
        ViewFlipper vf = (ViewFlipper)v;
        int num_hijos;
        num_hijos = vf.getChildCount();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true for the press keeps the rest of the gesture, including ACTION_UP,
                // coming to this listener.
                init_x = event.getX();
                activo = true;
                break;
            case MotionEvent.ACTION_UP:
                // Example: a press at x=200 and a release at x=50 give -150, which moves to the
                // next child.
                float desplazamiento = event.getX() - init_x;
                // A move of only 1 pixel or less either way changes nothing.
                if (desplazamiento > 1 &&
                        vf.getChildAt(0) != vf.getCurrentView()) {
                    vf.showPrevious();
                    menor.setVisibility(View.VISIBLE);
                    mayor.setVisibility(View.VISIBLE);

                    /**
                     * Ocultamos la flecha izquierda en la primera vista
                     */
                    if (vf.getCurrentView() == vf.getChildAt(0))
                        menor.setVisibility(View.GONE);

                }
                if (desplazamiento < -1 &&
                        vf.getChildAt(num_hijos - 1) != vf.getCurrentView()) {
                    vf.showNext();
                    menor.setVisibility(View.VISIBLE);
                    mayor.setVisibility(View.VISIBLE);

                    // On reaching the last child the right arrow is hidden, and the left one stays
                    // visible.
                    if (vf.getCurrentView() == vf.getChildAt(num_hijos - 1))
                        mayor.setVisibility(View.GONE);

                }
                break;
        }

        // This is true only for ACTION_DOWN; the release and other events report false.
        return activo;
    }
}
