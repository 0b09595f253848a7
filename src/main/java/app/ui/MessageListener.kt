package app.ui

/**
 * A single type for receivers that take both failure and success messages.
 */
interface MessageListener : FailureListener, SuccessListener
