/*
 * Pairs an integer icon value with a description string, with no behavior.
 */
package co.garrebex.remote.sony.ui.screen.miracast.data

class StepMiraModel(val icon: Int, val description: String)
