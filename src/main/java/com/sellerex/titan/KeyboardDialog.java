package com.sellerex.titan;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * The soft-keyboard input dialog: an edit field whose text, selection and keys go to the engine
 * through VirtualKeyboardHandler's natives.
 */
public class KeyboardDialog extends Dialog {
    public static KeyboardDialog instance;
    public static InputFilter[] inputFilters = new InputFilter[0];
    public static String pendingText;
    public static int imeOptions = EditorInfo.IME_ACTION_DONE;
    public final EditText textView;

    public KeyboardDialog(GameApp activity, boolean multiLine, String hint) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The soft keyboard comes up with the dialog.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        textView = new EditText(activity) {
            @Override
            protected void onSelectionChanged(int start, int end) {
                super.onSelectionChanged(start, end);
                VirtualKeyboardHandler.inputSelectionChanged(start, end);
            }
        };
        textView.setInputType(multiLine ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE : InputType.TYPE_CLASS_TEXT);
        textView.setImeOptions(imeOptions);
        textView.setHint(hint);
        textView.setFilters(inputFilters);
        if (pendingText != null) {
            textView.setText(pendingText);
            pendingText = null;
        }
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                VirtualKeyboardHandler.inputTextChanged(s.toString());
            }
        });
        textView.setOnEditorActionListener((view, actionId, event) -> {
            VirtualKeyboardHandler.inputOkPressed();
            return true;
        });
        setContentView(textView);
        setOnKeyListener((dialog, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE)) {
                VirtualKeyboardHandler.inputEscPressed();
            }
            return false;
        });
        setOnDismissListener(this::onDismissed);
        instance = this;
    }

    private void onDismissed(DialogInterface dialog) {
        instance = null;
        VirtualKeyboardHandler.keyboardDialog = null;
        VirtualKeyboardHandler.visible = false;
        VirtualKeyboardHandler.inputKeyboardDismissed();
    }

    /** Index 0 is the keyboard's width (the window's), any other its height. */
    public static float getKeyboardSize(int index) {
        GameApp app = GameApp.getInstance();
        if (app == null || !VirtualKeyboardHandler.visible) {
            return 0f;
        }
        return index == 0 ? app.getWindow().getDecorView().getWidth() : app.keyboardSize;
    }

    public static void setImeOptions(int options) {
        imeOptions = options;
        if (instance != null) {
            instance.textView.setImeOptions(options);
        }
    }

    /** Gives the dialog's window the same system UI flags as the game's. */
    public void updateUIFlags() {
        GameApp app = GameApp.getInstance();
        if (app != null && getWindow() != null) {
            getWindow().getDecorView().setSystemUiVisibility(app.systemUiFlags);
        }
    }
}
