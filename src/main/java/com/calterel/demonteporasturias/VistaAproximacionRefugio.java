package com.calterel.demonteporasturias;

/**
 * Aproximación a un refugio: las mismas tres pestañas que la de una montaña, con las de refugio.
 */
public class VistaAproximacionRefugio extends VistaAproximacionMonte {

    @Override
    protected Class<?> pestanaDatos() {
        return TabAproximacionRefugioDatos.class;
    }

    @Override
    protected Class<?> pestanaFotos() {
        return TabAproximacionRefugioFotos.class;
    }

    @Override
    protected Class<?> pestanaMapa() {
        return TabAproximacionRefugioRutas.class;
    }

    @Override
    protected Aproximacion cargarAproximacion(int id_aproximacion) {
        return Generador_Consultas.elementoAproximacionRefugio(this, id_aproximacion);
    }

    @Override
    protected int icono() {
        return R.drawable.iconorefugio;
    }
}
