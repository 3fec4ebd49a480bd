/*
 * Maps each route identifier to the XML resource holding its track. The map tab builds the name
 * "id" plus the numeric id of the selected aproximación, tests it with valueOf in compruebaTrack,
 * and then reads getTrack to open that resource with an XmlPullParser. It draws the trkpt points
 * as a polyline and the wpt entries as markers. An id with no constant, such as 9, makes valueOf
 * throw IllegalArgumentException, so compruebaTrack returns false and only the start and end
 * markers are shown.
 */
package com.calterel.demonteporasturias;

/**
 * Enumerado del con el valor del idi de la pista del la aproximación.
 * Se enumeran de la siguiente forma: "id"(nombre_fichero)
 */
public enum TracksAproximaciones {

    /**
     * Lookup is by exact constant name, and valueOf is case-sensitive. For id_aproximacion 12 the
     * string "id12" resolves to the constant below, while "ID12" or "id012" would not. Numbers
     * missing from the sequence, such as 9 to 11, have no track.
     */
    id8(R.xml.rutamontemeapelugano),
    id12(R.xml.rutaalba),
    id13(R.xml.rutacaresponceboscain),
    id14(R.xml.rutaxanas),
    id15(R.xml.rutabustavil),
    id16(R.xml.rutafocesesvalongrey),
    id17(R.xml.rutafocespendon),
    id18(R.xml.rutamiradores),
    id19(R.xml.rutapinturasrupestresfresnedo),
    id20(R.xml.rutamontemantecasanesteban),
    id21(R.xml.rutamonteruedalindes),
    id22(R.xml.rutamonteubinatuiza),
    id23(R.xml.rutamonteubinacasamieres),
    id24(R.xml.rutamontemulleirosorecorba),
    id25(R.xml.rutamontearbasleitariegos),
    id26(R.xml.rutamonteferreiruaventana),
    id28(R.xml.rutamontefrieracallezuela),
    id29(R.xml.rutamontegorrionvaldemurio),
    id30(R.xml.rutamontegorriontoriezo),
    id31(R.xml.rutamontemostayalpenerudes),
    id33(R.xml.rutamontexamocacampiellos),
    id34(R.xml.rutamontemofrechuigena),
    id36(R.xml.rutamontenarancooviedo),
    id37(R.xml.rutamontepienzufito),
    id38(R.xml.rutamontepienzubiescona),
    id39(R.xml.rutamontepierzullomena),
    id41(R.xml.rutamonteretrinonfelechosa),
    id44(R.xml.rutamontetiatordospendones),
    id47(R.xml.rutamonteturbinatrebes),
    id48(R.xml.rutamontevizcarespesanca),
    id52(R.xml.rutamontetorrecerredoponcebos),
    id53(R.xml.rutamontetorrecerredopandebano),
    id54(R.xml.refugiourriellupandebano),
    id56(R.xml.refugiocveronicaelcable),
    id57(R.xml.refugioandarajituescarandi),
    id58(R.xml.refugiojermosofuentede),
    id59(R.xml.refugiocabronesponcebos),
    id60(R.xml.refugioterenosapandebano),
    id61(R.xml.refugiomeicintuiza),
    id62(R.xml.refugioarioercina),
    id63(R.xml.refugiovegabanosotosajambre),
    id64(R.xml.refugiovegarredondapandecarmen),
    id65(R.xml.rutamontesanjustonueva),
    id66(R.xml.rutamontecubel),
    id67(R.xml.rutamontejultayuercina),
    id68(R.xml.rutamontecornonpuertosomiedo),
    id69(R.xml.rutamontegilloncaniellas),
    id70(R.xml.rutamontemonsacro),
    id71(R.xml.rutacaminencantau),
    id72(R.xml.rutamiradorordiales),
    id73(R.xml.rutavallelago),
    id74(R.xml.rutacascadaoneta),
    id75(R.xml.rutamontemaciedome),
    id76(R.xml.rutawambalagoubales),
    id77(R.xml.rutalagoscovadonga),
    id78(R.xml.rutamontecovadondapriena),
    id79(R.xml.rutamonterayatorres),
    id80(R.xml.rutamontepandecarmentorreenol),
    id81(R.xml.rutamonteventaniellaten),
    id82(R.xml.rutamontetuizafontanes),
    id83(R.xml.rutamontemolinallerosos),
    id84(R.xml.rutamonteanglirugamonal),
    id85(R.xml.rutamontellomenacarria),
    id86(R.xml.rutamontevibolipenasalon),
    id87(R.xml.rutamontepandecarmencotalba),
    id88(R.xml.rutamontebedulesrecuencu),
    id89(R.xml.rutamontepandecarmenrequexon),
    id90(R.xml.rutamontehueressubes),
    id91(R.xml.rutamontecastanedogargalois),
    id92(R.xml.rutamontefarraponabigaros),
    id93(R.xml.rutamontewambaviento),
    id94(R.xml.rutamontemelendrerostriguero),
    id95(R.xml.rutamontemarabiocaldoveiro),
    id96(R.xml.rutamontemoandimotacetin),
    id97(R.xml.rutamontetaranesllambria),
    id98(R.xml.rutamontevillamejilhoya),
    id99(R.xml.rutamonteorletornos),
    id100(R.xml.rutamonteventanahuertos),
    id101(R.xml.rutamontemolinpravarallonga),
    id102(R.xml.rutamontelinaresloral),
    id103(R.xml.rutamontepandebanocastil),
    id104(R.xml.rutamontefielatonogales),
    id105(R.xml.rutamontecubillamesa),
    id106(R.xml.rutamontetuizasiete),
    id107(R.xml.rutamontepinoredonda),
    id108(R.xml.rutamontesanisidrotoneo),
    id109(R.xml.rutamonteescarandijierru),
    id110(R.xml.rutamontefarraponaalbos),
    id111(R.xml.rutamontearistebanocapiellamartin),
    id112(R.xml.rutamonteairuanavaltene),
    id113(R.xml.rutabulnes),
    id114(R.xml.rutaarrudos),
    id115(R.xml.rutabosquemoal),
    id116(R.xml.rutabosquepelono),
    id117(R.xml.rutadasminas),
    id118(R.xml.rutaprianes),
    id119(R.xml.rutamontefrainoquisomua),
    id120(R.xml.rutamontesaleras),
    id122(R.xml.rutabranamumian),
    id123(R.xml.rutamolinosrioprofundo),
    id124(R.xml.rutacamocha),
    /**
     * A new track needs a constant here named id plus its number, and the list must still end in a
     * semicolon before the field.
     */
    id125(R.xml.rutamolinosbimenes);

    /**
     * Resource id of the track file. The parser reads lat and lon attributes from trkpt and wpt
     * tags, and the text inside name tags.
     */
    private final int track;

    TracksAproximaciones(int track) { this.track = track; }

    /**
     * Gives the resource id to dibujarTrack. If the file cannot be parsed, for example because a
     * lat value is not a number, its catch shows an error toast and the polyline is not added.
     */
    public int getTrack() {
        return track;
    }
}
