package composite;

/**
 * One of the two parts a composite is built from.
 */
public interface Element {
}
