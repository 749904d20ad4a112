package co.garrebex.remote.sony.start

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import co.garrebex.fluttv.castLog
import co.garrebex.mlsearchkit.StandIns
import co.garrebex.remote.sony.activity.MainActivity
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Web images from the start: search the stand-in image search, cast a found image, step to the next. */
@RunWith(RobolectricTestRunner::class)
class CastWebImageTest {
    private val tv = ReturningUserWithSonyTv()
    private val composeRule = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(StandIns()).around(tv).around(composeRule)

    @Test
    fun searchedImagesAreCastToTheTv() {
        composeRule.openCastTileWithTv("Online Image", tv)
        composeRule.waitFor("Search Image")

        // An empty query is sent as it is: the image search finds nothing.
        composeRule.enter("")
        assertFalse(composeRule.shows("An image"))

        composeRule.enter("cat")
        composeRule.waitFor("An image")
        composeRule.tap("An image")
        composeRule.settleUntil("the first cat cast") { castLog().any { "img/cat-window.jpg" in it } }

        composeRule.tap("ic_next")
        composeRule.settleUntil("the next cat cast") { castLog().any { "img/cat-kitten.jpg" in it } }
    }
}
