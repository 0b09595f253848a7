package com.evmevan.message.bus

import app.cache.EventBus

/**
 * The app has one event bus, app.cache.EventBus; this is another name its callers use for it.
 */
typealias AppEventBus = EventBus
