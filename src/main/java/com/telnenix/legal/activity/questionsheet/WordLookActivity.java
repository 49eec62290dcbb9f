/*
 * Downloads a document from a URL and renders it in a FileTbsFragment, with a button that shares
 * the file through the system share sheet. open() passes wordUrl, wordId and wordName inside a
 * nested "bundle" extra, and initView reads them back. The download starts only when the fragment
 * asks for a file through its OnGetFilePathListener, and the result is displayed under the same id
 * and name.
 */
package com.telnenix.legal.activity.questionsheet;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.telnenix.legal.R;
import com.telnenix.legal.base.BaseActivity;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.widget.FileTbsFragment;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

public class WordLookActivity extends BaseActivity {

    /**
     * Callers must put wordUrl, wordId and wordName into the bundle, because initView reads all
     * three from it under the "bundle" key.
     */
    public static void open(Context context, Bundle bundle) {
        Intent intent = new Intent(context, WordLookActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @BindView(R.id.backview)
    ImageView backview;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_download_word)
    TextView tvDownloadWord;
    @BindView(R.id.fileview)
    FileTbsFragment fileview;
    private String wordUrl;

    TbsReaderView tbsReaderView;
    private String wordId;
    private String wordName;

    @Override
    public void initView() {
        wordUrl = getIntent().getBundleExtra("bundle").getString("wordUrl");
        wordId = getIntent().getBundleExtra("bundle").getString("wordId");
        wordName = getIntent().getBundleExtra("bundle").getString("wordName");
    }

    @Override
    public void initData() {
        // The listener is set before show(), so it is already in place when the fragment asks for
        // the file, and only that request triggers the download.
        fileview.setOnGetFilePathListener(new FileTbsFragment.OnGetFilePathListener() {
            @Override
            public void onGetFilePath(FileTbsFragment mFileTbsDialogFragment) {
                downloadWord();
            }
        });
        fileview.show();
    }

    private void downloadWord() {
        // The request is tagged with this activity so it can be looked up or cancelled by tag
        // through OkGo.
        OkGo.<File>get(wordUrl)
                .tag(this)
                .execute(new FileCallback() {
                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);
                        Log.e("WordLookActivity", "onStart: ");
                        showLoading();
                    }
                    @Override
                    public void onSuccess(Response<File> response) {
                        Log.e("WordLookActivity", "onSuccess: " + response.body().getAbsolutePath());
                        // The downloaded file is shown under wordId and wordName, the same values
                        // getCacheFile uses to build the shared path.
                        fileview.displayFile(response.body(), wordId, wordName);
                        dismissLoading();
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        Log.e("WordLookActivity", "onError: ");
                        dismissLoading();
                        Toast.makeText(WordLookActivity.this, "文档加载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        Log.e("WordLookActivity", "downloadProgress: " + progress.currentSize);
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_word_look;
    }

    @OnClick({R.id.backview, R.id.tv_download_word})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backview:
                finish();
                break;
            case R.id.tv_download_word:
                showDialog();
                break;
        }
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        finish();
    }

    @Override
    public void onDestroy() {
        // Display is stopped before super.onDestroy while the view reference is still usable; the
        // null check covers a view that was never bound.
        if (fileview != null) {
            fileview.onStopDisplay();
        }
        super.onDestroy();
    }

    public void showDialog() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//7.0
            File mCacheFile = getCacheFile();
            Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", mCacheFile);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, contentUri);
            // the receiving app needs read access to the content uri
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("*/*");//此处可发送多种文件
            startActivity(Intent.createChooser(intent, "分享到："));
        } else {
            Intent intent = new Intent(Intent.ACTION_SEND);//"android.intent.action.SEND"
            // On API 23 and below a plain file Uri is still allowed, so no provider or permission
            // flag is needed.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(getCacheFile()));
            intent.setType("*/*");//此处可发送多种文件
            this.startActivity(Intent.createChooser(intent, "分享到："));
        }
    }

    //缓存文件
    private File getCacheFile() {
        // The path is built as DOWNLOAD_WORD_DIR + wordId + "/" + wordName; wordId "12" and
        // wordName "a.docx" give DOWNLOAD_WORD_DIR + "12/a.docx". The file's existence is not
        // checked before it is shared.
        File file = new File(CommonUtil.DOWNLOAD_WORD_DIR + wordId + "/" + wordName);

        Log.d("WordLookActivity", "缓存文件 = " + file.toString());
        return file;
    }
}
