/*
 * Builds a full-width popup of toggleable patient-filter chips and keeps their on/off state in
 * mSelectPatientTypeBean, seeded from an optional incoming bean. The constructor inflates the
 * layout, routes grandchild clicks to onClick, applies the window settings, then paints every chip
 * through showUpdate. Each chip tap flips one flag and repaints only that chip through showState.
 * The confirm button, and the clear action once its dialog is accepted, pass this class's own bean
 * instance to mOnSelectPatientType, so the receiver gets the live object rather than a copy.
 */
package com.torvitor.pins_assistant.ui.doctor

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.view.AlertDialog
import com.torvitor.pins_assistant.data.model.order.SelectPatientTypeBean

class SelectPatientTypePopupWindow : PopupWindow, View.OnClickListener {
    var mConfirm: Boolean = false
    /**
     * Ids that showState is allowed to restyle; an id missing from this list is silently left
     * unstyled.
     */
    val mStateIdList = listOf<Int>(
        R.id.mContactTV,
        R.id.mNoContactTv,
        R.id.mDegreeTv1,
        R.id.mDegreeTv2,
        R.id.mDegreeTv3,
        R.id.mDegreeTv4,
        R.id.mOperateTv,
        R.id.mVNSOperateTv
    )
    private val showOperation: Boolean
    /**
     * Only read in the constructor, where its flags are copied one by one, so later changes to
     * this object do not reach the popup.
     */
    private val mSelectBean: SelectPatientTypeBean?
    val mSelectPatientTypeBean = SelectPatientTypeBean(false, false, false, false,
        false, false, false, false)

    /**
     * Root of the inflated layout; every chip lookup in showState searches under it.
     */
    var baseView: View? = null

    /**
     * Chooses which of the two title strings the first title view shows.
     */
    val fromSale: Boolean

    constructor(mContext: Context, showOperation: Boolean, mSelectBean: SelectPatientTypeBean?, fromSale: Boolean) {
        this.showOperation = showOperation
        this.mSelectBean = mSelectBean
        this.fromSale= fromSale
        val mInflater = LayoutInflater.from(mContext)
        // Inflated with a null parent, so the popup's own width and height set below decide its
        // size.
        baseView =  mInflater.inflate(R.layout.popupwindow_select_patient_type, null)
        val mCancelTv = baseView?.findViewById<TextView>(R.id.mCancelTv)
        val mOperateTv = baseView?.findViewById<TextView>(R.id.mOperateTv)
        val mVNSOperateTv = baseView?.findViewById<TextView>(R.id.mVNSOperateTv)
        val mSleepSunTv = baseView?.findViewById<TextView>(R.id.mTitleTv3)
        val mTitle = baseView?.findViewById<TextView>(R.id.mTitleTv1)

        // Every child of the second-level groups toggles its own state on click
        if (baseView is ViewGroup) {
            val viewGrop = baseView as ViewGroup
            // Only the root's direct children that are groups have their children wired, so a
            // clickable view nested deeper, or sitting directly under the root, never reaches
            // onClick.
            for (i in 0 until viewGrop.childCount) {
                val childAt = viewGrop.getChildAt(i)
                if (childAt is ViewGroup) {
                    val childAt1 = childAt as ViewGroup
                    for (j in 0 until childAt1.childCount) {
                        val view = childAt1.getChildAt(j)
                        // mCancelTv gets a separate listener at the end of the constructor; if it
                        // is one of these grandchildren, that later call replaces this one.
                        view.setOnClickListener(this)
                    }
                }
            }
        }

        contentView = baseView
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        width = ViewGroup.LayoutParams.MATCH_PARENT
        // 设置弹出窗口可点击
        isFocusable = true
        // With focus, outside touches and the non-null transparent background set below, a touch
        // outside the popup dismisses it.
        isOutsideTouchable = true
        isTouchable = true
        // 实例化一个ColorDrawable颜色为透明
        val dw = ColorDrawable(0)
        // 设置SelectPicPopupWindow弹出窗体的背景
        setBackgroundDrawable(dw)

        // Hiding the operation chips does not clear their flags, so values copied from mSelectBean
        // are still reported on confirm.
        if (showOperation) {
            mOperateTv?.setVisibility(View.VISIBLE)
            mSleepSunTv?.setVisibility(View.VISIBLE)
            mVNSOperateTv?.setVisibility(View.VISIBLE)
        } else {
            mOperateTv?.setVisibility(View.GONE)
            mSleepSunTv?.setVisibility(View.GONE)
            mVNSOperateTv?.setVisibility(View.GONE)
        }

        if (this.fromSale) {
            mTitle?.text = "在途患者"
        }else{
            mTitle?.text = "电子病历"
        }
        // With no incoming bean, every flag keeps its initial false.
        if (this.mSelectBean != null) {
            mSelectPatientTypeBean.contact = this.mSelectBean.contact
            mSelectPatientTypeBean.noContact = this.mSelectBean.noContact
            mSelectPatientTypeBean.degree1 = this.mSelectBean.degree1
            mSelectPatientTypeBean.degree2 = this.mSelectBean.degree2
            mSelectPatientTypeBean.degree3 = this.mSelectBean.degree3
            mSelectPatientTypeBean.degree4 = this.mSelectBean.degree4
            mSelectPatientTypeBean.operation = this.mSelectBean.operation
            mSelectPatientTypeBean.VNS_Operation = this.mSelectBean.VNS_Operation
        }
        // Must run after the copy above, otherwise the chips would show all-false while the bean
        // holds the copied values.
        showUpdate()

        // mContext has to be an Activity here, or the cast throws when cancel is tapped.
        mCancelTv?.setOnClickListener { v: View? ->
            AlertDialog.showDialog(mContext as Activity, "确定清除所有选中项")
                .setOnOkListener {
                    // On accept, every flag is reset, the chips are repainted and the listener is
                    // told right away, without waiting for confirm.
                    mSelectPatientTypeBean.contact = false
                    mSelectPatientTypeBean.noContact = false
                    mSelectPatientTypeBean.degree1 = false
                    mSelectPatientTypeBean.degree2 = false
                    mSelectPatientTypeBean.degree3 = false
                    mSelectPatientTypeBean.degree4 = false
                    mSelectPatientTypeBean.operation = false
                    mSelectPatientTypeBean.VNS_Operation = false
                    showUpdate()
                    mOnSelectPatientType?.onSelect(mSelectPatientTypeBean)
                    true
                }
        }
    }

    /**
     * Repaints all eight chips from the bean; each !! throws if that flag is null.
     */
    private fun showUpdate() {
        showState(R.id.mContactTV, mSelectPatientTypeBean.contact!!, baseView)
        showState(R.id.mNoContactTv, mSelectPatientTypeBean.noContact!!, baseView)
        showState(R.id.mDegreeTv1, mSelectPatientTypeBean.degree1!!, baseView)
        showState(R.id.mDegreeTv2, mSelectPatientTypeBean.degree2!!, baseView)
        showState(R.id.mDegreeTv3, mSelectPatientTypeBean.degree3!!, baseView)
        showState(R.id.mDegreeTv4, mSelectPatientTypeBean.degree4!!, baseView)
        showState(R.id.mOperateTv, mSelectPatientTypeBean.operation!!, baseView)
        showState(R.id.mVNSOperateTv, mSelectPatientTypeBean.VNS_Operation!!, baseView)
    }

    /**
     * Set after construction; while it is null, confirm and clear change only local state.
     */
    public var mOnSelectPatientType: OnSelectPatientType? = null

    /**
     * A tap flips one flag and repaints just that chip; for example, contact false becomes true
     * and mContactTV switches to the selected style, and a second tap turns both back.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mContactTV -> {
                mSelectPatientTypeBean.contact = !mSelectPatientTypeBean.contact!!
                showState(R.id.mContactTV, mSelectPatientTypeBean.contact!!, baseView)
            }

            R.id.mNoContactTv -> {
                mSelectPatientTypeBean.noContact = !mSelectPatientTypeBean.noContact!!
                showState(R.id.mNoContactTv, mSelectPatientTypeBean.noContact!!, baseView)
            }

            R.id.mDegreeTv1 -> {
                mSelectPatientTypeBean.degree1 = !mSelectPatientTypeBean.degree1!!
                showState(R.id.mDegreeTv1, mSelectPatientTypeBean.degree1!!, baseView)
            }

            R.id.mDegreeTv2 -> {
                mSelectPatientTypeBean.degree2 = !mSelectPatientTypeBean.degree2!!
                showState(R.id.mDegreeTv2, mSelectPatientTypeBean.degree2!!, baseView)
            }

            R.id.mDegreeTv3 -> {
                mSelectPatientTypeBean.degree3 = !mSelectPatientTypeBean.degree3!!
                showState(R.id.mDegreeTv3, mSelectPatientTypeBean.degree3!!, baseView)
            }

            R.id.mDegreeTv4 -> {
                mSelectPatientTypeBean.degree4 = !mSelectPatientTypeBean.degree4!!
                showState(R.id.mDegreeTv4, mSelectPatientTypeBean.degree4!!, baseView)
            }

            R.id.mOperateTv -> {
                mSelectPatientTypeBean.operation = !mSelectPatientTypeBean.operation!!
                showState(R.id.mOperateTv, mSelectPatientTypeBean.operation!!, baseView)
            }

            R.id.mVNSOperateTv -> {
                mSelectPatientTypeBean.VNS_Operation = !mSelectPatientTypeBean.VNS_Operation!!
                showState(R.id.mVNSOperateTv, mSelectPatientTypeBean.VNS_Operation!!, baseView)
            }

            // Reached only if the confirm button is one of the grandchildren wired in the
            // constructor.
            R.id.mConfirmBtn -> {
                mOnSelectPatientType?.onSelect(mSelectPatientTypeBean)
            }


            else -> {}
        }
    }

    /**
     * Scans mStateIdList for id and restyles only that view: true gives the selected stroke
     * background with #3072F6 text, false gives the plain corner background with #292F38 text.
     */
    private fun showState(id: Int, isSleep: Boolean, view: View?) {
        for (i in mStateIdList) {
            if (id == i) {
                if (isSleep) {
                    view?.findViewById<TextView?>(i)?.setBackgroundResource(R.drawable.stroke5_blue_3072f6)
                    view?.findViewById<TextView?>(i)?.setTextColor(Color.parseColor("#3072F6"))
                } else {
                    view?.findViewById<TextView?>(i)?.setBackgroundResource(R.drawable.corner_5_e6e7e9)
                    view?.findViewById<TextView?>(i)?.setTextColor(Color.parseColor("#292F38"))

                }
            }
        }

    }
}
