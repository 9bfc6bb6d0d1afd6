package com.sellerex.id.ui.profile;

import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.sellerex.id.R;
import com.sellerex.id.ui.remoteassets.RemoteAssetsInterceptorKt;
import com.sellerex.id.util.Row;
import com.sellerex.id.util.RowAdapter;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Receives a game's icon for a friend row (FriendsFragmentKt): puts it in front of the status label
 * with the game's name, or in front of the name label with the given name, if the holder still lives.
 */
final class AppIconLoadCallback implements Function1<BitmapDrawable, Unit> {
    private final String appId;
    private final WeakReference<RowAdapter.RowViewHolder> holder;
    private final Row row;
    private final String name;

    AppIconLoadCallback(String appId, WeakReference<RowAdapter.RowViewHolder> holder, Row row) {
        this.appId = appId;
        this.holder = holder;
        this.row = row;
        this.name = null;
    }

    AppIconLoadCallback(WeakReference<RowAdapter.RowViewHolder> holder, Row row, String name) {
        this.appId = null;
        this.holder = holder;
        this.row = row;
        this.name = name;
    }

    @Override
    public Unit invoke(BitmapDrawable icon) {
        RowAdapter.RowViewHolder viewHolder = holder.get();
        if (viewHolder == null) {
            return Unit.INSTANCE;
        }
        TextView label = viewHolder.getContainerView().findViewById(name != null ? R.id.friendNameLabel : R.id.friendStatusLabel);
        if (label == null) {
            return Unit.INSTANCE;
        }
        label.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
        if (name != null) {
            label.setText(name);
        } else {
            RemoteAssetsInterceptorKt.setTextKey(label, "game_name_" + appId, new kotlin.Pair[0], null);
        }
        return Unit.INSTANCE;
    }
}
