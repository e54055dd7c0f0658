/*
 * Toolbar navigation handler that disconnects the API client and finishes the activity, like the
 * home menu item.
 */
package com.norretec.darkanalogfree;

import android.view.View;

class ToolbarBackListener implements View.OnClickListener {
    final ActivityConfigCompanion activity;

    ToolbarBackListener(final ActivityConfigCompanion activity) {
        this.activity = activity;
    }

    public void onClick(final View v) {
        this.activity.disconnectAndFinish();
    }
}
