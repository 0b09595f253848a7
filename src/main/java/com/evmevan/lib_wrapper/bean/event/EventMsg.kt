package com.evmevan.lib_wrapper.bean.event

/**
 * An event on the buses, told apart by its code (EventConstants).
 */
class EventMsg<T>(val code: Int)
