/* Stand-in for Matisse (com.zhihu.android:matisse, not served here): the Glide thumbnail engine; the stand-in
 * picker shows no thumbnails. */
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * Loads nothing here, unlike Matisse's class, which draws the thumbnails with Glide.
 */
public class GlideEngine implements ImageEngine {
}
