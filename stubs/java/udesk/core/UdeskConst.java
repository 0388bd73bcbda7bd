// Stand-in for the Udesk customer-service SDK's constants (not served on Maven Central): only the members this app uses.
package udesk.core;

public class UdeskConst {

    /** The keys of the customer's details that setUserInfo takes. */
    public static class UdeskUserInfo {
        public static final String USER_SDK_TOKEN = "sdk_token";
        public static final String NICK_NAME = "nick_name";
        public static final String CELLPHONE = "cellphone";
    }
}
