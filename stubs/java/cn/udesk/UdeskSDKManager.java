// Stand-in for the Udesk customer-service SDK (not served on Maven Central): only the members this app calls.
package cn.udesk;

import android.content.Context;

/** There is no chat service here: entryChat opens nothing and no message is ever unread. */
public class UdeskSDKManager {
    private static final UdeskSDKManager INSTANCE = new UdeskSDKManager();

    private UdeskSDKManager() {
    }

    public static UdeskSDKManager getInstance() {
        return INSTANCE;
    }

    public void entryChat(Context context) {
    }

    public int getCurrentConnectUnReadMsgCount() {
        return 0;
    }
}
