/*
 * Lazily builds a c4_2 from the held ConfigHolder, the current d and b values of the o3_2, and the
 * a2_2.
 */
package com.bugsnag.android

import config.ConfigHolder
import kotlin.jvm.internal.Lambda

class n3_2(
    @JvmField val a: ConfigHolder,
    @JvmField val b: o3_2,
    @JvmField val c: a2_2,
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        return c4_2(
            a,
            b.d.value,
            b.b.value,
            c,
        )
    }
}
