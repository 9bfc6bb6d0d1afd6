/*
 * Row-list helpers for the donate screen, plus queries over ShopData about season-pass donations
 * for one app. addDividers puts the class's single divider instance between rows, and
 * roundTopCorners and roundBottomCorners later compare neighbours against that same field, so
 * corner rounding depends on lists built by this addDividers. passesToDonate subtracts pending
 * season-pass donations from donatable inventory passes, and canDonate only asks whether that
 * difference is positive. donationSentOrInProgress looks first at completed donations to one
 * account, then at pending ones, and returns the tier it finds or null.
 */
package com.sellerex.id.ui.game.donate;

import com.sellerex.id.model.AccountId;
import com.sellerex.id.model.IdApp;
import com.sellerex.id.model.IdShopItem;
import com.sellerex.id.model.IdShopItems;
import com.sellerex.id.util.DividerRow;
import com.sellerex.id.util.ErrorRow;
import com.sellerex.id.util.Row;
import com.sellerex.id.util.storage.DonateInProgress;
import com.sellerex.id.util.storage.ShopData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;


public final class DonateFragmentKt {
    /**
     * One divider shared by every list built here; the corner helpers test neighbours with
     * areEqual against this field.
     */
    private static final DividerRow divider = new DividerRow();

    /**
     * Copies the list and puts a divider before each row except the first, unless that row or the
     * row added just before it is an ErrorRow. Example: [A, Error, B, C] gives [A, Error, B,
     * divider, C]. An empty list gives an empty list.
     */
    static final List<Row> addDividers(List<? extends Row> list) {
        List<Row> arrayList = new ArrayList<>();
        int i = 0;
        for (Object element : list) {
            int next = i + 1;
            // Guards the index counter against passing Integer.MAX_VALUE; throwIndexOverflow
            // throws, so the throw null is never reached.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            Row row = (Row) element;
            if (i != 0) {
                Row lastRow;
                if (!(row instanceof ErrorRow)) {
                    // The last element added is always a real row, because a divider is only ever
                    // added directly before one.
                    lastRow = CollectionsKt.last(arrayList);
                    if (!(lastRow instanceof ErrorRow)) {
                        arrayList.add(divider);
                    }
                }
            }
            arrayList.add(row);
            i = next;
        }
        return arrayList;
    }

    /**
     * A negative count, from more pending donations than donatable passes, also gives false.
     */
    public static final boolean canDonate(ShopData shopData, IdApp app) {
        Intrinsics.checkNotNullParameter(shopData, "<this>");
        Intrinsics.checkNotNullParameter(app, "app");
        return passesToDonate(shopData, app) > 0;
    }

    /**
     * A completed donation wins over a pending one. The result is null when neither list has a
     * season pass for this app tied to scid.
     */
    public static final String donationSentOrInProgress(ShopData shopData, IdApp app, AccountId scid) {
        Object candidate;
        IdShopItem sentItem;
        Intrinsics.checkNotNullParameter(shopData, "<this>");
        Intrinsics.checkNotNullParameter(app, "app");
        Intrinsics.checkNotNullParameter(scid, "scid");
        // When getLeft() yields null, sent donations are skipped and only pending donations are
        // searched.
        IdShopItems shopItems = (IdShopItems) shopData.getShopItems().getLeft();
        String tier = null;
        Object progressCandidate = null;
        if (shopItems != null) {
            Iterable donationsSent = shopItems.getDonationsSent();
            if (donationsSent != null) {
                Iterator iterator = donationsSent.iterator();
                while (true) {
                    if (iterator.hasNext()) {
                        candidate = iterator.next();
                        IdShopItem item = (IdShopItem) candidate;
                        int matches2;
                        // A match needs the app in the item's applications, type SEASON_PASS and
                        // donatedTo equal to scid; the first match ends the loop.
                        if (item.getApplications().contains(app) && item.getType() == IdShopItem.Type.SEASON_PASS && Intrinsics.areEqual(item.getDonatedTo(), scid)) {
                            matches2 = 1;
                        } else {
                            matches2 = 0;
                        }
                        if (matches2 != 0) {
                            break;
                        }
                    } else {
                        candidate = null;
                        break;
                    }
                }
                sentItem = (IdShopItem) candidate;
            } else {
                sentItem = null;
            }
        } else {
            sentItem = null;
        }
        if (sentItem != null) {
            return sentItem.getTier();
        }
        // Reached only when no sent donation matched. It uses the same criteria, read from the
        // in-progress record's single app and scid.
        Iterator progressIterator = shopData.getDonateInProgress().iterator();
        while (true) {
            if (progressIterator.hasNext()) {
                progressCandidate = progressIterator.next();
                DonateInProgress progress = (DonateInProgress) progressCandidate;
                int matches;
                if (Intrinsics.areEqual(progress.getApp(), app) && progress.getType() == IdShopItem.Type.SEASON_PASS && Intrinsics.areEqual(progress.getScid(), scid)) {
                    matches = 1;
                } else {
                    matches = 0;
                }
                if (matches != 0) {
                    break;
                }
            } else {
                progressCandidate = null;
                break;
            }
        }
        DonateInProgress donateInProgress = (DonateInProgress) progressCandidate;
        if (donateInProgress != null) {
            tier = donateInProgress.getTier();
        }
        return tier;
    }

    /**
     * Counts inventory season passes for app whose canDonate flag is set, minus pending
     * season-pass donations for app. Example: 3 donatable passes and 1 pending give 2; 0 passes
     * and 2 pending give -2. The result is 0 when getLeft() or the inventory is null.
     */
    public static final int passesToDonate(ShopData shopData, IdApp app) {
        Intrinsics.checkNotNullParameter(shopData, "<this>");
        Intrinsics.checkNotNullParameter(app, "app");
        IdShopItems shopItems = (IdShopItems) shopData.getShopItems().getLeft();
        int count = 0;
        if (shopItems != null) {
            List<IdShopItem> inventory = shopItems.getInventory();
            if (inventory != null) {
                int inProgressCount;
                Set<DonateInProgress> donations;
                int result;
                if (!inventory.isEmpty()) {
                    Iterator<IdShopItem> iterator = inventory.iterator();
                    result = 0;
                    while (iterator.hasNext()) {
                        IdShopItem item = iterator.next();
                        int matches;
                        if (item.getApplications().contains(app) && item.getType() == IdShopItem.Type.SEASON_PASS && item.getCanDonate()) {
                            matches = 1;
                        } else {
                            matches = 0;
                        }
                        // Counter overflow guard; the increment runs only for matching items.
                        if (matches != 0 && ++result < 0) {
                            CollectionsKt.throwCountOverflow();
                            throw null;
                        }
                    }
                } else {
                    result = 0;
                }
                donations = shopData.getDonateInProgress();
                // A Set is always a Collection, so an empty set skips the loop straight away.
                if ((donations instanceof Collection) && donations.isEmpty()) {
                    inProgressCount = 0;
                } else {
                    Iterator<DonateInProgress> progressIterator = donations.iterator();
                    inProgressCount = 0;
                    while (progressIterator.hasNext()) {
                        int matches2;
                        DonateInProgress progress = progressIterator.next();
                        // Pending donations are counted whatever their recipient, unlike the scid
                        // filter in donationSentOrInProgress.
                        if (Intrinsics.areEqual(progress.getApp(), app) && progress.getType() == IdShopItem.Type.SEASON_PASS) {
                            matches2 = 1;
                        } else {
                            matches2 = 0;
                        }
                        if (matches2 != 0 && ++inProgressCount < 0) {
                            CollectionsKt.throwCountOverflow();
                            throw null;
                        }
                    }
                }
                count = result - inProgressCount;
            }
        }
        return count;
    }

    /**
     * True for the last row or when the next row is not the divider. Example: in [A, divider, B],
     * position 0 gives false and position 2 gives true. The size check short-circuits before
     * get(position + 1) can run past the end.
     */
    public static final boolean roundBottomCorners(List<? extends Row> list, int position) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        return position == list.size() - 1 || !Intrinsics.areEqual(list.get(position + 1), divider);
    }

    /**
     * Mirrors roundBottomCorners. Checking position 0 first keeps get(-1) from ever being called.
     */
    public static final boolean roundTopCorners(List<? extends Row> list, int position) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        return position == 0 || !Intrinsics.areEqual(list.get(position - 1), divider);
    }
}
