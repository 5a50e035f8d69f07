/*
 * Declares a member-less annotation, itself marked Compatible.
 */
package meta.compat;

@Compatible
public @interface Marker {
}
