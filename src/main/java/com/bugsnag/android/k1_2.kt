/*
 * Four single-argument functions share one Lambda: the selector a picks the branch, and each
 * branch casts both the argument and the captured b to the types it needs. Selector 0 tests a file
 * name's suffix, 1 orders two threads, and 2 encodes one JSON entry. Any other value wraps a
 * Throwable.
 */
package com.bugsnag.android

import filestore.FilenameInfo
import java.io.File
import java.net.URLEncoder
import kotlin.jvm.internal.Lambda
import org.json.JSONObject

// Several single-argument functions share this class; the selector picks the body.
class k1_2(
    @JvmField val a: Int,
    @JvmField val b: Any?,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? {
        val receiver = b
        when (a) {
            0 -> {
                val file = arg as File
                val predicate = receiver as l1_2
                return FilenameInfo.fromFile(file, predicate.h).suffix == "startupcrash"
            }
            1 -> {
                val argId = (arg as Thread).id
                val receiverId = (receiver as Thread).id
                // Returns a comparator-style result from the ids; for example, ids 3 and 7 give
                // -1, and 7 and 3 give 1.
                return if (argId < receiverId) -1 else if (argId == receiverId) 0 else 1
            }
            2 -> {
                val key = arg as String
                val value = (receiver as JSONObject).opt(key)
                // A key that is absent from the JSONObject gives null rather than a "key=null"
                // pair.
                return if (value == null) {
                    null
                } else {
                    try {
                        // The key and the value are both form-encoded as UTF-8, so a key "a b"
                        // with value 1 becomes "a+b=1".
                        URLEncoder.encode(key, "UTF-8") + "=" +
                            URLEncoder.encode(value.toString(), "UTF-8")
                    } catch (e: Exception) {
                        null
                    }
                }
            }
            else -> {
                val error = arg as Throwable
                val decorator = receiver as Function1<Throwable, Throwable>
                // The copy is only kept when it still carries the original message.
                return runCatching {
                    // runCatching turns an exception from the decorator into a null result.
                    val patched = decorator.invoke(error)
                    // A copy whose message equals the original's toString() is also accepted.
                    if (error.message == patched.message || patched.message == error.toString()) {
                        patched
                    } else {
                        null
                    }
                }.getOrNull()
            }
        }
    }
}
