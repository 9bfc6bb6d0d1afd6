/*
 * Lists avatar image identifiers as round previews and tracks one selected row. Each row is drawn
 * by ProfileUtil from its string, with a checkmark and an outer ring on the row at
 * selectedPosition only. A tap runs selectImage, which updates the selection through
 * setSelectedPosition, derives a slide direction from the old and new positions, passes the image
 * string and direction to the listener, and plays a button sound. The data starts as an empty list
 * and is replaced through setData.
 */
package com.sellerex.id.ui.profileimageeditor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.audio.AudioPlayer;
import com.sellerex.id.util.AvatarBackground;
import com.sellerex.id.util.AvatarElements;
import com.sellerex.id.util.ProfileUtil;
import com.sellerex.id.view.AvatarEditView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class AvatarImageAdapter extends RecyclerView.Adapter<AvatarImageAdapter.ViewHolder> {
   private final Context context;
   private List<String> data;
   private final Function2<? super String, ? super AvatarEditView.Animation, Unit> listener;
   /**
    * -1 means no row is selected; it is the initial value, so the first tap produces no slide
    * animation and no refresh of an earlier row.
    */
   private int selectedPosition;

   public AvatarImageAdapter(Context context, Function2<? super String, ? super AvatarEditView.Animation, Unit> listener) {
      super();
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(listener, "listener");
      this.context = context;
      this.listener = listener;
      this.data = CollectionsKt.emptyList();
      this.selectedPosition = -1;
   }

   public static void onBindViewHolder$lambda$1(AvatarImageAdapter adapter, ViewHolder holder, String image, View view) {
      selectImage(adapter, holder, image, view);
   }

   private static final void selectImage(AvatarImageAdapter adapter, ViewHolder holder, String image, View view) {
      Intrinsics.checkNotNullParameter(adapter, "this$0");
      Intrinsics.checkNotNullParameter(holder, "$this_apply");
      Intrinsics.checkNotNullParameter(image, "$item");
      // Captured before the update because setSelectedPosition replaces the field that the
      // direction check needs.
      int previousPosition = adapter.selectedPosition;
      adapter.setSelectedPosition(holder.getAdapterPosition());
      Function2<? super String, ? super AvatarEditView.Animation, Unit> listener = adapter.listener;
      int newPosition = adapter.selectedPosition;
      AvatarEditView.Animation animation;
      // Example in left-to-right layout: from 1 to 4, (1 > 4) == false holds, so FROM_RIGHT; from
      // 4 to 1 gives FROM_LEFT. In right-to-left layout both are reversed. NONE covers the first
      // pick and re-tapping the selected row.
      if (previousPosition == newPosition || previousPosition < 0) {
         animation = AvatarEditView.Animation.NONE;
      } else if ((previousPosition > newPosition) == SupercellId.INSTANCE.isRtl()) {
         animation = AvatarEditView.Animation.FROM_RIGHT;
      } else {
         animation = AvatarEditView.Animation.FROM_LEFT;
      }

      // The listener runs after the selection and row refreshes are requested; the sound follows
      // once it returns.
      listener.invoke(image, animation);
      SupercellId.INSTANCE.getSharedServices$supercellId_release().getAudioPlayer().playAudioEffect(AudioPlayer.Effect.BUTTON_01);
   }

   public final Context getContext() {
      return this.context;
   }

   public final List<String> getData() {
      return this.data;
   }

   @Override
   public int getItemCount() {
      return this.data.size();
   }

   public final Function2<? super String, ? super AvatarEditView.Animation, Unit> getListener() {
      return this.listener;
   }

   public final int getSelectedPosition() {
      return this.selectedPosition;
   }

   @Override
   public void onBindViewHolder(ViewHolder holder, int position) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      String image = this.data.get(position);
      holder.setItem(image);
      // 0 is VISIBLE and 4 is INVISIBLE. clearAnimation stops a bounce that a recycled holder may
      // still be running from a previously selected row.
      if (this.selectedPosition == position) {
         ((ImageView)holder.itemView.findViewById(R.id.checkmark)).setVisibility(0);
         ((ImageView)holder.itemView.findViewById(R.id.checkmark)).startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.bounce));
         ((ImageView)holder.itemView.findViewById(R.id.image_outer_circle)).setVisibility(0);
      } else {
         ((ImageView)holder.itemView.findViewById(R.id.checkmark)).clearAnimation();
         ((ImageView)holder.itemView.findViewById(R.id.checkmark)).setVisibility(4);
         ((ImageView)holder.itemView.findViewById(R.id.image_outer_circle)).setVisibility(4);
      }

      // Rebound on each bind so the lambda holds this row's image; the position comes from the
      // holder at tap time.
      holder.itemView.setOnClickListener(view -> onBindViewHolder$lambda$1(this, holder, image, view));
      // Every row is drawn with the same fixed AvatarBackground(0, 0), so the previews do not
      // follow the chosen background.
      ProfileUtil.INSTANCE.avatar(new AvatarElements(image, new AvatarBackground(0, 0)), (ShapeableImageView)holder.itemView.findViewById(R.id.profile_image_list_item));
   }

   @Override
   public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_profile_image_editor_avatar_image_item, parent, false);
      Intrinsics.checkNotNullExpressionValue(view, "from(parent.context).inf…mage_item, parent, false)");
      return new ViewHolder(view);
   }

   /**
    * Swaps the list without any notify call and without adjusting selectedPosition; the caller has
    * to refresh the view.
    */
   public final void setData(List<String> data) {
      Intrinsics.checkNotNullParameter(data, "<set-?>");
      this.data = data;
   }

   /**
    * Requests a rebind of the previous row when there is one, and then of the new row, so
    * onBindViewHolder moves the checkmark.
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
      private String item;

      public ViewHolder(View containerView) {
         super(containerView);
         Intrinsics.checkNotNullParameter(containerView, "containerView");
         this.containerView = containerView;
      }

      public final View getContainerView() {
         return this.containerView;
      }

      public final String getItem() {
         return this.item;
      }

      public final void setItem(String item) {
         this.item = item;
      }
   }
}
