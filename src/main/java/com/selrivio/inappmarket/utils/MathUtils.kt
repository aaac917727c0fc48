package com.selrivio.inappmarket.utils

/** a / b rounded up, for positive b: ceilDiv(50, 15) is 4. */
fun ceilDiv(a: Long, b: Long): Long {
    return -Math.floorDiv(-a, b)
}
