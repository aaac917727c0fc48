package com.selrivio.inappmarket.ads

/** Common type of the market's ad wrappers. */
interface Ad
