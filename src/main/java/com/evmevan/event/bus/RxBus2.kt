/*
 * Aliases create no new type, so RxBus2.getInstance() and EventBus.getInstance() are one and the
 * same call.
 */
package com.evmevan.event.bus

import app.cache.EventBus

/**
 * The app has one event bus, app.cache.EventBus; these are other names its callers use for it.
 */
typealias RxBus2 = EventBus
typealias EventCenter = EventBus
