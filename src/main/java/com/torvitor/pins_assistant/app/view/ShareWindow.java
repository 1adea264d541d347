/*
 * Popup pinned to the bottom of the screen, offering two share buttons. The constructor inflates
 * window_share, makes the window full width and content height, makes it focusable, and closes it
 * when a touch ends above the pop_layout panel. Callers attach handlers with setOnClickListener1
 * and setOnClickListener2, then call show.
 */
package com.torvitor.pins_assistant.app.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.torvitor.pins_assistant.R;

public class ShareWindow extends PopupWindow {
	Activity context;
	View containerView;
	View weixin;
	View weixin2;

	public ShareWindow(Activity context){
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		containerView = inflater.inflate(R.layout.window_share, null);
		weixin = containerView.findViewById(R.id.btn_weixin);
		weixin2 = containerView.findViewById(R.id.btn_weixin_moments);
		this.setContentView(containerView);
		// 设置宽度
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置高度
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		Drawable dw = ContextCompat.getDrawable(context, R.drawable.shape_gradient_gray);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// containerView添加OnTouchListener监听判断获取触屏位置,如果在选择框外面则销毁弹出框
		containerView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// getTop and getY are both measured within containerView, so any y above the
				// panel's top edge counts as outside. Example: with the panel top at 400, lifting
				// the finger at y 250 dismisses the window and at 500 it does not.
				int height = containerView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						ShareWindow.this.dismiss();
					}
				}
				// Returning true consumes every touch on containerView, including touches that do
				// not dismiss the window.
				return true;
			}
		});
	}

	
	public void setOnClickListener2(View.OnClickListener onClickListener) {
		weixin2.setOnClickListener(onClickListener);
	}
	
	public void setOnClickListener1(View.OnClickListener onClickListener) {
		weixin.setOnClickListener(onClickListener);
	}

	public void show(View parent){
		// Zero offsets place the window on the bottom edge, centred horizontally. parent only
		// identifies the window to attach to.
		showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
