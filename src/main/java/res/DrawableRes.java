package res;

import com.selrivio.chess.R;

/**
 * Drawables under readable names; each is the generated R id of the drawable of that name.
 */
public abstract class DrawableRes {
    public static int computerAvatar = R.drawable.computerAvatar;
}
