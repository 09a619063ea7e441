/*
 * Click handler that only shows a short toast, in Chinese, asking the user to finish the earlier
 * steps first; it changes no state.
 */
package com.quavetix.android.app.plan.fragment;

import android.view.View;
import android.widget.Toast;

final class PreviousStepToastListener implements View.OnClickListener {

    final PlanDetailFragment fragment;

    PreviousStepToastListener(PlanDetailFragment f) {
        fragment = f;
    }
    @Override
    public void onClick(View view) {

        Toast.makeText(fragment.getActivity(),
                "请先完成前面的步骤", Toast.LENGTH_SHORT)
                .show();

    }
}
