/* Stand-in for the host's price input watcher: at most two decimals and no more than the maximum. */
package com.cyrotec.app.plugin.common.util;

import android.text.Editable;
import android.text.TextWatcher;

import java.math.BigDecimal;

public class PriceTextWatcher implements TextWatcher {
    private final double max;

    public PriceTextWatcher(double max) {
        this.max = max;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        int dot = text.indexOf('.');
        if (dot >= 0 && text.length() - dot > 3) {
            s.delete(dot + 3, s.length());
            return; // the edit calls this method again with the shortened text
        }
        try {
            if (Double.parseDouble(text) > max) {
                s.replace(0, s.length(), BigDecimal.valueOf(max).stripTrailingZeros().toPlainString());
            }
        } catch (NumberFormatException e) {
            // empty or "." alone: nothing to check yet
        }
    }
}
