/*
 * Full-screen preview of one image or video whose path arrives as the paramsPath extra, which
 * Companion.launch sets. A path ending in .mp4 is played as a looping video, with a cover image
 * shown until the player is ready; any other path is loaded as an image with Glide.
 * findCachedViewById keeps view lookups in viewCache for reuse. onPause shows the cover again and
 * pauses any running video.
 */
package com.brirovio.asdhfg.laidian.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.music.dkat.cailing.R;
import com.brirovio.asdhfg.laidian.ViewIds;
import com.brirovio.asdhfg.laidian.base.BaseActivity;
import com.brirovio.asdhfg.laidian.view.CustomVideoView;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

public final class ShowPreviewActivity extends BaseActivity {

    public static final Companion Companion = new Companion();
    /**
     * Created lazily on first lookup and keyed by view id.
     */
    private HashMap<Integer, View> viewCache;

    public static void start(Context context, String path) {
        Companion.launch(context, path);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_call_show;
    }

    @Override
    protected void initViews() {
        String path = getIntent().getStringExtra("paramsPath");
        // A missing or empty path closes the screen before any view is touched.
        if (path == null || path.length() == 0) {
            finish();
            return;
        }

        // The cover is expected beside the video: for example /x/ring.mp4 loads /x/ring.jpg;
        // replace swaps every ".mp4" in the path, not only the suffix.
        if (path.endsWith(".mp4")) {
            // Show the video's cover image until playback is ready
            Glide.with(this)
                    .load(path.replace(".mp4", ".jpg"))
                    .into((ImageView) findCachedViewById(ViewIds.image_view));
            CustomVideoView videoView = (CustomVideoView) findCachedViewById(ViewIds.video_view);
            videoView.setVideoPath(path);
            // The cover stays visible until preparation completes, then it is hidden and playback
            // begins.
            videoView.setOnPreparedListener(player -> {
                findCachedViewById(ViewIds.image_view).setVisibility(View.GONE);
                ((CustomVideoView) findCachedViewById(ViewIds.video_view)).start();
            });
            // Seeking back to 0 and restarting on completion makes the video loop without end.
            videoView.setOnCompletionListener(player -> {
                ((CustomVideoView) findCachedViewById(ViewIds.video_view)).seekTo(0);
                ((CustomVideoView) findCachedViewById(ViewIds.video_view)).start();
            });
        } else {
            Glide.with(this)
                    .load(path)
                    .into((ImageView) findCachedViewById(ViewIds.image_view));
        }

        // Both back controls share one listener that closes the preview.
        View.OnClickListener onBackClickListener = view -> finish();
        findCachedViewById(ViewIds.back).setOnClickListener(onBackClickListener);
        findCachedViewById(ViewIds.left_back).setOnClickListener(onBackClickListener);
    }

    // Looks up a view by id once and keeps it for later calls
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The cover is made visible again when leaving; only the prepared listener hides it.
        findCachedViewById(ViewIds.image_view).setVisibility(View.VISIBLE);
        CustomVideoView videoView = (CustomVideoView) findCachedViewById(ViewIds.video_view);
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public static final class Companion {
        private Companion() {}

        /**
         * 启动当前界面
         *
         * @param context 上下文
         * @param path    当前界面所需要展示的数据结果
         */
        public final void launch(Context context, String path) {
            // Stores the path under paramsPath, the key initViews reads.
            AnkoInternals.internalStartActivity(context, ShowPreviewActivity.class,
                    new Pair[]{TuplesKt.to("paramsPath", path)});
        }
    }
}
