package com.sellerex.id.ui.publicprofile;

import com.sellerex.id.SupercellId;
import com.sellerex.id.model.IdConnectedSystem;
import com.sellerex.id.util.DividerRow;
import com.sellerex.id.util.Row;

import java.util.ArrayList;
import java.util.List;

import t9.m_2;
import t9.p_2;
import t9.v_2;
import t9.w_2;

public final class GamesFragmentKt {

    /**
     * Uses the default English name, so the result does not change with the device locale. Falls
     * back to the raw game id when no string exists.
     */
    public static final String getAnalyticsName(IdConnectedSystem system) {
        String l10n = SupercellId.INSTANCE.getSharedServices$supercellId_release().getLocalAssets()
                .instantDefaultEnglishString("game_name_" + system.getGame());
        if (l10n == null) {
            l10n = system.getGame();
        }
        return l10n;
    }

    private static final DividerRow divider = new DividerRow(0, 1, null);

    /**
     * Uses the localized name, so it depends on the current locale. A missing string gives an
     * empty string rather than null.
     */
    public static final String getComparableName(IdConnectedSystem system) {
        String l10n = SupercellId.INSTANCE.getSharedServices$supercellId_release().getLocalAssets()
                .instantString("game_name_" + system.getGame());
        if (l10n == null) {
            l10n = "";
        }
        return l10n;
    }

    // Puts a divider in front of every row except the first.
    static final List<Row> addDividers(List<? extends Row> rows) {
        w_2 indexedRows = p_2.Z0(rows);
        ArrayList<Row> result = new ArrayList<>();
        for (v_2 indexedRow : (Iterable<v_2>) indexedRows) {
            int index = indexedRow.a;
            Object row = indexedRow.b;
            // Index 0 takes the row alone; any later index takes the divider and then the row, so
            // three rows give five entries.
            m_2.t0(index == 0 ? x9.b_2.x(row) : x9.b_2.y(new Row[]{divider, (Row) row}), result);
        }
        return result;
    }

}
