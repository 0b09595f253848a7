/*
 * Declares an empty public class with no fields or methods.
 */
package com.android.kotlin.sign.lib;

public class MyClass {
}
