/*
 * Both aliases are EventBus itself at compile time, and neither adds a new type.
 */
package app.cache

/**
 * The app has one event bus; these are the other names its callers use for it.
 */
typealias RxBus = EventBus
typealias RxBus2 = EventBus
