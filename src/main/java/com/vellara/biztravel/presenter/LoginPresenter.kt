/*
 * Runs the login screen's network requests and reports each outcome to the view attached in the
 * constructor, tagged with the caller's action code. Each public method takes a form map, a
 * DisposablesImp that its response callback is bound to, and that action code, then calls the
 * matching LoginModel request. Verification-code, registration and password-recovery results go
 * straight to the view. Password login and SMS verification both go through getLoginBeanSuccess,
 * which stores the session and then waits for UserDetailPresenter to fetch and save the user's
 * details before it reports success.
 */
package com.vellara.biztravel.presenter

import cn.vellara.biztravel.MainApplication
import cn.vellara.biztravel.common.UserCenter
import com.vellara.biztravel.bean.LoginBean
import com.vellara.biztravel.model.LoginModel
import com.vellara.library.base.BasePresenter
import com.vellara.library.base.BaseView
import com.vellara.library.bean.ResponseBean
import com.vellara.library.database.RealmHelper
import com.vellara.library.network.DisposablesImp
import com.vellara.library.network.ResponseCallback
import com.vellara.library.user.UserInstance

class LoginPresenter(baseView: BaseView<Any>) : BasePresenter<BaseView<Any>>() {

    init {
        // The view is attached before any request can start, because every result reaches the
        // caller only through it.
        attachView(baseView)
    }

    /**
     * The action value is echoed back in onSuccess or onFailed, so one view can tell which request
     * a result belongs to.
     */
    fun getVerify(map: MutableMap<String, String>, imp: DisposablesImp, action: Int) {
        val model = LoginModel.getModel
        model.getVerify(
            map,
            object : ResponseCallback<ResponseBean>(
                imp
            ) {
                override fun onSuccess(result: ResponseBean) {
                    // If no view is attached when the response arrives, the result is dropped.
                    if (view != null)
                        getView()?.onSuccess(action, result)

                }

                override fun onFailed(msg: String) {
                    if (view != null)
                        getView()?.onFailed(action, msg)
                }
            })
    }

    /**
     * A successful SMS check logs the user in, so it follows the same success path as password
     * login.
     */
    fun smsVerify(map: MutableMap<String, String>, imp: DisposablesImp, action: Int) {
        val model = LoginModel.getModel
        model.smsVerify(map, object : ResponseCallback<LoginBean>(imp) {
            override fun onSuccess(result: LoginBean) {
                // imp is passed on, so the user-detail request that follows is bound to the same
                // DisposablesImp.
                getLoginBeanSuccess(result, action, imp)
            }

            override fun onFailed(msg: String) {
                if (view != null)
                    getView()?.onFailed(action, msg)
            }
        })
    }

    fun login(mapPwd: MutableMap<String, String>, disposablesImp: DisposablesImp, action: Int) {
        val model = LoginModel.getModel
        model.login(mapPwd, object : ResponseCallback<LoginBean>(disposablesImp) {
            override fun onSuccess(result: LoginBean) {
                getLoginBeanSuccess(result, action, disposablesImp)
            }

            override fun onFailed(msg: String) {
                if (view != null)
                    getView()?.onFailed(action, msg)
            }
        })
    }

    // Saves the token, then loads the user details before reporting the login result
    protected fun getLoginBeanSuccess(result: LoginBean?, action: Int, imp: DisposablesImp) {
        // A refused login (no data) is reported as a failure with the server's message.
        val datas = result?.data
        if (datas == null) {
            getView()?.onFailed(action, result?.msg.orEmpty())
            return
        }
        // The token and user id are stored in Realm and in UserInstance before the user-detail
        // request is sent.
        RealmHelper.insertUserToken(datas.token.toString() + "", datas.userId!!.toString())
        UserInstance.token = datas.token.toString() + ""
        // The earlier version's screens read the same session from UserCenter.
        UserCenter.getInstance(MainApplication.applicationContext).login(datas.userId, datas.token, null)
        // The view learns of success only after the user's details are fetched and saved. If that
        // step fails, the view gets the detail request's message, even though the token is already
        // stored.
        UserDetailPresenter().getUserDetail(datas.userId, imp,
            fun(success: Boolean, msg: String){
                if (success) {
                    if (view != null)
                        // The view receives the original LoginBean here, not the user details.
                        getView()?.onSuccess(action, result)
                } else {
                    if (view != null)
                        getView()?.onFailed(action, msg)
                }
            })
    }

    /**
     * Registration and password recovery return a plain ResponseBean, which is forwarded unchanged
     * with its action code.
     */
    fun registered(map: MutableMap<String, String>, imp: DisposablesImp, action: Int) {
        val model = LoginModel.getModel
        model.registered(map, object : ResponseCallback<ResponseBean>(imp) {
            override fun onSuccess(result: ResponseBean) {
                if (view != null)
                    getView()?.onSuccess(action, result)
            }

            override fun onFailed(msg: String) {
                if (view != null)
                    getView()?.onFailed(action, msg)
            }
        })
    }

    fun findUserPwd(map: MutableMap<String, String>, imp: DisposablesImp, action: Int) {
        val model = LoginModel.getModel
        model.findUserPwd(map, object : ResponseCallback<ResponseBean>(imp) {
            override fun onSuccess(result: ResponseBean) {
                if (view != null)
                    getView()?.onSuccess(action, result)
            }

            override fun onFailed(msg: String) {
                if (view != null)
                    getView()?.onFailed(action, msg)
            }
        })
    }
}
