/*
 * Renders a coupon chat message inside a bubble. The four text views are looked up once, and each
 * bind fills them from the CouponImBean carried by the message's CouponAttachment. Prices arrive
 * in fen and are shown in yuan, with whole amounts shown without decimals. The coupon type picks
 * the wording for the amount and the spending condition, and the module code picks the coupon
 * name.
 */
package com.torvitor.pins_assistant.app.im.coupon

import android.widget.TextView
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.utils.MoneyFormat

class CouponViewHolder(adapter: BaseMultiItemFetchLoadAdapter<*, *>) :
    MsgViewHolderBase(adapter) {

    override fun getContentResId(): Int {
        return R.layout.layout_im_coupon;
    }

    override fun isShowBubble(): Boolean {
        return true;
    }

    /**
     * These are set in inflateContentView and read in bindContentView, so inflation must happen
     * before any bind.
     */
    private lateinit var textTv: TextView
    private lateinit var numberTv: TextView
    private lateinit var couponNameTv: TextView
    private lateinit var descriptionTv: TextView

    override fun inflateContentView() {
        textTv = findViewById(R.id.text_view)
        numberTv = findViewById(R.id.numberTv)
        couponNameTv = findViewById(R.id.couponNameTv)
        descriptionTv = findViewById(R.id.descriptionTv)
    }

    override fun bindContentView() {
        val attachment = message.attachment
        // Both casts throw if the attachment or its bean is of another type.
        val data = (attachment as CouponAttachment).getAttachmentBean<Any>().data
        val couponBean = data as CouponImBean
        val priceDemical = MoneyFormat.fenToYuan(couponBean.special_price.toDouble())
        val price = priceDemical.toString()

        // A multiple of 100 fen is a whole yuan, so the last three characters of the formatted
        // amount are dropped; e.g. 1500 fen takes this branch, while 1550 fen goes to one-decimal
        // formatting.
        val priceInt = if (couponBean.special_price % 100 == 0) {
            price.substring(0, price.length - 3)
        } else {
            MoneyFormat.getMoneyFormatOneDecimal(price)
        }
        val require = MoneyFormat.fenToYuan(couponBean.cond_limit_price.toDouble()).toString()
        // Only types 1 and 2 are handled; any other type leaves the description, label and amount
        // views untouched.
        when (couponBean.type) {
            1 -> {
                // 优惠券类型：1:代金券 2:满减券
                if (couponBean.cond_limit_price == 0) {
                    // A zero spending limit means the coupon has no threshold.
                    descriptionTv.text = "无门槛使用"
                } else {
                    descriptionTv.text =
                        require.substring(0, require.length - 3) + "元以内可用"

                }
                textTv.text = "只需付"
                numberTv.text = priceInt
            }
            2 -> {
                if (couponBean.cond_limit_price == 0) {
                    descriptionTv.text = "无门槛使用"
                } else {
                    descriptionTv.text =
                        "满" + require.substring(0, require.length - 3) + "元可用"
                }
                textTv.text = "减"
                numberTv.text = priceInt
            }
        }
        // Module codes outside 0 to 5 leave the name view untouched.
        when (couponBean.cond_module) {
            //优惠券适用模块：0：通用劵;1：图文问诊劵;2：视频问诊劵;3：远程程控劵;4：私人医生劵;5：商品劵
            0 -> couponNameTv.text = "通用劵"
            1 -> couponNameTv.text = "图文问诊券"
            2 -> couponNameTv.text = "视频问诊券"
            3 -> couponNameTv.text = "远程程控券"
            4 -> couponNameTv.text = "私人医生券"
            5 -> couponNameTv.text = "商品券"
        }
    }

    /**
     * Both sides return the same colour resource, so incoming and outgoing coupons share one
     * background.
     */
    override fun leftBackground(): Int {
        return R.color.C_00000000
    }

    override fun rightBackground(): Int {
        return R.color.C_00000000
    }

    /**
     * 返回项目右下角的已读未读标识
     * 右侧的项目默认会根据发送状态显示
     * 已读需要在收到已读回执后修改对应项目的RO后刷新(如果不需要显示可直接return false)
     *
     * @return 是否需要显示发送消息后的已读未读标识
     */
    override fun shouldDisplayReceipt(): Boolean {
        return false
    }

}
