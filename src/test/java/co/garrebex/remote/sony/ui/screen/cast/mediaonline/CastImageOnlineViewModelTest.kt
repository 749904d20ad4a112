/*
 * Checks that a search finding nothing leaves the earlier results of CastImageOnlineViewModel on
 * screen, with the StandIns rule around the test and the view model built from appUseCase and a
 * real SharePreferenceService.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline

import co.garrebex.fluttv.await

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import co.garrebex.mlsearchkit.StandIns
import co.garrebex.remote.sony.di.service.SharePreferenceService
import co.garrebex.remote.sony.ui.screen.appUseCase
import co.garrebex.remote.sony.ui.screen.cast.mediaonline.castimage.CastImageOnlineAction
import co.garrebex.remote.sony.ui.screen.cast.mediaonline.castimage.CastImageOnlineViewModel_Factory
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CastImageOnlineViewModelTest {
    @get:Rule
    val standIns = StandIns()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun aSearchThatFindsNothingEndsTheLoadingAndKeepsTheEarlierImages() {
        // The generated factory's newInstance builds the view model directly, with no Hilt graph.
        val model = CastImageOnlineViewModel_Factory.newInstance(appUseCase(context), SharePreferenceService(context))
        model.postAction(CastImageOnlineAction.SearchImage("cat"))
        // The wait ends only when both conditions hold together, so four images seen while loading
        // is still true do not end it.
        await(what = "the cat images") { model.viewState.value.imagesResult.size == 4 && !model.viewState.value.isLoading }

        model.postAction(CastImageOnlineAction.SearchImage("zebra"))
        // Only the loading flag is awaited, since the zebra search is expected to leave the list
        // unchanged.
        await(what = "the loading to end") { !model.viewState.value.isLoading }
        // Each image URL is cut to its file name without ".jpg", so ".../cat-kitten.jpg" becomes
        // "cat-kitten"; the order must match too.
        assertEquals(
            listOf("cat-window", "cat-kitten", "cat-garden", "cat-black"),
            model.viewState.value.imagesResult.map { it.urlImage!!.substringAfterLast('/').removeSuffix(".jpg") },
        )
    }
}
