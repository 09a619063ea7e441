package com.quavetix.android.app.plan.ui;

import android.widget.CompoundButton;

final class SkinCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final SkinSettingActivity activity;

    SkinCheckedListener(SkinSettingActivity activity) {
        this.activity=activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton arg0, boolean arg1) {
        // Only the newly checked button applies its skin. The button being unchecked is ignored.
        if(arg1)
        {
            activity.updateSkinSelection(arg0);
        }
    }
}
