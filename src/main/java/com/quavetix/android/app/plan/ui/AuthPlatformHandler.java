/*
 * Marks each valid share platform as signed in by checking its check view and labelling it with
 * the account nickname. The message payload must be a Platform array, the shape ShareListThread
 * posts; msg.what is ignored. Platforms that are not valid, or that have no check view in the
 * activity, are skipped.
 */
package com.quavetix.android.app.plan.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.CheckedTextView;

import cn.sharesdk.framework.Platform;

final class AuthPlatformHandler extends Handler {

    final AuthActivity activity;
    AuthPlatformHandler(AuthActivity activity) {
        this.activity=activity;
    }

    @Override
    public final void handleMessage(Message msg) {

        Platform[] platforms=(Platform[])msg.obj;
        for(Platform plat:platforms)
        {
            if(plat.isValid())
            {
                CheckedTextView ckView = activity.findPlatformCheckView(plat);
                if(ckView!=null)
                {
                    ckView.setChecked(true);
                    String nickname=plat.getDb().get("nickname");
                    // A missing, empty or literal "null" nickname falls back to the platform's
                    // display name, and showUser(null) asks the platform for the current user's
                    // info, which is reported to AuthActivity.instance.
                    if(nickname==null||nickname.length()<=0||"null".equals(nickname))
                    {
                        nickname=activity.getPlatformDisplayName(plat);
                        plat.setPlatformActionListener(AuthActivity.instance);
                        plat.showUser(null);
                    }
                    ckView.setText(nickname);
                }
            }
        }
    }
}
