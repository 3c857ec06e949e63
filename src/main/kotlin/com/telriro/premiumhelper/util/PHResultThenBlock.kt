package com.telriro.premiumhelper.util

/**
 * Zero-argument function that returns the result of the wrapped block.
 */
internal class PHResultThenBlock<T>(private val block: () -> T) : Function0<T> by block
