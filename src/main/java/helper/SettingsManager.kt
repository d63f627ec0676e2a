/*
 * Groups several unrelated helpers into one class: the chosen constructor sets kind and fills the
 * untyped slots first and second, and each method casts those slots to the types one constructor
 * stores, so it only works on instances built that way. decodeHex needs the kind 17 tables, load
 * and persist the kind 10 file and lock, loadConverters the kind 11 set and loaders, parseDate
 * kind 7, onApplyWindowInsets kind 6, and getText the language table setLanguage builds for other
 * kinds. getInstance lazily creates one shared kind 0 instance, whose construction reads the
 * language asset.
 */
package helper

import android.graphics.Rect
import android.text.TextUtils
import android.util.JsonReader
import android.view.View
import androidx.lifecycle.c0_2
import androidx.lifecycle.e0_2
import androidx.lifecycle.f0_2
import androidx.lifecycle.g0_2
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bugsnag.android.a2_2
import com.bugsnag.android.j1_2
import com.bugsnag.android.n_2
import com.bugsnag.android.s0_2
import com.bugsnag.android.t1_2
import com.bugsnag.android.u1_2
import com.bugsnag.android.u2_2
import com.bugsnag.android.v2_2
import com.google.gson.JsonObject
import com.melnovio.client.AppClient
import compat.InsetsListener
import compat.ViewInsets
import json.ConverterConfig
import app.log.Logger
import message.SendStatus
import prefs.PreferenceUtil
import sdk.DispatchRunnable
import sdk.SdkCallable
import sdk.SdkCore
import time.IsoDates
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.Serializable
import java.lang.reflect.InvocationTargetException
import java.text.DateFormat
import java.text.ParseException
import java.util.Date
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.FutureTask
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * Multi-purpose holder: the meaning of [first] and [second] depends on [kind].
 */
class SettingsManager : InsetsListener {
    @JvmField var kind = 0
    @JvmField var first: Any? = null
    @JvmField var second: Any? = null

    constructor(kind: Int, first: Any?, second: Serializable?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * Kind 12: the task is submitted to the SDK executor before the constructor returns, so it may
     * run concurrently with the caller.
     */
    constructor(callable: SdkCallable) {
        kind = 12
        second = CountDownLatch(1)
        SdkCore.getExecutor().execute(FutureTask(j1_2(1, this, callable)))
    }

    constructor(second: Any?, first: Any?, kind: Int) {
        this.kind = kind
        this.second = second
        this.first = first
    }

    /**
     * Kind 9: through the reversed-order constructor, the first string lands in second and the
     * other in first.
     */
    constructor() : this("https://notify.bugsnag.com", "https://sessions.bugsnag.com", 9)

    /**
     * Kind 11 for loadConverters: first starts as the empty set of type names already tried,
     * second is an array copy of the given loaders.
     */
    constructor(loaders: HashSet<ClassLoader>) {
        kind = 11
        first = HashSet<String>()
        second = loaders.toTypedArray()
    }

    constructor(config: a2_2?) {
        kind = 7
        first = config
        second = n_2(0)
    }

    constructor(marker: Any?) : this(16)

    /**
     * Kind 10: one read-write lock per instance coordinates load and persist on the file; other
     * instances for the same file do not share it.
     */
    constructor(file: File?) {
        kind = 10
        first = file
        second = ReentrantReadWriteLock()
    }

    /**
     * Any kind other than 16 or 17 is treated as a language table and loads one immediately with
     * no requested language, so the saved preference or device locale decides.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            16 -> first = HashMap<Any?, Any?>()
            17 -> {
                // hex digits and the reverse lookup table (-1 marks an invalid character)
                val encoding = byteArrayOf(48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 97, 98, 99, 100, 101, 102)
                first = encoding
                val decoding = ByteArray(128)
                second = decoding
                // Every slot starts invalid so any byte outside the digit set decodes to -1, which
                // decodeHex rejects.
                for (i in decoding.indices) {
                    decoding[i] = -1
                }
                for (i in encoding.indices) {
                    decoding[encoding[i].toInt()] = i.toByte()
                }
                // These six slots copy the values already stored for six other codes, so both
                // spellings of each letter digit decode alike.
                decoding[65] = decoding[97]
                decoding[66] = decoding[98]
                decoding[67] = decoding[99]
                decoding[68] = decoding[100]
                decoding[69] = decoding[101]
                decoding[70] = decoding[102]
            }
            else -> setLanguage("")
        }
    }

    /**
     * Kind 3 gradient stops: colors and positions are parallel; positions must have at least as
     * many entries as colors, and extras are ignored.
     */
    constructor(colors: ArrayList<Int>, positions: ArrayList<Float>) {
        kind = 3
        val size = colors.size
        val colorArray = IntArray(size)
        val positionArray = FloatArray(size)
        first = colorArray
        second = positionArray
        for (i in 0 until size) {
            colorArray[i] = colors[i]
            positionArray[i] = positions[i]
        }
    }

    constructor(startColor: Int, endColor: Int) {
        kind = 3
        first = intArrayOf(startColor, endColor)
        second = floatArrayOf(0.0f, 1.0f)
    }

    constructor(startColor: Int, centerColor: Int, endColor: Int) {
        kind = 3
        first = intArrayOf(startColor, centerColor, endColor)
        second = floatArrayOf(0.0f, 0.5f, 1.0f)
    }

    constructor(pager: ViewPager) {
        kind = 6
        second = pager
        first = Rect()
    }

    @Throws(IOException::class)
    fun decodeHex(out: ByteArrayOutputStream, data: String) {
        // Trailing whitespace is trimmed first so a whitespace tail never starts a new pair that
        // would read past the end.
        var end = data.length
        while (end > 0) {
            if (!isHexWhitespace(data[end - 1])) {
                break
            }
            end--
        }
        var i = 0
        while (i < end) {
            while (i < end && isHexWhitespace(data[i])) {
                i++
            }
            // Each byte takes two digits, high then low, with any whitespace between them skipped,
            // e.g. "4 f" decodes to 0x4f = 79.
            var j = i + 1
            val high = (second as ByteArray)[data[i].code]
            while (j < end && isHexWhitespace(data[j])) {
                j++
            }
            i = j + 1
            val low = (second as ByteArray)[data[j].code]
            // An invalid digit maps to -1, so OR-ing the two values is negative whenever either is
            // invalid.
            if ((high.toInt() or low.toInt()) < 0) {
                throw IOException("invalid characters encountered in Hex string")
            }
            out.write(high.toInt() shl 4 or low.toInt())
        }
    }

    fun getViewModel(modelClass: Class<*>): c0_2? {
        // Local and anonymous classes have no canonical name, and the name is needed to form the
        // store key.
        val canonicalName = modelClass.canonicalName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        val key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName
        // If the stored value is already an instance of the class it is returned as is, after f0_2
        // factories get c called with it; otherwise a new one is created, put under the key, and
        // any displaced value has a() called.
        var viewModel = (second as g0_2).a.get(key) as c0_2?
        if (modelClass.isInstance(viewModel)) {
            val factory = first as e0_2
            if (factory is f0_2) {
                factory.c(viewModel)
            }
        } else {
            val factory = first as e0_2
            viewModel = if (factory is f0_2) factory.b(modelClass, key) else factory.a(modelClass)
            val previous = (second as g0_2).a.put(key, viewModel) as c0_2?
            previous?.a()
        }
        return viewModel
    }

    /**
     * Returns the current language table's string for key; a missing table or key, or any
     * exception, gives an empty string instead.
     */
    fun getText(key: String?): String? {
        try {
            val table = first as JSONObject?
            if (table != null && table.containsKey(key)) {
                return table.getString(key)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Status is fixed at 1; the envelope is handed to AppClient.handler, so dispatch happens later
     * on that handler's thread, not inside this call.
     */
    fun sendMessage(payload: JsonObject?, type: String?, uuid: String?) {
        val message = JsonObject()
        message.addProperty("uuid", uuid)
        message.addProperty("type", type)
        message.add("payload", payload)
        message.addProperty("status", 1)
        AppClient.handler.post(DispatchRunnable(16, this, message))
    }

    @Throws(FileNotFoundException::class)
    fun load(loader: s0_2): t1_2 {
        // Read lock: several loads may run at once, but none overlaps a persist on this instance;
        // use closes the reader before finally releases the lock.
        val lock = (second as ReentrantReadWriteLock).readLock()
        lock.lock()
        try {
            return (first as File).bufferedReader(Charsets.UTF_8).use { reader ->
                loader.invoke(JsonReader(reader)) as t1_2
            }
        } finally {
            lock.unlock()
        }
    }

    @Throws(FileNotFoundException::class)
    fun persist(streamable: t1_2) {
        // Write lock excludes loads while the file is truncated and rewritten, so a load on this
        // instance never sees a half-written file.
        val lock = (second as ReentrantReadWriteLock).writeLock()
        lock.lock()
        try {
            (first as File).bufferedWriter(Charsets.UTF_8).use { writer ->
                streamable.toStream(u1_2(writer))
            }
        } finally {
            lock.unlock()
        }
    }

    @Throws(ParseException::class)
    fun parseDate(s: String): Date {
        // ISO parsing comes first; only an IllegalArgumentException from it triggers the fallback
        // format, a null result from that format becomes IllegalArgumentException, and its
        // ParseException propagates.
        return try {
            IsoDates.parse(s)
        } catch (e: IllegalArgumentException) {
            val format = (second as n_2).get() as DateFormat?
            format!!.parse(s) ?: throw IllegalArgumentException("cannot parse date $s")
        }
    }

    @Synchronized
    fun loadConverters(type: Class<*>) {
        val name = type.name
        // add returns false for a name seen before, so each type is searched once, even when no
        // converter was found.
        @Suppress("UNCHECKED_CAST")
        if (!(first as MutableSet<String>).add(name)) {
            return
        }
        val candidates = converterClassNames(name)
        @Suppress("UNCHECKED_CAST")
        for (loader in second as Array<ClassLoader>) {
            for (candidate in candidates) {
                try {
                    val configClass = ConverterConfig::class.java
                    val converterClass = loader.loadClass(candidate)
                    if (!configClass.isAssignableFrom(converterClass)) {
                        continue
                    }
                    (converterClass.getDeclaredConstructor().newInstance() as ConverterConfig).configure(this)
                } catch (e: ClassNotFoundException) {
                    continue
                } catch (e: IllegalAccessException) {
                    continue
                } catch (e: InstantiationException) {
                    continue
                } catch (e: InvocationTargetException) {
                    continue
                } catch (e: NoSuchMethodException) {
                    continue
                }
                return
            }
        }
    }

    fun setLanguage(language: String?) {
        try {
            // Returns early only when a non-empty current language equals the request.
            if (!TextUtils.isEmpty(second as String?) && (second as String) == language) {
                return
            }
            val context = AppClient.appContext
            var json: String
            try {
                val stream = context.assets.open("i18nKey.json")
                val bytes = ByteArray(stream.available())
                stream.read(bytes)
                stream.close()
                json = String(bytes, Charsets.UTF_8)
            } catch (e: IOException) {
                e.printStackTrace()
                json = ""
            }
            val configured = PreferenceUtil.getString(AppClient.appContext, "language")
            val table = JSON.parseObject(json)
            // A non-empty request is stored before lookup; an empty one keeps the previous
            // selection as the first candidate.
            if (!TextUtils.isEmpty(language)) {
                second = language
            }
            val localeLanguage = AppClient.appContext.resources.configuration.locale.language
            val localeTag = localeLanguage + "_" +
                AppClient.appContext.resources.configuration.locale.country.lowercase(Locale.getDefault())
            // Lookup order: current or requested language, saved preference, language_country tag
            // such as fr_ca, bare language, then en only when no table is loaded yet; if none
            // match and a table exists, it is kept.
            if (table.containsKey(second as String?)) {
                first = table.getJSONObject(second as String?)
                Logger.info("LanguageConfig", "curLanguage:" + (second as String?))
            } else if (table.containsKey(configured)) {
                first = table.getJSONObject(configured)
                second = configured
                Logger.info("LanguageConfig", "configLanguage:" + configured)
            } else if (table.containsKey(localeTag)) {
                first = table.getJSONObject(localeTag)
                second = localeTag
                Logger.info("LanguageConfig", "localeLanguage:" + localeTag)
            } else if (table.containsKey(localeLanguage)) {
                first = table.getJSONObject(localeLanguage)
                second = localeLanguage
                Logger.info("LanguageConfig", "localeLanguage:" + localeLanguage)
            } else if (first == null) {
                first = table.getJSONObject("en")
                second = "en"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onApplyWindowInsets(view: View, insets: ViewInsets): ViewInsets {
        var applied = insets
        // The pager applies the insets itself first; a changed result is rewrapped, and if it is
        // consumed nothing is passed to children.
        val platformInsets = applied.toWindowInsets()
        if (platformInsets != null) {
            val result = view.onApplyWindowInsets(platformInsets)
            if (!result.equals(platformInsets)) {
                applied = ViewInsets.wrap(view, result)
            }
        }
        if (applied.impl.isConsumed()) {
            return applied
        }
        // The rect starts at the pager's insets and each side only shrinks as children, each given
        // the same pager-level insets, report theirs.
        val rect = first as Rect
        rect.left = applied.leftInset()
        rect.top = applied.topInset()
        rect.right = applied.rightInset()
        rect.bottom = applied.bottomInset()
        val childCount = (second as ViewPager).childCount
        for (i in 0 until childCount) {
            val child = (second as ViewPager).getChildAt(i)
            val childInsets = applied.toWindowInsets()
            var childResult = applied
            if (childInsets != null) {
                val dispatched = child.dispatchApplyWindowInsets(childInsets)
                if (!dispatched.equals(childInsets)) {
                    childResult = ViewInsets.wrap(child, dispatched)
                }
            }
            // Each side keeps the smallest value, e.g. pager top 50 with children returning 0 and
            // 50 gives top 0.
            rect.left = Math.min(childResult.leftInset(), rect.left)
            rect.top = Math.min(childResult.topInset(), rect.top)
            rect.right = Math.min(childResult.rightInset(), rect.right)
            rect.bottom = Math.min(childResult.bottomInset(), rect.bottom)
        }
        return applied.replaceInsets(rect.left, rect.top, rect.right, rect.bottom)
    }

    override fun toString(): String {
        return when (kind) {
            14 -> "SendMessageResponse{receiverId='" + (second as String?) + "', status='" + (first as SendStatus?) + "'}"
            else -> super.toString()
        }
    }

    companion object {
        /**
         * Volatile so the double-checked read in getInstance sees a fully constructed instance
         * from another thread.
         */
        @JvmField @Volatile var instance: SettingsManager? = null

        @JvmStatic
        fun buildFromMaps(frames: List<Map<String, Any?>>): v2_2 {
            return v2_2(frames.map { u2_2(it) })
        }

        @JvmStatic
        fun getInstance(): SettingsManager {
            if (instance == null) {
                synchronized(SettingsManager::class.java) {
                    if (instance == null) {
                        instance = SettingsManager(0)
                    }
                }
            }
            return instance!!
        }

        @JvmStatic
        fun converterClassNames(name: String): Array<String> {
            // E.g. com.x.Foo yields com.x._Foo_DslJsonConverter,
            // dsl_json.com.x._Foo_DslJsonConverter and dsl_json.com.x.FooDslJsonConverter; a name
            // with no dot yields only _Foo_DslJsonConverter.
            val lastDot = name.lastIndexOf('.')
            if (lastDot == -1) {
                return arrayOf(String.format("_%s_DslJsonConverter", name))
            }
            val packageName = name.substring(0, lastDot)
            val simpleName = name.substring(lastDot + 1)
            return arrayOf(
                String.format("%s._%s_DslJsonConverter", packageName, simpleName),
                String.format("dsl_json.%s._%s_DslJsonConverter", packageName, simpleName),
                String.format("dsl_json.%s.%sDslJsonConverter", packageName, simpleName)
            )
        }

        @JvmStatic
        fun isHexWhitespace(c: Char): Boolean {
            // Only these four characters are skipped; any other character, such as a form feed, is
            // checked against the digit table and fails.
            return c == '\n' || c == '\r' || c == '\t' || c == ' '
        }
    }
}
