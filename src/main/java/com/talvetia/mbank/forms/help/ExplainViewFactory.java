/*
 * Turns an Explain tree into nested vertical layouts by recursion, one section per node, with the
 * depth passed down. Depth sets the indent, the title size and whether the body starts open. Each
 * title below the root toggles only its own body. The sections under a closed one stay hidden
 * until it opens, and each keeps its own open state.
 */
package com.talvetia.mbank.forms.help;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.util.IndigoUtil;

/**
 * Builds the view of an Explain tree: each section is its title, and under it its text and its
 * child sections. The root is shown open; a tap on a title opens or closes its section.
 */
public class ExplainViewFactory {
    private final Context context;

    public ExplainViewFactory(Context context) {
        this.context = context;
    }

    public View getSectionView(Explain.Node node) {
        return section(node, 0);
    }

    private View section(Explain.Node node, int depth) {
        LinearLayout section = new LinearLayout(context);
        section.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels: at density 2 it is 32, so each title gets 16 pixels above and below.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        // The root has no indent, and each deeper section adds one pad, so depth 2 sits two pads
        // in from the root.
        section.setPadding(depth == 0 ? 0 : pad, 0, 0, 0);

        TextView title = new TextView(context);
        title.setText(node.getTitle());
        title.setTextSize(depth == 0 ? 20 : 17);
        title.setTypeface(IndigoUtil.yekanFace(context));
        title.setPadding(0, pad / 2, 0, pad / 2);
        section.addView(title);

        final LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        // A node with no value gets no text view, only its child sections.
        if (node.getValue() != null) {
            TextView value = new TextView(context);
            value.setText(node.getValue());
            value.setTypeface(IndigoUtil.regularFace(context));
            body.addView(value);
        }
        for (Explain.Node child : node.getChildren())
            body.addView(section(child, depth + 1));
        body.setVisibility(depth == 0 ? View.VISIBLE : View.GONE);
        section.addView(body);

        // The root gets no listener, so it always stays open.
        if (depth > 0) {
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    body.setVisibility(body.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            });
        }
        return section;
    }
}
