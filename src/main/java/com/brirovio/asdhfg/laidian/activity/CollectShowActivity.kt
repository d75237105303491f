/*
 * Shows a vertical pager of the URLs from the "data" extra, opening at the "position" extra, and
 * handles the adapter's download, wallpaper, share and collection callbacks. A download or
 * wallpaper request only stores its URL in firstPath or secondPath, clears the other one, and
 * calls reloadPage(). prepareMedia() then acts on whichever path is non-empty, so only the most
 * recent of the two requests runs. A share starts its download at once and sets downloaded.
 * onPause() reads that flag and needsReload so that onResume() replays the current page after an
 * ordinary pause, but not after a pause that follows a finished share download.
 */
package com.brirovio.asdhfg.laidian.activity

import android.text.TextUtils
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.music.dkat.cailing.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import com.brirovio.asdhfg.laidian.App
import com.brirovio.asdhfg.laidian.ViewIds
import com.brirovio.app.laidian.adapter.PreviewPagerAdapter
import com.brirovio.asdhfg.laidian.base.BaseActivity
import com.brirovio.app.laidian.data.PermissionRequester
import com.brirovio.app.laidian.data.WallpaperHelper
import com.brirovio.app.laidian.data.WallpaperSetter
import com.brirovio.app.laidian.data.WallpaperUtils
import com.brirovio.asdhfg.laidian.entity.OpMain1VideoEvent
import com.brirovio.asdhfg.laidian.view.AnyCallback
import com.brirovio.asdhfg.laidian.view.VerticalViewPager
import rxhttp.wrapper.param.RxHttp
import java.io.File

/**
 * Registered on the adapter as its listener in initViews(), so the adapter's callbacks arrive in
 * the overrides below.
 */
class CollectShowActivity : BaseActivity(), PreviewPagerAdapter.PreviewListener {

    /**
     * Set on pause unless a share download has completed since the last pause. On resume it makes
     * the adapter replay the current page.
     */
    private var needsReload = false
    private var downloaded = false
    private lateinit var adapter: PreviewPagerAdapter
    /**
     * URL to download on the next prepareMedia() pass; it is emptied when a wallpaper is
     * requested.
     */
    private lateinit var firstPath: String
    /**
     * URL to apply as wallpaper on the next prepareMedia() pass; it is emptied when a download is
     * requested.
     */
    private lateinit var secondPath: String

    override fun getLayoutId(): Int {
        return R.layout.activity_show
    }

    override fun initViews() {
        findViewById<QMUITopBarLayout>(ViewIds.top_bar).addLeftBackImageButton().setOnClickListener { finish() }
        val data: ArrayList<String>? = intent.getStringArrayListExtra("data")
        val position = intent.getIntExtra("position", 0)
        // A missing or empty list closes the screen before adapter is created, so none of the
        // setup below runs.
        if (data == null || data.isEmpty()) {
            finish()
            return
        }

        adapter = PreviewPagerAdapter(data, position)
        adapter.setListener(this)
        findViewById<VerticalViewPager>(ViewIds.vvp_show).setAdapter(adapter)
        // Keeps up to four pages on each side of the current one attached, so nearby previews are
        // not rebuilt while paging.
        findViewById<VerticalViewPager>(ViewIds.vvp_show).setOffscreenPageLimit(4)
        findViewById<VerticalViewPager>(ViewIds.vvp_show).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageSelected(position: Int) {
                // The adapter is told of each newly selected page; it received the start position
                // through its constructor.
                adapter.selectPage(position)
            }
        })
        // The pager already starts at page 0, so a jump is only needed for other positions; false
        // skips the scroll animation.
        if (position != 0)
            findViewById<VerticalViewPager>(ViewIds.vvp_show).setCurrentItem(position, false)

        setupBanners(findViewById<FrameLayout>(ViewIds.banner_top), findViewById<FrameLayout>(ViewIds.banner_bottom))
    }

    override fun prepareMedia() {
        super.prepareMedia()
        // Posted to the pager so the work runs on the main thread after super.prepareMedia() has
        // returned.
        findViewById<VerticalViewPager>(ViewIds.vvp_show).post(object : Runnable {
            override fun run() {
                if (!TextUtils.isEmpty(firstPath)) {
                    PermissionRequester.request(this@CollectShowActivity, object : PermissionRequester.Callback {
                        override fun onGranted() {
                            // Uses the URL's last path segment with its leading slash: "a/b/c.mp4"
                            // gives lastIndexOf 3 and downloadDir + "/c.mp4". The URL must contain
                            // a slash, since substring(-1) throws.
                            val savePath = App.getContext().downloadDir + firstPath.substring(firstPath.lastIndexOf("/"))
                            val file = File(savePath)
                            // A file that already exists under that name counts as downloaded, and
                            // nothing is fetched.
                            if (file.exists()) {
                                showTip(findViewById<QMUITopBarLayout>(ViewIds.top_bar), "已下载！")
                            } else {
                                showLoading("正在下载...")
                                // RxLife ties the download to this activity's lifecycle and
                                // delivers results on the main thread, where the UI calls in both
                                // callbacks run.
                                RxHttp.get(firstPath).asDownload(savePath).`as`(RxLife.asOnMain(this@CollectShowActivity))
                                        .subscribe({
                                            hideLoading()
                                            showTip(findViewById<QMUITopBarLayout>(ViewIds.top_bar), "下载成功~")
                                            WallpaperSetter.save(activity, savePath)
                                        }, {
                                            hideLoading()
                                            it.printStackTrace()
                                            showErrorTip(findViewById<QMUITopBarLayout>(ViewIds.top_bar), "下载失败！")
                                        })
                            }
                        }
                    }, "android.permission.MANAGE_EXTERNAL_STORAGE")
                }
                // Checked separately from the download branch; after either setter below, only one
                // of the two paths is non-empty.
                if (!TextUtils.isEmpty(secondPath)) {
                    // The success tip appears only when WallpaperHelper calls back through
                    // onBack().
                    WallpaperHelper.applyWallpaper(this@CollectShowActivity, secondPath, object : AnyCallback {
                        override fun onBack() {
                            showTip(findViewById<QMUITopBarLayout>(ViewIds.top_bar), "设置成功")
                        }
                    })
                }
            }
        })
    }

    override fun onShare(url: String?) {
        // A null URL is ignored here; an empty one is dropped by the check inside the posted task.
        if (url == null) {
            return
        }
        findViewById<VerticalViewPager>(ViewIds.vvp_show).post(object : Runnable{
            override fun run() {
                if (!TextUtils.isEmpty(url)) {
                    PermissionRequester.request(this@CollectShowActivity, object : PermissionRequester.Callback {
                        override fun onGranted() {
                            val savePath = App.getContext().downloadDir + url.substring(url.lastIndexOf("/"))
                            // Same file naming as prepareMedia(), but with no existence check and
                            // no loading message, so the download starts even when the file is
                            // already there.
                            RxHttp.get(url).asDownload(savePath).`as`(RxLife.asOnMain(this@CollectShowActivity))
                                    .subscribe({
                                        hideLoading()
                                        WallpaperSetter.save(activity, savePath)
                                        WallpaperUtils.record(activity, savePath)
                                        // Makes the next pause skip marking the page for replay;
                                        // that pause clears it.
                                        downloaded = true
                                    }, {
                                        hideLoading()
                                        it.printStackTrace()
                                        showErrorTip(findViewById<QMUITopBarLayout>(ViewIds.top_bar), "下载失败！")
                                    })
                        }
                    }, "android.permission.MANAGE_EXTERNAL_STORAGE")
                }
            }
        })
    }

    override fun onSetAsWallpaper(url: String) {
        // Clearing firstPath keeps prepareMedia() from also running an earlier download request.
        secondPath = url
        firstPath = ""
        reloadPage()
    }

    override fun onCollectionChanged() {
        super.onCollectionChanged()
        // After the base handling, posts an OpMain1VideoEvent built with 2 on the default EventBus
        // for any subscriber listening for it.
        org.greenrobot.eventbus.EventBus.getDefault().post(OpMain1VideoEvent(2))
    }

    override fun onDownload(url: String) {
        // Clearing secondPath keeps prepareMedia() from also applying an earlier wallpaper
        // request.
        firstPath = url
        secondPath = ""
        reloadPage()
    }

    override fun onPause() {
        super.onPause()
        // Trace: a share download finishes, then the screen pauses (no mark, flag reset) and
        // resumes without a replay; the next ordinary pause marks the page again, and the resume
        // after it replays.
        if (!downloaded) {
            needsReload = true
        }
        downloaded = false
    }

    override fun onResume() {
        super.onResume()
        if (needsReload) {
            adapter.playCurrent()
            // Cleared after the replay, so each marked pause causes at most one replay.
            needsReload = false
        }
    }
}
