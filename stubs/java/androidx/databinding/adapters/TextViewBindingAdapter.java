package androidx.databinding.adapters;

import android.widget.TextView;

/** Stand-in for the data-binding adapters class (androidx.databinding:databinding-adapters is not served). */
public class TextViewBindingAdapter {
  /** Sets the text unless it is already the same, as the library does, so a rebind keeps the cursor. */
  public static void setText(TextView view, CharSequence text) {
    CharSequence old = view.getText();
    if (text == old || (text == null && old.length() == 0)) return;
    if (text != null && text.toString().contentEquals(old)) return;
    view.setText(text);
  }
}
