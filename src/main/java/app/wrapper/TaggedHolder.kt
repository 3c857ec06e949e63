/*
 * Holds one untyped value tagged with an integer kind, and makes that single object stand in for
 * many unrelated callback, converter, listener and factory roles. Each constructor picks the kind
 * and builds or receives the value. Each interface method then casts the value to the type its
 * role needs. A holder must therefore be used only through the methods that match how it was
 * built, or the cast throws ClassCastException. Several methods branch on kind when more than one
 * role shares an interface.
 */
package app.wrapper

import E0.d_2

import L4.k_2
import L4.p_2
import L4.z_2

import S0.e

import W0.A_2
import W0.D_2
import W0.E_2
import W0.m_2
import W0.q_2
import W0.w_2

import android.content.ContentResolver
import android.content.Context
import android.content.SharedPreferences
import android.content.res.AssetManager
import android.graphics.PointF
import android.net.Uri
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView

import androidx.appcompat.app.W_2
import androidx.appcompat.app.X_2
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonToken
import com.yandex.div2.G_2
import com.telriro.premiumhelper.configuration.appconfig.PremiumHelperConfiguration

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.StringWriter
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import kotlin.text.n_2
import kotlin.text.t_2
import kotlin.text.u_2

import l.h_2
import l.j_2

import okhttp3.B_2
import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Converter

import s0.f_2

class TaggedHolder private constructor(
    tag: Int,
    value: Any?
) : d_2, k_2, N4.a_2, OnSuccessListener<Any>,
    OnFailureListener, OnCanceledListener, Converter<ResponseBody, Any?>, OnApplyWindowInsetsListener, q_2, W0.a_2, R0.a_2, D_2,
    com.telriro.premiumhelper.configuration.a_2, h_2 {

    /**
     * Fixed at construction; only get, f, h and i branch on it, and each treats any kind it does
     * not list as its fallback case.
     */
    @JvmField
    val kind: Int = tag

    /**
     * Mutable because the Context constructor delegates with null and fills the value in
     * afterwards.
     */
    @JvmField
    var value: Any? = value

    /**
     * The Boolean is ignored, and the value starts as null.
     */
    constructor(tag: Int, @Suppress("UNUSED_PARAMETER") _marker: Boolean) : this(tag, null)

    /**
     * Same as the primary constructor with the arguments in reverse order, so kind and value
     * cannot be swapped by mistake.
     */
    constructor(value: Any?, tag: Int) : this(tag, value)

    /**
     * Kind 11 makes get read its map from holder.d; env is not stored.
     */
    constructor(holder: f_2, @Suppress("UNUSED_PARAMETER") env: D3.g_2) : this(11, holder)

    /**
     * The Gson instance is discarded; only the adapter is kept, and convert reads with it.
     */
    constructor(@Suppress("UNUSED_PARAMETER") gson: Gson, adapter: TypeAdapter<*>) : this(16, adapter)

    /**
     * Builds the default value for a tag: 2 gives the single keyframe at the origin that o reads;
     * 14 gives a latch of count 1, so the first of onSuccess, onFailure or onCanceled releases it;
     * 25 nests a kind-22 holder, which f's fallback branch wraps; unknown tags get an empty
     * HashSet for asReadOnlySet.
     */
    constructor(tag: Int) : this(tag, when (tag) {
        2 -> Collections.singletonList(J0.a_2(PointF(0.0f, 0.0f)))
        14 -> CountDownLatch(1)
        21 -> A_2(7)
        22 -> m_2(500L)
        25 -> TaggedHolder(22)
        else -> HashSet<Any>()
    })

    /**
     * Tag 17 stores whatever U0.e returns; every other tag stores the preferences and runs the
     * marker-file check below.
     */
    constructor(context: Context, tag: Int) : this(tag, null) {
        if (tag == 17) {
            this.value = U0.e(context, 0)
        } else {
            // Stored before the check, because clearPreferences casts value to SharedPreferences.
            val sharedPref = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
            this.value = sharedPref
            val file = B.c_2.c(context)
            val noBackupFile = File(file, "com.google.android.gms.appid-no-backup")
            // Clearing happens only when the marker file is missing, is created now, and the
            // preferences already hold entries.
            if (!noBackupFile.exists()) {
                try {
                    if (noBackupFile.createNewFile()) {
                        // Reads under the same monitor that the synchronized clearPreferences
                        // takes.
                        val empty = synchronized(this) { sharedPref.all.isEmpty() }
                        if (!empty) {
                            Log.i("FirebaseMessaging", "App restored, clearing state")
                            this.clearPreferences()
                        }
                    }
                } catch (e: IOException) {
                    if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                        Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.message)
                    }
                }
            }
        }
    }

    constructor(view: TextView) : this(15, Q.g_2(view))

    /**
     * With no core threads and a SynchronousQueue, each task that finds no idle thread starts a
     * new one, up to Int.MAX_VALUE; idle threads exit after 60 seconds.
     */
    constructor(factory: E5.a_2) : this(4, ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue<Runnable>(), factory))

    /**
     * The type of defaultValue chooses how the stored string is read; a missing key or a null
     * conversion gives back the default, and any other default type, such as Int, throws.
     */
    override fun a(receiver: com.telriro.premiumhelper.configuration.a_2, key: String, defaultValue: Any?): Any? {
        val config = value as PremiumHelperConfiguration
        return when (defaultValue) {
            is String -> config.configMap[key] ?: defaultValue
            is Boolean -> (config.configMap[key] as String?)?.let { n_2.J0(it) } ?: defaultValue
            is Long -> (config.configMap[key] as String?)?.let { u_2.k0(it) } ?: defaultValue
            is Double -> (config.configMap[key] as String?)?.let { t_2.Z(it) } ?: defaultValue
            else -> throw IllegalStateException("Unsupported type")
        }
    }

    /**
     * Kind 11 finds the map inside the f_2 holder; every other kind must hold the map directly.
     */
    override fun get(id: String): M4.b_2? {
        return when (kind) {
            11 -> {
                val holder = value as f_2
                (holder.d as s.b_2).getOrDefault(id, null) as M4.b_2? ?: null
            }
            else -> {
                val mapHolder = value as s.b_2
                mapHolder.getOrDefault(id, null) as M4.b_2?
            }
        }
    }

    override fun l(key: String, obj: JSONObject): M4.b_2 {
        return B.f_2.c(this, key, obj)
    }

    override fun k(): Map<String, String> {
        return (value as PremiumHelperConfiguration).configMap
    }

    override fun contains(key: String): Boolean {
        return (value as PremiumHelperConfiguration).configMap.containsKey(key)
    }

    override fun c(key: String, defaultValue: Boolean): Boolean {
        return J5.l_2.w(this, key, defaultValue)
    }

    override fun e(uri: Uri): e {
        val resolver = value as ContentResolver
        return S0.a_2(resolver, uri, 1)
    }

    /**
     * Does nothing when the layout has no listener; otherwise it moves the pager to the tab's
     * index.
     */
    override fun d(tab: p_2) {
        val layout = value as z_2
        val listener = layout.I ?: return
        val index = tab.b
        val bVar = ((listener as f_2).d as com.yandex.div.core.view2.divs.tabs.b_2)
        bVar.c.setCurrentItem(index)
    }

    /**
     * Looks up the tab item at the new index and passes its div to the presenter; it stops
     * silently if the layout has no listener, no item list, or the item or div is null.
     */
    override fun j(tab: p_2) {
        val layout = value as z_2
        if (layout.I == null) return
        val newSelectedTab = tab.b
        val tabs = layout.J
        if (tabs != null) {
            val tabItem = tabs[newSelectedTab] as com.yandex.div.core.view2.divs.tabs.a_2?
            val div: G_2? = if (tabItem == null) null else tabItem.a.c
            if (div != null) {
                val presenter = ((layout.I as f_2).d as com.yandex.div.core.view2.divs.tabs.b_2).i
                if (div.b != null) {
                    @Suppress("UNUSED_VARIABLE")
                    val fieldValue = A4.c_2.a
                }
                presenter.b.a(presenter.a, div, null)
            }
        }
    }

    /**
     * Kinds 20, 21 and 24 build their own loaders; any other kind must hold a nested TaggedHolder.
     */
    override fun f(factory: w_2): W0.p_2 {
        return when (kind) {
            20 -> {
                val mgr = value as AssetManager
                W0.b_2(mgr, 0, this)
            }
            21 -> {
                val cache = value as A_2
                W0.c_2(cache, 1)
            }
            24 -> E_2(this)
            else -> {
                val tc = value as TaggedHolder
                X0.a_2(tc)
            }
        }
    }

    override fun g(): String {
        return "App Default"
    }

    /**
     * Copies the stream into the file in 64 KiB chunks borrowed from the pool; the input stream is
     * not closed here.
     */
    override fun m(data: Any, file: File, options: R0.f_2): Boolean {
        val inputStream = data as InputStream
        val arrayPool = value as com.bumptech.glide.load.engine.bitmap_recycle.f_2
        val bytes = arrayPool.d(65536, ByteArray::class.java) as ByteArray
        var os: OutputStream? = null
        try {
            os = FileOutputStream(file)
            var len: Int
            while (inputStream.read(bytes).also { len = it } != -1) {
                os.write(bytes, 0, len)
            }
            os.close()
            // Set to null so the finally block does not close the stream a second time.
            os = null
            return true
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
            return false
        } finally {
            if (os != null) {
                try {
                    os.close()
                } catch (e: IOException) {
                    // ignored
                }
            }
            // The buffer goes back to the pool on success and on failure alike.
            arrayPool.h(bytes)
        }
    }

    /**
     * Kind 27 closes the panel when the overflow is showing, and opens it only if onPreparePanel
     * accepts; other kinds forward to the menu view's callback if one is set.
     */
    override fun h(menu: j_2) {
        when (kind) {
            27 -> {
                val actionBar = value as X_2
                val overflowShowing = actionBar.a.a.p()
                val callback = actionBar.b
                if (overflowShowing) {
                    // 108: support action bar feature id
                    callback.onPanelClosed(108, menu)
                } else if (callback.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) {
                    callback.onMenuOpened(108, menu)
                }
            }
            else -> {
                val menuCallback = (value as ActionMenuView).x
                menuCallback?.h(menu)
            }
        }
    }

    /**
     * Kind 27 never handles item clicks; other kinds report true if the toolbar's own check
     * consumes the click, or else if its listener does.
     */
    override fun i(menu: j_2, item: MenuItem): Boolean {
        return when (kind) {
            27 -> false
            else -> {
                val itemClickListener = (value as ActionMenuView).C
                var handled = false
                if (itemClickListener != null) {
                    val toolbar = (itemClickListener as f_2).d as Toolbar
                    val consumed = if (toolbar.I.a()) {
                        true
                    } else {
                        val toolbarListener = toolbar.K
                        if (toolbarListener != null) (toolbarListener as W_2).a.b.c.onMenuItemSelected(0, item) else false
                    }
                    if (consumed) {
                        handled = true
                    }
                }
                handled
            }
        }
    }

    /**
     * Copies three inset values into the holder's object and calls e() on it; the insets are
     * returned unchanged, not consumed.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val firstInset = insets.a()
        val chInsets = value as U2.i_2
        chInsets.g = firstInset
        chInsets.h = insets.b()
        chInsets.i = insets.c()
        chInsets.e()
        return insets
    }

    override fun convert(body: ResponseBody): Any? {
        // Reuses a reader cached on the body; otherwise it builds one with the media type's
        // charset, falls back to the default charset, and caches it.
        var reader = body.c
        if (reader == null) {
            val source = body.c()
            val mediaType = body.b()
            val charset = mediaType?.charset(kotlin.text.c_2.a)
            reader = B_2(source, charset ?: kotlin.text.c_2.a)
            body.c = reader
        }
        val jsonReader = V3.a_2(reader)
        // With this flag off, the adapter reads the body and any content left after its value
        // makes the read throw JsonIOException.
        jsonReader.d = false
        val result: Any?
        try {
            result = (value as TypeAdapter<*>).b(jsonReader)
            if (jsonReader.w0() != JsonToken.END_DOCUMENT) {
                throw JsonIOException("JSON document was not fully consumed.")
            }
        } finally {
            // The body is closed whether the read succeeds or throws.
            body.close()
        }
        return result
    }

    override fun o(): B0.b_2 {
        @Suppress("UNCHECKED_CAST")
        val keyframes = value as List<J0.a_2<PointF>>
        // Picks the builder by whether the first keyframe's d is null; an empty list throws
        // IndexOutOfBoundsException.
        if (keyframes[0].d == null) {
            return B0.d_2(keyframes, 1)
        }
        return B0.g_2(keyframes)
    }

    /**
     * All three task outcomes count down the same latch, so a waiter is released however the task
     * ends.
     */
    override fun onCanceled() {
        (value as CountDownLatch).countDown()
    }

    override fun onFailure(e: Exception) {
        (value as CountDownLatch).countDown()
    }

    override fun onSuccess(result: Any) {
        (value as CountDownLatch).countDown()
    }

    override fun p(manager: AssetManager, path: String): e {
        return S0.k_2(manager, path, 0)
    }

    /**
     * commit writes synchronously and blocks until the clear is stored.
     */
    @Synchronized
    fun clearPreferences() {
        (value as SharedPreferences).edit().clear().commit()
    }

    /**
     * Builds the encoder from the four settings held in A3.d_2, writes obj, then calls i() and
     * flushes before the text is read out.
     */
    fun encode(obj: Any?): String {
        val writer = StringWriter()
        try {
            val config = value as A3.d_2
            val jsonEncoder = A3.e(writer, config.a, config.b, config.c, config.d)
            jsonEncoder.g(obj)
            jsonEncoder.i()
            jsonEncoder.b.flush()
        } catch (e: IOException) {
            // a StringWriter does not fail on write
        }
        return writer.toString()
    }

    /**
     * Returns a read-only view, not a copy; the lock is held only while the view is created, so
     * later changes to the set still show through it.
     */
    fun asReadOnlySet(): Set<*> {
        synchronized(value as HashSet<*>) {
            return Collections.unmodifiableSet(value as HashSet<*>)
        }
    }

    companion object {
        @Volatile
        @JvmField
        var instance: TaggedHolder? = null

        /**
         * Wraps the item info as kind 5; the four positions are passed in order, and the heading
         * flag is always false.
         */
        @JvmStatic
        fun obtainItemInfo(selected: Boolean, pos1: Int, pos2: Int, pos3: Int, pos4: Int): TaggedHolder =
            TaggedHolder(AccessibilityNodeInfo.CollectionItemInfo.obtain(pos1, pos2, pos3, pos4, false, selected), 5)
    }

}
