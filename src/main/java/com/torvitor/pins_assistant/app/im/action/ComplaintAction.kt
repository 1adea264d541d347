/*
 * Adds a complaint button to the chat action panel and passes its clicks to the inquiry screen.
 */
package com.torvitor.pins_assistant.app.im.action

import com.netease.nim.uikit.business.session.actions.BaseAction
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.im.ui.InquiryMessageActivity

/**投诉*/
class ComplaintAction : BaseAction(R.mipmap.ic_complain, R.string.complain_action) {

    override fun onClick() {
        // In any other host activity the click does nothing.
        if(activity is InquiryMessageActivity){
            (activity as InquiryMessageActivity).complain()
        }
    }

}
