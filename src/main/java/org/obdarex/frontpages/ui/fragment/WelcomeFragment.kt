/*
 * Shows the welcome screen. It animates the start button, shows a version label and colours the
 * Terms of Service phrase in the consent text. The terms web page opens from that text or from the
 * info icon. The start button launches MainActivity. Views are found through the host activity
 * rather than the fragment's own view.
 */
package org.obdarex.frontpages.ui.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.transition.TransitionInflater
import org.obdarex.frontpages.R
import org.obdarex.frontpages.ui.activity.MainActivity

class WelcomeFragment : BaseFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedElementEnterTransition = TransitionInflater.from(context).inflateTransition(android.R.transition.move)
        toolbarTitleRes = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_welcome, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
        // Sets the shared datastore flag on every view creation, whether or not the user goes on.
        datastore.hasUpdate = true
    }

    private fun initViews() {
        // When the fragment has no activity, none of the views are set up.
        activity?.let { context ->
            val anim = AnimationUtils.loadAnimation(context, R.anim.scale_up_slide_up)

            context.findViewById<TextView?>(R.id.btn_lets_go)?.apply {
                setAnimation(anim)
                animate()

                setOnClickListener { launchMainActivity(context) }
            }

            context.findViewById<TextView?>(R.id.text_version)?.text = "1.0.27.258"

            val str = getString(R.string.by_tapping)
            val spanString = SpannableString(str)

            val startPositionClickableString = str.indexOf("Terms of Service")
            // 16 is the length of "Terms of Service", so the span covers exactly that phrase. The
            // phrase must appear in R.string.by_tapping, because indexOf returns -1 otherwise.
            val endPositionClickableString = startPositionClickableString + 16

            val termsColorSpan =  ForegroundColorSpan(ContextCompat.getColor(context, R.color.azure))
            spanString.setSpan(termsColorSpan, startPositionClickableString,
                endPositionClickableString, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            context.findViewById<TextView?>(R.id.tv_terms_of_service)?.apply {
                text = spanString
                setOnClickListener { launchTermsOfServicePage() }
            }

            context.findViewById<ImageView?>(R.id.btn_info)?.apply {
                setOnClickListener { launchTermsOfServicePage() }
            }
        }
    }

    private fun launchMainActivity(context: Activity) {
        startActivity(Intent(context, MainActivity::class.java))
        // Finishing the host activity removes the welcome screen, so Back from MainActivity does
        // not return here.
        context.finish()
    }

    private fun launchTermsOfServicePage() {
        val uri: Uri = Uri.parse("https://www.publisher.example/TFP-APP-TOS")
        // ACTION_VIEW passes the URL to whichever installed app handles web links.
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }
}
