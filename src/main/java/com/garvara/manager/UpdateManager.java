/*
 * Shows an update notice and, on confirmation, downloads the package with OkHttp on an io thread,
 * streaming it into the target file while reporting percentages to a progress dialog on the main
 * thread. On success it opens the installer on the file and closes the notice; on failure it logs,
 * closes the progress and shows a toast. apkUrl and apkFile are set by showNoticeDialog and read
 * by download, so one instance serves one notice at a time.
 */
package com.garvara.manager;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.garvara.R;
import com.garvara.component.utils.LogUtil;
import com.garvara.component.utils.ToastUtils;
import com.garvara.presentation.widget.ZNBDialog;
import com.garvara.presentation.widget.ZNBProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Update notice: shows the new version and its change log. Confirming downloads the package to
 * savePath/fileName under a progress dialog and hands it to the installer. Without force the
 * notice can be put off; the dismiss listener hears when the notice closes.
 */
public class UpdateManager {
    private static final String logTag = "UpdateManager";

    private final FragmentActivity activity;
    private DialogInterface.OnDismissListener dismissListener;
    private ZNBDialog noticeDialog;
    private String apkUrl;
    private File apkFile;

    public UpdateManager(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Must be set before showNoticeDialog, which hands the listener to the dialog; a later change
     * does not reach a dialog already shown.
     */
    public void setOnDissmissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void showNoticeDialog(boolean force, String title, String content, String versionName,
                                 String apkUrl, String fileName, String savePath) {
        // Overwritten on each call; a download started afterwards uses the latest URL and file.
        this.apkUrl = apkUrl;
        this.apkFile = new File(savePath, fileName);
        noticeDialog = new ZNBDialog();
        noticeDialog.setTitle(title);
        // The version line and the change log are joined with a <br/> tag.
        noticeDialog.setContent(activity.getString(R.string.update_version, versionName) + "<br/>" + content);
        noticeDialog.setOkButton(activity.getString(R.string.update_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });
        noticeDialog.setCancelButton(activity.getString(R.string.update_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeDialog.dismiss();
            }
        });
        // A forced update cannot be put off from the dialog.
        noticeDialog.setHideCancelButton(force);
        noticeDialog.setOnDissmissListenr(dismissListener);
        noticeDialog.show(activity.getSupportFragmentManager(), "updateDialog");
    }

    /**
     * The notice stays open behind the progress, so a failed download can be tried again.
     */
    void download() {
        // A new progress dialog per attempt, so each retry from the notice shows its own.
        final ZNBProgressDialog progressDialog = new ZNBProgressDialog();
        progressDialog.setTitle(activity.getString(R.string.update_downloading));
        progressDialog.show(activity.getSupportFragmentManager(), "updateProgress");
        // The body below runs on an io thread and the subscriber methods on the main thread, so
        // the dialogs are touched only from the main thread.
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                try {
                    // Blocking call, run on the io scheduler.
                    Response response = new OkHttpClient().newCall(new Request.Builder().url(apkUrl).build()).execute();
                    ResponseBody body = response.body();
                    // A non-2xx status or a missing body becomes an IOException and ends in
                    // onError.
                    if (!response.isSuccessful() || body == null) {
                        throw new java.io.IOException("HTTP " + response.code());
                    }
                    // The mkdirs result is not checked; a directory that cannot be made shows up
                    // as a FileOutputStream error.
                    apkFile.getParentFile().mkdirs();
                    // contentLength is -1 when unknown; the total > 0 check then suppresses
                    // progress events and avoids dividing by zero.
                    long total = body.contentLength();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(apkFile);
                    try {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                // Percent of bytes so far, computed in long: 500,000 of 2,000,000
                                // bytes gives 25.
                                subscriber.onNext((int) (done * 100 / total));
                            }
                        }
                    } finally {
                        // Closed in finally so a failed read still releases the file and the
                        // response.
                        out.close();
                        body.close();
                    }
                    // Signalled only after the file is closed, so the installer sees the complete
                    // package.
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Integer>() {
            @Override
            public void onNext(Integer progress) {
                progressDialog.setProgress(progress);
            }

            @Override
            public void onCompleted() {
                // dismissAllowingStateLoss because the result may arrive after the activity has
                // saved its state.
                progressDialog.dismissAllowingStateLoss();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                // NEW_TASK lets the installer start in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                // The notice closes only on success.
                noticeDialog.dismissAllowingStateLoss();
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(logTag, "download error", e);
                // The partly written file stays in place; the next attempt's FileOutputStream
                // truncates it.
                progressDialog.dismissAllowingStateLoss();
                ToastUtils.show(activity, R.string.update_download_failed);
            }
        });
    }
}
