/*
 * Shows one entry of a navigation bar as an inflated icon with a small and a large label. An item
 * object bound through c() pushes its checkable, checked, enabled, icon, title, id, description
 * and visibility values into the view. setChecked lays out the icon and labels for the current
 * labelVisibilityMode and shifting flag, using shiftAmount and the two scale factors that
 * updateScaleFactors derives from the label text sizes. setLabelVisibilityMode and setShifting
 * re-run it for the bound item, and text appearance changes recompute the factors. A badge can be
 * attached to the icon's overlay, and both the badge and the item position feed the accessibility
 * node info.
 */
package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.t2_2;
import androidx.media.o_2;

import com.google.android.material.R;

import g.d0_2;
import g.q_2;

import j0.c1_2;
import j0.e0_2;
import j0.k0_2;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import y.h_2;

public class BottomNavigationItemView extends FrameLayout implements d0_2 {
    private static final int INVALID_ITEM_POSITION = -1;
    /**
     * Merged into the drawable state by onCreateDrawableState when the bound item is checkable and
     * checked.
     */
    public static final int[] CHECKED_STATE_SET = {16842912};

    /**
     * Pixel margin from a dimension resource, used as the icon's top margin in every layout of
     * setChecked; two cases add shiftAmount to it.
     */
    public final int defaultMargin;
    public final ImageView icon;
    /**
     * tintedIcon holds the mutated copy that is shown and tinted, while icon2 keeps the drawable
     * last passed to setIcon for its identity check.
     */
    public Drawable tintedIcon;
    public q3.a_2 badgeDrawable;
    public q_2 itemData;
    public Drawable icon2;
    public ColorStateList iconTintList;
    /**
     * Stays -1 until setItemPosition is called; it is passed into the accessibility collection
     * item info.
     */
    public int itemPosition = INVALID_ITEM_POSITION;
    public boolean shifting;
    /**
     * These three are set only by updateScaleFactors, from the two label text sizes.
     */
    public float shiftAmount;
    public float scaleDownFactor;
    public float scaleUpFactor;
    /**
     * Chooses the layout in setChecked: -1 defers to shifting, while 0, 1 and 2 select fixed
     * layouts; any other value leaves the icon and labels as they were.
     */
    public int labelVisibilityMode;
    public final TextView smallLabel;
    public final TextView largeLabel;

    public static void setIconTopMarginAndGravity(ImageView icon, int iconMarginTop, int gravity) {
        // Assumes the icon's layout params are FrameLayout params; reassigning them makes the new
        // margin and gravity take effect.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) icon.getLayoutParams();
        lp.topMargin = iconMarginTop;
        lp.gravity = gravity;
        icon.setLayoutParams(lp);
    }

    public static void setLabelScaleAndVisibility(float scaleX, float scaleY, int visibility, TextView view) {
        view.setScaleX(scaleX);
        view.setScaleY(scaleY);
        view.setVisibility(visibility);
    }

    public final void updateScaleFactors(float smallLabelSize, float largeLabelSize) {
        // With small 12 and large 14 px: shiftAmount is -2, scaleDownFactor is 14/12 ≈ 1.167 and
        // scaleUpFactor is 12/14 ≈ 0.857. A size of 0 yields an infinite or NaN factor through
        // float division rather than an exception.
        shiftAmount = smallLabelSize - largeLabelSize;
        scaleDownFactor = (largeLabelSize * 1.0f) / smallLabelSize;
        scaleUpFactor = (smallLabelSize * 1.0f) / largeLabelSize;
    }

    @Override  // g.d0_2
    public final void c(q_2 itemData) {
        // itemData is stored first because setCheckable (through onCreateDrawableState) and
        // setTitle read it back.
        this.itemData = itemData;
        setCheckable(itemData.isCheckable());
        setChecked(itemData.isChecked());
        setEnabled(itemData.isEnabled());
        setIcon(itemData.getIcon());
        setTitle(itemData.e);
        setId(itemData.a);
        // A non-empty q replaces the description that setTitle just derived from the title.
        if (!TextUtils.isEmpty(itemData.q)) {
            setContentDescription(itemData.q);
        }
        // A non-empty r wins over the title e for the text given to ca.b_2.a0, the same choice
        // setTitle makes.
        CharSequence tooltip = !TextUtils.isEmpty(itemData.r) ? itemData.r : itemData.e;
        ca.b_2.a0(this, tooltip);
        // Hidden items use 8 (GONE), so they take no space in the bar.
        setVisibility(itemData.isVisible() ? 0 : 8);
    }

    @Nullable
    public q3.a_2 getBadge() {
        return badgeDrawable;
    }

    @Override  // g.d0_2
    public q_2 getItemData() {
        return itemData;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    @Override
    public final int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so the checked state can be merged in without overflowing
        // the array.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        q_2 itemData = this.itemData;
        if (itemData != null && itemData.isCheckable() && this.itemData.isChecked()) {
            View.mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override  // android.view.View
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        Drawable badgeDrawable2 = badgeDrawable;
        // With a visible badge, the description becomes q if non-empty, else the title e, followed
        // by ", " and badge.c().
        if (badgeDrawable2 != null && badgeDrawable2.isVisible()) {
            q_2 itemData = this.itemData;
            CharSequence title = itemData.e;
            if (!TextUtils.isEmpty(itemData.q)) {
                title = this.itemData.q;
            }
            info.setContentDescription(title + ", " + this.badgeDrawable.c());
        }
        info.setCollectionItemInfo((AccessibilityNodeInfo.CollectionItemInfo) o_2.g(0, 1, getItemPosition(), 1,
                isSelected()).a);
        // Selected items are reported as not clickable and lose the action held by k0.d_2.g.
        if (isSelected()) {
            info.setClickable(false);
            info.removeAction((AccessibilityNodeInfo.AccessibilityAction) k0.d_2.g.a);
        }
        String string = getResources().getString(R.string.item_view_role_description);
        // The role description is stored in the node's extras under the literal key shown.
        k0.e_2.a(info).putCharSequence("AccessibilityNodeInfo.roleDescription", string);
    }

    public void setBadge(@NonNull q3.a_2 badgeDrawable2) {
        badgeDrawable = badgeDrawable2;
        ImageView imageView = icon;
        if (imageView != null && badgeDrawable2 != null) {
            // Clipping is turned off on this view and its padding so a badge placed over the icon
            // is not cut at these bounds.
            setClipChildren(false);
            setClipToPadding(false);
            q3.a_2 badgeDrawable3 = badgeDrawable;
            Rect rect = new Rect();
            imageView.getDrawingRect(rect);
            // The badge takes its bounds from the icon's current drawing rectangle.
            badgeDrawable3.setBounds(rect);
            badgeDrawable3.r = new WeakReference<>(imageView);
            badgeDrawable3.s = new WeakReference<>(null);
            badgeDrawable3.h();
            badgeDrawable3.invalidateSelf();
            imageView.getOverlay().add(badgeDrawable3);
        }
    }

    public void setCheckable(boolean checkable) {
        // The drawable state is rebuilt from itemData's checkable and checked flags in
        // onCreateDrawableState.
        refreshDrawableState();
    }

    public void setChecked(boolean checked) {
        TextView label = largeLabel;
        // Pivots at the horizontal centre and the text baseline make scaled labels shrink or grow
        // around their baseline. Widths come from the last layout, so before the first layout the
        // pivot x is 0.
        label.setPivotX((float) (label.getWidth() / 2));
        label.setPivotY((float) label.getBaseline());
        TextView smallLabel2 = smallLabel;
        smallLabel2.setPivotX((float) (smallLabel2.getWidth() / 2));
        smallLabel2.setPivotY((float) smallLabel2.getBaseline());
        int mode = labelVisibilityMode;
        ImageView iconView;
        int margin = defaultMargin;

        // Mode 0, and -1 with shifting, show only the large label when checked with gravity 49
        // (top, centre horizontal), and otherwise centre the icon (17) with the label half-size
        // and invisible. Mode 1, and -1 without shifting, always show one label. Mode 2 centres
        // the icon and hides both labels.
        if (mode != -1) {
            iconView = icon;
            if (mode != 0) {
                if (mode != 1) {
                    if (mode == 2) {
                        setIconTopMarginAndGravity(iconView, margin, 17);
                        label.setVisibility(8);
                        smallLabel2.setVisibility(8);
                    }
                } else if (checked) {
                    // When checked, the icon margin adds shiftAmount, for example margin 8 and
                    // shift -2 give 6 px. The large label shows at full size, and the hidden small
                    // label is scaled by large/small.
                    setIconTopMarginAndGravity(iconView, (int) (((float) margin) + shiftAmount), 49);
                    setLabelScaleAndVisibility(1.0f, 1.0f, 0, label);
                    float scale = scaleDownFactor;
                    setLabelScaleAndVisibility(scale, scale, 4, smallLabel2);
                } else {
                    // When unchecked, the hidden large label is scaled by small/large and the
                    // small label shows at full size.
                    setIconTopMarginAndGravity(iconView, margin, 49);
                    float scale = scaleUpFactor;
                    setLabelScaleAndVisibility(scale, scale, 4, label);
                    setLabelScaleAndVisibility(1.0f, 1.0f, 0, smallLabel2);
                }
            } else {
                if (checked) {
                    setIconTopMarginAndGravity(iconView, margin, 49);
                    setLabelScaleAndVisibility(1.0f, 1.0f, 0, label);
                } else {
                    setIconTopMarginAndGravity(iconView, margin, 17);
                    setLabelScaleAndVisibility(0.5f, 0.5f, 4, label);
                }
                // INVISIBLE (4) rather than GONE keeps the small label's space in the layout.
                smallLabel2.setVisibility(4);
            }
        } else if (shifting) {
            if (checked) {
                setIconTopMarginAndGravity(icon, margin, 49);
                setLabelScaleAndVisibility(1.0f, 1.0f, 0, label);
            } else {
                setIconTopMarginAndGravity(icon, margin, 17);
                setLabelScaleAndVisibility(0.5f, 0.5f, 4, label);
            }
            smallLabel2.setVisibility(4);
        } else if (checked) {
            setIconTopMarginAndGravity(icon, (int) (((float) margin) + shiftAmount), 49);
            setLabelScaleAndVisibility(1.0f, 1.0f, 0, label);
            float scale = scaleDownFactor;
            setLabelScaleAndVisibility(scale, scale, 4, smallLabel2);
        } else {
            iconView = icon;

            setIconTopMarginAndGravity(iconView, margin, 49);
            float scale = scaleUpFactor;
            setLabelScaleAndVisibility(scale, scale, 4, label);
            setLabelScaleAndVisibility(1.0f, 1.0f, 0, smallLabel2);
        }
        // setSelected(checked) keeps isSelected, which the accessibility setup reads, in step with
        // the checked state.
        refreshDrawableState();
        setSelected(checked);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The enabled state is pushed down to both labels and the icon, not only to this view.
        smallLabel.setEnabled(enabled);
        largeLabel.setEnabled(enabled);
        icon.setEnabled(enabled);
        if (!enabled) {
            // Disabled items pass null to c1_2.r and return early. Enabled items pass a u5.c_2
            // built from e0_2.b on API 24 and above, or from null below it.
            c1_2.r(this, null);
            return;
        }

                Context context = getContext();
        if (Build.VERSION.SDK_INT >= 24) {
            c1_2.r(
                    this,
                    new u5.c_2(e0_2.b(context, 1002), 11));
        } else {
            c1_2.r(this, new u5.c_2(null, 11));
        }
    }

    public void setIcon(@Nullable Drawable drawable) {
        // The identity check compares against the caller's original drawable, not the tinted copy,
        // so passing the same object again does nothing.
        if (drawable == icon2) {
            return;
        }
        icon2 = drawable;
        if (drawable != null) {
            Drawable.ConstantState constantState = drawable.getConstantState();
            if (constantState != null) {
                // A fresh drawable from the constant state, mutated after wrapping, keeps the tint
                // from reaching other users of the same drawable.
                drawable = constantState.newDrawable();
            }
            drawable = c5.a_2.v(drawable).mutate();
            tintedIcon = drawable;
            if (iconTintList != null) {
                // The tint is applied here only if a tint list was already given; setIconTintList
                // covers the later case.
                d0.b_2.h(drawable, iconTintList);
            }
        }
        icon.setImageDrawable(drawable);
    }

    public void setIconSize(int iconSize) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) icon.getLayoutParams();
        lp.width = iconSize;
        lp.height = iconSize;
        icon.setLayoutParams(lp);
    }

    public void setIconTintList(@Nullable ColorStateList tintList) {
        iconTintList = tintList;
        Drawable drawable;
        // The tint list is always stored. It is applied now only when an item is bound and a
        // tinted copy exists; otherwise the next setIcon applies it.
        if (itemData != null && (drawable = tintedIcon) != null) {
            d0.b_2.h(drawable, tintList);
            tintedIcon.invalidateSelf();
        }
    }

    public void setItemBackground(int background) {
        Drawable drawable;
        // Resource id 0 means no background and is passed on as null.
        if (background == 0) {
            drawable = null;
        } else {
            Context context = getContext();
            Object obj = h_2.a;

            drawable = a0.c_2.b(context, background);
        }
        setItemBackground(drawable);
    }

    public void setItemPosition(int position) {
        itemPosition = position;
    }

    public void setLabelVisibilityMode(int mode) {
        // The layout is reapplied only on a real change and once an item is bound, using that
        // item's current checked state.
        if (labelVisibilityMode != mode) {
            labelVisibilityMode = mode;
            q_2 itemData = this.itemData;
            if (itemData != null) {
                setChecked(itemData.isChecked());
            }
        }
    }

    public void setShifting(boolean shifting2) {
        // Follows the same rule as setLabelVisibilityMode.
        if (shifting != shifting2) {
            shifting = shifting2;
            q_2 itemData = this.itemData;
            if (itemData != null) {
                setChecked(itemData.isChecked());
            }
        }
    }

    public void setTextAppearanceActive(int textAppearance) {
        // A new text appearance can change the label's text size, so the scale factors are
        // recomputed from both labels.
        t2.a_2.P(largeLabel, textAppearance);
        updateScaleFactors(smallLabel.getTextSize(), largeLabel.getTextSize());
    }

    public void setTextAppearanceInactive(int textAppearance) {
        t2.a_2.P(smallLabel, textAppearance);
        updateScaleFactors(smallLabel.getTextSize(), largeLabel.getTextSize());
    }

    public void setTextColor(@Nullable ColorStateList color) {
        // A null colour list leaves the current colours unchanged.
        if (color != null) {
            smallLabel.setTextColor(color);
            largeLabel.setTextColor(color);
        }
    }

    public void setTitle(CharSequence title) {
        smallLabel.setText(title);
        largeLabel.setText(title);
        q_2 itemData = this.itemData;
        // The title becomes the content description unless the bound item has its own non-empty q.
        if (itemData == null || TextUtils.isEmpty(itemData.q)) {
            setContentDescription(title);
        }
        q_2 itemData2 = this.itemData;
        CharSequence charSequence = title;
        if (!(itemData2 == null || TextUtils.isEmpty(itemData2.r))) {
            charSequence = this.itemData.r;
        }
        ca.b_2.a0(this, charSequence);
    }

    public void setItemBackground(@Nullable Drawable itemBackground) {
        // A drawable with a constant state is copied and mutated so state changes here do not
        // reach other users; drawables without one, and null, are used as given.
        if (!(itemBackground == null || itemBackground.getConstantState() == null)) {
            Drawable.ConstantState constantState2 = itemBackground.getConstantState();
            if (constantState2 != null) {
                itemBackground = constantState2.newDrawable().mutate();
            }
        }
        WeakHashMap weakHashMap = c1_2.a;
            k0_2.q(this, itemBackground);

    }

    public BottomNavigationItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomNavigationItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources res = getResources();

        // Inflating with attachToRoot true adds the layout's views to this FrameLayout, so the
        // lookups below find the icon and both labels.
        LayoutInflater.from(context).inflate(R.layout.design_bottom_navigation_item, this, true);
        setBackgroundResource(R.drawable.design_bottom_navigation_item_background);
        defaultMargin = res.getDimensionPixelSize(R.dimen.design_bottom_navigation_margin);
        icon = findViewById(R.id.icon);
        smallLabel = findViewById(R.id.smallLabel);
        largeLabel = findViewById(R.id.largeLabel);
        WeakHashMap weakHashMap = c1_2.a;
        k0_2.s(smallLabel, 2);
        k0_2.s(largeLabel, 2);
        setFocusable(true);
        // The initial scale factors come from the text sizes set by the inflated layout.
        updateScaleFactors(smallLabel.getTextSize(), largeLabel.getTextSize());
        ImageView imageView = icon;
        if (imageView != null) {
            imageView.addOnLayoutChangeListener(new t2_2(this, 2));
        }
    }
}
