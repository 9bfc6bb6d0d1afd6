/*
 * Builds the rows for the in-game friends list. The friend rows keep their given order, with a
 * shared divider before every row except the first. After them comes an optional FB warning row,
 * and then an AddAllRow that carries the friend count and the quick-invite visibility. The warning
 * row is shown only when at least one friend has isFacebookFriend() true and the remote
 * configuration flag is on.
 */
package com.sellerex.id.ui.invitefriends.friends;

import com.sellerex.id.SupercellId;
import com.sellerex.id.util.DividerRow;
import com.sellerex.id.util.RemoteConfigurationKey;
import com.sellerex.id.util.Row;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;



public final class IngameFriendsFragmentKt {
    private static final DividerRow divider = new DividerRow();

    static final List<Row> addDividersAndQuickInvite(List<FriendRow> list, boolean quickInviteVisible) {
        Row[] rows = new Row[2];
        FbWarningRow fbWarningRow = FbWarningRow.INSTANCE;
        boolean hasFacebookFriend = true;
        // An empty list skips the scan. Otherwise the loop breaks at the first friend with
        // isFacebookFriend() true and leaves the flag true; it clears the flag only when the
        // iterator runs out.
        if(list instanceof Collection && list.isEmpty()) {
            hasFacebookFriend = false;
        }
        else {
            Iterator<FriendRow> iterator = list.iterator();
            while(true) {
                if(iterator.hasNext()) {
                    if(!iterator.next().isFacebookFriend()) {
                        continue;
                    }
                    break;
                }
                hasFacebookFriend = false;
                break;
            }
        }
        boolean showFbWarning = hasFacebookFriend && SupercellId.INSTANCE.getRemoteConfigurationBoolean$supercellId_release(RemoteConfigurationKey.SHOW_NOTIFICATION_FACEBOOK_WILL_BE_REMOVED);
        rows[0] = showFbWarning ? fbWarningRow : null;
        rows[1] = new AddAllRow(list.size(), quickInviteVisible);
        // filterNotNull drops the empty warning slot, so quickRows is either [warning, AddAllRow]
        // or just [AddAllRow].
        List quickRows = kotlin.collections.ArraysKt.filterNotNull(rows);
        Iterable indexed = (Iterable) CollectionsKt.withIndex(list);
        Collection collection = new ArrayList();
        for(Object item: indexed) {
            int index = ((IndexedValue)item).getIndex();
            Object value = ((IndexedValue)item).getValue();
            // Example: friends A, B, C become A, divider, B, divider, C, and the same divider
            // object is reused each time.
            List rowsToAdd = index == 0 ? java.util.Collections.singletonList(((Row)value)) : java.util.Arrays.asList(IngameFriendsFragmentKt.divider, ((Row)value));
            CollectionsKt.addAll(collection, rowsToAdd);
        }
        // The warning and AddAllRow rows come after the last friend. An empty friend list gives
        // only those rows.
        return CollectionsKt.plus(((java.util.Collection)collection), (Iterable) quickRows);
    }
}
