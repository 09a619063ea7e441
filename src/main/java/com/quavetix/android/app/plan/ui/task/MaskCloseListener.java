/*
 * Close-button handler for MaskActivity: copies the current plan step to a temporary cache key,
 * then finishes the activity.
 */
package com.quavetix.android.app.plan.ui.task;

import android.view.View;

import com.quavetix.android.app.plan.BeautyPlanApplication;

final class MaskCloseListener implements View.OnClickListener
{
    
    final MaskActivity activity;
    
    MaskCloseListener(MaskActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onClick(View view)
    {
        Object step = BeautyPlanApplication.getInstance().getMemCache("plan_step_now");
        // The copy is made before finish(), so the value is already cached when the activity
        // starts closing.
        BeautyPlanApplication.getInstance().setMemCache("plan_step_now_temp", step);
        activity.finish();
    }
}
