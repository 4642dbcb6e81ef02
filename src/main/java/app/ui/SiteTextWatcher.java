package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.TextView;

/**
 * Passes every edit of a text field on. Given a TextConsumer, it hands over the whole text; given
 * a button, it enables the button only while the text is not empty.
 */
public final class SiteTextWatcher implements TextWatcher {
    private final TextConsumer consumer;
    private final TextView button;

    public SiteTextWatcher(TextConsumer consumer) {
        this.consumer = consumer;
        this.button = null;
    }

    public SiteTextWatcher(TextView button) {
        this.consumer = null;
        this.button = button;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String text = editable.toString();
        if (this.consumer != null) {
            this.consumer.accept(text);
        } else {
            AppUtils.setButtonEnabled((Button) this.button, text.length() != 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
