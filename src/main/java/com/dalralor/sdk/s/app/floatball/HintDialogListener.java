/*
 * Handles the drop-zone confirmation: cancel only closes the dialog; confirm clears isOpen and
 * removes the ball, and the still-registered shake listener can show it again.
 */
package com.dalralor.sdk.s.app.floatball;

import com.dalralor.sdk.m.views.FloatHintDialog;

class HintDialogListener implements FloatHintDialog.onClickFloatHintDialogListener {
    final FloatBallManager manager;

    HintDialogListener(FloatBallManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClickCancel() {
        manager.hintDialog.dismiss();
    }

    @Override
    public void onClickConfirm() {
        manager.isOpen = false;
        manager.removeFloatView();
        manager.hintDialog.dismiss();
    }
}
