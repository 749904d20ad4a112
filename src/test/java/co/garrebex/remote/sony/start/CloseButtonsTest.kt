package co.garrebex.remote.sony.start

import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTouchInput
import co.garrebex.remote.sony.activity.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The close buttons pop their own screen (cusPopStack), routes with an argument included, and a
 * screen opened "only first" opens once however often it is tapped.
 */
@RunWith(RobolectricTestRunner::class)
class CloseButtonsTest {
    private val rule = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(returningUser()).around(rule)

    @Test
    fun closeReturnsToTheScreenBelow() {
        rule.waitFor("Choose Your Plan")
        rule.tap("ic_close")
        rule.tap("Setting")
        rule.tap("Language")
        rule.waitFor("Spanish")
        rule.tap("ic_back")
        rule.waitFor("Go Premium")
        rule.tap("Cast")
        // The Cast tab's connect button has no guard against a second tap of its own.
        rule.onNodeWithText("Connect to TV", substring = true, useUnmergedTree = true).performTouchInput {
            click()
            click()
        }
        rule.waitFor("Sony Devices")
        rule.tap("ic_close")
        rule.waitFor("Screen Mirroring")
    }
}
