package app.resources;

/**
 * Holds a single string identifier, static and not final like the other tables. Its value sits
 * above every view and layout id declared in this package.
 */
public abstract class StringIds {
    public static int string_a = 2131689472;

    // Readable names, each the generated R id of the resource of that name
    public static int notificationIcon = R.drawable.notificationIcon;
}
