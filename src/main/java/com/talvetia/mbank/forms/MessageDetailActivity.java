/*
 * Shows one message whose title, body, info, type and uid come from intent extras. Floating
 * buttons print or share it, while update notifications show only a download button. On Lollipop
 * and later the views get shared-element transition names and the rest of the setup waits until
 * onStateChange reports STATE_FINISHED; older versions hide the root and pass state changes to the
 * base class. Releasing after pulling the content past 100 units of over-scroll closes the screen.
 */
package com.talvetia.mbank.forms;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.TextView;

import com.talvetia.mbank.R;
import com.talvetia.mbank.model.Message;
import com.talvetia.mbank.realm.dao.MockDataGenerator;
import com.talvetia.mbank.realm.dao.ReceiptDao;
import com.talvetia.mbank.realm.model.ReceiptModel;
import com.talvetia.messages.model.NotificationMessage;
import com.talvetia.util.ShareUtil;
import com.brirador.observerable.OverScrollView;
import com.brirador.util.AnimUtils;
import com.brirador.util.IndigoUtil;

import java.io.IOException;

import net.nightwhistler.htmlspanner.HtmlSpanner;

public class MessageDetailActivity extends BaseActivity {
    public static final String ARG_MESSAGE_TITLE = "ARG_MESSAGE_TITLE";
    public static final String ARG_MESSAGE_BODY = "ARG_MESSAGE_BODY";
    public static final String ARG_MESSAGE_INFO = "ARG_MESSAGE_INFO";
    public static final String ARG_MESSAGE_TYPE = "ARG_MESSAGE_TYPE";
    /**
     * Receipt id read by onDownloadClick to load the stored notification payload.
     */
    public static final String ARG_MESSAGE_UID = "ARG_MESSAGE_UID";
    OverScrollView scrollView;
    FloatingActionButton fabPrint;
    FloatingActionButton fabShare;
    FloatingActionButton fabDownload;
    /**
     * From the REVEAL_COLOR extra, -1 when absent; colors the scroll background and the action
     * bar.
     */
    int messageColor;
    /**
     * Message type; UPDATE_NOTIFICATION switches the buttons to download only.
     */
    int type;
    long uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_message_detail);
        messageColor = getIntent().getIntExtra("REVEAL_COLOR", -1);

        scrollView = (OverScrollView) findViewById(R.id.overscroll_view);

        // Transition names tie these views to shared-element transitions; the background color
        // waits until onStateChange.
        if (IndigoUtil.isLollipop()) {
            ViewCompat.setTransitionName(findViewById(R.id.note_title), "title_element");
            ViewCompat.setTransitionName(findViewById(R.id.note_text), "text_element");
            ViewCompat.setTransitionName(findViewById(R.id.note_info), "info_element");
            ViewCompat.setTransitionName(findViewById(R.id.note_info_image), "image_element");
            ViewCompat.setTransitionName(findViewById(R.id.actionBar), "toolbar_element");
        } else {
            // Older versions hide the root and color the scroll view at once; the base
            // onStateChange handles what follows.
            rootPane().setVisibility(View.INVISIBLE);
            scrollView.setBackgroundColor(messageColor);
        }
        coloredStatus(R.color.colorActionBar);
        final String title = getIntent().getStringExtra(ARG_MESSAGE_TITLE);
        // Read as a CharSequence so styled text keeps its spans; print and share use its plain
        // toString.
        final CharSequence body = getIntent().getCharSequenceExtra(ARG_MESSAGE_BODY);
        final String info = getIntent().getStringExtra(ARG_MESSAGE_INFO);
        type = getIntent().getIntExtra(ARG_MESSAGE_TYPE, 0);
        uid = getIntent().getLongExtra(ARG_MESSAGE_UID, 0);

        ((TextView) findViewById(R.id.note_title)).setText(title);
        ((TextView) findViewById(R.id.note_text)).setText(body);
        ((TextView) findViewById(R.id.note_info)).setText(info);

        setActionBarBackgroundWithTransition(messageColor);

        fabPrint = (FloatingActionButton) findViewById(R.id.fab_print);
        fabShare = (FloatingActionButton) findViewById(R.id.fab_share);
        fabDownload = (FloatingActionButton) findViewById(R.id.fab_download);
        fabPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Print and share build the same Message from the extras, with zeros for its two
                // numeric arguments.
                ShareUtil.printIt(MessageDetailActivity.this, new Message(title, body.toString(), info, 0, 0));
            }
        });
        fabShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtil.shareIt(MessageDetailActivity.this, new Message(title, body.toString(), info, 0, 0));
            }
        });

        // update messages only offer the download button
        if (type == MockDataGenerator.UPDATE_NOTIFICATION) {
            fabDownload.setVisibility(View.VISIBLE);
            fabPrint.setVisibility(View.GONE);
            fabShare.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setupView() {
        findViewById(R.id.note_text).requestLayout();
        handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                revealBackground().setVisibility(View.GONE);
                activeBack();
            }
        }, 100);

        scrollView.setOverScrollListener(new OverScrollView.OverScrollListener() {
            // Pull distance at which the gesture switches from back to close; also the divisor
            // that scales the buttons.
            int translationThreshold = 100;

            @Override
            public boolean onOverScroll(int scrollY, boolean endofScroll) {
                // e.g. scrollY of -40 gives ratio 0.4, so while pulling the buttons shrink to 0.6;
                // releasing under 100 animates them back to 1.
                float lengthRatio = (float) Math.abs(scrollY) / translationThreshold;
                if (Math.abs(scrollY) < translationThreshold && endofScroll) {
                    fabPrint.animate().scaleY(1).scaleX(1).setDuration(100);
                    fabShare.animate().scaleY(1).scaleX(1).setDuration(100);
                } else if (Math.abs(scrollY) < translationThreshold) {
                    fabPrint.setScaleX(1 - lengthRatio);
                    fabPrint.setScaleY(1 - lengthRatio);
                    fabShare.setScaleX(1 - lengthRatio);
                    fabShare.setScaleY(1 - lengthRatio);
                }

                // Past 100 a release goes back and returns true; while still pulling, the action
                // bar shows close instead. Exactly 100 falls through to activeBack.
                if (Math.abs(scrollY) > translationThreshold) {
                    if (endofScroll) {
                        onBackPressed();
                        return true;
                    }
                    activeClose();
                } else
                    activeBack();

                return false;
            }
        });
        AnimUtils.animateIn(fabPrint, AnimUtils.Style.Shoot, null);
        AnimUtils.animateIn(fabShare, AnimUtils.Style.Shoot, null);
    }

    @Override
    protected void onActionBarClicked(View view, int res) {
        onBackPressed();
    }


    @Override
    public void onStateChange(int newState) {
        // On Lollipop only STATE_FINISHED acts, applying the color and running setupView; other
        // states are ignored there.
        if (IndigoUtil.isLollipop()) {
            if (newState == STATE_FINISHED) {
                scrollView.setBackgroundColor(messageColor);
                setupView();
            }
        } else
            super.onStateChange(newState);
    }

    /**
     * Loads the receipt by uid, decodes its payload as a NotificationMessage and opens
     * BetaUpdateActivity with the url, title and the message converted from HTML, then closes this
     * screen. A decode IOException is only logged and the screen stays open.
     */
    public void onDownloadClick(View view) {
        try {
            ReceiptDao receiptDao = new ReceiptDao(this);
            ReceiptModel receiptModel = receiptDao.find(uid);
            NotificationMessage notificationMessage = NotificationMessage.ADAPTER.decode(receiptModel.getPayload());

            Intent intent = new Intent(MessageDetailActivity.this, BetaUpdateActivity.class);
            // Fixed reveal origin of 50, 50 handed to the next screen.
            intent.putExtra("REVEAL_START_LOCATION", new int[]{50, 50});
            intent.putExtra("ARG_URL", notificationMessage.url);
            intent.putExtra("ARG_TITLE", notificationMessage.title);
            intent.putExtra("ARG_NOTE", new HtmlSpanner().fromHtml(notificationMessage.message));
            startActivity(intent);
            finish();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
