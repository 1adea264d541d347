/*
 * Runs one shared one-second countdown for several TextViews, each registered under an id with its
 * own total, titles, colours and backgrounds. addViewInfo stores a TimerViewInfo in viewMap and
 * starts the Timer if needed. On every tick, knock advances each entry and redraws it, and once an
 * entry reaches its total it restores the origin look and drops the entry. The Timer is cancelled
 * when viewMap empties or when stop is called.
 */
package com.torvitor.pins_assistant.app.utils

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.torvitor.pins_assistant.App
import com.torvitor.pins_assistant.R
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

class TimerViewHolder {
    /**
     * These fallbacks are used when addViewInfo gets null, and they are read at that call, so
     * later changes affect only views added afterwards.
     */
    var defaultTotal = 60
    var defaultOriginTitleColor = Color.parseColor("#ffffff")
    var defaultOriginBgColor: Drawable = ContextCompat.getDrawable(App.application, R.drawable.corner_14_ebf1ff)!!
    var defaultTimingTitleSuffix = "s"
    var defaultTimingTitleColor = Color.parseColor("#ffffff")
    var defaultTimingBgColor: Drawable = ContextCompat.getDrawable(App.application, R.drawable.corner_14_ebf1ff)!!

    var viewMap: MutableMap<String, TimerViewInfo> = mutableMapOf()
    /**
     * This is non-null only while a Timer is scheduled, which keeps shouldFireTimer from starting
     * a second one.
     */
    var countdownTimer: Timer? = null

    private fun shouldFireTimer(value: Boolean) {
        if (value) {
            if(countdownTimer == null) {
                setupTimer()
            }
        } else {
            cancelTimer()
        }
    }

    /**
     * An existing id is replaced, so its count restarts from 0. The view is held weakly, so a view
     * that has been collected just ends its countdown.
     */
    fun addViewInfo(
        id: String,
        view: TextView,
        total: Int? = null,
        originTitle: String,
        originTitleColor: Int? = null,
        originBgColor: Drawable? = null,
        timingTitleSuffix: String? = null,
        timingTitleColor: Int? = null,
        timingBgColor: Drawable? = null
    ) {

        val item = TimerViewInfo(
            id = id,
            view = WeakReference(view),
            total = total ?: defaultTotal,
            originTitle = originTitle,
            originTitleColor = originTitleColor ?: defaultOriginTitleColor,
            originBgColor = originBgColor ?: defaultOriginBgColor,
            timingTitleSuffix = timingTitleSuffix ?: defaultTimingTitleSuffix,
            timingTitleColor = timingTitleColor ?: defaultTimingTitleColor,
            timingBgColor = timingBgColor ?: defaultTimingBgColor
        )
        viewMap[id] = item
        shouldFireTimer(true)
    }


    fun updateViewInfo(id: String, view: TextView, current: Int? = null) {
        viewMap[id]?.let { viewInfo ->
            if(viewInfo.view?.get() == view) { // same view as last time
                return // nothing to do
            }
            val duplicateInfoOfNewView = viewMap.entries.firstOrNull {
                it.value.view?.get() == view
            }
            // Another id already shows on the new view, so the two ids swap views: this id takes
            // the new view and the other id takes this id's old one.
            if(duplicateInfoOfNewView != null) { // this id's view was changed before and now got the another id's view
                val previousView = viewInfo.view // kept to hand over to the other id
                viewMap[id]?.let {
                    it.view = WeakReference(view)
                }
                viewMap[duplicateInfoOfNewView.key]?.let {
                    it.view = previousView
                }
                // Step 0 redraws without counting. A true result means the count is finished or
                // the view is gone, so the origin look is shown instead.
                if(updateViewToTimingState(id, 0)) {  // both view states are timing at the same time, use this to sync the current and next state
                    updateViewToOriginalState(id)
                }
                if(updateViewToTimingState(duplicateInfoOfNewView.key, 0)) {  // both view states are timing at the same time, use this to sync the current and next state
                    updateViewToOriginalState(duplicateInfoOfNewView.key)
                }
            }
            else {
                // The old view returns to its origin look, but current is kept, so the countdown
                // resumes on the new view.
                updateViewToOriginalState(id, false)
                viewMap[id]?.let {
                    it.view = WeakReference(view)
                }
                if(updateViewToTimingState(id, 0)) {  // both view states are timing at the same time, use this to sync the current and next state
                    updateViewToOriginalState(id)
                }
            }
        }
    }

    fun stop() {
        shouldFireTimer(false)
        viewMap.clear()
    }

    /**
     * This does nothing when the entry has no view reference, and in that case current is not
     * reset either.
     */
    private fun updateViewToOriginalState(id: String, shouldResetCurrent: Boolean = true) {
        viewMap[id]?.also {
            val viewReference = it.view ?: return
            if(shouldResetCurrent) {
                viewMap[id]?.current = 0
            }
            val view = viewReference.get()
            view?.text = it.originTitle
            view?.setTextColor(it.originTitleColor)
            view?.background = it.originBgColor
            view?.isEnabled = true
        }
    }

    /**
     * This returns true, meaning ended, when the entry or its view is gone or when current has
     * reached total. With total 60, the first tick shows 59s and the sixtieth tick shows 0s and
     * returns true.
     */
    private fun updateViewToTimingState(id: String, step: Int = 1): Boolean { // return is ended
        val viewInfo = viewMap[id] ?: return true
        val view = viewInfo.view?.get() ?: return true
        var current = viewInfo.current
        viewMap[id]?.let {
            it.current += step
            current = it.current
        }
        view.text = "${viewInfo.total - current}${viewInfo.timingTitleSuffix}" // 'remain time' format
        view.setTextColor(viewInfo.timingTitleColor)
        view.background = viewInfo.timingBgColor
        view.isEnabled = false
        return current >= viewInfo.total
    }

    /**
     * The task runs at once and then every 1000 ms on the Timer's thread. knock is posted to the
     * main looper so that views are only touched on the UI thread.
     */
    private fun setupTimer() {
        countdownTimer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    Handler(Looper.getMainLooper()).post {
                        knock()
                    }
                }
            }, 0, 1000) // 1 second as step
        }
    }

    private fun cancelTimer() {
        countdownTimer?.cancel()
        countdownTimer = null
    }

    /**
     * Ended keys are removed after the loop, because removing from viewMap inside forEach would
     * break the iteration.
     */
    private fun knock() {
        val keysToDestroyTimer: MutableList<String> = mutableListOf()
        viewMap.forEach { (key, value) ->
            if(updateViewToTimingState(key)) {
                updateViewToOriginalState(key)
                keysToDestroyTimer.add(key)
            }
        }
        keysToDestroyTimer.forEach {
            viewMap.remove(it)
        }
        if(viewMap.isEmpty()) {
            shouldFireTimer(false)
        }
    }

}
