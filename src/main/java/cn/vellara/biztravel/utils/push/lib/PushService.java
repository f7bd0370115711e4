/*
 * Base for a push SDK adapter. It keeps the Application for SDK setup and the app's receiver,
 * which SDK-side callbacks look up through getReceiver. Subclasses start the SDK in init, and
 * connect does nothing unless overridden.
 */
package cn.vellara.biztravel.utils.push.lib;

import android.app.Activity;
import android.app.Application;

/**
 * Unified push service
 */

public abstract class PushService {

    //save receiver which will receive the messages
    protected IPushServiceReceiver mReceiver;
    protected Application mContext;

    public PushService(Application app) {
        mContext = app;
    }

    public void setReceiver(IPushServiceReceiver receiver) {
        mReceiver = receiver;
    }

    public IPushServiceReceiver getReceiver() {
        return mReceiver;
    }

    public abstract void init();

    public void connect(Activity activity) {

    }
}
