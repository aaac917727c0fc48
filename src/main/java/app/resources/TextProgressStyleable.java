package app.resources;

/**
 * TextProgressBar's styleable: the attribute set and the index of each attribute in it, from the
 * generated R's declare-styleable TextProgressBar.
 */
public abstract class TextProgressStyleable {
    public static int[] attributes = R.styleable.TextProgressBar;
    public static int textAttr = R.styleable.TextProgressBar_tpbText;
    public static int colorAttr = R.styleable.TextProgressBar_tpbTextColor;
    public static int textSizeAttr = R.styleable.TextProgressBar_tpbTextSize;
}
