/*
 * Shows avatar background gradients as round swatches and tracks one selected row.
 * onCreateViewHolder inflates each row, and onBindViewHolder paints the swatch from the item's
 * start and end colors, showing the selection marker only on the row at selectedPosition. A tap
 * goes through selectBackground, which moves the selection with setSelectedPosition, picks a slide
 * direction from the old and new positions, passes the background and direction to the listener,
 * and then plays a button sound. The list starts empty and changes only through setData.
 */
package com.sellerex.id.ui.profileimageeditor;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.audio.AudioPlayer;
import com.sellerex.id.util.AvatarBackground;
import com.sellerex.id.view.AvatarEditView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;


import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class AvatarBackgroundAdapter extends RecyclerView.Adapter<AvatarBackgroundAdapter.ViewHolder> {
   private final Context context;
   private List<AvatarBackground> data;
   private final Function2<? super AvatarBackground, ? super AvatarEditView.Animation, Unit> listener;
   /**
    * Index of the selected row, or -1 when nothing is selected; -1 is the starting value and
    * suppresses both the old-row refresh and the slide animation.
    */
   private int selectedPosition;

   public AvatarBackgroundAdapter(Context context, Function2<? super AvatarBackground, ? super AvatarEditView.Animation, Unit> listener) {
      super();
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(listener, "listener");
      this.context = context;
      this.listener = listener;
      this.data = CollectionsKt.emptyList();
      this.selectedPosition = -1;
   }

   public static void onBindViewHolder$lambda$1(AvatarBackgroundAdapter adapter, ViewHolder holder, AvatarBackground background, View view) {
      selectBackground(adapter, holder, background, view);
   }

   private static final void selectBackground(AvatarBackgroundAdapter adapter, ViewHolder holder, AvatarBackground background, View view) {
      Intrinsics.checkNotNullParameter(adapter, "this$0");
      Intrinsics.checkNotNullParameter(holder, "$this_apply");
      Intrinsics.checkNotNullParameter(background, "$item");
      // The old position has to be read before setSelectedPosition overwrites it, because the
      // direction below compares the old and new positions.
      int previousPosition = adapter.selectedPosition;
      adapter.setSelectedPosition(holder.getAdapterPosition());
      Function2<? super AvatarBackground, ? super AvatarEditView.Animation, Unit> listener = adapter.listener;
      int newPosition = adapter.selectedPosition;
      AvatarEditView.Animation animation;
      // With right-to-left off, moving from 2 to 5 gives (2 > 5) == false, which is true, so
      // FROM_RIGHT; moving from 5 to 2 gives FROM_LEFT. Right-to-left swaps both. The first pick
      // (previous -1) or a tap on the selected row gives NONE.
      if (previousPosition == newPosition || previousPosition < 0) {
         animation = AvatarEditView.Animation.NONE;
      } else if ((previousPosition > newPosition) == SupercellId.INSTANCE.isRtl()) {
         animation = AvatarEditView.Animation.FROM_RIGHT;
      } else {
         animation = AvatarEditView.Animation.FROM_LEFT;
      }

      // Runs after the selection update, so the listener already sees the new getSelectedPosition
      // value.
      listener.invoke(background, animation);
      SupercellId.INSTANCE.getSharedServices$supercellId_release().getAudioPlayer().playAudioEffect(AudioPlayer.Effect.BUTTON_01);
   }

   public final Context getContext() {
      return this.context;
   }

   public final List<AvatarBackground> getData() {
      return this.data;
   }

   @Override
   public int getItemCount() {
      return this.data.size();
   }

   public final Function2<? super AvatarBackground, ? super AvatarEditView.Animation, Unit> getListener() {
      return this.listener;
   }

   public final int getSelectedPosition() {
      return this.selectedPosition;
   }

   @Override
   public void onBindViewHolder(ViewHolder holder, int position) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      AvatarBackground background = this.data.get(position);
      holder.setItem(background);
      // The swatch is an oval (shape 1) filled top-left to bottom-right from the start color to
      // the end color.
      int[] colors = new int[]{background.getStartColor(), background.getEndColor()};
      GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
      drawable.setShape(1);
      ImageView backgroundImage = (ImageView)holder.getContainerView().findViewById(R.id.background_image);
      androidx.core.view.ViewCompat.setBackground(backgroundImage, drawable);
      // Visibility 0 is VISIBLE and 4 is INVISIBLE, so the row keeps its size. The bounce replays
      // on each rebind of the selected row, and the else branch clears any animation a recycled
      // holder carries from another row.
      if (this.selectedPosition == position) {
         ((ImageView)holder.itemView.findViewById(R.id.background_selected)).setVisibility(0);
         ((ImageView)holder.itemView.findViewById(R.id.background_selected)).startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.bounce));
         ((ImageView)holder.itemView.findViewById(R.id.background_outer_circle)).setVisibility(0);
      } else {
         ((ImageView)holder.itemView.findViewById(R.id.background_selected)).clearAnimation();
         ((ImageView)holder.itemView.findViewById(R.id.background_selected)).setVisibility(4);
         ((ImageView)holder.itemView.findViewById(R.id.background_outer_circle)).setVisibility(4);
      }

      // The listener is set again on each bind so it captures this row's item; the row index is
      // read from the holder only when tapped.
      holder.itemView.setOnClickListener(view -> onBindViewHolder$lambda$1(this, holder, background, view));
   }

   @Override
   public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_profile_image_editor_avatar_background_item, parent, false);
      Intrinsics.checkNotNullExpressionValue(view, "from(parent.context).inf…ound_item, parent, false)");
      return new ViewHolder(view);
   }

   /**
    * Replaces the list without notifying the RecyclerView and leaves selectedPosition as it is, so
    * the caller must trigger a refresh and keep the selection in range.
    */
   public final void setData(List<AvatarBackground> data) {
      Intrinsics.checkNotNullParameter(data, "<set-?>");
      this.data = data;
   }

   /**
    * Refreshes the old row, if any, and then the new one, so their rebinds move the marker;
    * selecting the same row refreshes it twice.
    */
   public final void setSelectedPosition(int selectedPosition) {
      int previousPosition = this.selectedPosition;
      this.selectedPosition = selectedPosition;
      if (previousPosition >= 0) {
         this.notifyItemChanged(previousPosition);
      }

      this.notifyItemChanged(selectedPosition);
   }

   public static final class ViewHolder extends RecyclerView.ViewHolder {
      private final View containerView;
      private AvatarBackground item;

      public ViewHolder(View containerView) {
         super(containerView);
         Intrinsics.checkNotNullParameter(containerView, "containerView");
         this.containerView = containerView;
      }

      public final View getContainerView() {
         return this.containerView;
      }

      public final AvatarBackground getItem() {
         return this.item;
      }

      public final void setItem(AvatarBackground item) {
         this.item = item;
      }
   }
}
