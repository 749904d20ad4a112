/*
 * Single callback that injects a MainActivity; ActivityC implements it, and
 * Hilt_MainActivity.inject calls it.
 */
package co.garrebex.remote.sony.activity;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
