/*
 * Backs a ViewPager of full-screen previews, one page per path: paths ending in .mp4 play as
 * looping videos and the rest load as images. instantiateItem reuses views that destroyItem parked
 * in recycledViews and reaches each view's PageHolder through its tag. Playback is driven from
 * outside: selectPage pauses other pages' videos and starts the new one, and playCurrent resumes
 * the current video or shows its loading state. Both of these walk the container's children, so
 * they need instantiateItem to have run first. Buttons report to the PreviewListener, while the
 * collect toggle writes to LitePal itself.
 */
package com.brirovio.app.laidian.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.music.dkat.cailing.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.brirovio.asdhfg.laidian.activity.ShowEditActivity;
import com.brirovio.asdhfg.laidian.activity.ShowPreviewActivity;
import com.brirovio.asdhfg.laidian.entity.CollectionModel;
import com.brirovio.asdhfg.laidian.view.CustomVideoView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

public class PreviewPagerAdapter extends PagerAdapter {
    /**
     * Pager group captured on the first instantiateItem; playCurrent and selectPage read its
     * children, so they depend on it being set.
     */
    private ViewGroup container;
    /**
     * Page that should be playing; set by the constructor and selectPage, and compared with each
     * holder's position.
     */
    private int currentPosition;
    private PreviewListener listener;
    private final List<String> paths;
    /**
     * Positions whose video has been started at least once, by onVideoPrepared or selectPage;
     * playCurrent uses this to choose between resuming and showing the loading state.
     */
    private final Map<Integer, Boolean> playedPositions = new HashMap<>();
    /**
     * Detached page views, taken again by instantiateItem from the front of the list before any
     * new one is inflated.
     */
    private final List<View> recycledViews = new ArrayList<>();

    /**
     * Views of one page plus the position it currently shows; the holder stays with its view
     * through reuse, so position is rewritten on every instantiateItem.
     */
    class PageHolder {
        QMUIAlphaTextView collectionButton;
        Context context;
        QMUIAlphaTextView downloadButton;
        QMUIAlphaTextView editButton;
        ImageView imageView;
        int position;
        QMUIAlphaTextView previewButton;
        ProgressBar progressBar;
        QMUIAlphaTextView setButton;
        QMUIAlphaTextView shareButton;
        CustomVideoView videoView;
        ImageView videoViewPlay;

        public PageHolder(Context context, View view) {
            this.context = context;
            this.videoView = (CustomVideoView) view.findViewById(R.id.video_view);
            this.videoViewPlay = (ImageView) view.findViewById(R.id.video_view_play);
            this.imageView = (ImageView) view.findViewById(R.id.image_view);
            this.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            this.setButton = (QMUIAlphaTextView) view.findViewById(R.id.qtv_set_show);
            this.editButton = (QMUIAlphaTextView) view.findViewById(R.id.qtv_edit);
            this.shareButton = (QMUIAlphaTextView) view.findViewById(R.id.qtv_share);
            this.previewButton = (QMUIAlphaTextView) view.findViewById(R.id.qtv_preview);
            this.collectionButton = (QMUIAlphaTextView) view.findViewById(R.id.qtv_collection);
            this.downloadButton = (QMUIAlphaTextView) view.findViewById(R.id.qtv_download);
            // The tag is how instantiateItem, playCurrent and selectPage get from a page view back
            // to its holder.
            view.setTag(this);
        }

        /**
         * A page prepared while off-screen only hides its spinner and waits for selectPage to
         * start it.
         */
        private void onVideoPrepared(MediaPlayer mediaPlayer) {
            this.progressBar.setVisibility(View.GONE);
            // only the page currently shown starts playing
            if (PreviewPagerAdapter.this.currentPosition == this.position) {
                // Hiding the cover image reveals the video playing beneath it.
                this.imageView.setVisibility(View.GONE);
                this.videoView.start();
                PreviewPagerAdapter.this.playedPositions.put(this.position, Boolean.TRUE);
            }
        }

        private void onVideoCompleted(MediaPlayer mediaPlayer) {
            // Seeking back to 0 and starting again makes every video loop.
            this.videoView.seekTo(0);
            this.videoView.start();
        }

        /**
         * A tap pauses a playing video and shows the play overlay, or hides the overlay and
         * resumes.
         */
        private void onVideoClick(View view) {
            if (this.videoView.isPlaying()) {
                this.videoViewPlay.setVisibility(View.VISIBLE);
                this.videoView.pause();
                return;
            }
            this.videoViewPlay.setVisibility(View.GONE);
            this.videoView.start();
        }

        private void updateCollectionIcon(boolean collected) {
            Drawable drawable = ContextCompat.getDrawable(this.context, collected ? R.mipmap.collect_ture_icon : R.mipmap.collect_icon);
            if (drawable != null) {
                // setCompoundDrawables draws with the bounds already on the drawable, so they are
                // set to its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                this.collectionButton.setCompoundDrawables(null, drawable, null, null);
            }
        }

        private void onSetAsWallpaperClick(String str, View view) {
            if (PreviewPagerAdapter.this.listener != null) {
                PreviewPagerAdapter.this.listener.onSetAsWallpaper(str);
            }
        }

        private void onEditClick(String str, View view) {
            ShowEditActivity.start(this.context, str, 1);
        }

        private void onPreviewClick(String str, View view) {
            ShowPreviewActivity.start(this.context, str);
        }

        private void onCollectionClick(String str, View view) {
            // Toggle: with no row for this path one is saved, otherwise every row with that path
            // is deleted.
            if (LitePal.where("path=?", str).findFirst(CollectionModel.class) == null) {
                CollectionModel collectionModel = new CollectionModel();
                collectionModel.setPath(str);
                collectionModel.save();
                updateCollectionIcon(true);
            } else {
                LitePal.deleteAll(CollectionModel.class, "path=?", str);
                updateCollectionIcon(false);
            }
            // The listener is told after the database change so it can refresh whatever shows the
            // collection.
            if (PreviewPagerAdapter.this.listener != null) {
                PreviewPagerAdapter.this.listener.onCollectionChanged();
            }
        }

        private void onDownloadClick(String str, View view) {
            if (PreviewPagerAdapter.this.listener != null) {
                PreviewPagerAdapter.this.listener.onDownload(str);
            }
        }

        private void onShareClick(String str, View view) {
            if (PreviewPagerAdapter.this.listener != null) {
                PreviewPagerAdapter.this.listener.onShare(str);
            }
        }

        /**
         * Rebinds every button to this path, replacing listeners left from the view's earlier
         * page, and sets the collect icon from a database lookup.
         */
        private void bindActions(String str) {
            this.setButton.setOnClickListener(view -> onSetAsWallpaperClick(str, view));
            this.editButton.setOnClickListener(view -> onEditClick(str, view));
            this.previewButton.setOnClickListener(view -> onPreviewClick(str, view));
            updateCollectionIcon(LitePal.where("path=?", str).findFirst(CollectionModel.class) != null);
            this.collectionButton.setOnClickListener(view -> onCollectionClick(str, view));
            this.downloadButton.setOnClickListener(view -> onDownloadClick(str, view));
            this.shareButton.setOnClickListener(view -> onShareClick(str, view));
        }

        private void showImage(String str) {
            this.videoView.setVisibility(View.GONE);
            this.imageView.setVisibility(View.VISIBLE);
            this.videoViewPlay.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.VISIBLE);
            RequestBuilder<Drawable> request = Glide.with(this.context).load(str);
            // Both callbacks return false so Glide still does its own handling, such as setting
            // the loaded image; they only hide the spinner.
            request.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                    PageHolder.this.progressBar.setVisibility(View.GONE);
                    Toast.makeText(PageHolder.this.context, "加载图片失败！", Toast.LENGTH_SHORT).show();
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                    PageHolder.this.progressBar.setVisibility(View.GONE);
                    return false;
                }
            });
            request.into(this.imageView);
            bindActions(str);
        }

        private void showVideo(String str) {
            this.videoView.setVisibility(View.VISIBLE);
            // The cover stays visible over the video until onVideoPrepared or selectPage hides it.
            this.imageView.setVisibility(View.VISIBLE);
            this.videoViewPlay.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.VISIBLE);
            // the cover image sits next to the video under the same name
            Glide.with(this.context).load(str.replace(".mp4", ".jpg")).into(this.imageView);
            this.videoView.setVideoPath(str);
            this.videoView.setOnPreparedListener(mediaPlayer -> onVideoPrepared(mediaPlayer));
            this.videoView.setOnCompletionListener(mediaPlayer -> onVideoCompleted(mediaPlayer));
            this.videoView.setOnClickListener(view -> onVideoClick(view));
            bindActions(str);
        }
    }

    /**
     * onCollectionChanged has an empty default, so implementers need only the three action
     * callbacks.
     */
    public interface PreviewListener {
        default void onCollectionChanged() {
        }

        void onDownload(String str);

        void onSetAsWallpaper(String str);

        void onShare(String str);
    }

    public PreviewPagerAdapter(List<String> list) {
        this(list, 0);
    }

    /**
     * i is the page that should play first; it is used as given, without a check against the list
     * size.
     */
    public PreviewPagerAdapter(List<String> list, int i) {
        this.paths = list;
        this.currentPosition = i;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        View view = (View) obj;
        viewGroup.removeView(view);
        this.recycledViews.add(view);
    }

    @Override
    public int getCount() {
        return this.paths.size();
    }

    @Override
    public int getItemPosition(Object obj) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page, so changed paths show up.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        PageHolder pageHolder;
        // Only the first group is kept; later calls with a different group still use the stored
        // one.
        if (this.container == null) {
            this.container = viewGroup;
        }
        Context context = this.container.getContext();
        View view = null;
        if (this.recycledViews.size() > 0) {
            view = this.recycledViews.get(0);
            this.recycledViews.remove(0);
        }
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_show, viewGroup, false);
            pageHolder = new PageHolder(context, view);
        } else {
            pageHolder = (PageHolder) view.getTag();
        }
        // Position is set before showVideo because onVideoPrepared compares it with
        // currentPosition to decide whether to start.
        pageHolder.position = i;
        String str = this.paths.get(i);
        // Only the .mp4 suffix selects video; every other path is shown as an image.
        if (str.endsWith(".mp4")) {
            pageHolder.showVideo(str);
        } else {
            pageHolder.showImage(str);
        }
        viewGroup.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    /**
     * Acts only on the current page and only when it is a video: if it has never been started, the
     * cover and spinner show until onVideoPrepared starts it; otherwise the video resumes.
     */
    public void playCurrent() {
        for (int i = 0; i < this.container.getChildCount(); i++) {
            PageHolder pageHolder = (PageHolder) this.container.getChildAt(i).getTag();
            if (pageHolder.position == this.currentPosition && this.paths.get(this.currentPosition).endsWith(".mp4")) {
                if (!this.playedPositions.containsKey(this.currentPosition)) {
                    pageHolder.imageView.setVisibility(View.VISIBLE);
                    pageHolder.videoViewPlay.setVisibility(View.GONE);
                    pageHolder.progressBar.setVisibility(View.VISIBLE);
                } else {
                    pageHolder.videoView.start();
                }
            }
        }
    }

    public void selectPage(int i) {
        // Selecting the current page again does nothing, so playback is not restarted.
        if (i != this.currentPosition) {
            this.currentPosition = i;
            for (int index = 0; index < this.container.getChildCount(); index++) {
                PageHolder pageHolder = (PageHolder) this.container.getChildAt(index).getTag();
                String str = this.paths.get(pageHolder.position);
                boolean endsWith = str.endsWith(".mp4");
                // Videos on other pages pause with the play overlay shown; image pages need no
                // change.
                if (pageHolder.position != this.currentPosition) {
                    if (endsWith) {
                        pageHolder.videoViewPlay.setVisibility(View.VISIBLE);
                        pageHolder.videoView.pause();
                    }
                } else if (endsWith) {
                    pageHolder.videoViewPlay.setVisibility(View.GONE);
                    pageHolder.imageView.setVisibility(View.GONE);
                    pageHolder.videoView.start();
                    // Marks the page as started so a later playCurrent resumes it instead of
                    // showing the loading state.
                    this.playedPositions.put(this.currentPosition, Boolean.TRUE);
                }
            }
        }
    }

    public void setListener(PreviewListener previewListener) {
        this.listener = previewListener;
    }
}
