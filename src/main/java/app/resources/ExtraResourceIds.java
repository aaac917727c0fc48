/*
 * Single mutable static int holder; its field name gives the value in hexadecimal.
 */
package app.resources;

public abstract class ExtraResourceIds {
    public static int id_7f01000c = 2130771980;
}
