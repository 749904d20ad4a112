/*
 * A singleton action that does nothing when invoked.
 */
package co.garrebex.fluttv.service.samsung

internal object PlayStateSuccessNoOp1 : () -> Unit {
    override fun invoke() {}
}
