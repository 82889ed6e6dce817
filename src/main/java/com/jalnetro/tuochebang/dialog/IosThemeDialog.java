/*
 * Configured through chained setters that only store values. build() then inflates the layout,
 * applies each part's text and visibility, and wires both buttons and dismissal to the optional
 * listener. Setters called after build() leave the shown views unchanged. With nothing set, every
 * part is hidden and neither button dismisses the dialog.
 */
package com.jalnetro.tuochebang.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalnetro.plugins.original.R;

/**
 * A dialog of title, content and two buttons. It is its own builder: set the parts, then build()
 * lays them out and returns the dialog to show().
 */
public class IosThemeDialog extends Dialog {

    public interface OnDialogStateListener {
        void onPositiveClick(IosThemeDialog dialog);

        void onDismiss(IosThemeDialog dialog);

        void onNegativeClick(IosThemeDialog dialog);
    }

    private boolean titleNeedShow;
    private String titleString;
    private boolean contentNeedShow;
    private String contentString;
    private boolean positiveNeedShow;
    private String positiveString;
    private boolean negativeNeedShow;
    private String negativeString;
    private boolean autoDismissWhenPositivePress;
    private boolean autoDismissWhenNegativePress;
    /**
     * May stay null, because every callback checks it before use.
     */
    private OnDialogStateListener listener;

    public IosThemeDialog(Context context) {
        super(context);
    }

    public IosThemeDialog titleNeedShow(boolean needShow) {
        titleNeedShow = needShow;
        return this;
    }

    public IosThemeDialog titleString(String title) {
        titleString = title;
        return this;
    }

    public IosThemeDialog contentNeedShow(boolean needShow) {
        contentNeedShow = needShow;
        return this;
    }

    public IosThemeDialog contentString(String content) {
        contentString = content;
        return this;
    }

    public IosThemeDialog positiveNeedShow(boolean needShow) {
        positiveNeedShow = needShow;
        return this;
    }

    public IosThemeDialog positiveString(String positive) {
        positiveString = positive;
        return this;
    }

    public IosThemeDialog negativeNeedShow(boolean needShow) {
        negativeNeedShow = needShow;
        return this;
    }

    public IosThemeDialog negativeString(String negative) {
        negativeString = negative;
        return this;
    }

    public IosThemeDialog autoDismissWhenPositivePress(boolean autoDismiss) {
        autoDismissWhenPositivePress = autoDismiss;
        return this;
    }

    public IosThemeDialog autoDismissWhenNegativePress(boolean autoDismiss) {
        autoDismissWhenNegativePress = autoDismiss;
        return this;
    }

    public IosThemeDialog setListener(OnDialogStateListener listener) {
        this.listener = listener;
        return this;
    }

    public IosThemeDialog build() {
        // The parts exist only once the content view is set, so every bindPart call has to follow
        // this line.
        setContentView(R.layout.dialog_ios_theme);
        bindPart(R.id.dialog_title_tv, titleNeedShow, titleString);
        bindPart(R.id.dialog_content_tv, contentNeedShow, contentString);
        // The listener hears the click before any auto-dismiss, so it still sees the dialog
        // showing. An auto-dismiss then also fires onDismiss, giving onPositiveClick followed by
        // onDismiss.
        bindPart(R.id.dialog_positive_tv, positiveNeedShow, positiveString).setOnClickListener(v -> {
            if (listener != null) {
                listener.onPositiveClick(this);
            }
            if (autoDismissWhenPositivePress) {
                dismiss();
            }
        });
        // Same order as the positive button: onNegativeClick first, then onDismiss if auto-dismiss
        // is on.
        bindPart(R.id.dialog_negative_tv, negativeNeedShow, negativeString).setOnClickListener(v -> {
            if (listener != null) {
                listener.onNegativeClick(this);
            }
            if (autoDismissWhenNegativePress) {
                dismiss();
            }
        });
        // Fires on every dismissal, whether from a button's auto-dismiss or from a back press that
        // cancels the dialog.
        setOnDismissListener(dialog -> {
            if (listener != null) {
                listener.onDismiss(this);
            }
        });
        return this;
    }

    /**
     * Text is set even on a hidden part; GONE rather than INVISIBLE lets the layout close up the
     * space.
     */
    private TextView bindPart(int id, boolean needShow, String text) {
        TextView part = findViewById(id);
        part.setText(text);
        part.setVisibility(needShow ? View.VISIBLE : View.GONE);
        return part;
    }
}
