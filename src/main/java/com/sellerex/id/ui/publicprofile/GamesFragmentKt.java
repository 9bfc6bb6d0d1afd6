/*
 * Provides the game-list helpers. Two lookups map a connected system's game id to a name from the
 * local string assets. A divider helper interleaves rows for display, the same way the friends
 * list does.
 */
package com.sellerex.id.ui.publicprofile;

import com.sellerex.id.SupercellId;
import com.sellerex.id.model.IdConnectedSystem;
import com.sellerex.id.util.DividerRow;
import com.sellerex.id.util.Row;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;


public final class GamesFragmentKt {

    public static final String getAnalyticsName(IdConnectedSystem system) {
        // Looks up the English string for the key game_name_ plus the game id. Game x gives key
        // game_name_x, and with no such string the bare id x is returned.
        String l10n = SupercellId.INSTANCE.getSharedServices$supercellId_release().getLocalAssets()
                .instantDefaultEnglishString("game_name_" + system.getGame());
        if (l10n == null) {
            l10n = system.getGame();
        }
        return l10n;
    }

    private static final DividerRow divider = new DividerRow();

    public static final String getComparableName(IdConnectedSystem system) {
        // Uses the localized string for the same key. With no string it returns the empty string,
        // so a missing name never yields null.
        String l10n = SupercellId.INSTANCE.getSharedServices$supercellId_release().getLocalAssets()
                .instantString("game_name_" + system.getGame());
        if (l10n == null) {
            l10n = "";
        }
        return l10n;
    }

    // Puts a divider in front of every row except the first.
    static final List<Row> addDividers(List<? extends Row> rows) {
        Iterable<IndexedValue> indexedRows = (Iterable) CollectionsKt.withIndex(rows);
        ArrayList<Row> result = new ArrayList<>();
        for (IndexedValue indexedRow : indexedRows) {
            int index = indexedRow.getIndex();
            Row row = (Row) indexedRow.getValue();
            // For rows A, B, C the result is A, divider, B, divider, C, sharing one divider
            // instance.
            CollectionsKt.addAll(result, index == 0 ? java.util.Collections.singletonList(row) : java.util.Arrays.asList(divider, (Row) row));
        }
        return result;
    }

}
