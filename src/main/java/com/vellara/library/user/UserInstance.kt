package com.vellara.library.user

import android.content.Context
import com.vellara.library.database.RealmHelper
import com.vellara.library.database.dao.RealmUser
import com.vellara.library.database.dao.RealmUserToken

/**
 * The signed-in user of this process: token and id as RealmHelper stored them at login, and the
 * user's details as saved from the user-detail answer. Callers read both token and getToken().
 */
object UserInstance {

    @get:JvmName("token")
    @set:JvmName("token")
    var token: String = ""

    var id: String = ""

    @get:JvmName("userDetail")
    var userDetail: RealmUser? = null
        private set

    fun getToken(): String = token

    fun getUserDetail(): RealmUser? = userDetail

    fun getUser(): RealmUser? = userDetail

    fun saveUser(user: RealmUser) {
        userDetail = user
    }

    fun isLogin(): Boolean = token.isNotEmpty()

    /**
     * Restores the session that the last login stored.
     */
    fun initUserInfo(context: Context) {
        val saved = RealmHelper.queryUserToken()
        token = saved?.token ?: ""
        id = saved?.id ?: ""
        userDetail = RealmHelper.queryCurrentUser()
    }

    /**
     * Ends the session that the login stored: here, in Realm and the login screen's saved token.
     */
    fun logout(context: Context) {
        token = ""
        id = ""
        userDetail = null
        RealmHelper.deleteHistoryDataByClazz(RealmUserToken::class.java)
        RealmHelper.deleteHistoryDataByClazz(RealmUser::class.java)
        context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().remove("token").commit()
    }
}
