/*
 * Associates refuge identifiers id5 to id15, with no gaps, with drawable resource ids. getImagen
 * returns the resource fixed for each constant.
 */
package com.calterel.demonteporasturias;

public enum IconosRefugios {
    /**
     * Numbering starts at 5, so there is no constant for ids 1 to 4.
     */
    id5(R.drawable.urriellu),
    id6(R.drawable.redonda),
    id7(R.drawable.cabrones),
    id8(R.drawable.ario),
    id9(R.drawable.llano),
    id10(R.drawable.meicin),
    id11(R.drawable.terenosa),
    id12(R.drawable.andara),
    id13(R.drawable.veronica),
    id14(R.drawable.jermoso),
    id15(R.drawable.vegabano);

    private final int imagen;

    IconosRefugios(int imagen) {
        this.imagen = imagen;
    }

    /**
     * Devuelve el recurso de imagen asociado a este identificador
     * @return
     */
    public int getImagen(){
        return imagen;
    }
}
