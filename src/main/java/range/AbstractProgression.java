/*
 * Abstract Progression subtype that adds no members and cannot be instantiated directly.
 */
package range;

public abstract class AbstractProgression extends Progression {
}
