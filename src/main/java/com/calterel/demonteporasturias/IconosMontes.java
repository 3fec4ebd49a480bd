/*
 * Maps mountain identifiers to drawable resources. The name of each constant is "id" followed by a
 * number, and the constant keeps the resource passed to its constructor, which getImagen returns.
 * The numbers have gaps (for example there is no id4, id14 or id17). A name built from an
 * arbitrary number may therefore match no constant, and Enum.valueOf throws
 * IllegalArgumentException for such a name.
 */
package com.calterel.demonteporasturias;

public enum IconosMontes {
    /**
     * The number in the name is the key. For example, id1 gives R.drawable.mea through getImagen.
     */
    id1(R.drawable.mea),
    id2(R.drawable.pienzu),
    id3(R.drawable.naranco),
    id5(R.drawable.rueda),
    id6(R.drawable.retrinon),
    id7(R.drawable.gorrion),
    id8(R.drawable.manteca),
    id9(R.drawable.vizcares),
    id10(R.drawable.pierzu),
    id11(R.drawable.friera),
    id12(R.drawable.mofrechu),
    id13(R.drawable.ferreirua),
    id15(R.drawable.mostayal),
    id16(R.drawable.xamoca),
    id18(R.drawable.mulleiroso),
    id21(R.drawable.ubina),
    id22(R.drawable.cuetuarbas),
    id24(R.drawable.tiatordos),
    id26(R.drawable.turbina),
    id27(R.drawable.torrecerredo),
    id30(R.drawable.caniellas),
    id31(R.drawable.sanjusto),
    id32(R.drawable.llancubel),
    id33(R.drawable.cornon),
    id34(R.drawable.jultayu),
    id35(R.drawable.monsacro),
    id36(R.drawable.maciedome),
    id37(R.drawable.cruzpriena),
    id38(R.drawable.torres),
    id39(R.drawable.santamariaenol),
    id40(R.drawable.ten),
    id41(R.drawable.fontanes),
    id42(R.drawable.cabezollerosos),
    id43(R.drawable.gamonal),
    id44(R.drawable.carria),
    id45(R.drawable.salon),
    id46(R.drawable.cotalba),
    id47(R.drawable.recuencu),
    id48(R.drawable.requexon),
    id49(R.drawable.subes),
    id50(R.drawable.gargalois),
    id51(R.drawable.bigaros),
    id52(R.drawable.viento),
    id53(R.drawable.triguero),
    id54(R.drawable.caldoveiro),
    id55(R.drawable.motacetin),
    id56(R.drawable.llambria),
    id57(R.drawable.hoya),
    id58(R.drawable.tornos),
    id59(R.drawable.huertusdiablu),
    id60(R.drawable.varallonga),
    id61(R.drawable.laloral),
    id62(R.drawable.castil),
    id63(R.drawable.nogales),
    id64(R.drawable.lamesa),
    id65(R.drawable.siete),
    id66(R.drawable.penaredonda),
    id67(R.drawable.toneo),
    id68(R.drawable.picajierru),
    id69(R.drawable.albos),
    id70(R.drawable.capiellamartin),
    id71(R.drawable.airuanaval),
    id72(R.drawable.mua),
    id73(R.drawable.saleras);

    /**
     * This holds the resource id fixed when the constant is created; nothing changes it
     * afterwards.
     */
    private final int imagen;

    IconosMontes(int imagen) {
        this.imagen = imagen;
    }

    /**
     * Devuelve el recurso de imagen asociado a este identificador
     * @return
     */
    public int getImagen(){
        // This returns the stored resource id as it is, with no lookup or check.
        return imagen;
    }
}
