/*
 * Binds each constant to the drawable resource id of one mountain photo, which getImagen returns;
 * apart from the standard enum methods, no lookup is defined here.
 */
package com.calterel.demonteporasturias;

public enum FotosMontes {

    /**
     * The numbers in the names skip values (id4 and id14 are absent, among others), so ordinal()
     * does not match the number: id5 has ordinal 3. Enum.valueOf on an absent name such as "id4"
     * throws IllegalArgumentException.
     */
    id1(R.drawable.montemea),
    id2(R.drawable.montepienzu),
    id3(R.drawable.montenaranco),
    id5(R.drawable.monterueda),
    id6(R.drawable.monteretrinon),
    id7(R.drawable.montegorrion),
    id8(R.drawable.montemanteca),
    id9(R.drawable.montevizcares),
    id10(R.drawable.montepierzu),
    id11(R.drawable.montefriera),
    id12(R.drawable.montemofrechu),
    id13(R.drawable.monteferreirua),
    id15(R.drawable.montemostayal),
    id16(R.drawable.montexamoca),
    id18(R.drawable.montemulleiroso),
    id21(R.drawable.monteubina),
    id22(R.drawable.montecuetuarbas),
    id24(R.drawable.montetiatordos),
    id26(R.drawable.monteturbina),
    id27(R.drawable.montetorrecerredo),
    id30(R.drawable.montecaniellas),
    id31(R.drawable.montesanjusto),
    id32(R.drawable.montellancubel),
    id33(R.drawable.montecornon),
    id34(R.drawable.montejultayu),
    id35(R.drawable.montemonsacro),
    id36(R.drawable.montemaciedome),
    id37(R.drawable.montecruzpriena),
    id38(R.drawable.montetorres),
    id39(R.drawable.montesantamariaenol),
    id40(R.drawable.monteten),
    id41(R.drawable.montefontanes),
    id42(R.drawable.montecabezollerosos),
    id43(R.drawable.montegamonal),
    id44(R.drawable.montecarria),
    id45(R.drawable.montesalon),
    id46(R.drawable.montecotalba),
    id47(R.drawable.monterecuencu),
    id48(R.drawable.monterequexon),
    id49(R.drawable.montesubes),
    id50(R.drawable.montegargalois),
    id51(R.drawable.montebigaros),
    id52(R.drawable.monteviento),
    id53(R.drawable.montetriguero),
    id54(R.drawable.montecaldoveiro),
    id55(R.drawable.montemotacetin),
    id56(R.drawable.montellambria),
    id57(R.drawable.montehoya),
    id58(R.drawable.montetornos),
    id59(R.drawable.montehuertosdiablo),
    id60(R.drawable.montevarallonga),
    id61(R.drawable.monteloral),
    id62(R.drawable.montecastil),
    id63(R.drawable.montenogales),
    id64(R.drawable.montemesa),
    id65(R.drawable.montesiete),
    id66(R.drawable.monteredonda),
    id67(R.drawable.montetoneo),
    id68(R.drawable.montejierru),
    id69(R.drawable.montealbos),
    id70(R.drawable.montecapiellamartin),
    id71(R.drawable.monteairuanaval),
    id72(R.drawable.montemua),
    id73(R.drawable.montesaleras);

    /**
     * Resource id from the generated R class, fixed for each constant when the enum is
     * initialised.
     */
    private final int imagen;

    FotosMontes(int imagen) {
        this.imagen = imagen;
    }

    /**
     * Returns the stored int resource id, not a Drawable; the caller has to resolve it.
     */
    public int getImagen() {
        return imagen;
    }
}
