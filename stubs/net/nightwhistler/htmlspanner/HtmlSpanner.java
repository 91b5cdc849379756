// Stand-in for net.nightwhistler.htmlspanner.HtmlSpanner (the HtmlSpanner library, not served by
// any registry): turns HTML into styled text through Android's own Html.fromHtml.
package net.nightwhistler.htmlspanner;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

public class HtmlSpanner {

    public Spannable fromHtml(String html) {
        return new SpannableStringBuilder(Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY));
    }
}
