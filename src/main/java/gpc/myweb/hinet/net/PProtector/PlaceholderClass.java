/*
 * Declares an empty final class with no fields or methods.
 */
package gpc.myweb.hinet.net.PProtector;

public final class PlaceholderClass {
}
