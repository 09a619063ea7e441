/*
 * Lets the user bind or unbind social-platform accounts through ShareSDK, and can build a one-key
 * share. onCreate initialises the SDK, wires the back button and two platform views to onClick,
 * starts ShareListThread and creates handler; onDestroy stops the SDK. Tapping a platform view
 * either removes a valid account or asks the platform for the user, and the outcome comes back
 * through onComplete, onError or onCancel. Those callbacks pack it into a Message (arg1 1, 2 or 3
 * for complete, error, cancel; arg2 the action; obj the platform), and handleMessage turns it into
 * a toast and an updated check view.
 */
package com.quavetix.android.app.plan.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.TitleLayout;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.quavetix.android.app.plan.R;
import com.quavetix.android.app.plan.base.BaseFragmentActivity;

import java.util.HashMap;

public class AuthActivity extends BaseFragmentActivity implements Handler.Callback, View.OnClickListener, PlatformActionListener {

    private TitleLayout titleLayout;
	private View contentView;

    static AuthActivity instance;
    protected Handler handler;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		contentView = View.inflate(this, R.layout.a_auth, null);
		setContentView(contentView);
        // 初始化分享
        ShareSDK.initSDK(this);

        titleLayout = (TitleLayout)contentView.findViewById(R.id.titleLayout);
        titleLayout.getBtnBack().setOnClickListener(this);
        titleLayout.getTvTitle().setText(R.string.share_app_icon);
        this.contentView.findViewById(R.id.relatives_other_app_sinaweibo).setOnClickListener(this);
        this.contentView.findViewById(R.id.relatives_other_app_qq).setOnClickListener(this);

        this.instance = this;
        AuthPlatformHandler platformHandler = new AuthPlatformHandler(this);
        new ShareListThread(this,platformHandler).start();
		// Created on the main thread in onCreate, so messages sent from the platform callbacks are
		// handled on the UI thread.
		handler = new Handler(this);
	}

    @Override
    protected void onDestroy() {
        // Pairs with the initSDK call in onCreate.
        ShareSDK.stopSDK(this);
        super.onDestroy();
    }

    /**
     * silent goes straight to OnekeyShare; a null platform leaves the target unset, so no platform
     * is preselected.
     */
    private void shareContent(boolean silent, String platform) {
        OnekeyShare oks = new OnekeyShare();

        // 分享时Notification的图标和文字
        oks.setNotification(R.drawable.ic_launcher, getBaseContext().getString(R.string.app_name));
        // title标题
        oks.setTitle(getBaseContext().getString(R.string.share_localname));
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://www.shop.example/?PTAG=download_app");
        // text是分享文本
        oks.setText("分享内容");
        oks.setImageUrl("http://img.appgo.cn/imgs/sharesdk/content/2013/07/25/1374723172663.jpg");
        oks.setUrl("http://www.shop.example/?PTAG=download_app");
        // comment是我对这条分享的评论
        oks.setComment(getBaseContext().getString(R.string.share_localname));
        // site是分享此内容的网站名称
        oks.setSite(getBaseContext().getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://www.shop.example/?PTAG=download_app");

        oks.setSilent(silent);
        oks.setLatitude(23.122620f);
        oks.setLongitude(113.372340f);

        if(platform!=null){
            oks.setPlatform(platform);
        }
        oks.setAppName("示例应用");
        // 启动分享
        oks.show(getBaseContext());
    }

    @Override
    public void onClick(View v) {
        // The back button shares this listener, so it is checked first and ends the screen.
        if(v.equals(titleLayout.getBtnBack())) {
            finish();
            return;
        }

        String name = null;
        // Besides the back button, only the two platform views carry this listener; each id maps
        // to the name ShareSDK uses to look up that platform.
        switch (v.getId()) {
            case R.id.relatives_other_app_sinaweibo:
                name = "SinaWeibo";
                break;
            case R.id.relatives_other_app_qq:
                name = "QZone";
                break;
        }

        Platform plat = null;
        if(name!=null) {
            plat = ShareSDK.getPlatform(getBaseContext(), name);
        }

        CheckedTextView tv = (CheckedTextView)v;
        // With no platform found, the view is just reset to its unbound state.
        if(plat == null) {
            tv.setChecked(false);
            tv.setText(R.string.cancel_bind);
        }
        else {
            // A valid platform is treated as bound: its account is removed and the view reset.
            // Otherwise this activity becomes the listener and showUser(null) is requested, with
            // the result arriving in onComplete, onError or onCancel.
            if(plat.isValid()) {
                plat.removeAccount();
                tv.setChecked(false);
                tv.setText(R.string.cancel_bind);
            }
            else {
                plat.setPlatformActionListener(this);
                plat.showUser(null);
            }
        }
    }

    /**
     * Same id-to-name mapping as onClick; any other id returns null.
     */
    private Platform getPlatformByViewId(int viewId) {
        Platform platform = null;
        String name = null;
        switch (viewId) {
            case R.id.relatives_other_app_sinaweibo:
                name = "SinaWeibo";
                break;
            case R.id.relatives_other_app_qq:
                name = "QZone";
                break;
        }

        if(name!=null) {
            platform = ShareSDK.getPlatform(getBaseContext(), name);
        }

        return platform;
    }

    /**
     * Maps a platform back to its check view; returns null for a null platform or name, a name
     * other than the two known ones, or a view that is not a CheckedTextView.
     */
    CheckedTextView findPlatformCheckView(Platform platform) {
        if(platform == null) {
            return null;
        }

        String pn = platform.getName();
        if(pn == null) {
            return null;
        }

        View cv = null;
        if("SinaWeibo".equals(pn)) {
            cv = contentView.findViewById(R.id.relatives_other_app_sinaweibo);
        } else if("QZone".equals(pn)) {
            cv = contentView.findViewById(R.id.relatives_other_app_qq);
        }

        if(cv == null) {
            return null;
        }

        if(cv instanceof  CheckedTextView) {
            return (CheckedTextView)cv;
        }

        return null;
    }

    /**
     * Known names map to string resources; any other name is returned as it is, so a platform
     * named Foo yields Foo, and a null platform or name yields null.
     */
    final String getPlatformDisplayName(Platform platform) {
        if(platform == null) {
            return null;
        }
        String pn = platform.getName();
        if(pn == null) {
            return null;
        }

        int strId = 0;
        if("SinaWeibo".equals(pn)) {
            strId = R.string.sina_weibo;
        } else if("QZone".equals(pn)) {
            strId = R.string.qzone;
        }

        if(strId == 0){
            return pn;
        }

        return getResources().getString(strId);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // The callbacks only package the result into a Message; all UI work is left to
        // handleMessage.
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = platform;
        handler.sendMessage(msg);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        throwable.printStackTrace();
        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = platform;
        handler.sendMessage(msg);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = platform;
        handler.sendMessage(msg);
    }

    /**
     * Turns an action code into a readable label; codes not listed, such as 3 or 4, give UNKNOWN.
     */
    public static String actionToString(int action) {
        switch (action) {
            case 1: return "ACTION_AUTHORIZING";
            case 2: return "ACTION_GETTING_FRIEND_LIST";
            case 5: return "ACTION_SENDING_DIRECT_MESSAGE";
            case 6: return "ACTION_FOLLOWING_USER";
            case 7: return "ACTION_TIMELINE";
            case 8: return "ACTION_USER_INFOR";
            case 9: return "ACTION_SHARE";
            default: {
                return "UNKNOWN";
            }
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        Platform platform = (Platform) message.obj;
        actionToString(message.arg2);
        // arg1 is the outcome code set by the callbacks: 1 shows a toast and then updates the
        // view, 2 and 3 only show a toast, and any other value takes the default branch.
        switch (message.arg1) {
            case 1:
                Toast.makeText(getBaseContext(),  " 授权成功！", Toast.LENGTH_SHORT).show();
                // falls through to show the user name
            default: {
                // 显示用户名
                CheckedTextView tv = findPlatformCheckView(platform);
                if (tv != null) {
                    tv.setChecked(true);
                    // The nickname stored by the platform is used when present; null, an empty
                    // string or the literal text null fall back to the display name.
                    String name = platform.getDb().get("nickname");
                    if (name == null || name.length() <= 0 || "null".equals(name)) {
                        name = getPlatformDisplayName(platform);
                    }
                    tv.setText(name);
                }
                break;
            }
            case 2: {
                Toast.makeText(getBaseContext(),  "授权错误！", Toast.LENGTH_SHORT).show();
                break;
            }
            case 3: {
                Toast.makeText(getBaseContext(),  "授权取消！", Toast.LENGTH_SHORT).show();
                break;
            }
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }

}
