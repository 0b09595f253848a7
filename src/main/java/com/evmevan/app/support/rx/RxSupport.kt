package com.evmevan.app.support.rx

import app.rx.RxTransformers
import io.reactivex.ObservableTransformer

/**
 * RxTransformers.ioMainTransformer as the top-level function its Kotlin callers import.
 */
fun <T> ioMainTransformer(): ObservableTransformer<T, T> = RxTransformers.ioMainTransformer()
