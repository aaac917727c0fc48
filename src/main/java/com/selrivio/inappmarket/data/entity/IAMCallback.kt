/*
 * A callback without arguments; as a fun interface it takes a lambda.
 */
package com.selrivio.inappmarket.data.entity

fun interface IAMCallback {
    fun call()
}
