/*
 * Compound search bar that inflates view_searchbar into itself and passes user input to four
 * optional callbacks. Each constructor inflates the layout, then calls initView to bind the
 * children, then calls initEvent to attach listeners. This order matters because the lateinit
 * views must be bound before any listener uses them. Each text change updates mSearchString and
 * the clear icon. The search action and the right-hand text report that cached string.
 */
package com.torvitor.pins_assistant.app.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.utils.UiUtils

class SearchBar : ConstraintLayout {
    /**
     * The four lateinit views are assigned in initView; reading them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mSearchEt: EditText
    lateinit var mClearImg: ImageView
    lateinit var mSearchTv: TextView
    lateinit var mSearchBgView: View
    /**
     * Latest text, refreshed in afterTextChanged; it starts as "", so a search before any typing
     * reports an empty string.
     */
    var mSearchString: String? = ""

    var mSearchListener: ((String?) -> Unit)? = null
    var mSearchChangeListener: ((String?) -> Unit)? = null // 用于搜想文本变化
    var mClearListener: ((String?) -> Unit)? = null
    var mClickRightListener: ((String?) -> Unit)? = null

    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.view_searchbar, this)
        initView()
        initEvent()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.view_searchbar, this)
        initView()
        initEvent()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttrs: Int) : super(
        context, attrs, defStyleAttrs
    ) {
        View.inflate(context, R.layout.view_searchbar, this)
        initView()
        initEvent()
    }

    private fun initEvent() {
        // setText("") also runs afterTextChanged, so the icon hides and mSearchChangeListener
        // receives "" before mClearListener is called.
        mClearImg.setOnClickListener {
            mSearchEt.setText("")
            mClearListener?.invoke("")
        }
        mSearchEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                mSearchString = editable.toString()
                // INVISIBLE rather than GONE keeps the icon's space in the layout, so the field
                // does not shift when text appears.
                mClearImg.visibility = if (mSearchString.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
                mSearchChangeListener?.invoke(mSearchString)
            }
        })
        // Every editor action calls mSearchListener, not only search, but only IME_ACTION_SEARCH
        // hides the keyboard; returning true consumes the action.
        mSearchEt.setOnEditorActionListener { _: TextView?, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                UiUtils.hideInputMethod(context, mSearchEt)
            }
            mSearchListener?.invoke(mSearchString)
            true
        }
        mSearchTv.setOnClickListener {
            // Hides the keyboard before passing the current text to mClickRightListener.
            UiUtils.hideInputMethod(context, it)
            mClickRightListener?.invoke(mSearchString)
        }
    }

    private fun initView() {
        mSearchEt = findViewById(R.id.mSearchEt)
        mClearImg = findViewById(R.id.mClearImg)
        mSearchTv = findViewById(R.id.mSearchTv)
        mSearchBgView = findViewById(R.id.mSearchBgView)
    }


}
