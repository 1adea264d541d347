/*
 * Builds a full-width popup of order-type and status options and reports the chosen one through
 * OnSelectTypeListener. The constructor inflates the layout, wires its option views to onClick,
 * and uses showState to highlight the option matching the module and mStatus passed in. onClick
 * maps each option id back to a fixed type and status pair and hands it to mOnSelectTypeListener.
 * The id-to-status pairs in the constructor and in onClick are written separately, so a change to
 * one must be repeated in the other.
 */
package com.torvitor.pins_assistant.ui.history

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.torvitor.pins_assistant.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * @description 选择订单类型和状态
 */

class SelectInquiryPopupWindow(mContext: Context, val module: Int, val mStatus: Int?) :
    PopupWindow(), View.OnClickListener {

    /**
     * The caller sets this after construction. While it is null, clicks only reach the analytics
     * call.
     */
    var mOnSelectTypeListener: OnSelectTypeListener? = null

    val NO_INQUIRY = 109
    val WAIT_TO_INQUIRY = 110

    var mCurrentSelectView: View? = null

    /**
     * Holds all 21 option ids, seven per type. showState walks this whole list, so an option
     * missing here is never restyled.
     */
    val mStateIdList = listOf(
        R.id.mGraphicAllTv,
        R.id.mGraphicProcessingTv,
        R.id.mGraphicRejectTv,
        R.id.mGraphicCancelTv,
        R.id.mGraphicNoTv,
        R.id.mGraphicFinishTv,
        R.id.mGraphicWaitTv,
        R.id.mVideoAllTv,
        R.id.mVideoProcessingTv,
        R.id.mVideoRejectTv,
        R.id.mVideoCancelTv,
        R.id.mVideoFinishTv,
        R.id.mVideoNoTv,
        R.id.mVideoWaitTv,
        R.id.mRemoteAllTv,
        R.id.mRemoteWaitTv,
        R.id.mRemoteProcessingTv,
        R.id.mRemoteRejectTv,
        R.id.mRemoteCancelTv,
        R.id.mRemoteFinishTv,
        R.id.mRemoteServiceCancelTv
    )

    init {
        val mInflater =
            mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val contentView = mInflater.inflate(R.layout.popup_order_history, null)
        // Only two levels are wired: each child of a ViewGroup child of the root gets this
        // listener. Options placed directly under the root, or nested deeper, get no click
        // handling.
        if (contentView is ViewGroup) {
            for (index in 0 until contentView.childCount) {
                val childView = contentView.getChildAt(index)
                if (childView is ViewGroup) {
                    for (subIndex in 0 until childView.childCount) {
                        val subChildView = childView.getChildAt(subIndex)
                        subChildView.setOnClickListener(this)
                    }
                }
            }
        }
        this.contentView = contentView

        // A transparent background, together with focusable and outside-touchable, lets a touch
        // outside the window dismiss it.
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        width = ViewGroup.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isFocusable = true
        isOutsideTouchable = true


        // Module 501 uses the graphic ids, 502 the video ids, and any other module the remote ids.
        // A null status selects that module's All option. A status with no branch in its module,
        // such as 216 for 501 or 218 for a remote module, never calls showState, so every option
        // keeps its layout styling.
        when (module) {
            501 -> {
                when (mStatus) {
                    null -> {
                        showState(R.id.mGraphicAllTv, contentView)
                    }

                    215 -> {
                        showState(R.id.mGraphicProcessingTv, contentView)
                    }

                    213 -> {
                        showState(R.id.mGraphicRejectTv, contentView)
                    }

                    212 -> {
                        showState(R.id.mGraphicCancelTv, contentView)
                    }
                    218 -> {
                        showState(R.id.mGraphicNoTv, contentView)
                    }
                    217 -> {
                        showState(R.id.mGraphicFinishTv, contentView)
                    }

                    214 -> {
                        showState(R.id.mGraphicWaitTv, contentView)
                    }
                }
            }

            502 -> {
                when (mStatus) {
                    null -> {
                        showState(R.id.mVideoAllTv, contentView)
                    }

                    215 -> {
                        showState(R.id.mVideoProcessingTv, contentView)
                    }

                    213 -> {
                        showState(R.id.mVideoRejectTv, contentView)
                    }

                    // Video orders use 216 for their cancel option, where graphic orders use 212.
                    216 -> {
                        showState(R.id.mVideoCancelTv, contentView)
                    }

                    218 -> {
                        showState(R.id.mVideoNoTv, contentView)
                    }

                    217 -> {
                        showState(R.id.mVideoFinishTv, contentView)
                    }

                    214 -> {
                        showState(R.id.mVideoWaitTv, contentView)
                    }
                }
            }

            else -> {
                when (mStatus) {
                    null -> {
                        showState(R.id.mRemoteAllTv, contentView)
                    }

                    214 -> {
                        showState(R.id.mRemoteWaitTv, contentView)
                    }

                    215 -> {
                        showState(R.id.mRemoteProcessingTv, contentView)
                    }

                    213 -> {
                        showState(R.id.mRemoteRejectTv, contentView)
                    }

                    212 -> {
                        showState(R.id.mRemoteCancelTv, contentView)
                    }

                    217 -> {
                        showState(R.id.mRemoteFinishTv, contentView)
                    }

                    // Remote is the only module with options for both 212 and 216.
                    216 -> {
                        showState(R.id.mRemoteServiceCancelTv, contentView)
                    }
                }
            }
        }
    }

    /**
     * Restyles all 21 options in one pass. The one matching viewId gets the blue stroke background
     * and #3072F6 text; every other gets the gray rounded background and #292F38 text. Ids not
     * found under contentView return null and are skipped by the ?. calls. An id outside
     * mStateIdList leaves every option in the unselected style.
     */
    private fun showState(viewId: Int, contentView: View?) {
        for (itemId in mStateIdList) {
            if (itemId == viewId) {
                contentView?.findViewById<TextView>(itemId)
                    ?.setBackgroundResource(R.drawable.stroke5_blue_3072f6)
                contentView?.findViewById<TextView>(itemId)
                    ?.setTextColor(Color.parseColor("#3072F6"))
            } else {
                contentView?.findViewById<TextView>(itemId)
                    ?.setBackgroundResource(R.drawable.corner_5_e6e7e9)
                contentView?.findViewById<TextView>(itemId)
                    ?.setTextColor(Color.parseColor("#292F38"))
            }
        }
    }

    /**
     * Each matched option reports its module code, its status (or null for All) and its own
     * displayed text as the status name. onClick itself neither restyles options nor dismisses the
     * window.
     */
    override fun onClick(v: View) {
        // Only TextViews are matched. Other clicked views, and TextViews with unlisted ids,
        // produce no callback.
        if (v is TextView) {
            when (v.id) {
                R.id.mGraphicAllTv -> {
                    mOnSelectTypeListener?.onSelectType(v, 501, null, v.text.toString())
                }

                R.id.mGraphicProcessingTv -> {
                    mOnSelectTypeListener?.onSelectType(v, 501, 215, v.text.toString())
                }

                R.id.mGraphicRejectTv -> {
                    mOnSelectTypeListener?.onSelectType(v, 501, 213, v.text.toString())
                }

                R.id.mGraphicCancelTv -> {
                    mOnSelectTypeListener?.onSelectType(v, 501, 212, v.text.toString())
                }

                R.id.mGraphicNoTv -> {
                    mOnSelectTypeListener?.onSelectType(v, 501, 218, v.text.toString())
                }

                R.id.mGraphicFinishTv -> {
                    mOnSelectTypeListener?.onSelectType(v, 501, 217, v.text.toString())
                }

                R.id.mGraphicWaitTv -> {
                    mOnSelectTypeListener?.onSelectType(v, 501, 214, v.text.toString())
                }

                R.id.mVideoAllTv -> {
                    mOnSelectTypeListener?.onSelectType(v, 502, null, v.text.toString())
                }

                R.id.mVideoProcessingTv -> {
                    mOnSelectTypeListener?.onSelectType(v, 502, 215, v.text.toString())
                }

                R.id.mVideoRejectTv -> {
                    mOnSelectTypeListener?.onSelectType(v, 502, 213, v.text.toString())
                }

                R.id.mVideoCancelTv -> {
                    mOnSelectTypeListener?.onSelectType(v, 502, 216, v.text.toString())
                }

                R.id.mVideoNoTv -> {
                    mOnSelectTypeListener?.onSelectType(v, 502, 218, v.text.toString())
                }

                R.id.mVideoFinishTv -> {
                    mOnSelectTypeListener?.onSelectType(v, 502, 217, v.text.toString())
                }

                R.id.mVideoWaitTv -> {
                    mOnSelectTypeListener?.onSelectType(v, 502, 214, v.text.toString())
                }

                R.id.mRemoteAllTv -> {
                    mOnSelectTypeListener?.onSelectType(v, 503, null, v.text.toString())
                }

                R.id.mRemoteProcessingTv -> {
                    mOnSelectTypeListener?.onSelectType(v, 503, 215, v.text.toString())
                }

                R.id.mRemoteRejectTv -> {
                    mOnSelectTypeListener?.onSelectType(v, 503, 213, v.text.toString())
                }

                R.id.mRemoteCancelTv -> {
                    mOnSelectTypeListener?.onSelectType(v, 503, 212, v.text.toString())
                }

                R.id.mRemoteFinishTv -> {
                    mOnSelectTypeListener?.onSelectType(v, 503, 217, v.text.toString())
                }

                R.id.mRemoteServiceCancelTv -> {
                    mOnSelectTypeListener?.onSelectType(v, 503, 216, v.text.toString())
                }

                R.id.mRemoteWaitTv -> {
                    mOnSelectTypeListener?.onSelectType(v, 503, 214, v.text.toString())
                }
            }
        }
        // This runs for every click, whether or not the TextView check passed, so each tap is
        // reported to SensorsData tracking.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
