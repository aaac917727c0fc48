package util;

/**
 * Two results handed back together, e.g. a success flag and an id.
 */
public class ResultPair {
    private final Object first;
    private final Object second;

    public ResultPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public Object first() {
        return first;
    }

    public Object second() {
        return second;
    }
}
