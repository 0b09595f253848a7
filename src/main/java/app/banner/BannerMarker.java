/*
 * Declares an empty interface with no methods, for use as a type tag.
 */
package app.banner;

public interface BannerMarker {
}
