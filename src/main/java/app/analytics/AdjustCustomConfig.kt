package app.analytics

import android.support.v4.media.a_2

class AdjustCustomConfig(val adjustToken: String, val parameters: Map<String, Any?>) : a_2() {
  /**
   * Always false, so AdjustHandler always uses the production environment.
   */
  val sandboxMode = false
}
