package app.ui

/**
 * A single type for receivers that take both the loading state and the result messages.
 */
interface MessageListener : LoadingListener, ResultListener
