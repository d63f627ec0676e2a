/*
 * A zero-argument Lambda over an o3_2, with the selector a choosing the work. Selectors 0 and 1
 * both go through a(), which returns null unless the lazily read holder's d flag is set. Any other
 * selector loads a value under the store's read lock, then writes a fresh w1_2 back.
 */
package com.bugsnag.android

import kotlin.concurrent.withLock
import kotlin.jvm.internal.Lambda

class l3_2(
    @JvmField val b: o3_2,
    @JvmField val a: Int,
) : Lambda<Any?>(0), Function0<Any?> {

    fun a(): String? {
        val self = b
        return when (a) {
            0 -> {
                val holder = self.c.value
                if (!holder.d) null else {
                    val provider = holder.b

                    // The three sources are tried in order, provider.a(false), then the
                    // "install.iud" preference, then provider.a(true), and the first non-null one
                    // wins.
                    provider.a(false)
                        ?: holder.a.a?.getString("install.iud", null)
                        ?: provider.a(true)
                }
            }
            else -> {
                val holder = self.c.value
                if (!holder.d) null else holder.c.a(true)
            }
        }
    }

    override fun invoke(): Any? {
        val self = b
        when (a) {
            0 -> return a()
            // Selector 1 also calls a(), where the else branch handles it.
            1 -> return a()
            else -> {
                var store = self.r.value
                val loaded = store.c.readLock().withLock {
                    try {
                        store.a()
                    } catch (t: Throwable) {
                        // A load failure is logged and becomes null, so the write below still
                        // runs.
                        store.b.d("Unexpectedly failed to load LastRunInfo.", t)
                        null
                    }
                }
                // The write happens after the read lock is released, and the returned value is the
                // one loaded before it.
                self.r.value.b(w1_2(0, false, false))
                return loaded
            }
        }
    }
}
