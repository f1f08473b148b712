/*
 * Custom-drawn two-state switch whose state lives in nowChoose. setChecked stores the state and
 * redraws; a click flips it and reports the new value to the registered OnChangedListener. onDraw
 * paints a rounded track and a white knob whose side follows the state.
 */
package com.example.changemoney.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.example.changemoney.interfacee.OnChangedListener;

/**
 * 出摊/收摊的滑动开关：选中为收摊，点击切换状态并通知监听者
 */
public class SlipButton extends View {

	private boolean nowChoose;

	private OnChangedListener changedListener;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	/**
	 * Does not call the listener, so setting the state from code triggers no OnChanged callback;
	 * only performClick does.
	 */
	public void setChecked(boolean checked) {
		nowChoose = checked;
		invalidate();
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		changedListener = listener;
	}

	@Override
	public boolean performClick() {
		setChecked(!nowChoose);
		if (changedListener != null) {
			changedListener.OnChanged(nowChoose);
		}
		return super.performClick();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// 底色：收摊灰色，出摊绿色
		paint.setColor(nowChoose ? Color.parseColor("#999999") : Color.parseColor("#4CAF50"));
		// A corner radius of half the height makes both ends of the track fully round.
		canvas.drawRoundRect(new RectF(0, 0, w, h), h / 2f, h / 2f, paint);
		// 滑块：收摊在左，出摊在右
		paint.setColor(Color.WHITE);
		// Example: with w 100 and h 40, the knob centre is at 20 when checked and at 80 when not,
		// and its radius of 17 leaves a 3 px margin.
		float cx = nowChoose ? h / 2f : w - h / 2f;
		canvas.drawCircle(cx, h / 2f, h / 2f - 3, paint);
	}
}
