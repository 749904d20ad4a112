package co.garrebex.fluttv.service.samsung

import pk.i_2
import app.bridge.d0_2
import app.bridge.h0_2
import app.bridge.p_2

internal class GetSamsungServiceCallback(private val emitter: i_2<h0_2>) :
    d0_2<h0_2> {
    override fun onError(error: p_2?) {
        // A null error still fails the emitter, with a Throwable whose message is null.
        emitter.b(Throwable(error?.c))
    }

    override fun onSuccess(service: h0_2) {
        emitter.c(service)
    }
}
