package co.garrebex.remote.sony.start

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.espresso.Espresso
import co.garrebex.remote.sony.activity.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The volume dialog and the cast tab's bar of what plays on the stand-in Sony TV, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE_SCREEN)
class CastVolumeAndBarTest {
    private val phone = CastPhone()
    private val app = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(phone).around(app)

    @Test
    fun theVolumeDialogSetsTheTvsVolumeAndTheBarControlsAndClosesWhatPlays() {
        app.openCastTab()
        app.connectTv("Video")
        app.tap("Video")
        app.answerPermissionRequest(grant = true)
        app.waitFor("All Videos")
        app.tapTile(1)
        phone.awaitFetched(phone.videos[1], playing = true)

        app.tapTop("ic_volume")
        app.waitFor("TV Volume")
        app.slideTo(80f)
        phone.awaitCast("volume 0.8")
        Espresso.pressBack()
        app.settle()

        // Out of the player, then out of the sheet: the cast tab's bar shows what plays
        app.tapTop("icon back")
        app.waitFor("All Videos")
        app.tapTop("icon back")
        app.settleUntil("the sheet closed") { !app.shows("All Videos") }
        app.waitFor("clip_2.mp4")
        app.tapTop("ic_play")
        phone.awaitCast("pause at")
        app.tapTop("ic_close")
        phone.awaitCast("close")
        app.settleUntil("the bar gone") { !app.shows("clip_2.mp4") }
    }
}
