/*
 * Helpers for the profile selector: isTheSame tells whether two accounts match, and maxOrNull
 * finds the largest element of an iterable, returning null when it is empty.
 */
package com.sellerex.id.ui.profileselector;

import com.sellerex.id.IdAccount;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class ProfileSelectorFragmentKt {
   // Compares by Supercell ID when the first account has one, otherwise by e-mail.
   static final boolean isTheSame(IdAccount account, IdAccount other) {
      String id;
      String otherId;
      if (account.getSupercellId().length() > 0) {
         id = account.getSupercellId();
         otherId = other.getSupercellId();
      } else {
         id = account.getEmail();
         otherId = other.getEmail();
      }

      return Intrinsics.areEqual(id, otherId);
   }

   /**
    * One pass that replaces the maximum only when compareTo finds a strictly larger element, so
    * ties keep the earliest one; for example, [3, 7, 7, 2] returns the first 7.
    */
   static final <T extends Comparable<? super T>> T maxOrNull(Iterable<? extends T> iterable) {
      Iterator<? extends T> iterator = iterable.iterator();
      if (!iterator.hasNext()) {
         return null;
      } else {
         T max = iterator.next();

         T next;
         while(iterator.hasNext()) {
            next = iterator.next();
            if (max.compareTo(next) < 0) {
               max = next;
            }
         }

         return max;
      }
   }
}
