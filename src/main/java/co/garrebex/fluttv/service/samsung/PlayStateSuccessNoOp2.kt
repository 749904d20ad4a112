/*
 * A second singleton () -> Unit that does nothing when invoked.
 */
package co.garrebex.fluttv.service.samsung

internal object PlayStateSuccessNoOp2 : () -> Unit {
    override fun invoke() {}
}
