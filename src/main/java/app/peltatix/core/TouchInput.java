/*
 * Declares an empty public interface in the core package, with no members.
 */
package app.peltatix.core;

public interface TouchInput {
}
