// Stand-in for the Aliyun player UI module's alivcplayerexpand.view.control.ControlView, written
// for this project from its callers (the module is served by no registry). Callers use only its
// listener type; the stand-in player view draws no controls.
package com.aliyun.player.alivcplayerexpand.view.control;

public class ControlView {

    /** Told when the "more" button of the controls is tapped. */
    public interface OnShowMoreClickListener {
        void showMore();
    }
}
