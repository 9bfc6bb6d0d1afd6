/*
 * Static bridge between native code and a KeyboardDialog. The Java methods show, hide and fill the
 * dialog and set its filters and IME options. The native methods declared here report text,
 * selection, key and size events back. All state is in static fields, and showing, hiding and
 * setting text are posted to the UI thread of GameApp.getInstance().
 */
package com.sellerex.titan;

import android.text.InputFilter;
import android.widget.TextView;

import app.guard.StringLookup;

import java.io.UnsupportedEncodingException;


public class VirtualKeyboardHandler {
   /**
    * Created by the first showKeyboard and reused afterwards; hideKeyboard only dismisses it.
    */
   public static KeyboardDialog keyboardDialog = null;
   // Keeps single-line input on one line: line breaks are dropped.
   public static final InputFilter inputFilter = (source, start, end, dest, dstart, dend) -> {
      String text = source.subSequence(start, end).toString();
      // Returning null accepts the input unchanged; otherwise the replacement is used, so a pasted
      // a, newline, b becomes ab.
      return text.indexOf('\n') < 0 ? null : text.replace("\n", "");
   };
   public static boolean visible = false;
   public static boolean keyboardFlag;
   public static String keyboardHint;

   public static float getKeyboardSize(int index) {
      return KeyboardDialog.getKeyboardSize(index);
   }

   /**
    * visible is cleared at once as well as on the UI thread, so it reads false before the dismiss
    * runs. With no GameApp instance, only the flag changes.
    */
   public static void hideKeyboard() {
      if(GameApp.getInstance() != null) {
         GameApp.getInstance().runOnUiThread(() -> {
            if(keyboardDialog != null) {
               keyboardDialog.dismiss();
            }
            visible = false;
         });
      }

      visible = false;
   }

   public static native String getFontPath(String fontName);

   public static native void inputEscPressed();

   public static native void inputKeyboardDismissed();

   public static native void inputOkPressed();

   public static native void inputSelectionChanged(int start, int end);

   public static native void inputTextChanged(String text);

   public static native void keyboardSizeChanged(float width, float height);

   /**
    * Builds the filters from two independent parts: a LengthFilter when maxLength is 0 or more,
    * and the newline filter when textMode is 0. So (20, 0) gives both, (-1, 0) gives only the
    * newline filter at index 0, and (-1, 1) gives an empty array with no limits. The array is kept
    * in KeyboardDialog.inputFilters for dialogs created later and is applied at once to an open
    * one.
    */
   public static void setMaxTextLength(int maxLength, int textMode) {
      int filterIndex = 1;
      int extraCount;
      if(textMode == 0) {
         extraCount = 1;
      } else {
         extraCount = 0;
      }

      InputFilter[] filters = new InputFilter[maxLength >= 0 ? extraCount + 1 : extraCount];
      if(maxLength >= 0) {
         filters[0] = new InputFilter.LengthFilter(maxLength);
      } else {
         filterIndex = 0;
      }

      int imeOptions;
      if(textMode == 0) {
         filters[filterIndex] = VirtualKeyboardHandler.inputFilter;
         imeOptions = -1845493754;
      } else {
         imeOptions = 301989894;
      }
      KeyboardDialog.inputFilters = filters;

      KeyboardDialog dialog = KeyboardDialog.instance;
      if(dialog != null) {
         TextView textView = dialog.textView;
         if(textView != null) {
            textView.setFilters(filters);
         }
      }
      KeyboardDialog.setImeOptions(imeOptions);
   }

   public static void setText(byte[] bytes) {
      try {
         // Decodes with the charset named by a looked-up string. With a dialog open, the text is
         // set on the UI thread, and instance is checked again because the dialog may be gone by
         // then. Otherwise the text waits in pendingText. If decoding fails, the failure is
         // reported and the text dropped.
         String text = new String(bytes, StringLookup.get(192027814));
         if(KeyboardDialog.instance != null) {
            if(GameApp.getInstance() != null) {
               (GameApp.getInstance()).runOnUiThread(() -> {
                  if(KeyboardDialog.instance != null) {
                     KeyboardDialog.instance.textView.setText(text);
                  }
               });
            }
         } else {
            KeyboardDialog.pendingText = text;
         }
      } catch (UnsupportedEncodingException e) {
         GameApp.debuggerException(e);
      }
   }

   public static void showKeyboard() {
      showKeyboard(keyboardFlag, keyboardHint);
   }

   /**
    * getInstance() must be non-null here. The dialog receives flag and hint only when it is first
    * created; later calls reuse it and just store the new values.
    */
   public static void showKeyboard(boolean flag, String hint) {
      GameApp game = GameApp.getInstance();
      keyboardFlag = flag;
      keyboardHint = hint;
      game.runOnUiThread(() -> {
         if(keyboardDialog == null) {
            keyboardDialog = new KeyboardDialog(game, flag, hint);
         }
         keyboardDialog.show();
         visible = true;
      });
   }

   /**
    * Does nothing before the first showKeyboard.
    */
   public static void updateUIFlags() {
      KeyboardDialog dialog = keyboardDialog;
      if(dialog != null) {
         dialog.updateUIFlags();
      }

   }
}
