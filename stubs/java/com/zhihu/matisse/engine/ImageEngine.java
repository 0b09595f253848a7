/* Stand-in for Matisse (com.zhihu.android:matisse, not served here): what loads the picker's thumbnails. */
package com.zhihu.matisse.engine;

/**
 * Empty in this stub, while Matisse's interface declares the thumbnail and image loading methods.
 */
public interface ImageEngine {
}
