/*
 * Shows a help screen built from the bundled asset help.json. After a short delay, loadHelp reads
 * the file and turns its "helps" entries into an Explain.Node tree under a root titled with the
 * help menu string. loadChildes recurses through each "childes" array, so entries nest to any
 * depth. The finished tree goes to ExplainViewFactory, and its view is added to the content
 * layout; tapping the action bar closes the screen.
 */
package com.talvetia.mbank.forms.help;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.talvetia.mbank.R;
import com.talvetia.mbank.forms.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared before super.onCreate, so the flag is already off while the base class's
        // onCreate runs.
        useLockTimer = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_help);
        coloredStatus(R.color.colorActionBar);
    }

    @Override
    protected void setupView() {
        // The back button and help loading are deferred 200 ms on the handler rather than done
        // inline in setupView.
        handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activeBack();
                loadHelp();
            }
        }, 200);
    }


    private void loadHelp() {
        Explain.Node explain = new Explain.Node(getString(R.string.message_menu_help), null);
        try {
            InputStream is = getResources().getAssets().open("help.json");

            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int read;
            // Copies the asset in 1024-byte chunks until read returns -1 at the end of the stream.
            while ((read = is.read(buf)) > -1) {
                buffer.write(buf, 0, read);
            }
            is.close();

            // The bytes are decoded with the platform default charset.
            JSONObject object = new JSONObject(new String(buffer.toByteArray()));
            JSONArray jsonArray = (JSONArray) object.get("helps");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject help = (JSONObject) jsonArray.get(i);
                Explain.Node child = explain
                        .addChild(help.getString("title"))
                        .addValue(help.getString("content"));
                if (help.has("childes"))
                    loadChildes(child, help);

            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }


        ExplainViewFactory factory = new ExplainViewFactory(this);
        ViewGroup view = (ViewGroup) contentPane().findViewById(R.id.plaxien_content_layout);
        view.addView(factory.getSectionView(explain));
    }

    /**
     * Adds one node per element of help's "childes" array, each with its "title" and "content",
     * and recurses into any element that has its own "childes". A missing key throws JSONException
     * up through loadHelp to its catch.
     */
    private void loadChildes(Explain.Node parent, JSONObject help) throws JSONException {

        JSONArray childes = (JSONArray) help.get("childes");
        for (int i = 0; i < childes.length(); i++) {
            JSONObject child = (JSONObject) childes.get(i);
            Explain.Node node = parent
                    .addChild(child.getString("title"))
                    .addValue(child.getString("content"));
            if (child.has("childes"))
                loadChildes(node, child);
        }
    }

    @Override
    protected void onActionBarClicked(View actionBar, int action) {
        finish();
    }


}
