/*
 * Shows text that, once laid out, gets a hyphen where its first line breaks. setDashedText sets
 * the text at once and registers a one-shot layout listener. After layout, the listener finds
 * where the first line ends at the view's content width. If that break falls inside a word, it
 * rebuilds the text with a "-" inserted at that point.
 */
package com.zenvovan.mttxrpo.util;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatTextView;

public class DashTextView extends AppCompatTextView {

	public DashTextView(Context context) {
		super(context);

	}

	public DashTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public DashTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

	}

	public void setDashedText(final CharSequence text) {
		super.setText(text);
		ViewTreeObserver observer = getViewTreeObserver();

		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// The listener-removal call below needs API 16, so older devices keep the plain
				// text.
				if (Build.VERSION.SDK_INT < 16) {
					return;
				}

				getViewTreeObserver().removeOnGlobalLayoutListener(this);

				StringBuilder builder = new StringBuilder();
				LogUtil.i("getLineCount()=" + getLineCount());
				if (getLineCount() > 1) {
					// The width the text actually wraps within, so the StaticLayout breaks where
					// the view does.
					int max = getWidth() - getPaddingLeft() - getPaddingRight();
					LogUtil.i("getLineCount(),getWidth()=" + getWidth());
					CharSequence firstLine;
					// getLineEnd(0) is the index just past the first line. Example: if it is 10
					// and char 9 is a letter, the text becomes chars 0 to 9, then "-", then the
					// rest.
					int firstLineLength = (new StaticLayout(getText(), getPaint(), max, Layout.Alignment.ALIGN_NORMAL,
							1.0f, 0.0f, false)).getLineEnd(0);
					LogUtil.i("getLineCount(),lineEndIndex()=" + firstLineLength);
					firstLine = getText().subSequence(0, firstLineLength);
					String text = String.valueOf(firstLine);
					LogUtil.i("getLineCount(),text=" + text);
					// Hyphenate only when the first line breaks inside a word
					String textNext = "" + getText().charAt(firstLineLength - 1);
					if (!textNext.equals(" ")) {
						builder.append(text).append("-").append(getText().subSequence(firstLineLength, getText().length()));
						DashTextView.super.setText(builder.toString());
					} else {
						DashTextView.super.setText(getText());
					}
				}
			}
		});

	}

}
