/*
 * Shows one paper's front page for a given day in a zoomable image view. newInstance sets the
 * paper and day directly; onSaveInstanceState stores them as JSON and an int, and onCreate
 * restores them after re-creation. onCreateView binds the views and attaches PhotoViewAttacher so
 * photo taps toggle the FrontPageActivity toolbar, then calls loadImage. loadImage shows a
 * progress view while Glide loads the day's image URL and hides it on success or failure. Failures
 * are reported to Crashlytics and a toast.
 */
package org.obdarex.frontpages.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.obdarex.frontpages.R;
import org.obdarex.frontpages.api.ObdarexApi;
import org.obdarex.frontpages.models.Paper;
import org.obdarex.frontpages.ui.activity.FrontPageActivity;

import uk.co.senab.photoview.PhotoViewAttacher;

public class FrontPageFragment extends BaseFragment {

    private static final String STATE_PAPER = "Obdarex:Paper";
    private static final String STATE_STATUS_DAY_NUMBER = "Obdarex:Status:DayNumber";

    @BindView(R.id.content_container) FrameLayout contentContainer;
    @BindView(R.id.obdarex_progress) FrameLayout progressView;
    @BindView(R.id.front_page_pdf_container) FrameLayout pdfContainer;
    @BindView(R.id.front_page_image) ImageView imageContainer;

    PhotoViewAttacher imageAttacher;

    private Paper paper;
    private int dayNumber;

    public static FrontPageFragment newInstance(Paper paper, int dayNumber) {
        FrontPageFragment fragment = new FrontPageFragment();
        // These are fields, not arguments, so they survive re-creation only through
        // onSaveInstanceState.
        fragment.paper = paper;
        fragment.dayNumber = dayNumber;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            String paperJson = savedInstanceState.getString(STATE_PAPER, null);
            // -1 marks a missing day, which loadImage rejects with an error toast.
            dayNumber = savedInstanceState.getInt(STATE_STATUS_DAY_NUMBER, -1);

            if (paperJson != null) {
                // The restored paper is a new object parsed from the saved JSON, not the instance
                // given to newInstance.
                paper = ObdarexApi.getGson().fromJson(paperJson, Paper.class);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outBundle) {
        outBundle.putString(STATE_PAPER, ObdarexApi.getGson().toJson(paper));
        outBundle.putInt(STATE_STATUS_DAY_NUMBER, dayNumber);
        super.onSaveInstanceState(outBundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = getActivity().getLayoutInflater().inflate(R.layout.fragment_front_page, container, false);
        // The Unbinder is kept so BaseFragment.onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, v);

        // Must follow ButterKnife.bind, since imageContainer is only set by binding.
        imageAttacher = new PhotoViewAttacher(imageContainer);
        imageAttacher.setOnPhotoTapListener((View photoView, float x, float y) -> {
            if (getActivity() != null && getActivity() instanceof FrontPageActivity) {
                ((FrontPageActivity) getActivity()).toggleToolbar();
            }
        });

        // Runs on every view creation, including after a restore, using the paper and day held in
        // fields.
        loadImage(paper);

        return v;
    }

    public Drawable getPaperDrawable() {
        return imageContainer.getDrawable();
    }

    public Paper getPaper() {
        return paper;
    }

    private void loadImage(Paper paper) {
        // A missing paper or a negative day, such as the -1 restore default, shows the error toast
        // without touching the progress view.
        if (paper == null || dayNumber < 0) {
            Toast.makeText(getActivity(), getString(R.string.err_front_page_load), Toast.LENGTH_SHORT).show();
            return;
        }

        toggleProgress(true);

        try {
            // Building the URL inside the try means an exception from getPaperImageUrl or the
            // Glide setup is caught below instead of ending view creation.
            String paperImageUrl = paper.getPaperImageUrl(dayNumber);

            Glide.with(this)
                .load(paperImageUrl)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide go on with its own failure handling, such as
                        // an error drawable. The progress view is hidden as after a load.
                        toggleProgress(false);
                        FirebaseCrashlytics.getInstance().recordException(e);
                        Toast.makeText(getActivity(), getString(R.string.err_front_page_load), Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Tells the attacher the drawable has changed so zooming works on the new
                        // image.
                        imageAttacher.update();
                        toggleProgress(false);
                        // Set only after a successful load, alongside the attacher's photo-tap
                        // listener.
                        imageContainer.setOnClickListener(view -> {
                            if (getActivity() instanceof FrontPageActivity) {
                                ((FrontPageActivity) getActivity()).toggleToolbar();
                            }
                        });
                        // Returning false lets Glide put the drawable into imageContainer itself.
                        return false;
                    }
                })
                .into(imageContainer);

        } catch (Exception e) {
            toggleProgress(false);
            FirebaseCrashlytics.getInstance().recordException(e);
            Toast.makeText(getActivity(), getString(R.string.err_front_page_load), Toast.LENGTH_SHORT).show();
        }
    }

    private void toggleProgress(boolean show) {
        // progressView is null once the binding is cleared, so a callback arriving after
        // onDestroyView changes nothing.
        if (progressView != null) {
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
