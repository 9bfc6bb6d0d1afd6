/*
 * Helpers that shape the game list. addDividers places one shared divider row between neighbours,
 * and the corner checks compare against that same divider to decide which rows get rounded top or
 * bottom corners. The filterPasses overloads narrow shop data to season-pass items for one app.
 * The ShopData overload filters its loaded items through the IdShopItems overload, which filters
 * each of its four lists through the List overload.
 */
package com.sellerex.id.ui.game;


import com.sellerex.id.model.IdApp;
import com.sellerex.id.model.IdShopItem;
import com.sellerex.id.model.IdShopItems;
import com.sellerex.id.util.DividerRow;
import com.sellerex.id.util.Either;
import com.sellerex.id.util.ErrorRow;
import com.sellerex.id.util.Row;
import com.sellerex.id.util.storage.DonateInProgress;
import com.sellerex.id.util.storage.ShopData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class GameFragmentKt {
    /**
     * Single shared divider; the corner checks compare neighbours to it with equals, so they
     * recognise the dividers that addDividers inserts.
     */
    private static final DividerRow divider = new DividerRow();

    static final List<Row> addDividers(List<? extends Row> $this$addDividers) {
        List result = new ArrayList();
        Iterator<? extends Row> it = $this$addDividers.iterator();
        int index = 0;
        while (it.hasNext()) {
            Object item = it.next();
            int nextIndex = index + 1;
            if (index >= 0) {
                Row row = (Row) item;
                // Both the incoming row and CollectionsKt.last(result) are checked for ErrorRow.
                if (index != 0 && !(row instanceof ErrorRow) && !(CollectionsKt.last(result) instanceof ErrorRow)) {
                    result.add(divider);
                }
                result.add(row);
                index = nextIndex;
            } else {
                // The index turns negative only after int overflow, which is reported as an error.
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
        }
        return result;
    }

    public static final ShopData filterPasses(ShopData $this$filterPasses, IdApp application) {
        Either loaded;
        Intrinsics.checkNotNullParameter($this$filterPasses, "<this>");
        Intrinsics.checkNotNullParameter(application, "app");
        Either shopItems = $this$filterPasses.getShopItems();
        if (shopItems instanceof Either.Left) {
            IdShopItems filtered = filterPasses(((IdShopItems) ((Either.Left) shopItems).getValue()), application);
            loaded = new Either.Left(filtered);
        } else if (shopItems instanceof Either.Right) {
            loaded = new Either.Right(((Either.Right) shopItems).getValue());
        } else {
            throw new NoWhenBranchMatchedException();
        }
        Iterable donateInProgress = $this$filterPasses.getDonateInProgress();
        Collection filteredDonates = new ArrayList();
        Iterator iterator = donateInProgress.iterator();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            // Donations in progress are kept only when they belong to this app and are season
            // passes; the kept ones become a set for the copy.
            if (Intrinsics.areEqual(((DonateInProgress) element).getApp(), application) && ((DonateInProgress) element).getType() == IdShopItem.Type.SEASON_PASS) {
                filteredDonates.add(element);
            }
        }
        return $this$filterPasses.copy(loaded, CollectionsKt.toSet(filteredDonates));
    }

    public static final boolean roundTopCorners(List<? extends Row> $this$roundTopCorners, int position) {
        Intrinsics.checkNotNullParameter($this$roundTopCorners, "<this>");
        // True for the first row or any row not preceded by the divider; for example, in [A,
        // divider, B], B gets no rounded top. The bottom check mirrors this with the next row, and
        // its size test stops it reading past the end.
        return position == 0 || !Intrinsics.areEqual($this$roundTopCorners.get(position + -1), divider);
    }

    public static final boolean roundBottomCorners(List<? extends Row> $this$roundBottomCorners, int position) {
        Intrinsics.checkNotNullParameter($this$roundBottomCorners, "<this>");
        return position == $this$roundBottomCorners.size() - 1 || !Intrinsics.areEqual($this$roundBottomCorners.get(position + 1), divider);
    }

    public static final IdShopItems filterPasses(IdShopItems $this$filterPasses, IdApp application) {
        Intrinsics.checkNotNullParameter($this$filterPasses, "<this>");
        Intrinsics.checkNotNullParameter(application, "app");
        return new IdShopItems(filterPasses($this$filterPasses.getInventory(), application), filterPasses($this$filterPasses.getDonationsSent(), application), filterPasses($this$filterPasses.getDonationsReceived(), application), filterPasses($this$filterPasses.getClaimsInProgress(), application));
    }

    public static final List<IdShopItem> filterPasses(List<IdShopItem> $this$filterPasses, IdApp application) {
        Intrinsics.checkNotNullParameter($this$filterPasses, "<this>");
        Intrinsics.checkNotNullParameter(application, "app");
        ArrayList arrayList = new ArrayList();
        for (Object obj : $this$filterPasses) {
            IdShopItem item = (IdShopItem) obj;
            // An item is kept when its application list contains this app and it is a season pass;
            // the order is preserved.
            if (item.getApplications().contains(application) && item.getType() == IdShopItem.Type.SEASON_PASS) {
                arrayList.add(obj);
            }
        }
        return arrayList;
    }
}
