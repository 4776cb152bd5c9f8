/*
 * Stateless dialog button listener that cancels whichever dialog it is clicked in, so one shared
 * instance can serve many dialogs.
 */
package com.telrania.villagephotoframes.editorcamera.crop;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public static final CancelClickListener INSTANCE = new CancelClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
