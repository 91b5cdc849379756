/*
 * Joins the pieces' texts, in the order they were added, into one SpannableString, and covers each
 * styled piece's range with a span that swaps the paint's typeface. The typeface is read from the
 * view each time generate runs, so a font set on the view after the pieces were added is still
 * used.
 */
package com.brirador.widget.text;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds styled text from pieces. A piece's style (Typeface.BOLD, ITALIC, ...) is applied as the
 * matching face of the given view's typeface, so the app's own font keeps its bold cut.
 */
public class TextMakeup {

    private final TextView view;
    private final List<Piece> pieces = new ArrayList<>();

    public TextMakeup(TextView view) {
        this.view = view;
    }

    public TextMakeup addPiece(Piece piece) {
        pieces.add(piece);
        return this;
    }

    public SpannableString generate() {
        StringBuilder text = new StringBuilder();
        for (Piece piece : pieces) text.append(piece.text);
        SpannableString out = new SpannableString(text);
        // start is the offset where the current piece begins; for pieces "Hi " and "there", the
        // second piece covers 3 to 8.
        int start = 0;
        for (Piece piece : pieces) {
            int end = start + piece.text.length();
            // NORMAL pieces get no span and keep the view's own face; empty pieces are skipped so
            // that no zero-length span is set.
            if (piece.style != Typeface.NORMAL && end > start) {
                out.setSpan(new FaceSpan(Typeface.create(view.getTypeface(), piece.style)), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            start = end;
        }
        return out;
    }

    /**
     * A MetricAffectingSpan changes the face both when the text is measured and when it is drawn,
     * so bold glyphs get their own widths and line breaks.
     */
    static final class FaceSpan extends MetricAffectingSpan {
        final Typeface face;

        FaceSpan(Typeface face) {
            this.face = face;
        }

        @Override
        public void updateMeasureState(TextPaint tp) {
            tp.setTypeface(face);
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setTypeface(face);
        }
    }

    public static class Piece {
        final String text;
        final int style;

        /**
         * A Piece is made only through its Builder; its style stays Typeface.NORMAL unless style()
         * is called.
         */
        Piece(Builder builder) {
            text = builder.text;
            style = builder.style;
        }

        public static class Builder {
            final String text;
            int style = Typeface.NORMAL;

            public Builder(String text) {
                this.text = text;
            }

            public Builder style(int style) {
                this.style = style;
                return this;
            }

            public Piece build() {
                return new Piece(this);
            }
        }
    }
}
