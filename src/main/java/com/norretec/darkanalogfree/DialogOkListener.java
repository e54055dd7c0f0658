/*
 * OK handler for the no-device dialog; its body is empty, so a tap only dismisses the dialog.
 */
package com.norretec.darkanalogfree;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener {
    final ActivityConfigCompanion activity;

    DialogOkListener(final ActivityConfigCompanion activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int id) {

    }
}
