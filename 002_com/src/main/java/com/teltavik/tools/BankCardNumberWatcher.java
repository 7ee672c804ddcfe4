package com.teltavik.tools;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Shows a bank card number in groups of four digits, and asks for the card to be checked once all
 * its digits (at least 16) are in, and for the check's message to be hidden when it gets shorter.
 */
public class BankCardNumberWatcher implements TextWatcher {

    public interface NumberWatcherListener {
        void onNeedCheck();

        void onNeedHide();
    }

    private static final int FULL_LENGTH = 16;
    private final EditText editText;
    private final NumberWatcherListener listener;
    private boolean formatting = false;
    private boolean full = false;

    public BankCardNumberWatcher(EditText editText, NumberWatcherListener listener) {
        this.editText = editText;
        this.listener = listener;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        if (formatting)
            return;
        String digits = s.toString().replaceAll("\\D", "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0)
                grouped.append(' ');
            grouped.append(digits.charAt(i));
        }
        if (!grouped.toString().equals(s.toString())) {
            formatting = true;
            editText.setText(grouped);
            editText.setSelection(grouped.length());
            formatting = false;
        }
        boolean nowFull = digits.length() >= FULL_LENGTH;
        if (nowFull && !full)
            listener.onNeedCheck();
        else if (!nowFull && full)
            listener.onNeedHide();
        full = nowFull;
    }
}
