/*
 * Builds a centred dialog from dlg_base with an optional title, message, inflated custom layout
 * and up to two buttons. Setters only store values; onCreate reads them once, hides each part that
 * has no value and wires the rest, so settings must be made before the dialog is first shown to
 * take effect. Subclasses can override onCustomViewAdded to bind views in the custom layout once
 * it has been added.
 */
package com.mitebex.audiocut.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitebex.audiocut.R;
import com.dzm.liblibrary.utils.ResourceUtils;

public class MediaBaseDialog extends Dialog {
    private TextView titleView;
    private TextView contentView;
    private FrameLayout customContainer;
    private LinearLayout buttonBar;
    private TextView leftButton;
    private TextView rightButton;
    private CharSequence titleText = null;
    private CharSequence contentText = null;
    /**
     * -1 means no custom layout; any other value is inflated into the container in onCreate.
     */
    private int customLayoutRes = -1;
    /**
     * Default button backgrounds; a setter given -1 as backgroundRes keeps them.
     */
    private int leftButtonBg = R.drawable.selector_dlg_left_btn;
    private int rightButtonBg = R.drawable.selector_dlg_right_btn;
    private CharSequence leftButtonText = null;
    private CharSequence rightButtonText = null;
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;
    /**
     * 0 means keep the layout's text colour, since onCreate applies a colour only when it is
     * non-zero.
     */
    private int leftTextColor;
    private int rightTextColor;
    /**
     * Read only in onCreate, where it drives both back-key cancel and outside-touch cancel through
     * applyCancelable.
     */
    private boolean cancelable = true;
    private boolean linkMovementEnabled = false;

    public MediaBaseDialog(Context context) {
        super(context, R.style.MaterialDesignDialog);
    }

    /**
     * One flag covers both ways of cancelling, so a dialog that cannot be cancelled with back also
     * ignores taps outside.
     */
    private void applyCancelable(boolean cancelable) {
        this.setCancelable(cancelable);
        this.setCanceledOnTouchOutside(cancelable);
    }

    /**
     * Resolves the string now through the dialog's context; the listener replaces any earlier one,
     * even when null.
     */
    public MediaBaseDialog setLeftButtonRes(int textRes, int backgroundRes, View.OnClickListener listener) {
        this.leftButtonText = this.getContext().getString(textRes);
        this.leftClickListener = listener;
        if (backgroundRes != -1) {
            this.leftButtonBg = backgroundRes;
        }

        return this;
    }

    public MediaBaseDialog setLeftButtonText(CharSequence text, int backgroundRes, View.OnClickListener listener) {
        this.leftButtonText = text;
        this.leftClickListener = listener;
        if (backgroundRes != -1) {
            this.leftButtonBg = backgroundRes;
        }

        return this;
    }

    public MediaBaseDialog setRightButtonRes(int textRes, int backgroundRes, View.OnClickListener listener) {
        this.rightButtonText = this.getContext().getString(textRes);
        this.rightClickListener = listener;
        if (backgroundRes != -1) {
            this.rightButtonBg = backgroundRes;
        }

        return this;
    }

    public MediaBaseDialog setRightButtonText(CharSequence text, int backgroundRes, View.OnClickListener listener) {
        this.rightButtonText = text;
        this.rightClickListener = listener;
        if (backgroundRes != -1) {
            this.rightButtonBg = backgroundRes;
        }

        return this;
    }

    public MediaBaseDialog setButtonTextColors(int leftColor, int rightColor) {
        this.leftTextColor = leftColor;
        this.rightTextColor = rightColor;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dlg_base);
        this.titleView = this.findViewById(R.id.dlg_title);
        // TextUtils.isEmpty treats null and "" alike, so an unset title is hidden rather than
        // shown blank.
        if (TextUtils.isEmpty(this.titleText)) {
            this.titleView.setVisibility(View.GONE);
        } else {
            this.titleView.setText(this.titleText);
        }

        this.contentView = this.findViewById(R.id.dlg_content);
        if (TextUtils.isEmpty(this.contentText)) {
            this.contentView.setVisibility(View.GONE);
        } else {
            // Short text of up to 12 chars is centred and longer text is left aligned. For
            // example, a 12-char message is centred and a 13-char one wraps from the left.
            if (this.contentText.length() <= 12) {
                this.contentView.setGravity(Gravity.CENTER);
            } else {
                this.contentView.setGravity(Gravity.LEFT);
            }

            this.contentView.setText(this.contentText);
        }

        this.customContainer = this.findViewById(R.id.dlg_container);
        View view;
        if (this.customLayoutRes == -1) {
            this.customContainer.setVisibility(View.GONE);
        } else {
            // Inflated with a null parent, so the root's layout params are not applied before it
            // is added to the container.
            view = LayoutInflater.from(this.getContext()).inflate(this.customLayoutRes, null);
            this.customContainer.addView(view);
            // The hook runs after addView, so an override can find views in the custom layout and
            // use them in place.
            this.onCustomViewAdded(view);
        }

        this.buttonBar = this.findViewById(R.id.ll_button_container);
        // Hides the whole bar when neither button has text; each button is also hidden on its own
        // below.
        if (TextUtils.isEmpty(this.leftButtonText) && TextUtils.isEmpty(this.rightButtonText) ) {
            this.buttonBar.setVisibility(View.GONE);
        }

        this.leftButton = this.findViewById(R.id.dlg_left_btn);
        if (TextUtils.isEmpty(this.leftButtonText)) {
            this.leftButton.setVisibility(View.GONE);
        } else {
            this.leftButton.setVisibility(View.VISIBLE);
            this.leftButton.setText(this.leftButtonText);
            if (this.leftTextColor != 0) {
                this.leftButton.setTextColor(this.leftTextColor);
            }

            this.leftButton.setBackgroundResource(this.leftButtonBg);
            // No dismiss call is wired here, so a button closes the dialog only if its listener
            // does so.
            if (this.leftClickListener != null) {
                this.leftButton.setOnClickListener(this.leftClickListener);
            }
        }

        // Lets links in the message be clicked; it only matters when the content view is shown.
        if (this.linkMovementEnabled) {
            this.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        this.rightButton = this.findViewById(R.id.dlg_right_btn);
        if (TextUtils.isEmpty(this.rightButtonText)) {
            this.rightButton.setVisibility(View.GONE);
        } else {
            this.rightButton.setVisibility(View.VISIBLE);
            this.rightButton.setText(this.rightButtonText);
            if (this.rightTextColor != 0) {
                this.rightButton.setTextColor(this.rightTextColor);
            }

            this.rightButton.setBackgroundResource(this.rightButtonBg);
            if (this.rightClickListener != null) {
                this.rightButton.setOnClickListener(this.rightClickListener);
            }
        }

        this.applyCancelable(this.cancelable);
        Window window = this.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Centred, with a fixed width of 280dp and a height that wraps the content.
        attributes.gravity = Gravity.CENTER;
        attributes.width = ResourceUtils.dp2px(280.0F);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    /**
     * Empty by default; called only when a custom layout was set.
     */
    public void onCustomViewAdded(View view) {
    }

    public boolean isLinkMovementEnabled() {
        return this.linkMovementEnabled;
    }

    public MediaBaseDialog setCustomLayoutRes(int layoutRes) {
        this.customLayoutRes = layoutRes;
        return this;
    }

    public MediaBaseDialog setContentRes(int resId) {
        this.contentText = this.getContext().getString(resId);
        return this;
    }

    public MediaBaseDialog setContent(CharSequence content) {
        this.contentText = content;
        return this;
    }

    /**
     * Returns nothing, unlike most setters, so it cannot sit in a setter chain.
     */
    public void setCancelableFlag(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setLinkMovementEnabled(boolean linkMovementEnabled) {
        this.linkMovementEnabled = linkMovementEnabled;
    }

    public MediaBaseDialog setTitleRes(int resId) {
        this.titleText = this.getContext().getString(resId);
        return this;
    }

    public MediaBaseDialog setTitleText(CharSequence title) {
        this.titleText = title;
        return this;
    }
}
