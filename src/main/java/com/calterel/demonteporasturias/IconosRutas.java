/*
 * Associates route identifiers with their icon drawables. Each constant stores a resource id at
 * creation, and getImagen returns it.
 */
package com.calterel.demonteporasturias;

public enum IconosRutas {
    /**
     * The numbers are not continuous: they jump from 19 to 71, leave out 75, jump again from 77 to
     * 113, and leave out 119 to 121. Only these listed names exist as constants.
     */
    id12(R.drawable.iconoalba),
    id13(R.drawable.iconocares),
    id14(R.drawable.iconoxanas),
    id15(R.drawable.iconobustavil),
    id16(R.drawable.iconoesva),
    id17(R.drawable.iconopendon),
    id18(R.drawable.iconomiradores),
    id19(R.drawable.iconorupestre),
    id71(R.drawable.iconocaminencantau),
    id72(R.drawable.iconomiradorordiales),
    id73(R.drawable.iconovallelago),
    id74(R.drawable.iconocascadaoneta),
    id76(R.drawable.iconolagoubales),
    id77(R.drawable.iconolagoscovadonga),
    id113(R.drawable.iconobulnes),
    id114(R.drawable.iconoarrudos),
    id115(R.drawable.iconobosquemoal),
    id116(R.drawable.iconobosquepelono),
    id117(R.drawable.iconodasminas),
    id118(R.drawable.iconoprianes),
    id122(R.drawable.iconomumian),
    id123(R.drawable.iconomolinosrioprofundo),
    id124(R.drawable.iconocamocha),
    id125(R.drawable.iconomolinosbimenes);

    private final int imagen;

    IconosRutas(int imagen) {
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
