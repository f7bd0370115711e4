/*
 * Builds every server endpoint string once, when the class initializes, from a base host. The
 * system property biztravel.server, when set, overrides both the API host and the web host;
 * otherwise the API host is Release_Host and the web host a fixed default. API endpoints append
 * paths to BaseUrl, which is the host plus /now. Page URLs append to WebBaseUrl, and useCarKnow
 * appends directly to BaseHost. Every endpoint constant is computed from the static fields at load
 * time, so reassigning those fields later leaves the endpoints unchanged.
 */
package cn.vellara.biztravel.common;

public class Urls {
    public static String Test_Host = "https://test-now.service.example";
    public static String Pre_Release_Host = "";
    public static String Release_Host = "https://now.service.example";
    public static String WebBase_Test_url = "https://test-ctapp.service.example";
    /**
     * Reads the same property as BaseHost, so a single override points both the API and the web
     * pages at one server.
     */
    public static String WebBaseUrl = System.getProperty("biztravel.server", "https://ctapp.service.example");

    /**
     * Declared before BaseUrl because static initializers run in textual order, and an initializer
     * cannot read a later field by its simple name.
     */
    public static String BaseHost = System.getProperty("biztravel.server", Release_Host);

    /**
     * Example: with no property set, BaseUrl is Release_Host plus "/now", so SendSMSUrl is that
     * host followed by /now/appLogin/sms.
     */
    public static String BaseUrl = BaseHost + "/now";

    /**
     * Each API constant below is fixed when the class loads; assigning a new BaseUrl afterwards
     * does not change it.
     */
    public static final String SendSMSUrl = BaseUrl + "/appLogin/sms";
    public static final String SMSLoginUrl = BaseUrl + "/login/smsVerify";
    public static final String LoginUrl = BaseUrl + "/appLogin/userLogin";
    public static final String ResetPwdUrl = BaseUrl + "/appLogin/findUserPwd";
    public static final String RegisterUrl = BaseUrl + "/appLogin/userRegister";
    public static final String LogoutUrl = BaseUrl + "/appLogin/userLogout";
    public static final String GetUserInfoUrl = BaseUrl + "/appHome/userBasicInfo";
    public static final String UploadAvatarUrl = BaseUrl + "/appUser/upload";
    public static final String OrderListUrl = BaseUrl + "/order/myOrderList";
    public static final String CreateInvoiceUrl = BaseUrl + "/invoice/create";
    public static final String InvoiceListUrl = BaseUrl + "/invoice/history";
    public static final String InvoiceDetailUrl = BaseUrl + "/invoice/detail";
    public static final String InvoiceEntityUrl = BaseUrl + "/invoice/usedList";
    public static final String MessageListUrl = BaseUrl + "/notice/history";
    public static final String ReadMessageUrl = BaseUrl + "/notice/read";
    public static final String ApprovalListUrl = BaseUrl + "/appApproval/approvalList";
    public static final String iApprovalListUrl = BaseUrl + "/appApproval/iApprovalList";
    public static final String SceneListUrl = BaseUrl + "/appScenes/scenesInfo";
    public static final String HomeInfo = BaseUrl + "/appHome/homeInfo";
    public static final String NowProductList = BaseUrl + "/platform/queryProductList";
    public static final String CreateOrderUrl = BaseUrl + "/platform/createOrder/v2";
    public static final String ProcessUrl = BaseUrl + "/order/process";
    public static final String ProcessFinishUrl = BaseUrl+"/order/finishOrderInfo";
    public static final String ProcessCancelUrl = BaseUrl+"/order/cancelOrderInfo";
    public static final String FlightSearchUrl = BaseUrl + "/common/flight";
    public static final String UploadPushIDUrl = BaseUrl + "/appPush/push";
    public static final String GetEventUrl = BaseUrl + "/appSetting/activities";
    public static final String VersionCheckUrl= BaseUrl+"/appVersion/getVersion";
    public static final String CompanyPayUrl = BaseUrl + "/payment/companyPay";
    public static final String WalletPayUrl = BaseUrl + "/payment/walletpay";
    public static final String AliPayUrl = BaseUrl + "/payment/alipay";
    public static final String WxPayUrl = BaseUrl + "/payment/wxpay";
    public static final String WALLET_URL = BaseUrl+"/appUser/wallet";
    public static final String RULE_QUERYLIST_URL = BaseUrl+"/rule/getMyRuleList";
    public static final String RULE_QUERYLIST_DETAILS = BaseUrl+"/rule/getMyRuleDetail";
    public static final String MODIFY_INFO = BaseUrl+"/appUser/modifyInfo";
    public static final String ORDER_DETAILS = BaseUrl+"/platform/queryOrderDetail";
    public static final String ORDER_CANCEL = BaseUrl+"/platform/cancelOrder";
    public static final String OTHER_ORDER_CANCEL = BaseUrl+"/order/orderCancel";
    public static final String PRODUCT_QUERY_V2 = BaseUrl+"/order/productQueryV2";
    public static final String ORDER_CREATE = BaseUrl+"/order/orderCreate";
    public static final String SELECT_PASSAGERLIST = BaseUrl + "/appPassager/selectPassagerList";
    public static final String ADD_PASSAGER =  BaseUrl+"/appPassager/addPassager";
    public static final String DALATE_PASSAGER=  BaseUrl+"/appPassager/deletePassager";
    public static final String UPDATE_PASSAGER =  BaseUrl+"/appPassager/updatePassager";
    public static final String EMERGEN_CYCONRACT=  BaseUrl+"/appUser/userEmergency";
    public static final String orderCreateV2 =  BaseUrl+"/order/orderCreateV2";
    public static final String useReason =  BaseUrl+"/common/useReason";
    /**
     * Built on BaseHost rather than BaseUrl or WebBaseUrl, so it has no /now segment; the fragment
     * after # and the from=android query are part of the fixed string.
     */
    public static final String useCarKnow =  BaseHost+"/heycarsapp/#/rule/usecarinfo?from=android";


    /**
     * Approval endpoints follow the same BaseUrl rule; the two detail paths differ only in their
     * last segment.
     */
    public static final String ApprovalORDER_DETAILS =  BaseUrl+"/appApproval/iApprovalDetail";
    public static final String Approval_ORDER_DETAILS =  BaseUrl+"/appApproval/orderDetail";
    public static final String appApproval_callback =  BaseUrl+"/appApproval/callback";
    public static final String appApproval_history =  BaseUrl+"/appApproval/history";

    /**
     * Page URLs from here on share WebBaseUrl, so the property override moves them together with
     * the API.
     */
    public static final String OrderDetailUrl = WebBaseUrl + "/orderDetail";

    public static final String gnycWebUrl = WebBaseUrl + "/flightIndex";
    public static final String gjycWebUrl = WebBaseUrl + "/iflightIndex";
    public static final String UserInfoUrl = WebBaseUrl + "/userInfo";
    public static final String EmergencyUrl = WebBaseUrl + "/emergency";
    public static final String ApprovalUrl = WebBaseUrl + "/Approve";
    /**
     * Concatenating an empty prefix adds no path, so this equals WebBaseUrl itself.
     */
    public static final String ApprovalDetailUrl = "" + WebBaseUrl ;
    public static final String TravelStandardUrl = WebBaseUrl + "/myDifferenceMark";
    public static final String PassengerUrl = WebBaseUrl + "/myPassenger";
    public static final String WalletUrl = WebBaseUrl + "/myWallet";
    public static final String AggrementUrl = WebBaseUrl + "/userPolice";
    public static final String PrivacyUrl = WebBaseUrl + "/privacyPolice";
}
