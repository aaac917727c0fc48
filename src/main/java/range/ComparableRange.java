/*
 * Range contract exposing raw Comparable lower and upper bounds and an emptiness test.
 */
package range;

public interface ComparableRange {
    Comparable lower();

    Comparable upper();

    boolean isEmpty();
}
