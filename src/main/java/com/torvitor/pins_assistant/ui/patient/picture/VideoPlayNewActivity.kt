/*
 * Plays a single video from a path passed in the launching intent, under a toolbar with a back
 * button and a delete icon that is shown when the editable extra is set. The delete icon posts an
 * EventDelete carrying the path and position on the default EventBus and then closes the screen,
 * so whichever subscriber receives that event decides what is removed. Playback is configured and
 * started in onCreate, paused and resumed with the activity, and released on destroy. A state
 * listener hides or shows the toolbar as the player changes layout mode.
 */
package com.torvitor.pins_assistant.ui.patient.picture

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.view.InnerImageView
import org.greenrobot.eventbus.EventBus
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory
import xyz.doikki.videoplayer.player.VideoView

class VideoPlayNewActivity : AppCompatActivity() {
    companion object{
        const val P_PATH = "path"
        const val P_POSITION = "position"
        const val P_EDITABLE = "editable"
    }
    var path: String? = null
    var position: Int = 0
    var editable: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        path = intent.getStringExtra(P_PATH)
        // A missing position extra gives -1, which is passed unchanged into the delete event.
        position = intent.getIntExtra(P_POSITION, -1)
        editable = intent.getBooleanExtra(P_EDITABLE, false)
        setContentView(R.layout.activity_common_videoplay_new)
        initToolbar()
        initVideoView()
    }
    private fun initToolbar() {
        // Only the icon's visibility depends on editable; the click listener below is attached in
        // both cases.
        if (editable) findViewById<InnerImageView>(R.id.icon_right).visibility = View.VISIBLE

        findViewById<InnerImageView>(R.id.icon_right).setOnClickListener {
            EventBus.getDefault().post(EventDelete(path, position))
            finish()
        }

        findViewById<InnerImageView>(R.id.left_btn).setOnClickListener {
            finish()
        }
    }
    private fun initVideoView() {
        // The URL and player factory are set before start, so playback of this path begins through
        // the ExoPlayer-based player.
        findViewById<VideoView>(R.id.videoView).setUrl(path)
        findViewById<VideoView>(R.id.videoView).setPlayerFactory(ExoMediaPlayerFactory.create())
        val controller = StandardVideoController(this)
        controller.addDefaultControlComponent("", false)
        findViewById<VideoView>(R.id.videoView).setVideoController(controller)
        findViewById<VideoView>(R.id.videoView).start()
        findViewById<VideoView>(R.id.videoView).addOnStateChangeListener(object : BaseVideoView.OnStateChangeListener{
            override fun onPlayerStateChanged(playerState: Int) {
                when (playerState) {
                    // normal (windowed) player: show the toolbar
                    10 -> {
                        findViewById<Toolbar>(R.id.activity_base_toolbar).visibility = View.VISIBLE
                    }
                    // full screen player: hide the toolbar
                    11 -> {
                        findViewById<Toolbar>(R.id.activity_base_toolbar).visibility = View.GONE
                    }

                }
            }

            override fun onPlayStateChanged(playState: Int) {
            }
        })
    }
    override fun onPause() {
        super.onPause()
        findViewById<VideoView>(R.id.videoView).pause()
    }
    override fun onResume() {
        super.onResume()
        findViewById<VideoView>(R.id.videoView).resume()
    }
    override fun onDestroy() {
        super.onDestroy()
        findViewById<VideoView>(R.id.videoView).release()
    }
    override fun onBackPressed() {
        // The player gets the back press first, and only when it returns false does the default
        // handling close the activity.
        if (!findViewById<VideoView>(R.id.videoView).onBackPressed()) {
            super.onBackPressed()
        }
    }
}
