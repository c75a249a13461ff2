/*
 * Holds a one-entry array of attribute ids, the gallery item background.
 */
package gpc.myweb.hinet.net.PProtector;

public final class AttrIds {
    public static final int[] attrs = { android.R.attr.galleryItemBackground };
}
