/*
 * Shows a title and release note passed in the Intent and downloads an APK from the passed URL on
 * a background AsyncTask. The file goes into the app's folder under external storage, and the
 * package installer is opened once the file is fully read. The floating button toggles between
 * starting and cancelling the download. The UI thread and the worker share the downloading flag:
 * the UI sets it, the worker checks it after every read, and a failure clears it. Progress and
 * failure updates are posted back to the UI thread.
 */
package com.talvetia.mbank.forms;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvetia.mbank.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BetaUpdateActivity extends BaseActivity {
  public static final String ARG_URL   = "ARG_URL";
  public static final String ARG_TITLE = "ARG_TITLE";
  public static final String ARG_NOTE  = "ARG_NOTE";
  final               String TAG       = "BetaUpdateActivity";
  String   url;
  String   title;
  CharSequence note;
  TextView            titleLabel;
  TextView            noteLabel;
  TextView            percentLabel;
  ProgressBar         progressBar;
  FloatingActionButton dlFab;
  FloatingActionButton marketFab;
  ApkDownloadTask      apkDownloadTask;
  /**
   * Set true by download() and false by cancel() or downloadFailed(); the worker loop stops at the
   * first read after it turns false.
   */
  boolean downloading = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_beta_update);
    coloredStatus(R.color.colorActionBar);
    useLockTimer = false;

    url = getIntent().getStringExtra(ARG_URL);
    title = getIntent().getStringExtra(ARG_TITLE);
    note = getIntent().getCharSequenceExtra(ARG_NOTE);
    titleLabel = findViewById(R.id.dlVersion);
    noteLabel = findViewById(R.id.note);
    percentLabel = findViewById(R.id.dlPercent);
    progressBar = findViewById(R.id.dlProgress);
    dlFab = findViewById(R.id.fab_download);
    marketFab = findViewById(R.id.fab_market);
  }

  @Override
  protected void setupView() {
    // The labels are filled 100 ms after setup, with progress reset to 0%.
    handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        activeClose();
        titleLabel.setText(title);
        percentLabel.setText("0%");
        noteLabel.setText(note);
        progressBar.setProgress(0);
      }
    }, 100);
  }

  public void download() {
    downloading = true;
    File externalStorage = Environment.getExternalStorageDirectory();
    // This is the same folder that ApkDownloadTask builds and creates again before writing.
    File rootDir = new File(externalStorage, "/Android/data/" + getApplicationContext().getPackageName() + "/download");
    if (!rootDir.exists()) rootDir.mkdirs();
    apkDownloadTask = new ApkDownloadTask();
    apkDownloadTask.execute();
  }

  /**
   * Only clears the flag and never stops the task directly, so at most one more buffer is read.
   * With no task ever started, it does nothing.
   */
  public void cancel() {
    if (apkDownloadTask != null) {
      downloading = false;
    }
  }

  /**
   * The icon changes before the state flips, so a cross means a download is running.
   */
  public void onDownload(View view) {
    if (!downloading) {
      dlFab.setImageResource(R.drawable.ic_cross);
      download();
    } else {
      dlFab.setImageResource(R.drawable.ic_download);
      cancel();
    }

  }

  public void onMarket(View view) {
    Intent i = new Intent(Intent.ACTION_VIEW);
    i.setData(Uri.parse("market://details?id=" + getPackageName()));
    startActivity(i);
  }

  private void taskComplete(File temp) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setDataAndType(Uri.fromFile(temp), "application/vnd.android.package-archive");
    startActivity(intent);
    finish();
  }

  private long getContentLength(Response connection) {
    return connection.body().contentLength();
  }


  /**
   * Called from the worker thread, so view changes go through runOnUiThread.
   */
  private void notifyProgress(final int progress) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        progressBar.setProgress(progress);
        percentLabel.setText(progress + "%");
      }
    });
  }

  /**
   * Clearing the flag before the UI reset lets the next tap start a fresh download.
   */
  private void downloadFailed() {
    downloading = false;
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        dlFab.setImageResource(R.drawable.ic_download);
        progressBar.setProgress(0);
        percentLabel.setText("0%");
      }
    });
  }

  @Override
  protected void onActionBarClicked(View v, int ID) {
    finish();
  }

  class ApkDownloadTask extends AsyncTask {
    @Override
    protected Object doInBackground(Object[] objects) {
      Log.i(TAG, "prepare downloading ");
      File externalStorage = Environment.getExternalStorageDirectory();
      File rootDir = new File(externalStorage, "/Android/data/" + getApplicationContext().getPackageName() + "/download");
      if (!rootDir.exists()) rootDir.mkdirs();
      InputStream input = null;
      FileOutputStream output = null;
      try {
        SystemClock.sleep(1000);
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            progressBar.setIndeterminate(false);
          }
        });
        // The file name is fixed, and the stream opened below truncates it, so each run overwrites
        // the previous download.
        File temp = new File(rootDir, "kowsar.apk");
        Log.i(TAG, "create url for" + url);
        OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(12, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS).build();

        Request request = new Request.Builder().url(url).build();
        Response conn = client.newCall(request).execute();
        Log.i(TAG, "request downloading " + url);
        int responseCode = conn.code();
        Log.i(TAG, "start downloading" + url);
        try {
          // Any status below 300 counts as success. Other statuses close the body and reset the
          // UI.
          if (responseCode < 300) {
            long size = getContentLength(conn);
            output = new FileOutputStream(temp, false);
            input = conn.body().byteStream();
            // When the body reports zero length, the bytes currently readable from the stream are
            // used as the size instead.
            if (size == 0) {
              size = input.available();
            }
            Log.i(TAG, "content length is " + size);
            // A 1,000,000-byte file gives chunkSize 10,000 and updateStep 40,000, so progress is
            // posted about every 4% and percent is total / 10,000. A size under 100, or a negative
            // one, gives chunkSize 0.
            int chunkSize = (int) (size / 100);
            int updateStep = (int) (size / 25);
            Log.i(TAG, "chunk size  is " + chunkSize);
            // When chunkSize is 0, an 8 KB buffer is used and no progress is posted.
            byte[] buffer = new byte[chunkSize > 0 ? chunkSize : 8192];
            int percent = 0;
            int total = 0;
            int count = 0;
            int readed;
            // stops early when the user cancels the download
            while ((readed = input.read(buffer)) != -1 && downloading) {
              output.write(buffer, 0, readed);
              total += readed;
              count += readed;
              if (chunkSize > 0 && count >= updateStep) {
                percent = total / chunkSize;
                notifyProgress(percent);
                count = 0;
              }
            }
            input.close();
            output.flush();
            output.close();
            conn.body().close();
            // a cancelled download is not handed on
            if (readed == -1)
              taskComplete(temp);
          } else {
            conn.body().close();
            downloadFailed();
          }
        } catch (Exception e) {
          e.printStackTrace();
          downloadFailed();
        }
      } catch (Exception e) {
        e.printStackTrace();
        downloadFailed();
      } finally {
        try {
          if (input != null) input.close();
          if (output != null) output.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      return null;
    }
  }
}
