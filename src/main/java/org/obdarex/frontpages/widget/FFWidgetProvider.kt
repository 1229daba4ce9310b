/*
 * Drives a home-screen widget that shows one paper's front-page thumbnail and opens SplashActivity
 * when tapped. Each update creates Datastore and ObdarexApi if they are missing. It then picks a
 * paper and a Status on an IO coroutine and builds the thumbnail URL from the status day number.
 * Last, it switches to the main thread to load that image into a RemoteViews through Glide. When
 * favorites exist, the choice rotates through them using an index stored in the datastore;
 * otherwise a random paper from the filtered list is shown.
 */
package org.obdarex.frontpages.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.AppWidgetTarget

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.obdarex.frontpages.R
import org.obdarex.frontpages.api.ObdarexApi
import org.obdarex.frontpages.app.Datastore
import org.obdarex.frontpages.models.Paper
import org.obdarex.frontpages.models.PaperList
import org.obdarex.frontpages.models.Status
import org.obdarex.frontpages.ui.activity.SplashActivity

/**
 * Widget showing a front page thumbnail.
 *
 * It cycles through the client's favorite papers if there are any,
 * otherwise it picks a random paper.
 */
class FFWidgetProvider : AppWidgetProvider() {

    /**
     * Nullable because both need a Context; they are created on demand in onEnabled or onUpdate.
     */
    private var datastore: Datastore? = null
    private var obdarexApi: ObdarexApi? = null

    /**
     * Index fields persist only as long as this provider instance, and each update gets a new
     * one, so lastIndex is read from and written back to the datastore.
     */
    private var paperIndex: Int = NO_INDEX
    /**
     * Size of the favorite list last seen by getPaper; stays NO_INDEX until a favorite is chosen.
     */
    private var favoriteCount = NO_INDEX
    private var lastIndex = NO_INDEX

    /**
     * onEnabled runs only when the first widget instance is added, so onUpdate repeats the same
     * null checks.
     */
    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        context?.let {
            if (datastore == null) {
                datastore = Datastore(it)
            }
            if (obdarexApi == null) {
                obdarexApi = ObdarexApi(it)
            }
        }
    }

    /**
     * Current pending intent to open application from widget.
     */
    fun getPendingIntent(context: Context): PendingIntent {

        val displayIntent = Intent(context, SplashActivity::class.java)

        // Request code 0, no flags and no extras: a plain launch of SplashActivity.
        return PendingIntent.getActivity(
            context,
            0,
            displayIntent,
            0
        )
    }

    /**
     * Loads the chosen paper's thumbnail into the widget.
     */
    override fun onUpdate(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray
    ) {
        context?.let {
            if (datastore == null) {
                datastore = Datastore(it)
            }
            if (obdarexApi == null) {
                obdarexApi = ObdarexApi(it)
            }

            // getPaper and getStatus run on the IO dispatcher, off the main thread.
            CoroutineScope(Dispatchers.IO).launch {
                // With no paper or no status the coroutine ends without touching the widget, so
                // the previous image stays.
                val paper = getPaper() ?: return@launch

                // Fetched again here, separately from the call made inside getPaper.
                val status = getStatus() ?: return@launch

                val url = paper.getThumbnailUrl(status.dayNumber)

                withContext(Dispatchers.Main) {
                    val pendingIntent = getPendingIntent(it)

                    val remoteViews = RemoteViews(it.packageName, R.layout.widget_front_pages)
                    remoteViews.setOnClickPendingIntent(R.id.widget_image, pendingIntent)


                    // Glide pushes the loaded bitmap into widget_image and applies the same
                    // RemoteViews to every id in appWidgetIds.
                    val target = object : AppWidgetTarget(
                        it.applicationContext,
                        R.id.widget_image,
                        remoteViews,
                        *appWidgetIds
                    ) {}

                    // The placeholder shows while loading and also replaces the image if the load
                    // fails.
                    val options = RequestOptions()
                        .placeholder(R.drawable.img_placeholder)
                        .error(R.drawable.img_placeholder)

                    Glide.with(it.applicationContext).asBitmap().load(url).apply(options)
                        .into(target)
                }
            }
        }
    }

    private fun getPaper(): Paper? {
        val savedFavoritePapers: Set<String>? = datastore?.favorites

        val status = getStatus()
        val allPapers: PaperList = obdarexApi?.papers ?: PaperList()

        // Both branches below pick from this list, filtered by FILTER_NONE, the status and the
        // saved favorites.
        val todayPapers = allPapers.filterPapers(PaperList.FILTER_NONE, status, savedFavoritePapers)

        val favoritePapers = todayPapers.getFavorites(savedFavoritePapers) ?: PaperList()
        if (!favoritePapers.isEmpty()) {
            favoriteCount = favoritePapers.size
            lastIndex = datastore?.widgetIndex ?: NO_INDEX
            // Round-robin over favorites: with 3 favorites, a stored -1 becomes 0, 0 becomes 1, 1
            // becomes 2, and 2 wraps to 0. A stale value of 5, left after favorites shrank, also
            // resets to 0.
            if (lastIndex >= favoriteCount - 1) {
                lastIndex = FIRST_INDEX
            } else {
                lastIndex++
            }
            // Saved before returning so the next update, on a new provider instance, advances from
            // here.
            datastore?.widgetIndex = lastIndex
            // Position of the chosen favorite in todayPapers; indexOf gives -1 if it is absent.
            paperIndex = todayPapers.indexOf(favoritePapers[lastIndex])
            return favoritePapers[lastIndex]
        } else {
            if (!todayPapers.isEmpty()) {
                // The isEmpty check keeps the range 0..lastIndex non-empty, since random() on an
                // empty range throws.
                var randomIndex = todayPapers.getRandomIndex()
                if (randomIndex < FIRST_INDEX || randomIndex > todayPapers.lastIndex) {
                    randomIndex = FIRST_INDEX
                }
                paperIndex = randomIndex
                return todayPapers[randomIndex]
            }
        }

        // Reached only when the filtered list is empty; onUpdate then skips the update.
        return null
    }

    /**
     * Inclusive range, so with lastIndex 4 any of 0 to 4 can be picked.
     */
    private fun PaperList.getRandomIndex() = (FIRST_INDEX..this.lastIndex).random()

    private fun getStatus(): Status? {
        return obdarexApi?.status
    }

    companion object {
        /**
         * Set to -1 so the first increment in getPaper lands on FIRST_INDEX.
         */
        private const val NO_INDEX = -1
        private const val FIRST_INDEX = 0
    }
}
