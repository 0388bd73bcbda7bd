/*
 * Builds every endpoint URL once, at class load, by joining the base address with a fixed
 * versioned path. Only BASE and versionPathRegex are final, so other code may reassign any of the
 * URL fields. Those fields keep the base that was read at first use.
 */
package com.melveren.yongche.app;

import com.melveren.yongche.model.api.HttpSettings;

/**
 * Full URLs of the backend calls that go through the Volley requests (BaseBeanRequest.getUrl()).
 * BASE is read from HttpSettings.baseUrl when this class is first used, so a base URL set there
 * beforehand applies to all of them.
 */
public class ApiUrls {

    public static final String BASE = HttpSettings.baseUrl;

    /** Matches the version part of a path ("v26/"); BaseBeanRequest replaces it to build cache keys. */
    public static final String versionPathRegex = "v\\d+/";

    /**
     * Each path starts with a slash, so BASE is expected to have no trailing slash; with one, the
     * result holds a double slash.
     */
    public static String userInfoUrl = BASE + "/v26/user/get-user-info";
    public static String logoutUrl = BASE + "/v26/user/logout";
    public static String zhimaAuthorizeUrl = BASE + "/v26/user/zhima-authorize";
    public static String userZhimaScoreUrl = BASE + "/v26/user/get-user-zhimascore";
    public static String couponsShareConfigUrl = BASE + "/v26/user/coupons-share-config";
    public static String checkIdentityUrl = BASE + "/v26/user/check-identity";
    public static String userInvoiceInfoUrl = BASE + "/v26/user/get-user-invoice-info";
    public static String userPayPrivilegeUrl = BASE + "/v26/common/get-user-pay-privilege";
    public static String bankListUrl = BASE + "/v26/common/get-bank-list";
    public static String bigCustomerInviteInfoUrl = BASE + "/v26/big-customer/get-big-customer-invite-info";
    public static String longrentOrderPaySignUrl = BASE + "/v26/user-money/get-longrent-order-pay-sign";
    public static String longrentOrderWalletPayUrl = BASE + "/v26/order/longrent-order-wallet-pay";
    public static String systemMessageByIdUrl = BASE + "/v26/message/get-system-message-by-id";
    public static String userMessageByIdUrl = BASE + "/v26/message/get-user-message-by-id";
    public static String activityByIdUrl = BASE + "/v26/message/get-activity-by-id";

    /** Web page of the user agreement, opened from the register screen. */
    public static String USER_AGREEMENT_URL = BASE + "/v26/web/user-agreement";
}
