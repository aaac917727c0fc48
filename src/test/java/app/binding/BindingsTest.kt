/*
 * Inflates every binding class in one list through its static inflate method, with the app theme
 * applied, and requires a root view from each. Reflection lets one loop cover bindings from
 * several packages.
 */
package app.binding

import android.content.Context
import android.view.LayoutInflater
import binding.ActivityPuzzleCategoryListBinding
import binding.ActivityPuzzleListBinding
import binding.ActivityPuzzleListManageBinding
import binding.NotificationSnackbarBinding
import bindings.PromotePopupBinding
import com.selrivio.chess.R
import databinding.DifficultySelectionBinding
import databinding.LevelItemBinding
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Every hand-written binding finds each view it binds in its layout: a missing or mistyped view
 * fails inflate, and with it the screen or popup that shows the layout.
 */
@RunWith(RobolectricTestRunner::class)
class BindingsTest {

    /**
     * A binding left off this list is not checked.
     */
    private val types: List<Class<*>> = listOf(
        GameScreenBinding::class.java, ActionPopupBinding::class.java, ResultPopupBinding::class.java,
        DrawPopupBinding::class.java, OptionPopupBinding::class.java, TossPopupBinding::class.java,
        PromotePopupBinding::class.java, PieceBinding::class.java, PopupInfoBinding::class.java,
        ProductItemBinding::class.java, SettingsViewBinding::class.java, HowToPlayBinding::class.java,
        LauncherBinding::class.java, SavedGamesBinding::class.java, MoreGamesBinding::class.java,
        AppUpdateBinding::class.java, RateNudgeBinding::class.java, ActivityCreateCustomPuzzleBinding::class.java,
        ActivityPuzzleCategoryListBinding::class.java, ActivityPuzzleListBinding::class.java,
        ActivityPuzzleListManageBinding::class.java, NotificationSnackbarBinding::class.java,
        DifficultySelectionBinding::class.java, LevelItemBinding::class.java
    )

    @Test
    fun everyBindingInflatesItsLayout() {
        val context: Context = RuntimeEnvironment.getApplication()
        // The app theme is set first so that theme attributes used by the layouts resolve during
        // inflation.
        context.setTheme(R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        for (type in types) {
            // Each type must have a static inflate taking only a LayoutInflater. getMethod throws
            // if it is absent, and an inflation error arrives wrapped in
            // InvocationTargetException.
            val binding = type.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater)
            // The class's simple name is the failure message, so a null root names the binding.
            assertNotNull(type.simpleName, type.getMethod("getRoot").invoke(binding))
        }
    }
}
