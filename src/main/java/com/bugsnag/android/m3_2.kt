/*
 * A zero-argument factory. Selector 0 builds a p2_2 from a ConfigHolder and an a2_2, and any other
 * value returns the cache directory of Context c.
 */
package com.bugsnag.android

import android.content.Context
import config.ConfigHolder
import kotlin.jvm.internal.Lambda

class m3_2(
    @JvmField val a: Int,
    @JvmField val b: Any?,
    @JvmField val c: Any?,
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? = when (a) {
        0 -> p2_2(
            b as ConfigHolder,
            c as a2_2,
        )
        else -> {
            (c as Context).cacheDir
        }
    }
}
