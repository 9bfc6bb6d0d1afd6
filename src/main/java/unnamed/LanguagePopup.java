/*
 * Builds and shows a themed drop-down list of languages next to an anchor view, reusing one
 * PopupWindow created along with this object. Each language becomes a text row tagged with its
 * code, bold when its code equals the selected one, and wired to a click listener bound to this
 * popup. Theme colours and fonts are applied where set; text and background colours fall back to
 * fixed values when the theme leaves them null. The popup registers itself as its own dismiss
 * listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.usercentrics.sdk.ui.R$color;
import com.usercentrics.sdk.ui.R$id;
import com.usercentrics.sdk.ui.components.UCTextView;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class LanguagePopup implements PopupWindow.OnDismissListener {
    public final PopupWindow popupWindow;
    public Function1 onItemSelected;
    public final Context context;
    public final UiTheme theme;

    /**
     * Converts 8 dp to pixels for the current display; it is recomputed on each call, not stored.
     */
    public final int defaultSpacing() {
        return Dimensions.dpToPx(this.context, 8);
    }

    public LanguagePopup(Context context, UiTheme theme) {
        this.context = context;
        this.theme = theme;
        this.popupWindow = new PopupWindow();
    }

    public final void showLanguagePopup(View anchorView, List languages, String selectedLanguage) {
        ScrollView layout = new ScrollView(this.context);
        LinearLayout itemsLayout = new LinearLayout(layout.getContext());
        itemsLayout.setId(R$id.ucLanguagesAvailable);
        itemsLayout.setOrientation(1);
        itemsLayout.setPaddingRelative(this.defaultSpacing(), Dimensions.dpToPx(this.context, 16), this.defaultSpacing(), Dimensions.dpToPx(this.context, 16));
        Iterator languageIterator = languages.iterator();
        boolean hasNext;

        // The loop reads an item before it checks hasNext, so languages must hold at least one
        // entry; an empty list throws NoSuchElementException from next().
        do {
            LanguageOption langData = (LanguageOption)languageIterator.next();
            hasNext = languageIterator.hasNext();
            // With three languages, rows one and two get 16 dp of bottom padding and row three
            // gets 8 dp, on top of the list's own 16 dp.
            int bottomPadding = hasNext ? Dimensions.dpToPx(this.context, 16) : this.defaultSpacing();
            // The comparison calls equals on selectedLanguage, so a null selectedLanguage throws;
            // a null code simply never matches.
            final boolean isActive = selectedLanguage.equals(langData.code);
            UCTextView langTextView = new UCTextView(this.context);
            langTextView.setTextSize(16.0F);
            langTextView.setText(langData.name);
            langTextView.setTag(langData.code);
            langTextView.setPaddingRelative(this.defaultSpacing(), this.defaultSpacing(), this.defaultSpacing(), bottomPadding);
            UiTheme theme = this.theme;
            ThemeColors elementColors = theme.colors;
            Integer textColor = elementColors.textColor;
            int resolvedTextColor;
            // A theme text colour overrides the ucDarkGray resource, which is resolved only when
            // the theme gives none.
            if (textColor != null) {
                resolvedTextColor = textColor;
            } else {
                Context textViewContext = langTextView.getContext();
                resolvedTextColor = ContextColors.getColor(textViewContext, R$color.ucDarkGray);
            }

            langTextView.setTextColor(resolvedTextColor);
            langTextView.setOnClickListener(new DelegatedClickListener(this, 3));
            // Style 1 is Typeface.BOLD and 0 is NORMAL, so only the selected language is bold, all
            // in the theme's regular font.
            langTextView.setTypeface(theme.fonts.regular, isActive ? 1 : 0);
            itemsLayout.addView(langTextView);
        } while (hasNext);

        layout.addView(itemsLayout);
        PopupWindow popupWindow = this.popupWindow;
        popupWindow.setContentView(layout);
        // Width is fixed at 200 dp; height -2 is WRAP_CONTENT.
        popupWindow.setWidth((int)Dimensions.dpToPxFloat(200.0F, this.context));
        popupWindow.setHeight(-2);
        // Mode 0 is INPUT_METHOD_FROM_FOCUSABLE, and soft input mode 1 is
        // SOFT_INPUT_STATE_UNCHANGED.
        popupWindow.setInputMethodMode(0);
        popupWindow.setSoftInputMode(1);
        // Being focusable and outside-touchable lets a tap outside the window dismiss it, which
        // then reaches onDismiss.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(this);
        popupWindow.setElevation(Dimensions.dpToPxFloat(12.0F, this.context));
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setCornerRadius(Dimensions.dpToPxFloat(4.0F, this.context));
        Integer bgColor = this.theme.colors.backgroundColor;
        int resolvedBackground;
        if (bgColor != null) {
            resolvedBackground = bgColor;
        } else {
            // -1 is 0xFFFFFFFF, opaque white, used when the theme has no background colour.
            resolvedBackground = -1;
        }

        backgroundDrawable.setColor(resolvedBackground);
        backgroundDrawable.setStroke((int)Dimensions.dpToPxFloat(1.0F, this.context), this.theme.colors.borderColor);
        popupWindow.setBackgroundDrawable(backgroundDrawable);
        // In a left-to-right layout the x offset of the anchor's width lines the popup's left edge
        // up with the anchor's right edge, just below it; gravity 0 keeps the default alignment.
        popupWindow.showAsDropDown(anchorView, anchorView.getWidth(), 0, 0);
    }

    @Override
    public final void onDismiss() {
        PopupWindow window = this.popupWindow;
        if (window.isShowing()) {
            window.dismiss();
        }

    }
}
