/*
 * A compound receipt row holding a label and a value, inflated from view_receipt_row into this
 * RelativeLayout. Every constructor funnels into init, which reads the label from the first
 * attribute of the ReceiptRowView styleable and inflates the children. The label is applied in
 * onFinishInflate, which runs for rows declared in XML, so a row built in code with only a Context
 * keeps a null label until setLabel is called.
 */
package com.talvetia.mbank.views.receipt;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvetia.mbank.R;

public class ReceiptRow extends RelativeLayout {
  String label;

  public ReceiptRow(Context context) {
    super(context);
    init(context, null);
  }

  public ReceiptRow(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public ReceiptRow(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  public ReceiptRow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ReceiptRowView, 0, 0);
    try {
      // Index 0 is the first attribute of ReceiptRowView; with null attrs or the attribute unset
      // the label stays null.
      CharSequence text = styledAttributes.getText(0);
      label = text != null ? text.toString() : null;
    } finally {
      // Recycled in finally so the TypedArray is released even if reading the text throws.
      styledAttributes.recycle();
    }

    inflate(getContext(), R.layout.view_receipt_row, this);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    setLabel(label);
  }

  public void setLabel(String label) {
    ((TextView) findViewById(R.id.receipt_row_label)).setText(label);
  }

  /**
   * Exposed so screens can restyle the value text, as the Paya receipt does by setting the IBAN to
   * 14sp.
   */
  public TextView getTextView() {
    return (TextView)findViewById(R.id.receipt_row_value);
  }

  public void setValue(String value) {
    ((TextView) findViewById(R.id.receipt_row_value)).setText(value);
  }

}
