/*
 * Shows a picked image behind a hole, lets the user pan and pinch it, and on confirm cuts the part
 * under the hole into a 512 by 512 bitmap for MainActivity. onViewCreated reads the image Uri from
 * the back-stack entry and decodes it off the main thread. imageLoaded then records drawableRect
 * and calls setImageInitialPosition, which also reruns on every hole layout change. Touches go
 * through both gesture detectors, which edit matrix and savedMatrix, and then onCropTouch clamps
 * the image to cover the hole and pushes matrix to the ImageView. initialRect and initialScale,
 * both set during fitting, anchor the zoom limits and the crop arithmetic.
 */
package com.sellerex.id.ui.customprofileimage;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import org.jetbrains.annotations.NotNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.sellerex.id.R;
import com.sellerex.id.drawable.PathDrawable;
import com.sellerex.id.ui.BackStackKt;
import com.sellerex.id.ui.BaseFragment;
import com.sellerex.id.ui.MainActivity;
import com.sellerex.id.ui.MainActivityKt;
import com.sellerex.id.ui.NavigationBaseFragment;
import com.sellerex.id.ui.NoneHeadFragment;
import com.sellerex.id.ui.NoneNavigationFragment;
import com.sellerex.id.ui.BackStack;
import com.sellerex.id.util.KParcelable;
import com.sellerex.id.util.ThreadUtilKt;
import com.sellerex.id.util.ViewUtilKt;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.io.InputStream;

public final class ProfileImageCropFragment extends BaseFragment {

    /**
     * View-space rectangle the image filled right after fitting, centred on the hole;
     * getCroppedImage measures the current pan and zoom against it.
     */
    private RectF initialRect;

    /**
     * Scale of savedMatrix just after fitting; it stays null until then, which disables pinch
     * zoom, and afterwards it is the lower zoom limit.
     */
    Float initialScale;

    /**
     * Drawable bounds in its own pixels, from 0,0 to its intrinsic size; while it is null, the
     * cropping, fitting and clamping code all return early.
     */
    public RectF drawableRect;

    /**
     * Built on first use, so requireContext runs only after the fragment is attached.
     */
    private final Lazy pinchGestureDetector$delegate;

    private final Lazy panGestureDetector$delegate;

    /**
     * Matrix shown by the ImageView; the gesture listeners and onCropTouch write it.
     */
    Matrix matrix = new Matrix();

    /**
     * Scratch copy that the gestures and clamping edit before copying it into matrix.
     */
    Matrix savedMatrix = new Matrix();

    /**
     * Renders the drawable to a bitmap at its intrinsic size and works out where the hole lies in
     * that bitmap. It compares the image's current view rect with initialRect, both taken relative
     * to the hole centre, then cuts that square out, scales it to 512x512 and paints it over a
     * gray91 fill. Returns null if there is no drawable, drawableRect or initialRect yet.
     */
    private Bitmap getCroppedImage() {
        Drawable drawable        = ((ImageView)getView().findViewById(R.id.crop_image)).getDrawable();
        if (drawable == null) {
            return null;
        }
        int drawableIntrinsicWidth = drawable.getIntrinsicWidth();
        int drawableIntrinsicHeight = drawable.getIntrinsicHeight();

        Bitmap bitmap;

        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmapDrawableBitmap = ((BitmapDrawable) drawable).getBitmap();
            if(bitmapDrawableBitmap == null) {
                throw new IllegalArgumentException("bitmap is null");
            }
            // Rescales the bitmap when its size differs from the intrinsic size, so that bitmap
            // pixels match the coordinates drawableRect uses.
            if (drawableIntrinsicWidth != bitmapDrawableBitmap.getWidth() || drawableIntrinsicHeight != bitmapDrawableBitmap.getHeight()) {
                bitmap = Bitmap.createScaledBitmap(bitmapDrawableBitmap, drawableIntrinsicWidth, drawableIntrinsicHeight, true);
            } else {
                bitmap = bitmapDrawableBitmap;
            }
        } else {
            // Any other drawable is drawn into a fresh ARGB_8888 bitmap at intrinsic size; its
            // bounds are restored afterwards so the ImageView's own drawing is undisturbed.
            Rect drawableBounds = drawable.getBounds();
            int oldLeft = drawableBounds.left;
            int oldTop = drawableBounds.top;
            int oldRight = drawableBounds.right;
            int oldBottom = drawableBounds.bottom;
            bitmap = Bitmap.createBitmap(drawableIntrinsicWidth, drawableIntrinsicHeight, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, drawableIntrinsicWidth, drawableIntrinsicHeight);
            drawable.draw(new Canvas(bitmap));
            drawable.setBounds(oldLeft, oldTop, oldRight, oldBottom);
        }

        // Works on a new copy, so the bitmap held by the drawable is never the one cut and
        // recycled below.
        bitmap = bitmap.copy(bitmap.getConfig(), false);

        RectF drawableRect = this.drawableRect;
        if(drawableRect == null) {
            return null;
        }

        RectF initialRect = this.initialRect;
        if(initialRect == null) {
            return null;
        }

        // RectF in image view coordinates
        RectF rect = new RectF(drawableRect);
        ((ImageView)getView().findViewById(R.id.crop_image)).getImageMatrix().mapRect(rect);

        // Current image rect, shifted so the hole centre is the origin.
        RectF destRect = new RectF(rect);
        View holeView = getView().findViewById(R.id.hole);
        destRect.offset(-ProfileImageCropFragmentKt.centerX(holeView), -ProfileImageCropFragmentKt.centerY(holeView));

        // The fitted rect, shifted the same way; because it was built symmetric around the hole,
        // it is centred on the origin.
        RectF initRect = new RectF(initialRect);
        holeView = getView().findViewById(R.id.hole);
        initRect.offset(-ProfileImageCropFragmentKt.centerX(holeView), -ProfileImageCropFragmentKt.centerY(holeView));

        Matrix tempMatrix = new Matrix();
        // Maps the fitted rect onto the current one, so tempMatrix holds the pan and zoom applied
        // since fitting.
        tempMatrix.setRectToRect(initRect, destRect, Matrix.ScaleToFit.CENTER);

        // The fitted rect's top-left corner, mapped to where the image's top-left now sits
        // relative to the hole centre; endRect does the same for the bottom-right corner.
        float[] holeRect = {-0.5f * initialRect.width(), -0.5f * initialRect.height()};
        tempMatrix.mapPoints(holeRect);
        float[] endRect = {0.5f * initialRect.width(), 0.5f * initialRect.height()};
        tempMatrix.mapPoints(endRect);

        // Bitmap pixels per view pixel, taking the smaller of the two axes; for example, a
        // 2000-pixel-wide bitmap shown 1000 view pixels wide gives 2.
        float scale = Math.min(bitmap.getWidth() / (endRect[0] - holeRect[0]), bitmap.getHeight() / (endRect[1] - holeRect[1]));

        float holdWidth = getView().findViewById(R.id.hole).getWidth();
        // Distance from the image's left edge to the hole's left edge in bitmap pixels; for
        // example, image left at -600, hole width 400 and scale 2 give (-200 + 600) * 2 = 800.
        float x = (-0.5f * holdWidth - holeRect[0]) * scale;
        float y = (-0.5f * holdWidth - holeRect[1]) * scale;

        // Floors the offsets and clamps them at 0 so the cut starts inside the bitmap.
        int left = Math.max(0, kotlin.math.MathKt.roundToInt((float) Math.floor(x)));
        int top = Math.max(0, kotlin.math.MathKt.roundToInt((float) Math.floor(y)));
        // Width and height both come from the hole width, so the cut is square.
        int width = kotlin.math.MathKt.roundToInt((float) Math.floor(holdWidth * scale));
        int height = kotlin.math.MathKt.roundToInt((float) Math.floor(holdWidth * scale));

        Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, left, top, width, height);

        // The output is always 512x512, whatever the source size.
        bitmap = Bitmap.createScaledBitmap(croppedBitmap, 512, 512, true);
        Bitmap oldBitmap = bitmap;
        // Redrawing onto a gray91-filled bitmap makes transparent source pixels come out as that
        // colour.
        bitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        bitmap.eraseColor(ContextCompat.getColor(requireContext(), R.color.gray91));
        new Canvas(bitmap).drawBitmap(oldBitmap, 0f, 0f, null);
        // Only the intermediates are recycled; the returned bitmap is a new one.
        croppedBitmap.recycle();
        oldBitmap.recycle();
        return bitmap;
    }

    @Override
    public boolean handleBackAction() {
        return false;
    }

    private ScaleGestureDetector getPinchGestureDetector() {
        return (ScaleGestureDetector) pinchGestureDetector$delegate.getValue();
    }

    private GestureDetector getPanGestureDetector() {
        return (GestureDetector) panGestureDetector$delegate.getValue();
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_image_crop, container, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without an entry or an image Uri, no listeners are wired and the screen stays inert.
        BackStackEntry backStackEntry = BackStackKt.backStackEntry(this);
        if (backStackEntry == null) {
            return;
        }
        Uri selectedImage = backStackEntry.getSelectedImage();
        if (selectedImage == null) {
            return;
        }

        ((ConstraintLayout)getView().findViewById(R.id.crop_view)).setOnTouchListener((v, event) -> onCropTouch(this, v, event));

        View holeView = getView().findViewById(R.id.hole);
        holeView.setBackground(PathDrawable.Companion.newHole(requireContext()));
        ((ImageView)getView().findViewById(R.id.crop_image)).setScaleType(ImageView.ScaleType.MATRIX);

        // Every relayout of the hole refits the image, which discards the current pan and zoom.
        getView().findViewById(R.id.hole).addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> onHoleLayoutChanged(this, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
        // Decodes on the AsyncTask pool; loadSelectedImage hands the result back to the main
        // thread.
        AsyncTask.execute(() -> loadSelectedImage(selectedImage, this));

        ((Button)getView().findViewById(R.id.cancel_button)).setOnClickListener(v -> onCancelClicked(this, v));
        ((Button)getView().findViewById(R.id.confirm_button)).setOnClickListener(v -> onConfirmClicked(this, v));

        TextView titleTextView = (TextView)getView().findViewById(R.id.title);
        ViewUtilKt.setPaddingInsetUpdater(titleTextView, 1, false, R.id.body);

        LinearLayoutCompat buttonContainer = (LinearLayoutCompat)getView().findViewById(R.id.button_container);
        ViewUtilKt.setPaddingInsetUpdater(buttonContainer, 2, false, R.id.body);

        View holeView2 = getView().findViewById(R.id.hole);
        // Keeps the hole's margins in step with the window insets.
        ViewUtilKt.setInsetUpdater(holeView2, new ProfileImageCropFragment$onViewCreated$6(this));
    }

    /**
     * Sizes initialRect so that it matches the hole on one axis and overhangs it equally on the
     * other. savedMatrix is then fitted to initialRect and becomes the ImageView matrix. Example:
     * for a 400x400 hole and a 1000x2000 image (ratio 0.5), top is (400/0.5 - 400)/2 = 200,
     * initRect is 400 by 800, and the fitted scale is 0.4.
     */
    public final void setImageInitialPosition() {
        RectF drawableRect = this.drawableRect;
        if(drawableRect == null) {
            return;
        }

        float drawableRatio = drawableRect.width() / drawableRect.height();

        RectF initRect;
        // An image narrower in ratio than the hole fills the hole's width and overhangs top and
        // bottom; otherwise it fills the height and overhangs left and right.
        if(drawableRatio < ((float) getView().findViewById(R.id.hole).getWidth()) / getView().findViewById(R.id.hole).getHeight()) {
            float top = (Math.max(getView().findViewById(R.id.hole).getWidth(), getView().findViewById(R.id.hole).getHeight()) / drawableRatio - getView().findViewById(R.id.hole).getHeight()) / 2f;

            initRect = new RectF(getView().findViewById(R.id.hole).getLeft(), getView().findViewById(R.id.hole).getTop() - top, getView().findViewById(R.id.hole).getRight(), getView().findViewById(R.id.hole).getBottom() + top);
        } else {
            float horizontal = (Math.max(getView().findViewById(R.id.hole).getWidth(), getView().findViewById(R.id.hole).getHeight()) * drawableRatio - getView().findViewById(R.id.hole).getWidth()) / 2f;

            initRect = new RectF(getView().findViewById(R.id.hole).getLeft() - horizontal, getView().findViewById(R.id.hole).getTop(),getView().findViewById(R.id.hole).getRight() + horizontal, getView().findViewById(R.id.hole).getBottom());
        }

        // CENTER keeps the aspect ratio and centres the drawable inside initRect.
        savedMatrix.setRectToRect(drawableRect, initRect, Matrix.ScaleToFit.CENTER);
        // Records the fitted scale as the floor for pinch zoom.
        this.initialScale = ProfileImageCropFragmentKt.getScale(ProfileImageCropFragmentKt.getValues(savedMatrix));
        // Copying into matrix resets any earlier pan and zoom.
        matrix.set(savedMatrix);

        ((ImageView)getView().findViewById(R.id.crop_image)).setImageMatrix(matrix);
        this.initialRect = initRect;
    }

    /**
     * Does nothing if cropping yields null; otherwise it hands the bitmap to MainActivity first
     * and then goes back.
     */
    public static final void onConfirmClicked(ProfileImageCropFragment fragment, View view) {
        Bitmap bitmap = fragment.getCroppedImage();
        if (bitmap == null) {
            return;
        }

        MainActivity mainActivity = MainActivityKt.getMainActivity(fragment);
        if (mainActivity != null) {
            mainActivity.imageCropped(bitmap);
        }
        MainActivity mainActivity2 = MainActivityKt.getMainActivity(fragment);
        if (mainActivity2 != null) {
            mainActivity2.backAction();
        }
    }

    /**
     * Runs on a worker thread. Every outcome caught as an Exception, success or failure, reaches
     * imageLoaded on the main thread, where a null drawable means the load failed.
     */
    public static final void loadSelectedImage(Uri selectedImage, ProfileImageCropFragment fragment) {
        try {
            // The Uri's last path segment is passed to createFromStream as the source name.
            String mimeType = selectedImage.getLastPathSegment();
            Drawable drawable = null;
            // try-with-resources closes the stream even when decoding throws.
            try (InputStream biStream = fragment.requireContext().getContentResolver().openInputStream(selectedImage)) {
                // A null stream leaves drawable null, which imageLoaded treats as a failure.
                if (biStream != null) {
                    drawable = Drawable.createFromStream(biStream, mimeType);
                }
            }

            // Effectively final copy for the lambda.
            Drawable loaded = drawable;
            ThreadUtilKt.runInMainThread(() -> {
                imageLoaded(fragment, loaded);
                return kotlin.Unit.INSTANCE;
            });
        } catch (Exception e) {
            // Any exception, including IOException or a detached fragment, posts a null result.
            ThreadUtilKt.runInMainThread(() -> {
                imageLoaded(fragment, null);
                return kotlin.Unit.INSTANCE;
            });
        } catch (Throwable e) {
            // Any other failure is rethrown unchecked on the calling thread.
            throw sneakyThrow(e);
        }
    }

    /**
     * Shows the loaded image and fits it to the hole once the view is laid out; an image that
     * could not be read leaves the screen.
     */
    static void imageLoaded(ProfileImageCropFragment fragment, Drawable drawable) {
        // The view may be gone by the time the worker finishes; the result is then dropped.
        if (fragment.getView() == null) {
            return;
        }
        if (drawable == null) {
            onCancelClicked(fragment, null);
            return;
        }
        ((ImageView) fragment.getView().findViewById(R.id.crop_image)).setImageDrawable(drawable);
        // drawableRect is set before fitting, because setImageInitialPosition returns early while
        // it is null.
        fragment.drawableRect = new RectF(0f, 0f, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        fragment.setImageInitialPosition();
    }

    /**
     * Feeds every event to both detectors, then clamps the image. If its left or top edge has
     * moved into the hole, it is shifted back to the hole's edge; if its right or bottom edge has,
     * it is shifted outward. It always returns true so crop_view keeps receiving the gesture.
     */
    public static final boolean onCropTouch(ProfileImageCropFragment this$0, View v, MotionEvent event) {
            this$0.getPinchGestureDetector().onTouchEvent(event);
            this$0.getPanGestureDetector().onTouchEvent(event);

            RectF drawableRect = this$0.drawableRect;
            if(drawableRect == null) {
                return true;
            }

            this$0.savedMatrix.set(this$0.matrix);
            float[] values = ProfileImageCropFragmentKt.getValues(this$0.savedMatrix);
            float dX = 0f;
            float dY = 0f;

            // Example: getX of 120 against a hole x of 100 gives dX of -20, pulling the image back
            // to the hole's left edge.
            if (ProfileImageCropFragmentKt.getX(values) > this$0.getView().findViewById(R.id.hole).getX()) {
                dX = -(ProfileImageCropFragmentKt.getX(values) - this$0.getView().findViewById(R.id.hole).getX());
            }

            if (ProfileImageCropFragmentKt.getY(values) > this$0.getView().findViewById(R.id.hole).getY()) {
                dY = -(ProfileImageCropFragmentKt.getY(values) - this$0.getView().findViewById(R.id.hole).getY());
            }

            this$0.savedMatrix.postTranslate(dX, dY);

            // check if so far right
            float right = ProfileImageCropFragmentKt.getX(values) + ProfileImageCropFragmentKt.getScale(values) * drawableRect.width();
            float holeRight = this$0.getView().findViewById(R.id.hole).getX() + this$0.getView().findViewById(R.id.hole).getWidth();
            if(right < holeRight) {
                this$0.savedMatrix.postTranslate(holeRight - right, 0f);
            }

            float bottom = ProfileImageCropFragmentKt.getY(values) + ProfileImageCropFragmentKt.getScale(values) * drawableRect.height();
            float holeBottom = this$0.getView().findViewById(R.id.hole).getY() + this$0.getView().findViewById(R.id.hole).getHeight();
            if(bottom < holeBottom) {
                this$0.savedMatrix.postTranslate(0f, holeBottom - bottom);
            }

            this$0.matrix.set(this$0.savedMatrix);
            ((ImageView)this$0.getView().findViewById(R.id.crop_image)).setImageMatrix(this$0.matrix);
            return true;
        }


    public static final void onCancelClicked(ProfileImageCropFragment fragment, View view) {
        MainActivity mainActivity = MainActivityKt.getMainActivity(fragment);
        if (mainActivity != null) {
            mainActivity.backAction();
        }
    }

    /**
     * Ignores the coordinates and simply refits the image to the hole.
     */
    public static final void onHoleLayoutChanged(ProfileImageCropFragment this$0, View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            this$0.setImageInitialPosition();
        }

    public ProfileImageCropFragment() {
        // Lazy construction defers requireContext, which would fail on an unattached fragment,
        // until the first touch.
        this.pinchGestureDetector$delegate = LazyKt.lazy(() -> new ScaleGestureDetector(requireContext(), new ProfileImageCropFragment$pinchGestureDetector$2$1(this)));
        this.panGestureDetector$delegate = LazyKt.lazy(() -> new GestureDetector(requireContext(), new ProfileImageCropFragment$panGestureDetector$2$1(this)));
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the throwable passes through unchanged; the
        // RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

    /**
     * Back-stack record that opens this fragment with no head or navigation fragment; the image
     * Uri is the only state it sends through a Parcel.
     */
    public static final class BackStackEntry extends BackStack.Entry implements KParcelable {
       private final Uri selectedImage;
       /**
        * Constant flags, so they need no parcelling.
        */
       private final boolean isFullWidthOnTablet = true;
       private final boolean slideOnEnter = true;
       @NotNull
       private final Class<? extends BaseFragment> bodyFragmentClass;
       public static final Parcelable.Creator<BackStackEntry> CREATOR;

       @NotNull
       @Override
       public Class<? extends BaseFragment> getBodyFragmentClass() {
          return this.bodyFragmentClass;
       }

       @Nullable
       public final Uri getSelectedImage() {
          return this.selectedImage;
       }

       @Override
       public boolean getSlideOnEnter() {
          return this.slideOnEnter;
       }

       @Override
       public boolean isFullWidthOnTablet() {
          return this.isFullWidthOnTablet;
       }

       @Override
       public boolean shouldHeadShowBlueGradient(@NotNull MainActivity mainActivity) {
          // Blue gradient is shown only when the activity is neither in mobile landscape nor
          // forced into the in-game view.
          return !MainActivityKt.isMobileLandscape(mainActivity.getResources()) && !MainActivityKt.getIngameForcedView(mainActivity);
       }

       @NotNull
       @Override
       public Class<? extends NavigationBaseFragment> navigationFragmentClass(@NotNull MainActivity mainActivity) {
          return NoneNavigationFragment.class;
       }

       @NotNull
       @Override
       public Class<? extends BaseFragment> headFragmentClass(@NotNull MainActivity mainActivity) {
          return NoneHeadFragment.class;
       }

       @Override
       public int headWidth(@NotNull MainActivity mainActivity, int width, int height, int availableBodyWidth) {
          return 0;
       }

       @Override
       public int headHeight(@NotNull MainActivity mainActivity, int width, int height, int availableBodyHeight) {
          return 0;
       }

       public BackStackEntry(@Nullable Uri selectedImage) {
          this.selectedImage = selectedImage;
          // The body is always this fragment.
          this.bodyFragmentClass = ProfileImageCropFragment.class;
       }

       @Override
       public void writeToParcel(@NotNull Parcel dest, int flags) {
          // Writes only the Uri; the other fields are constants restored by the constructor.
          Uri.writeToParcel(dest, this.selectedImage);
       }

       @Override
       public int describeContents() {
          return 0;
       }

       public BackStackEntry(@NotNull Parcel parcel) {
          // Reads the Uri back in the same form writeToParcel wrote it.
          this(Uri.CREATOR.createFromParcel(parcel));
       }

       static {
          // Creator that Android uses to rebuild the entry from a Parcel.
          CREATOR = new Parcelable.Creator<BackStackEntry>() {
             @Override
             public BackStackEntry createFromParcel(@NotNull Parcel source) {
                return new BackStackEntry(source);
             }

             @NotNull
             @Override
             public BackStackEntry[] newArray(int size) {
                return new BackStackEntry[size];
             }
          };
       }
    }
}
