/*
 * Shows a Flutter engine's UI in a translucent application-panel window over an activity, and
 * sends input outside its chosen regions back to that activity. The constructor builds a
 * texture-backed FlutterView, swaps in a CustomTextInputPlugin and adds itself to the window
 * manager. show, hide and the attach and detach callbacks report resume and pause to
 * FlutterSupport. setHitTestRects stores normalized rectangles, onSizeChanged rescales them to
 * pixels, and each pointer event outside all of them goes to the activity. destroy releases the
 * texture, detaches the view, clears any EGL context left current and removes the window.
 */
package com.sellerex.id;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import io.flutter.embedding.android.FlutterTextureView;
import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.editing.CustomTextInputPlugin;
import io.sentry.android.core.SentryLogcatAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import unnamed.ErrorThrower;

public class FlutterPanel extends FrameLayout
{

	private final Activity activity;
	private final FlutterSupport flutterSupport;
	private final FlutterPanelPlatformPlugin platformPlugin;
	private final FlutterEngine engine;
	private final FlutterView view;
	private final FlutterTextureView textureView;
	/**
	 * Rectangles as fractions of the panel size, as last given to setHitTestRects; hitTestRects
	 * holds the same set scaled to pixels and is the list hitTest reads.
	 */
	private final List<RectF> hitTestRectsNormalized = new ArrayList<>();
	private final List<RectF> hitTestRects = new ArrayList<>();
	/**
	 * Lets show and hide report resume or pause to flutterSupport only while the panel is in a
	 * window.
	 */
	private boolean attached = false;
	/**
	 * Set on each ACTION_DOWN and kept for the rest of that gesture, so later moves and the up go
	 * the same way even after leaving the rectangles.
	 */
	private boolean touchRoutedToPanel = false;

	public FlutterPanel(Activity activity, FlutterEngine engine, FlutterSupport flutterSupport)
	{
		super(activity);
		this.activity = activity;
		this.engine = engine;
		this.flutterSupport = flutterSupport;

		platformPlugin = new FlutterPanelPlatformPlugin(this, engine.getPlatformChannel(), new ErrorThrower(2));

		textureView = new FlutterTextureView(activity);
		// A non-opaque texture lets regions Flutter leaves transparent show the activity beneath,
		// matching the window's TRANSLUCENT format.
		textureView.setOpaque(false);
		view = new FlutterView(activity,textureView);
		view.attachToFlutterEngine(engine);

		// Replace the text input plugin of the engine by a stand-alone text plugin.
		final CustomTextInputPlugin textInputPlugin =
			new CustomTextInputPlugin(
				view,
				engine.getTextInputChannel(),
				engine.getScribeChannel(),
				engine.getPlatformViewsController(),
				engine.getPlatformViewsController2()
			);
		engine.getPlatformViewsController().detachTextInputPlugin();
		engine.getPlatformViewsController().attachTextInputPlugin(textInputPlugin);
		// Also replace the reference of the input plugin inside the view by our textInputPlugin instance.
		try {
			// If the private field is absent or inaccessible the exception is swallowed and the
			// view keeps its own plugin.
			@SuppressWarnings("JavaReflectionMemberAccess")
			Field field = FlutterView.class.getDeclaredField("textInputPlugin");
			field.setAccessible(true);
			field.set(view,textInputPlugin);
		} catch (NoSuchFieldException|IllegalAccessException e) {

		}

		// -1 is MATCH_PARENT in both dimensions, so the FlutterView fills the panel.
		addView(this.view,generateLayoutParams(new ViewGroup.LayoutParams(-1,-1)));

		WindowManager manager = activity.getWindowManager();
		WindowManager.LayoutParams windowParams =
			new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
					WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
					WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				PixelFormat.TRANSLUCENT
			);

		// ADJUST_RESIZE shrinks the window when the soft keyboard opens, keeping focused Flutter
		// text fields in view.
		windowParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
		windowParams.gravity = Gravity.TOP | Gravity.START;
		// From Android P, lets content extend into a display cutout on the short edges.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
			windowParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		windowParams.systemUiVisibility = systemUiVisibility(activity);

		// Add the window as not focusable first, then make it focusable.
		windowParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		manager.addView(this,windowParams);

		// Now remove flag FLAG_NOT_FOCUSABLE.
		windowParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		manager.updateViewLayout(this,windowParams);
	}

	public static boolean isSupported()
	{
		return alwaysSupported();
	}

	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent event)
	{
		// Unlike touches, each generic motion event is routed on its own position: inside a
		// rectangle to the Flutter view, otherwise to the activity.
		return hitTest(event) ? super.dispatchGenericMotionEvent(event) : activity.dispatchGenericMotionEvent(event);
	}

	/**
	 * Giving this panel as the receiver lets unhandled keys reach onKeyDown and onKeyUp, which
	 * turn back and escape into a route pop.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// First route the event at the FlutterView or other descendants.
		if (super.dispatchKeyEvent(event))
			return true;

		// If event is not handled, dispatch the default system behavior to the window
		return event.dispatch(this,getKeyDispatcherState(),this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		// Example: with one rect (0,0,100,100), a down at (50,50) routes the whole gesture to the
		// panel; a down at (150,50) sends it and its later moves to the activity.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
			touchRoutedToPanel = hitTest(event);
		return touchRoutedToPanel ? super.dispatchTouchEvent(event) : activity.dispatchTouchEvent(event);
	}

	@Override
	public boolean dispatchTrackballEvent(MotionEvent event)
	{
		return hitTest(event) ? super.dispatchTrackballEvent(event) : activity.dispatchTrackballEvent(event);
	}

	public void hide()
	{
		stateForLog();
		// Only a VISIBLE panel is hidden; GONE and INVISIBLE return unchanged, so repeated calls
		// report pause once.
		switch (getVisibility())
		{
			case View.VISIBLE:
				break;
			case View.GONE:
				return;
			default:
				return;
		}

		if (attached)
			flutterSupport.onPanelPaused(activity);
		setVisibility(View.GONE);
	}

	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		attached = true;
		stateForLog();
		// A panel attached while hidden stays paused until show makes it visible.
		if (getVisibility() == View.VISIBLE)
			flutterSupport.onPanelResumed(activity);
	}

	public void onBackPressed()
	{
		engine.getNavigationChannel().popRoute();
	}

	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		attached = false;
		stateForLog();

		platformPlugin.destroy();
		view.detachFromFlutterEngine();

		flutterSupport.onPanelPaused(activity);
	}

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event)
	{
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_ESCAPE:
				// Tracking the down is what makes the matching up report isTracking, so onKeyUp
				// acts on it.
				event.startTracking();
				return true;
			default:
				return false;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode,KeyEvent event)
	{
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_ESCAPE:
				break;
			default:
				return false;
		}

		// A back or escape whose down was not tracked, or that was canceled, is not treated as
		// back.
		if (!event.isTracking() || event.isCanceled())
			return false;
		onBackPressed();
		return true;
	}

	@Override
	public void onSizeChanged(int w,int h,int oldw,int oldh)
	{
		super.onSizeChanged(w,h,oldw,oldh);
		updateHitTestRects(w,h);
	}

	public void setHitTestRects(float[] rects)
	{
		hitTestRectsNormalized.clear();
		// Reads groups of four floats as left, top, right, bottom; a trailing group of fewer than
		// four is ignored, so length 6 yields one rectangle.
		for (int i = 0; i + 3 < rects.length; i += 4)
			hitTestRectsNormalized.add(new RectF(rects[i],rects[i + 1],rects[i + 2],rects[i + 3]));
		// Before first layout the size is 0 by 0, so every pixel rectangle collapses to zero until
		// onSizeChanged rescales them.
		updateHitTestRects(getWidth(),getHeight());
	}

	public void show()
	{
		stateForLog();
		// GONE and INVISIBLE both fall through to be shown; VISIBLE returns early, so resume is
		// reported once per transition.
		switch (getVisibility())
		{
			case View.VISIBLE:
				return;
			case View.GONE:
				break;
			default:
				break;
		}

		setVisibility(View.VISIBLE);
		if (attached)
			flutterSupport.onPanelResumed(activity);
	}

	private static boolean alwaysSupported()
	{
		return true;
	}

	private void releaseLeakedEglContext()
	{
		// Release an EGL context that was left current on the main thread.
		if (!EGL14.EGL_NO_CONTEXT.equals(EGL14.eglGetCurrentContext()))
		{
			// Unbinds whatever context is current on the calling thread; on failure the EGL error
			// code is logged in hex.
			if (!EGL14.eglMakeCurrent(EGL14.eglGetCurrentDisplay(),EGL14.EGL_NO_SURFACE,EGL14.EGL_NO_SURFACE,EGL14.EGL_NO_CONTEXT))
				SentryLogcatAdapter.w(TAG,"Failed to release the EGL context left on the main thread, EGL error 0x" + Integer.toHexString(EGL14.eglGetError()));
		}
	}

	private void releaseSurfaceTexture()
	{
		// Null before the texture view has a surface, in which case nothing is released.
		SurfaceTexture texture = textureView.getSurfaceTexture();
		if (texture != null)
			texture.release();
	}

	public static void setSystemUiVisibility(View view,Activity context)
	{
		view.setSystemUiVisibility(systemUiVisibility(context));
	}

	private String stateForLog()
	{
		// Yields text such as attached=true visibility=GONE engineAttached=true.
		return "attached=" + attached + " visibility=" + visibilityName(getVisibility()) + " engineAttached=" + view.isAttachedToFlutterEngine();
	}

	private static int systemUiVisibility(Activity activity)
	{
		// Keeps the activity window's current flags and adds layout flags so content is laid out
		// under the status and navigation bars.
		return activity.getWindow().getDecorView().getWindowSystemUiVisibility() |
			View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
			View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
			View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
	}

	private void updateHitTestRects(int width,int height)
	{
		hitTestRects.clear();
		// Example: normalized (0.5,0,1,0.25) on a 1000 by 800 panel becomes (500,0,1000,200).
		for (RectF entry : hitTestRectsNormalized)
			hitTestRects.add(new RectF(entry.left * width,entry.top * height,entry.right * width,entry.bottom * height));
	}

	private static String visibilityName(int visibility)
	{
		switch (visibility)
		{
			case View.VISIBLE:
				return "VISIBLE";
			case View.GONE:
				return "GONE";
			case View.INVISIBLE:
				return "INVISIBLE";
			default:
				// Values other than the three constants are shown as their decimal number.
				return Integer.toString(visibility);
		}
	}

	public void destroy(boolean immediately)
	{
		stateForLog();

		releaseSurfaceTexture();

		// A failed detach is logged but does not stop the EGL cleanup or the window removal.
		try
		{
			view.detachFromFlutterEngine();
		} catch (Exception e)
		{
			SentryLogcatAdapter.e(TAG,"detachFromFlutterEngine failed",e);
		}
		releaseLeakedEglContext();

		WindowManager manager = activity.getWindowManager();
		// removeViewImmediate detaches synchronously, so onDetachedFromWindow runs before this
		// returns; removeView may defer it.
		if (immediately)
			manager.removeViewImmediate(this);
		else
			manager.removeView(this);
	}

	private boolean hitTest(MotionEvent event)
	{
		float x = event.getX();
		float y = event.getY();
		// With no rectangles every pointer event goes to the activity.
		for (RectF entry : hitTestRects)
		{
			if (entry.contains(x,y))
				return true;
		}
		return false;
	}

	private static final String TAG = "FlutterPanel";
}
