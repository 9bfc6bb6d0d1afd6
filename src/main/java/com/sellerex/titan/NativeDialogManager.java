/*
 * Keeps at most one native alert dialog on screen and reports which button closed each one back to
 * GameApp. ShowDialog gives each request a new id and either posts a ShowDialogTask to the UI
 * thread or parks the request in pendingDialogs. The task builds a fragment from a Bundle, marks
 * it active and shows it. When a button is pressed or the dialog goes away, onDialogDismissed
 * frees the active slot, starts the oldest queued request, records the result in static fields and
 * calls GameApp.dialogDismissed. ShowDialog, onDialogDismissed and ShowDialogTask change
 * activeDialog, showPending and the queue under the class lock. The class also opens system share
 * choosers for text and for files.
 */
package com.sellerex.titan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import app.guard.NativeCore;
import app.guard.StringLookup;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;


public class NativeDialogManager extends DialogFragment
{
    /**
     * Fragment tag that ShowDialogTask passes to show().
     */
    public static final String VISIBLE_NATIVE_DIALOG_TAG = "NativeDialog";
    /**
     * Pre-incremented by ShowDialog, so the first id handed out is 1.
     */
    public static int lastDialogId = 0;
    /**
     * Set by the first report, or before a silent close, so that onDialogDismissed reports at most
     * once per instance. Example: pressing the positive button reports 2, then the fragment's
     * onDismiss calls onDialogDismissed with 0, which returns early.
     */
    public boolean dismissed;
    public int dialogId = -1;

    public static NativeDialogManager activeDialog = null;
    /**
     * True from the moment a ShowDialogTask is posted until it runs, so ShowDialog calls in that
     * window queue instead of posting a second task.
     */
    private static boolean showPending = false;
    /**
     * Written as true together with dismissedDialogID and dismissedButtonID whenever a result is
     * reported; the silent-close paths reset it to false.
     */
    public static boolean doDialogDismiss = false;
    public static int dismissedDialogID, dismissedButtonID;

    /**
     * FIFO of PendingDialog requests; onDialogDismissed takes index 0 each time the active dialog
     * closes.
     */
    public static final Vector pendingDialogs;

    static
    {
        NativeCore.a(NativeDialogManager.class, 5);
        pendingDialogs = new Vector();
    }

    /**
     * Returns the id at once; the dialog itself appears later on the UI thread. The left, middle
     * and right labels become the neutral, positive and negative buttons, which are reported as 1,
     * 2 and 3.
     */
    public static synchronized int ShowDialog(String title, String buttonLeft, String buttonMiddle, String buttonRight, String message)
    {
        // The id is taken even when the request is queued, so a queued dialog keeps the id that
        // the caller received.
        int dialogID = ++lastDialogId;

        // Only one dialog is shown at a time, the others wait in the queue
        if ( activeDialog != null || showPending )
        {
            PendingDialog dialog = new PendingDialog();
            dialog.title = title;
            dialog.neutralText = buttonLeft;
            dialog.positiveText = buttonMiddle;
            dialog.negativeText = buttonRight;
            dialog.message = message;
            dialog.dialogId = dialogID;

            pendingDialogs.add(dialog);
        }
        else
        {
            GameApp gameApp = GameApp.getInstance();

            // Set before posting, so any call made before the task runs sees the slot as taken and
            // queues.
            showPending = true;
            gameApp.runOnUiThread( new ShowDialogTask( title, buttonLeft, buttonMiddle, buttonRight, message, dialogID, gameApp ) );
        }

        return dialogID;
    }

    /**
     * Opens a system chooser with the given title for an intent whose action, type and extra key
     * come from StringLookup, carrying text as that extra. Only ActivityNotFoundException is
     * caught and passed to debuggerException; other exceptions reach the caller.
     */
    public static void ShowPostDialog(String text, String title)
    {
        Context context = GameApp.getInstance();

        try
        {
            Intent sendIntent = new Intent(StringLookup.get(1121234989));
            sendIntent.setType(StringLookup.get(970103832));
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            sendIntent.putExtra(StringLookup.get(1861933242), text);
            context.startActivity(Intent.createChooser(sendIntent, title));
        }
        catch ( ActivityNotFoundException e )
        {
            GameApp.debuggerException(e);
        }
    }

    /**
     * Same flow as ShowPostDialog, but the intent carries two extras: text and urlTitle, each
     * under its own looked-up key.
     */
    public static void ShowPostURLDialog(String text, String title, String urlTitle)
    {
        Context context = GameApp.getInstance();

        try
        {
            Intent sendIntent = new Intent(StringLookup.get(439164893));
            sendIntent.setType( StringLookup.get(46848202) );
            sendIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_DOCUMENT );
            sendIntent.putExtra( StringLookup.get(2105404448), text );
            sendIntent.putExtra( StringLookup.get(1710621185), urlTitle );

            context.startActivity(Intent.createChooser(sendIntent, title));
        }
        catch ( ActivityNotFoundException e )
        {
            GameApp.debuggerException(e);
        }

    }

    /**
     * Turns each path into a content Uri through FileProvider, using the package name plus a
     * looked-up suffix as authority. FileProvider throws if a path lies outside its configured
     * roots. Unlike the two text share methods, this method does not catch
     * ActivityNotFoundException, so it reaches the caller.
     */
    public static void ShowShareFilesDialog(String title, String[] fileNames)
    {
        Context context = GameApp.getInstance();
        ArrayList<Uri> files = new ArrayList<Uri>(fileNames.length);

        for ( String fileName : fileNames )
        {
            File fileHandle = new File(fileName);
            Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + StringLookup.get(1102691674), fileHandle);
            files.add( contentUri );
        }

        Intent intent = new Intent( StringLookup.get(1545480066) );
        intent.setType( StringLookup.get(3018898) );
        intent.putParcelableArrayListExtra( StringLookup.get(1092625730), files );
        // Lets the app chosen by the user read the content URIs in the intent.
        intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );
        context.startActivity( Intent.createChooser( intent, title ) );
    }

    /**
     * Stays false between ShowDialog posting a task and that task running, because only
     * ShowDialogTask sets activeDialog.
     */
    public static boolean isDialogVisible()
    {
        return activeDialog != null;
    }

    /**
     * Closes everything without reporting a result: the queue is emptied first, so nothing is
     * started afterwards.
     */
    public static void nativeDialogDismissAll()
    {
        pendingDialogs.clear();

        NativeDialogManager dialog = activeDialog;
        activeDialog = null;

        if ( dialog != null )
        {
            // Must be set before dismiss(), so the onDismiss callback finds the flag set and
            // neither reports a result nor starts a queued dialog.
            dialog.dismissed = true;

            try
            {
                dialog.dismiss();
            }
            catch ( Exception e )
            {
                GameApp.debuggerException(e);
            }
        }

        NativeDialogManager.doDialogDismiss = false;

        GameApp context = GameApp.getInstance();
        context.getView();
    }

    /**
     * buttonId is 1, 2 or 3 from a click and 0 from onDismiss. Order matters: the active slot is
     * freed and the next request is posted before the result is published.
     */
    public final void onDialogDismissed( int dialogId, int buttonId )
    {
        if ( dismissed )
        {
            return;
        }

        dismissed = true;

        PendingDialog dialog = null;
        // The lock keeps ShowDialog from slipping between clearing activeDialog and taking the
        // next request. Otherwise ShowDialog could post a second dialog beside the one that is
        // handed off here.
        synchronized ( NativeDialogManager.class )
        {
            NativeDialogManager.activeDialog = null;
            if ( !pendingDialogs.isEmpty() )
            {
                dialog = (PendingDialog) pendingDialogs.remove(0);
            }
            // Stays true while a queued request is being handed to the UI thread, so new
            // ShowDialog calls keep queuing until ShowDialogTask runs.
            showPending = dialog != null;
        }
        Context context = GameApp.getInstance();

        if ( dialog != null )
        {
            String title = dialog.title;
            String neutral = dialog.neutralText;
            String positive = dialog.positiveText;
            String negative = dialog.negativeText;
            String message = dialog.message;

            String msg = message;
            int id = dialog.dialogId;

            GameApp gameApp = GameApp.getInstance();

            gameApp.runOnUiThread( new ShowDialogTask( title, neutral, positive, negative, msg, id, gameApp ) );
        }
        else
        {
            // Runs only when no dialog follows: a WifiManager is looked up through a looked-up
            // service name and asked to reconnect. Any exception from that call is ignored.
            WifiManager wifiManager = (WifiManager) context.getSystemService(StringLookup.get(1758624644));

            if ( wifiManager != null )
            {
                try
                {
                    wifiManager.reconnect();
                }
                catch ( Exception ignore )
                {
                }
            }
        }

        // Published before GameApp.dialogDismissed is called, so code that polls the static fields
        // sees the same result that the callback receives.
        doDialogDismiss = true;
        dismissedDialogID = dialogId;
        dismissedButtonID = buttonId;

        GameApp.dialogDismissed(dialogId, buttonId);
    }

    /**
     * Returns null when there is no GameApp instance. Reads the arguments under the same looked-up
     * keys that ShowDialogTask.run writes.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        GameApp context = GameApp.getInstance();

        if ( context == null )
        {
            return null;
        }

        // Maps the clicked button to the reported id: neutral gives 1, positive gives 2, and
        // anything else (the negative button) gives 3.
        DialogInterface.OnClickListener listener = (dialogInterface, which) -> onDialogDismissed( dialogId,
                which == DialogInterface.BUTTON_NEUTRAL ? 1 : which == DialogInterface.BUTTON_POSITIVE ? 2 : 3 );

        String title = getArguments().getString(StringLookup.get(305342396));
        String neutral = getArguments().getString(StringLookup.get(866960722));
        String positive = getArguments().getString(StringLookup.get(381269000));
        String negative = getArguments().getString(StringLookup.get(1300145503));
        String message = getArguments().getString(StringLookup.get(682732277));

        // The listener reads this field only when a button is clicked, so it sees the id loaded
        // here, not the initial -1.
        dialogId = getArguments().getInt(StringLookup.get(1048420548));

        AlertDialog.Builder builder = new AlertDialog.Builder(context, 4);
        // The neutral button is always added. Positive and negative are added only when non-empty,
        // so an empty label leaves that button out. Both must be non-null, because isEmpty is
        // called on them.
        builder.setTitle(title).setMessage(message).setNeutralButton(neutral, listener);

        if ( !positive.isEmpty() )
        {
            builder.setPositiveButton(positive, listener);
        }

        if ( !negative.isEmpty() )
        {
            builder.setNegativeButton(negative, listener);
        }

        AlertDialog alertDialog = builder.create();

        return alertDialog;
    }

    /**
     * Runs for every way the dialog can close. After a click it returns early through the
     * dismissed flag; otherwise, for example on a back press, it reports button 0.
     */
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);

        GameApp activity = GameApp.getInstance();
        activity.setSystemUiVisibility();

        onDialogDismissed( dialogId, 0 );
    }

    /**
     * Closes this dialog without reporting a result or starting a queued one, because dismissed is
     * set before dismiss() triggers onDismiss.
     */
    public void startupDismiss()
    {
        dismissed = true;

        try
        {
            dismiss();
        }
        catch ( Exception e )
        {
            GameApp.debuggerException(e);
        }

        NativeDialogManager.doDialogDismiss = false;
    }

    /** A dialog request that waits until the visible one is dismissed. */
    public static class PendingDialog
    {
        /**
         * Named by button role in the order ShowDialog fills them: left goes to neutralText,
         * middle to positiveText, right to negativeText.
         */
        public String title, neutralText, positiveText, negativeText, message;
        public int dialogId;
    }

    /** Shows one dialog on the UI thread and makes it the active one. */
    public static class ShowDialogTask implements Runnable
    {
        private final String title, neutral, positive, negative, message;
        private final int dialogId;
        private final GameApp gameApp;

        public ShowDialogTask( String title, String neutral, String positive, String negative, String message, int dialogId, GameApp gameApp )
        {
            this.title = title;
            this.neutral = neutral;
            this.positive = positive;
            this.negative = negative;
            this.message = message;
            this.dialogId = dialogId;
            this.gameApp = gameApp;
        }

        @Override
        public void run()
        {
            // The keys and values must match what onCreateDialog reads, or the dialog would get
            // null labels and a zero id.
            Bundle args = new Bundle();
            args.putString(StringLookup.get(305342396), title);
            args.putString(StringLookup.get(866960722), neutral);
            args.putString(StringLookup.get(381269000), positive);
            args.putString(StringLookup.get(1300145503), negative);
            args.putString(StringLookup.get(682732277), message);
            args.putInt(StringLookup.get(1048420548), dialogId);
            NativeDialogManager dialog = new NativeDialogManager();
            dialog.setArguments(args);
            // Set before show(), so isDialogVisible is already true while the fragment is still
            // being attached.
            synchronized ( NativeDialogManager.class )
            {
                activeDialog = dialog;
                showPending = false;
            }
            dialog.show(gameApp.getFragmentManager(), VISIBLE_NATIVE_DIALOG_TAG);
        }
    }
}
