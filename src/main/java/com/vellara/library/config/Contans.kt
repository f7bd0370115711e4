/*
 * Holds the app-wide server addresses and shared integer codes. SERVER is read from the
 * "biztravel.server" system property, with a fixed default host, and the release API base and H5
 * page addresses are built from it. The three setServer methods switch BASE_URL and H5_MAIN_URL
 * together and hand the new base to CommonApplication.instances. All other members are fixed
 * permission arrays, request codes and message codes.
 */
package com.vellara.library.config

import android.Manifest
import com.vellara.library.CommonApplication

/**
 * @Description OKHttp访问根地址
 */
class Contans {

    companion object {

        private val SERVER = System.getProperty("biztravel.server", "https://now.ride.example")
        private const val BASE_URL_DEBUG    = "https://test-now.ride.example/now/" //测试BaseUrl
        private val BASE_URL_RELEASE  = "$SERVER/now/" //生产BaseUrl
        private const val BASE_URL_UAT      = "https://uat-now.ride.example/now/" //Uat BaseUrl

        private const val H5_MAIN_URL_DEBUG = "https://test-now.ride.example/rideapp/#/home?appEnv=ride?" //测试H5 , appEnv固定，不需要动态改变。
        private val H5_MAIN_URL_RELEASE = "$SERVER/rideapp/#/home?appEnv=ride?" //生产H5
        private const val H5_MAIN_URL_UAT   = "https://uat-now.ride.example/#/home?appEnv=ride?" //Uat H5

        /**
         * These start on the release values, and only the three setServer methods reassign them.
         * Each method sets both fields, so the API host and the H5 host always name the same
         * environment.
         */
        var BASE_URL = BASE_URL_RELEASE    //生产地址
        var H5_MAIN_URL = H5_MAIN_URL_RELEASE //正式环境地址

        /**
         * All three switchers assign BASE_URL before calling setBaseUrl, so the application object
         * receives the newly chosen base and not the previous one.
         */
        fun setServerUat() {
            H5_MAIN_URL = H5_MAIN_URL_UAT
            BASE_URL = BASE_URL_UAT
            CommonApplication.instances.setBaseUrl(BASE_URL)
        }

        fun setServerDebug() {
            H5_MAIN_URL = H5_MAIN_URL_DEBUG
            BASE_URL = BASE_URL_DEBUG
            CommonApplication.instances.setBaseUrl(BASE_URL)
        }

        fun setServerRelease() {
            H5_MAIN_URL = H5_MAIN_URL_RELEASE
            BASE_URL = BASE_URL_RELEASE
            CommonApplication.instances.setBaseUrl(BASE_URL)
        }

        /**
         * This address is fixed and does not follow SERVER.
         */
        val WebBase_Test_url = "https://test-ctapp.ride.example" //测试域名
        /**
         * The share page and the rule pages below are built from SERVER. They keep the
         * release-style host even after setServerDebug or setServerUat runs.
         */
        val SHARE_URL = "$SERVER/rideapp/#/sharedd?" //web分享跳转地址
        const val SUCCESS_CODE = 200 //成功响应码
        const val FAILED_CODE = 400  //失败响应码
        val WECHAT_PAYMENT = 25
        const val WEB_URL = "WEB_URL"
        const val WEB_HOME = "WEB_HOME"
        const val WEB_TITLE = "WEB_TITLE"
        private val WebBaseUrl = "$SERVER/rideapp/#/rule" //web

        val userAgreementZh = "$WebBaseUrl/privacyAgreementZh" //隐私政策
        val userAgreementEn = "$WebBaseUrl/privacyAgreementEn" //隐私英文政策
        val userPoliceZh = "$WebBaseUrl/userAgreementZh" //用户协议
        val userPoliceEn = "$WebBaseUrl/userAgreementEn" //用户英文协议

        /**
         * PRIVACY_AGREEMENT_URL is the same string as userAgreementZh. USER_AGREEMENT_URL ends in
         * "userPolice", not in the Zh/En paths used above.
         */
        val PRIVACY_AGREEMENT_URL = "$WebBaseUrl/privacyAgreementZh" //隐私政策
        val USER_AGREEMENT_URL = "$WebBaseUrl/userPolice" //用户协议


        //全局定义定位参数
        val locationPermission =
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        //拨打电话权限
        val callPhone =
            arrayOf(Manifest.permission.CALL_PHONE)

        //================================ 接口方法代码
        const val WXAPPID = "YOUR_WECHAT_APP_ID"

        /**
         * Permission request codes. They pair by meaning with the locationPermission and callPhone
         * arrays above, and the two values differ from each other.
         */
        val LOCATION_PERMISSION = 2748  //定位权限
        val CALL_PHONE = 3021 //拨打电话权限
        const val SMS_KER = "YOUR_SMS_KEY"

        //============================   登录/注册/找回密码  模块
        val GET_SMS = 0                             //获取验证码
        val SMS_VERIFY = 1                          //校验验证码
        val USER_LOGIN = 2                          //登录
        val USER_REGISTER = 3                       //注册
        val FIND_USER_PWD = 4                       //找回密码
        //==============================航班查询 模块
        val GET_FLIGHT = 5                          //查询航班/地址查询
        val GET_TERMINAL = 6                        //获取航站楼
        val GET_TERMINAL_CITY = 7                   //获取登机位

        val UPDATE_USER_INFROMATION = 153           //更新用户信息


        //=============================  接送机功能
        val SERVICING_CAR_TYPE = 16                //获得服务车型
        val SERVICING_CREATE_ORDER = 17            //创建接送订单
        val SERVICING_CANCEL_ORDER = 18            //取消接送订单
        val SERVICING_PROCESS_ORDER = 19           //获取进行中订单
        val SERVICING_ORDER_FINISH = 20            //订单完成情况
        val SERVICING_ORDER_CANCEL_DETILS = 21     //获取订单状态
        //==============================   支付模块
        val COMPANY_PAYMENT = 22                    //企业支付
        val WALLET_PAYMENT = 23                     //钱包支付
        val ALIPAY_PAYMENT = 24                     //支付宝支付
        //==============================   钱包模块
        val WALLET_DATA_QUERY = 32                  //钱包列表查询

        //==============================   客诉模块
        val COMPLAIN_ORDERINFO = 33                 //查询订单信息
        val COMPLAIN_REaSON_LSIT = 34               //查询客诉原因
        val COMPLAIN_UPLOAD_IMG = 35                //上传图片
        val COMPLAIN_DELETE_IMG = 36                //删除图片
        val SUBMIT_COMPLAINTS = 37                  //提交客诉

        //============================== 票夹模块
        val PAYMENT_RESULT = 33                    //支付结果
        val PAYMENT_SUCCESS = 34                   //支付订单成功
        val PAYMENT_FIAILED = 35                   //支付失败
        val PAYMENT_CANCEL = 36


        //============================== 评价模块
        val EVALUATE_DETAILS = 37           //评价详情
        val SUBMIT_EVALUATE = 38    //提交评价
        val EVALUATE_TAGS = 39    //评价标签


        //============================= 个人中心模块
        val UPDATE_USER_HEADER_IMG = 160    //修改用户头像
        val NEED_UPDATE_HOME_USER  = 161    //修改用户昵称
        val USER_LOGOUT_NET_CALLBACK  = 162    //修改用户确认退出后
        val USER_LOGIN_OUT = 163 //用户退出登录
        val ADD_EMERGENCY_CONTACTS = 164 //添加紧急联系人
        val ORDER_DETAIL = 165 //查询订单详情

    }


}
