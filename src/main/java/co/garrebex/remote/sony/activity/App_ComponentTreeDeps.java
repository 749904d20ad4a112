/*
 * Declares an empty final class with no fields or methods of its own.
 */
package co.garrebex.remote.sony.activity;

public final class App_ComponentTreeDeps {
}
