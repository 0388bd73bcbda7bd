// Stand-in for the Udesk customer-service SDK (not served on Maven Central): only the members this app calls.
package cn.udesk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * There is no chat service here: entryChat opens nothing and no message is ever unread. The
 * customer that chats are opened for is kept as setUserInfo gives it.
 */
public class UdeskSDKManager {
    private static final UdeskSDKManager INSTANCE = new UdeskSDKManager();

    private String sdkToken;
    private final Map<String, String> userInfo = new HashMap<>();

    private UdeskSDKManager() {
    }

    public static UdeskSDKManager getInstance() {
        return INSTANCE;
    }

    /** Sets the customer (identified by sdkToken) whose chats entryChat opens. */
    public synchronized void setUserInfo(Context context, String sdkToken, Map<String, String> info) {
        this.sdkToken = sdkToken;
        userInfo.clear();
        if (info != null) {
            userInfo.putAll(info);
        }
    }

    public void entryChat(Context context) {
    }

    public int getCurrentConnectUnReadMsgCount() {
        return 0;
    }
}
