/*
 * Contract for a two-argument function over untyped objects, returning an untyped result.
 */
package app.functional;

public interface BinaryFunction {
    Object apply(Object obj1, Object obj2);
}
