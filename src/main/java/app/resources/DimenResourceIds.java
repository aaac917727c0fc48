/*
 * Holds one reassignable static int whose name spells its value in hex.
 */
package app.resources;

public abstract class DimenResourceIds {
    public static int id_7f07038f = 2131166095;
}
