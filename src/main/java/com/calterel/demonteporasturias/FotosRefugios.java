/*
 * Binds each constant to the drawable resource id of one refugio photo, returned by getImagen;
 * names run without gaps from id5 to id14, so ordinal() is the number minus five.
 */
package com.calterel.demonteporasturias;

public enum FotosRefugios {

    id5(R.drawable.refugiourriellu),
    id6(R.drawable.refugiovegarredonda),
    id7(R.drawable.refugiocabrones),
    id8(R.drawable.refugioario),
    id9(R.drawable.refugiollano),
    id10(R.drawable.refugiomeicin),
    id11(R.drawable.refugioterenosa),
    id12(R.drawable.refugioandara),
    id13(R.drawable.refugioveronica),
    id14(R.drawable.refugiojermoso);

    private final int imagen;

    FotosRefugios(int imagen) {
        this.imagen = imagen;
    }

    public int getImagen() {
        return imagen;
    }
}
