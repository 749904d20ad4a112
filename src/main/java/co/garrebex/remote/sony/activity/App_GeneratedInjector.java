/*
 * Single callback that injects an App; SingletonC implements it, and Hilt_App calls injectApp.
 */
package co.garrebex.remote.sony.activity;

public interface App_GeneratedInjector {
  void injectApp(App app);
}
