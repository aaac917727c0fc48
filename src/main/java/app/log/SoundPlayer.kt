/*
 * Loads six short game sounds from the assets into one SoundPool and plays them when the sound
 * setting is on. loadSounds must run first, because until it does every id field is 0.
 * playSoundAsync checks the SOUND setting via PuzzleSync. If the setting is ON, it posts the play
 * call to the AppExecutors thread pool so the caller does not wait. playSoundEffect maps a
 * SoundType to its loaded id. Errors are logged, never thrown.
 */
package app.log

import android.media.AudioManager
import android.media.SoundPool
import app.puzzle.sync.PuzzleSync
import com.selrivio.chess.SelriVioApplication
import com.selrivio.chess.model.SettingStatus
import com.selrivio.chess.model.SettingType
import com.selrivio.chess.model.SoundType

object SoundPlayer {
    /**
     * With maxStreams 1, at most one sound plays at a time, on the music stream.
     */
    private val soundPool = SoundPool(1, AudioManager.STREAM_MUSIC, 0)
    /**
     * Sound ids returned by soundPool.load, written by loadSounds and read by playSoundEffect.
     */
    private var captureId = 0; private var moveId = 0; private var winId = 0; private var loseId = 0; private var checkId = 0; private var chatId = 0

    private fun playSoundEffect(sound: SoundType) {
        try {
            // Any type not listed here, including a plain move, falls back to the move sound.
            val id = when (sound) {
                SoundType.LOOSE_GAME -> loseId
                SoundType.WIN_GAME -> winId
                SoundType.CAPTURE_PIECE -> captureId
                SoundType.CHAT -> chatId
                SoundType.CHECK -> checkId
                else -> moveId
            }
            // Both channels play at 0.9 volume, with priority 1, loop 0 (play once) and normal
            // rate 1f.
            soundPool.play(id, 0.9f, 0.9f, 1, 0, 1f)
        } catch (e: Exception) { ErrorLogger.logException(SoundPlayer::class.java.simpleName, e) }
    }

    fun playSoundAsync(soundType: SoundType) {
        if (PuzzleSync.getSetting(SelriVioApplication.instance, SettingType.SOUND) == SettingStatus.ON) {
            try { AppExecutors.threadPoolExecutor.execute { playSoundEffect(soundType) } } catch (e: Exception) { ErrorLogger.logException(SoundPlayer::class.java.simpleName, e) }
        }
    }

    fun loadSounds() {
        try {
            synchronized(SoundPlayer::class.java) {
                captureId = SelriVioApplication.instance.assets.openFd("sounds/capture.mp3").use { soundPool.load(it, 1) }
                winId = SelriVioApplication.instance.assets.openFd("sounds/win_game.mp3").use { soundPool.load(it, 1) }
                loseId = SelriVioApplication.instance.assets.openFd("sounds/lose_game.mp3").use { soundPool.load(it, 1) }
                moveId = SelriVioApplication.instance.assets.openFd("sounds/move.mp3").use { soundPool.load(it, 1) }
                checkId = SelriVioApplication.instance.assets.openFd("sounds/check.mp3").use { soundPool.load(it, 1) }
                chatId = SelriVioApplication.instance.assets.openFd("sounds/chat.mp3").use { soundPool.load(it, 1) }
            }
        } catch (e: Exception) { ErrorLogger.logException(SoundPlayer::class.java.simpleName, e) }
    }
}
