// Stand-in for the sign-in library's com.login.dialog.PrivacyDialog (not the real library): the
// privacy notice shown on first launch, built in code, with Agree / Refuse buttons. Callers dismiss it.
package com.login.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Neither the back key nor a tap outside cancels it. The callback must be set before the first
 * show(), because onCreate calls appendPermission only once, to put its text between the two fixed
 * paragraphs. With no callback, neither button does anything.
 */
public class PrivacyDialog extends Dialog {

    private OnPrivacyCallback callback;

    public PrivacyDialog(Activity activity) {
        super(activity);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setCallback(OnPrivacyCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(getContext());
        title.setText("隐私政策");
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        SpannableStringBuilder text = new SpannableStringBuilder();
        text.append("感谢您使用本应用。本应用在您的手机上保存您编辑的音频作品和相关记录，不会把它们上传到服务器。"
                + "为了使用相关功能，我们会向您申请以下权限：");
        if (callback != null) {
            callback.appendPermission(text);
        }
        text.append("您可以在系统设置中随时关闭这些权限。点击“同意”即表示您已阅读并同意以上内容。");
        TextView message = new TextView(getContext());
        message.setText(text);
        message.setPadding(0, pad, 0, pad);
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(message);
        root.addView(scroll, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button refuse = new Button(getContext());
        refuse.setText("拒绝");
        refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onRefuse(PrivacyDialog.this);
                }
            }
        });
        Button agree = new Button(getContext());
        agree.setText("同意");
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onAgree(PrivacyDialog.this);
                }
            }
        });
        buttons.addView(refuse, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(agree, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        setContentView(root);
    }

    public interface OnPrivacyCallback {
        void appendPermission(SpannableStringBuilder builder);

        void onAgree(PrivacyDialog dialog);

        void onRefuse(PrivacyDialog dialog);
    }
}
