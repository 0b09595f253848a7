/* Stand-in for Matisse (com.zhihu.android:matisse, not served here): the picture types that can be picked. */
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    JPEG, PNG;

    /**
     * Matisse's ofImage also holds GIF, BMP and WEBP; this stub gives only JPEG and PNG.
     */
    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG);
    }
}
