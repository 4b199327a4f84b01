package com.mitebex.audiocut.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mitebex.audiocut.R;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.ui.dialog.BaseDialog;
import com.dzm.liblibrary.utils.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Asks for a file name (without extension) to save under pathDir. Confirm refuses an empty or
 * illegal name, or one already taken in that folder, with a toast and stays open; otherwise it
 * passes the name on. The caller dismisses the dialog.
 */
@BindLayout(R.layout.dialog_rename)
public class RenameDialog extends BaseDialog {

    public static final String EXT_MUSIC = ".m4a";

    /**
     * Views are null until init runs, so the setters store their values for init to apply.
     */
    private TextView tvRenameTitle, tvRenameLeft, tvRenameRight;
    private EditText etRenameName;

    private String pathDir;
    private String ext = "";
    private String titleStr, leftStr, rightStr;
    private mLeftBtnOnclickListener leftListener;
    private mRightBtnOnclickListener rightListener;

    public RenameDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        tvRenameTitle = findViewById(R.id.tvRenameTitle);
        etRenameName = findViewById(R.id.etRenameName);
        tvRenameLeft = findViewById(R.id.tvRenameLeft);
        tvRenameRight = findViewById(R.id.tvRenameRight);
        if (titleStr != null) {
            tvRenameTitle.setText(titleStr);
        }
        if (leftStr != null) {
            tvRenameLeft.setText(leftStr);
        }
        if (rightStr != null) {
            tvRenameRight.setText(rightStr);
        }
        String name = getDefaultName();
        etRenameName.setText(name);
        etRenameName.setSelection(name.length());
        setOnClickListener(tvRenameLeft);
        setOnClickListener(tvRenameRight);
        setCenter(0.8f);
    }

    /**
     * A time stamp name, with "_1", "_2" ... added while that name is taken in pathDir.
     */
    private String getDefaultName() {
        String base = "音频_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String name = base;
        int index = 1;
        while (isExists(name)) {
            name = base + "_" + index;
            index++;
        }
        return name;
    }

    private boolean isExists(String name) {
        return new File(pathDir, name + ext).exists();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvRenameLeft) {
            if (leftListener != null) {
                leftListener.onLeftClick();
            }
        } else if (v.getId() == R.id.tvRenameRight) {
            String name = etRenameName.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtils.show("名称不能为空");
                return;
            }
            if (!isLegalName(name)) {
                ToastUtils.show("名称不能包含 / \\ : * ? \" < > | 等字符");
                return;
            }
            if (isExists(name)) {
                ToastUtils.show("该名称已存在，请换一个名称");
                return;
            }
            if (rightListener != null) {
                rightListener.onConfirm(name);
            }
        }
    }

    private boolean isLegalName(String name) {
        for (char c : "/\\:*?\"<>|".toCharArray()) {
            if (name.indexOf(c) >= 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * @param dir the folder the file is saved in
     * @param ext the extension the saved file gets, with its dot, e.g. EXT_MUSIC
     */
    public void setPathDir(String dir, String ext) {
        this.pathDir = dir;
        this.ext = ext;
    }

    public void setTitle(String title) {
        this.titleStr = title;
        if (tvRenameTitle != null) {
            tvRenameTitle.setText(title);
        }
    }

    public void mLeftBtnOnclickListener(String text, mLeftBtnOnclickListener listener) {
        this.leftStr = text;
        this.leftListener = listener;
    }

    public void mRightBtnOnclickListener(String text, mRightBtnOnclickListener listener) {
        this.rightStr = text;
        this.rightListener = listener;
    }

    public interface mLeftBtnOnclickListener {
        void onLeftClick();
    }

    public interface mRightBtnOnclickListener {
        void onConfirm(String title);
    }
}
