package app.binding

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Every hand-written binding finds each view it binds in its layout: a missing or mistyped view
 * fails inflate, and with it the screen or popup that shows the layout.
 */
@RunWith(RobolectricTestRunner::class)
class BindingsTest {

    private val bindings = listOf(
        GameScreenBinding::class.java, ActionPopupBinding::class.java, ResultPopupBinding::class.java,
        DrawPopupBinding::class.java, OptionPopupBinding::class.java, TossPopupBinding::class.java,
        bindings.PromotePopupBinding::class.java, PieceBinding::class.java, PopupInfoBinding::class.java,
        ProductItemBinding::class.java, SettingsViewBinding::class.java, HowToPlayBinding::class.java,
        LauncherBinding::class.java, SavedGamesBinding::class.java, MoreGamesBinding::class.java,
        AppUpdateBinding::class.java, RateNudgeBinding::class.java, ActivityCreateCustomPuzzleBinding::class.java,
        binding.ActivityPuzzleCategoryListBinding::class.java, binding.ActivityPuzzleListBinding::class.java,
        binding.ActivityPuzzleListManageBinding::class.java, binding.NotificationSnackbarBinding::class.java,
        databinding.DifficultySelectionBinding::class.java, databinding.LevelItemBinding::class.java
    )

    @Test
    fun everyBindingInflatesItsLayout() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        context.setTheme(com.selrivio.chess.R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        for (type in bindings) {
            val binding = type.getMethod("inflate", LayoutInflater::class.java, android.view.ViewGroup::class.java, Boolean::class.javaPrimitiveType)
                .invoke(null, inflater, FrameLayout(context), false)
            assertNotNull(type.simpleName, type.getMethod("getRoot").invoke(binding))
        }
    }
}
