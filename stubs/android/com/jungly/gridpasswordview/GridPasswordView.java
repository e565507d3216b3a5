/*
 * Stand-in for the six-digit password entry com.jungly.gridpasswordview, which no registry here
 * serves: a masked number field of at most six digits that reports each change and a full entry.
 */
package com.jungly.gridpasswordview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class GridPasswordView extends EditText {
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Length is fixed at six here, whereas the library's view takes its length from the
        // gpvPasswordLength attribute, six by default.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    String password = s.toString();
                    listener.onTextChanged(password);
                    if (password.length() == 6) {
                        listener.onInputFinish(password);
                    }
                }
            }
        });
    }

    public String getPassWord() {
        return getText().toString();
    }

    public void clearPassword() {
        setText("");
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }
}
