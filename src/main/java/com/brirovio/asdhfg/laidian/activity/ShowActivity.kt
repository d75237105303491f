/*
 * Shows a vertically paged preview of wallpapers listed in a bundled JSON asset and lets the user
 * download, share or apply each one. initData reads the launch extras and parses the asset into
 * either dynamic or static models. It takes one URL per model and passes that list to
 * PreviewPagerAdapter, whose callbacks return here as onShare, onDownload and onSetAsWallpaper.
 * Page changes and OpMain1VideoEvent messages drive adapter.selectPage. The wallpaperApplied and
 * resumeRefresh flags, set after a share download and in onPause, decide whether onResume restarts
 * the current item.
 */
package com.brirovio.asdhfg.laidian.activity

import android.content.Context
import android.text.TextUtils
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.music.dkat.cailing.R
import com.rxjava.rxlife.RxLife
import com.brirovio.asdhfg.laidian.App
import com.brirovio.app.laidian.adapter.PreviewPagerAdapter
import com.brirovio.asdhfg.laidian.base.BaseActivity
import com.brirovio.app.laidian.data.AssetReader
import com.brirovio.app.laidian.data.PermissionRequester
import com.brirovio.app.laidian.data.WallpaperHelper
import com.brirovio.app.laidian.data.WallpaperSetter
import com.brirovio.app.laidian.data.WallpaperUtils
import com.brirovio.asdhfg.laidian.entity.DongTaiBiZhiModel
import com.brirovio.asdhfg.laidian.entity.JingTaiBiZhiModel
import com.brirovio.asdhfg.laidian.entity.OpMain1VideoEvent
import com.brirovio.asdhfg.laidian.view.AnyCallback
import rxhttp.wrapper.param.RxHttp
import com.brirovio.asdhfg.laidian.ViewIds
import com.brirovio.asdhfg.laidian.view.VerticalViewPager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import java.io.File

class ShowActivity : BaseActivity(), PreviewPagerAdapter.PreviewListener {

    companion object Launcher {
        /**
         * Stores clickType and jingOrDong under the extra keys "clickType" and "jingordong", which
         * initData reads back. A jingOrDong of 1 picks the dynamic list, and any other value picks
         * the static one.
         */
        fun launch(context: Context, clickType: String, jingOrDong: Int) {
            context.startActivity<ShowActivity>("clickType" to clickType, "jingordong" to jingOrDong)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_main1

    /**
     * The getter calls findViewById on every access rather than caching the view.
     */
    private val vvp_main1 get() = findViewById<VerticalViewPager>(ViewIds.vvp_main1)

    private lateinit var wallpaperPath: String
    /**
     * dataUrls and adapter are assigned in initData, and reading them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dataUrls: ArrayList<String>
    private lateinit var adapter: PreviewPagerAdapter

    /**
     * When true, the next onResume calls adapter.playCurrent and then clears this flag.
     */
    private var resumeRefresh = false
    /**
     * Only one of these two lists is initialized per launch, depending on the jingordong extra.
     */
    private lateinit var dynamicModels: ArrayList<DongTaiBiZhiModel>
    private lateinit var staticModels: ArrayList<JingTaiBiZhiModel>

    override fun initData() {
        // A missing extra defaults to 1, so the dynamic branch runs.
        val jingordong = intent.getIntExtra("jingordong", 1)
        // clickType names the asset file, so "abc" reads json/abc.json, and a null value turns
        // into "json/null.json" in the template.
        val clickType = intent.getStringExtra("clickType")
        if (jingordong == 1) {
            dynamicModels = Gson().fromJson(
                AssetReader.readText(activity, "json/${clickType}.json"),
                object : TypeToken<ArrayList<DongTaiBiZhiModel>>() {}.type
            )
            // URLs keep model order, so page i of the pager shows the URL from model i.
            dataUrls = ArrayList<String>().apply {
                for (model in dynamicModels) {
                    add(model.movUrl)
                }
            }
        } else {
            staticModels = Gson().fromJson(
                AssetReader.readText(activity, "json/${clickType}.json"),
                object : TypeToken<ArrayList<JingTaiBiZhiModel>>() {}.type
            )
            dataUrls = ArrayList<String>().apply {
                for (model in staticModels) {
                    add(model.smallUrl)
                }
            }
        }
        adapter = PreviewPagerAdapter(dataUrls)
        adapter.setListener(this)
        vvp_main1.let {
            it.adapter = adapter
            // Keeps up to four pages on each side of the current one alive.
            it.offscreenPageLimit = 4
            it.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                override fun onPageScrollStateChanged(position: Int) {}

                override fun onPageSelected(position: Int) {
                    // The adapter is told which page is now current, so it can switch what plays.
                    adapter.selectPage(position)
                }
            })
        }
    }

    override fun initViews() {
    }

    /**
     * A null or empty path does nothing, and the work is posted to the pager's message queue.
     */
    override fun onShare(path: String?) {
        if (path != null) {
            vvp_main1.post {
                if (!TextUtils.isEmpty(path)) {
                    //保存文件到指定路径
                    PermissionRequester.request(
                        this@ShowActivity,
                        object : PermissionRequester.Callback {
                            override fun onGranted() {
                                val root = App.getContext().getDownloadDir()
                                val filePath =
                                    path.substring(path.indexOf("/"))
                                val target = root + filePath
                                RxHttp.get(path)
                                    .asDownload(target)
                                    .`as`(RxLife.asOnMain(this@ShowActivity))
                                    .subscribe({
                                        hideLoading()
                                        WallpaperSetter.save(activity, target)
                                        WallpaperUtils.record(activity, target)
                                        // Marks the coming pause as caused by applying the
                                        // wallpaper, so onPause skips setting resumeRefresh once.
                                        wallpaperApplied = true
                                    }, {
                                        hideLoading()
                                        it.printStackTrace()
                                        showErrorTip(vvp_main1, "下载失败！")
                                    })
                            }
                        },
                        "android.permission.MANAGE_EXTERNAL_STORAGE"
                    )
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doOpMain1VideoEvent(event: OpMain1VideoEvent) {
        // Type 0 reselects the current page, type 1 passes -1 to the adapter, and type 2 rebinds
        // all pages; any other value is ignored.
        when (event.type) {
            0 -> {
                val current = vvp_main1.currentItem
                adapter.selectPage(current)
            }
            1 -> {
                adapter.selectPage(-1)
            }
            2 -> {
                adapter.notifyDataSetChanged()
            }
        }
    }

    private lateinit var downloadPath: String

    private var wallpaperApplied = false

    override fun onSetAsWallpaper(path: String) {
        wallpaperPath = path
        // The tip is shown only when WallpaperHelper calls onBack.
        WallpaperHelper.applyWallpaper(activity, wallpaperPath, object : AnyCallback {
            override fun onBack() {
                showTip(vvp_main1, "设置成功")
            }
        })
    }

    override fun onCollectionChanged() {
        super.onCollectionChanged()
    }

    override fun onDownload(path: String) {
        // Stored in a field so the permission callback can read the path after the request
        // completes.
        downloadPath = path
        PermissionRequester.request(
            this,
            object : PermissionRequester.Callback {
                override fun onGranted() {
                    val root = App.getContext().getDownloadDir()
                    val filePath =
                        downloadPath.substring(downloadPath.indexOf("/"))
                    val target = root + filePath
                    val file = File(target)
                    // If the target file already exists, a tip is shown and no request is made.
                    if (file.exists()) {
                        showTip(vvp_main1, "已下载！")
                        return
                    }
                    showLoading("正在下载...")
                    RxHttp.get(downloadPath)
                        .asDownload(target)
                        .`as`(RxLife.asOnMain(this@ShowActivity))
                        .subscribe({
                            hideLoading()
                            showTip(vvp_main1, "下载成功~")
                            // Runs only after the download succeeds, so the saved target path
                            // points to a complete file.
                            WallpaperSetter.save(activity, target)
                        }, {
                            hideLoading()
                            it.printStackTrace()
                            showErrorTip(vvp_main1, "下载失败！")
                        })
                }
            },
            "android.permission.MANAGE_EXTERNAL_STORAGE"
        )
    }

    override fun onPause() {
        super.onPause()

        // 设置完成后的这一次暂停不标记恢复播放
        if (wallpaperApplied) {
            wallpaperApplied = false
        } else {
            resumeRefresh = true
        }
    }

    override fun onResume() {
        super.onResume()
        if (resumeRefresh) {
            // Playback restarts and the flag is cleared, so each qualifying pause gives only one
            // restart.
            adapter.playCurrent()
            resumeRefresh = false
        }
    }
}
