// Stand-in for com.lzj.sidebar.SideBarLayout (not served): a column of the letters A to Z.
package com.lzj.sidebar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SideBarLayout extends LinearLayout {

    public interface OnSideBarLayoutListener {
        void onSideBarScrollUpdateItem(String item);
    }

    private OnSideBarLayoutListener listener;

    public SideBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (char c = 'A'; c <= 'Z'; c++) {
            TextView letter = new TextView(context);
            letter.setText(String.valueOf(c));
            letter.setGravity(Gravity.CENTER);
            letter.setTextColor(Color.GRAY);
            letter.setOnClickListener(v -> {
                OnItemScrollUpdateText(((TextView) v).getText().toString());
                if (listener != null) {
                    listener.onSideBarScrollUpdateItem(((TextView) v).getText().toString());
                }
            });
            addView(letter, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    public void setSideBarLayout(OnSideBarLayoutListener listener) {
        this.listener = listener;
    }

    /**
     * Highlights the given letter and dims the others.
     */
    public void OnItemScrollUpdateText(String word) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView letter = (TextView) getChildAt(i);
            letter.setTextColor(letter.getText().toString().equalsIgnoreCase(word) ? Color.rgb(0x23, 0x8d, 0xf2) : Color.GRAY);
        }
    }
}
