package com.sl.zjz.util;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.elnorex.phonelocation.listener.Future;

/**
 * Small dialogs of the ID-photo screens.
 */
public class DialogHelper {

    /**
     * A list of the given strings; the chosen item's string resource id goes to the future.
     */
    public static void showItemsDialog(FragmentActivity activity, int[] stringRes, Future<Integer> future) {
        // Items keep the order of stringRes, so which indexes stringRes directly.
        CharSequence[] items = new CharSequence[stringRes.length];
        for (int i = 0; i < stringRes.length; i++) {
            items[i] = activity.getString(stringRes[i]);
        }
        new AlertDialog.Builder(activity)
                .setItems(items, (dialog, which) -> future.onResult(stringRes[which]))
                .show();
    }
}
