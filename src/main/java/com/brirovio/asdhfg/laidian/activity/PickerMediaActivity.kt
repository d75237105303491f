/*
 * Lets the user pick local photos, videos or audio files (type 1, 2, or any other value) from a
 * four-column grid and returns the selection to the caller. initViews() reads the type and the min
 * and max counts from the intent, builds the adapter with the maximum, and requests the storage
 * permission. Once the permission is granted, the matching WallpaperSetter query fills the
 * adapter, and updateEmptyState() switches between the grid and the empty view. The confirm button
 * checks the selection against the minimum and returns it under "pickerMedia" with RESULT_OK.
 * Launcher.start() builds that intent and launches the screen through a result launcher wrapping
 * the caller's listener.
 */
package com.brirovio.asdhfg.laidian.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.music.dkat.cailing.R
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.brirovio.asdhfg.laidian.ViewIds
import com.brirovio.app.laidian.adapter.MediaAdapter
import com.brirovio.asdhfg.laidian.base.BaseActivity
import com.brirovio.app.laidian.data.WallpaperSetter
import com.brirovio.asdhfg.laidian.entity.MediaModel
import com.brirovio.asdhfg.laidian.view.PickerMediaListener
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

class PickerMediaActivity : BaseActivity() {

    /**
     * Media kind: 1 is photos, 2 is videos, any other value is audio. It stays 1 when the intent
     * has no "type" extra.
     */
    private var type = 1
    /**
     * Passed to MediaAdapter, whose limit callback shows a tip naming this count.
     */
    private var maxCount = 1
    /**
     * Lower limit; it is checked only when the confirm button is pressed.
     */
    private var minCount = 1

    private lateinit var adapter: MediaAdapter

    /**
     * Media label used in the top bar and in every tip; it is set from type in initViews().
     */
    private lateinit var title: String

    override fun getLayoutId(): Int {
        return R.layout.activity_picker_media
    }

    override fun initViews() {
        findViewById<QMUITopBarLayout>(ViewIds.top_bar).addLeftBackImageButton().setOnClickListener { finish() }
        findViewById<QMUITopBarLayout>(ViewIds.top_bar).addRightTextButton("确定", R.id.top_bar_right_text).setOnClickListener {
            // An empty selection gets the "please select" tip even when minCount is above 1,
            // because this check comes first.
            if (adapter.selectedItems.isEmpty()) {
                showTip(findViewById<QMUITopBarLayout>(ViewIds.top_bar), "请选择$title")
            } else if (adapter.selectedItems.size < minCount) {
                // Example: type 1 and min 3 with two items picked shows "最少3张图片"; other types use
                // the measure word 个 instead of 张.
                showTip(findViewById<QMUITopBarLayout>(ViewIds.top_bar), "最少$minCount${if (type == 1) "张" else "个"}$title")
            } else {
                val intent = Intent().apply {
                    putExtra("pickerMedia", adapter.selectedItems)
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }

        setupBanners(findViewById<FrameLayout>(ViewIds.banner_top), findViewById<FrameLayout>(ViewIds.banner_bottom))

        type = intent.getIntExtra("type", type)
        // Any type other than 1 or 2 is labelled as audio, which matches the else branches that
        // load audio.
        title = if (type == 1) "图片" else if (type == 2) "视频" else "音频"
        findViewById<QMUITopBarLayout>(ViewIds.top_bar).setTitle("选择$title")
        maxCount = intent.getIntExtra("max", maxCount)

        minCount = intent.getIntExtra("min", minCount)

        // Starts with an empty list; items arrive from a storage query once the permission is
        // granted.
        adapter = MediaAdapter(ArrayList(), maxCount).apply {
            setLimitListener(object : MediaAdapter.LimitListener {
                override fun onLimitReached() {
                    showTip(findViewById<QMUITopBarLayout>(ViewIds.top_bar), "最多$maxCount${if (type == 1) "张" else "个"}$title")
                }
            })
        }

        findViewById<RecyclerView>(ViewIds.recycler_picker_media).apply {
            // Four columns. Change animations are turned off so that item updates redraw in place
            // instead of cross-fading.
            layoutManager = GridLayoutManager(this@PickerMediaActivity, 4)
            setAdapter(this@PickerMediaActivity.adapter)
            (itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        }

        // Media loads only when all requested permissions are granted. A partial grant or a denial
        // shows the empty view with a button to the system permission screen.
        XXPermissions.with(this).permission("android.permission.MANAGE_EXTERNAL_STORAGE").request(object : OnPermissionCallback {
            override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                if (all) {
                    when (type) {
                        1 -> {
                            loadPhotos()
                        }
                        2 -> {
                            loadVideos()
                        }
                        else -> {
                            loadAudios()
                        }
                    }
                } else {
                    showPermissionRequest()
                }
            }

            override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                showPermissionRequest()
            }
        })
    }

    private fun showPermissionRequest() {
        // The button opens the system permission page for the storage permission.
        findViewById<QMUIEmptyView>(ViewIds.empty_view).show(false, "未授予访问存储权限，无法访问本地$title！", "", "去授权") {
            XXPermissions.startPermissionActivity(this@PickerMediaActivity, "android.permission.MANAGE_EXTERNAL_STORAGE")
        }
    }

    /**
     * Base hook: if the permission is now held, it shows the loading state and reloads the list
     * for the current type; otherwise it leaves the current view as it is.
     */
    override fun checkPermissionAndLoad() {
        super.checkPermissionAndLoad()
        if (XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            findViewById<QMUIEmptyView>(ViewIds.empty_view).show(true, "正在加载...", null, null, null)
            when (type) {
                2 -> {
                    loadVideos()
                }
                1 -> {
                    loadPhotos()
                }
                else -> {
                    loadAudios()
                }
            }
        }
    }

    /**
     * Each loader replaces the adapter's whole list with the query result and then refreshes the
     * empty state; the three loaders differ only in which WallpaperSetter query they call.
     */
    private fun loadPhotos() {
        WallpaperSetter.queryPhotos(this@PickerMediaActivity, object : WallpaperSetter.ResultListener {
            override fun onResult(list: ArrayList<MediaModel>) {
                adapter.setList(list)
                updateEmptyState()
            }
        })
    }

    private fun loadVideos() {
        WallpaperSetter.queryVideos(this@PickerMediaActivity, object : WallpaperSetter.ResultListener {
            override fun onResult(list: ArrayList<MediaModel>) {
                adapter.setList(list)
                updateEmptyState()
            }
        })
    }

    private fun loadAudios() {
        WallpaperSetter.queryAudios(this@PickerMediaActivity, object : WallpaperSetter.ResultListener {
            override fun onResult(list: ArrayList<MediaModel>) {
                adapter.setList(list)
                updateEmptyState()
            }
        })
    }

    private fun updateEmptyState() {
        // With items, hides the empty view and shows the grid. With none, shows a message naming
        // the media label and leaves the grid's visibility unchanged.
        if (adapter.itemCount > 0) {
            findViewById<QMUIEmptyView>(ViewIds.empty_view).hide()
            findViewById<RecyclerView>(ViewIds.recycler_picker_media).visibility = View.VISIBLE
        } else {
            findViewById<QMUIEmptyView>(ViewIds.empty_view).show(false, "暂无$title", null, null, null)
        }
    }

    companion object Launcher {
        /**
         * A null activity is ignored. Each call registers a new launcher, with
         * PickerResultCallback wrapping listener, and launches it at once with the type, max and
         * min extras that initViews() reads.
         */
        fun start(activity: ComponentActivity?, type: Int, min: Int, max: Int, listener: PickerMediaListener) {
            activity ?: return

            val intent = Intent(activity, PickerMediaActivity::class.java).apply {
                putExtra("type", type)
                putExtra("max", max)
                putExtra("min", min)
            }
            activity.registerForActivityResult(androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), PickerResultCallback(listener)).launch(intent)

        }

        /**
         * Min and max are both 1, so the confirm check needs at least one item and the adapter is
         * capped at one.
         */
        fun startSingle(activity: ComponentActivity?, type: Int, listener: PickerMediaListener) {
            start(activity, type, 1, 1, listener)
        }
    }
}
