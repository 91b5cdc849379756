/*
 * Shares content through the system chooser and prints a message through the Android print
 * framework. Each shareIt overload builds an ACTION_SEND intent with its own MIME type and
 * payload. It adds FLAG_ACTIVITY_NEW_DOCUMENT when IndigoUtil reports Lollipop and
 * FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET otherwise. printIt renders the message as escaped HTML in an
 * off-screen WebView and starts the print job from the page-finished callback, with the static
 * printWebView field holding the view during the load.
 */
package com.talvetia.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.support.v4.print.PrintHelper;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvetia.mbank.R;
import com.talvetia.mbank.forms.BaseActivity;
import com.talvetia.mbank.model.Message;
import com.brirador.util.IndigoUtil;

import java.io.File;

public class ShareUtil {
    // Keeps the printing WebView alive until its adapter has been handed to the PrintManager
    private static WebView printWebView;

    /**
     * Sends the file as a PNG stream through a file URI; the chooser title comes from
     * message_share_how.
     */
    public static void shareIt(Context activity, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");

        if (IndigoUtil.isLollipop())
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        else
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        Uri uri = Uri.fromFile(file);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.message_share_how)));
    }

    /**
     * Joins title, note and info in that order, one per line, into a single plain-text share.
     */
    public static void shareIt(Context activity, Message message) {
        String title = message.getTitle();
        String info = message.getInfo();
        String body = message.getNote();
        StringBuilder builder = new StringBuilder(title).append("\n")
                .append(body).append("\n")
                .append(info);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        if (IndigoUtil.isLollipop())
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        else
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        intent.putExtra(Intent.EXTRA_TEXT, builder.toString());
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.message_share_how)));
    }

    public static void shareIt(Context activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        if (IndigoUtil.isLollipop())
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        else
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.message_share_how)));
    }

    // Escapes message text before it is embedded in the printed HTML page
    private static String escapeHtml(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    public static void printIt(BaseActivity activity, Message message) {
        String title = escapeHtml(message.getTitle());
        String info = escapeHtml(message.getInfo());
        // The note is encoded first and its newlines are turned into <br> afterward, so the
        // inserted tags are not escaped.
        String body = TextUtils.htmlEncode(message.getNote()).replace("\n", "<br>");
        // Without system print support, a snackbar message is shown instead and nothing else
        // happens.
        if (PrintHelper.systemSupportsPrint()) {
            //Create a WebView object specifically for printing
            WebView webView = new WebView(activity);
            String html = "<html rtl=\"true\"><body rtl=\"true\"><h1>" + title + "</h1><p>" + body + "</p><br>"
                    + "<h3>" + info + "</h3></body></html>";
            // The print adapter is created only after the page finishes loading, so it is made
            // from the rendered HTML.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    //Get a PrintManager instance
                    PrintManager printManager = (PrintManager) view.getContext()
                            .getSystemService(Context.PRINT_SERVICE);
                    PrintDocumentAdapter printAdapter = view.createPrintDocumentAdapter();

                    // The job is named with the app name string plus " Document" and uses default
                    // print attributes.
                    printManager.print(view.getContext().getString(com.xenione.digit.R.string.app_name) + " Document",
                            printAdapter,
                            new PrintAttributes.Builder().build());
                    // Drops the static reference once the adapter has been handed over, so the
                    // WebView can be collected.
                    printWebView = null;
                }
            });
            webView.loadDataWithBaseURL(null, html, "text/HTML", "UTF-8", null);
            // Set right after loading starts; the finish callback runs later and clears it.
            printWebView = webView;
        } else
            activity.snackMessage(R.string.message_print_service_unavailable);
    }
}
