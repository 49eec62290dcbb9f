package com.telnenix.legal.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.TbsReaderView;
import com.telnenix.legal.utils.CommonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows a document (a set's Word file) with the X5 reader (TbsReaderView). show() asks its
 * listener for the file; displayFile keeps the file under CommonUtil.DOWNLOAD_WORD_DIR + id + "/" +
 * name, where WordLookActivity shares it from, and opens it in the reader.
 */
public class FileTbsFragment extends FrameLayout implements TbsReaderView.ReaderCallback {
    private static final String TAG = "FileTbsFragment";

    public interface OnGetFilePathListener {
        void onGetFilePath(FileTbsFragment view);
    }

    private OnGetFilePathListener listener;
    private TbsReaderView readerView;

    public FileTbsFragment(Context context) {
        super(context);
    }

    public FileTbsFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnGetFilePathListener(OnGetFilePathListener listener) {
        this.listener = listener;
    }

    /** Asks the listener for the file to show. */
    public void show() {
        if (listener != null) {
            listener.onGetFilePath(this);
        }
    }

    /** Keeps the file as the cached copy of document id, then opens it in the reader. */
    public void displayFile(File file, String id, String name) {
        File cached = new File(CommonUtil.DOWNLOAD_WORD_DIR + id + "/" + name);
        try {
            if (!file.getCanonicalPath().equals(cached.getCanonicalPath())) {
                cached.getParentFile().mkdirs();
                try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(cached)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "the document could not be kept: " + e);
            return;
        }
        String extension = name.substring(name.lastIndexOf('.') + 1);
        try {
            if (readerView == null) {
                readerView = new TbsReaderView(getContext(), this);
                addView(readerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            if (readerView.preOpen(extension, false)) {
                Bundle bundle = new Bundle();
                bundle.putString(TbsReaderView.KEY_FILE_PATH, cached.getPath());
                bundle.putString(TbsReaderView.KEY_TEMP_PATH, cached.getParent());
                readerView.openFile(bundle);
            }
        } catch (RuntimeException | IllegalAccessError e) {
            // the X5 reader is not on this device (TbsReaderView refuses): the document is kept, not shown
            Log.e(TAG, "no document reader: " + e);
        }
    }

    /** Closes the document in the reader. */
    public void onStopDisplay() {
        if (readerView != null) {
            readerView.onStop();
        }
    }

    @Override
    public void onCallBackAction(Integer action, Object args, Object result) {
    }
}
