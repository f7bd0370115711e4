/*
 * Holds one Realm instance for the app and wraps reads and writes of the user info, login user,
 * token and passenger tables. The instance opens when the object is first touched, which init()
 * exists to force. The getter reopens it whenever it has been closed. Most writes clear the table
 * through deleteHistoryDataByClazz and then insert inside a transaction, so each table keeps only
 * the latest data.
 */
package com.vellara.library.database

import com.vellara.library.bean.MyPassengerBean
import com.vellara.library.database.dao.RealmUser
import com.vellara.library.database.dao.RealmUserInfoBean
import com.vellara.library.database.dao.RealmUserToken
import com.vellara.library.user.UserInstance

import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmObject

/**
 * 数据库操作的封装类
 */
object RealmHelper {
    // 最新数据库名称
    private var realmDb = "biztravel.realm"
    // 数据库版本
    private var realmVersion = 0
    // 数据库配置
    private var config: RealmConfiguration? = null

    // 数据库对象
    private var mRealm: Realm? = null
        get() {
            // A closed instance, for example after closeRealm, is replaced from the stored config
            // on the next access. A null field stays null.
            if (field?.isClosed == true) field = Realm.getInstance(config)
            return field
        }
    // 用户记录表
    var bean: RealmUserInfoBean? = null
    var beans: List<RealmUserInfoBean>? = null

    /**
     * 初始化数据库
     */
    private fun initRealm(){
        // 初始化数据库们们
        config = RealmConfiguration.Builder()
                .name(realmDb)
                .schemaVersion(realmVersion.toLong())
                .deleteRealmIfMigrationNeeded()
                .build()
        // 已经配置了，那就直接入内存操作吧~
        mRealm = Realm.getInstance(config)
    }

    /**
     * Runs once on first access to the object, so config and mRealm are set before any method body
     * runs.
     */
    init {
        initRealm()
    }

    fun init() {
        //触发对象初始化
    }

    /***************************************************** 用户信息  *****************************************************/

    /**
     * 存储用户信息记录
     *
     * @param bean 用户信息
     */
    fun saveUserInfoData(bean: RealmUserInfoBean) {
        mRealm!!.beginTransaction()
        mRealm!!.insertOrUpdate(bean)
        mRealm!!.commitTransaction()
    }

    /**
     * 查询数据中所有信息
     */
    private fun queryData(): List<RealmUserInfoBean> {

        val request = mRealm!!.where(RealmUserInfoBean::class.java)

        return request.findAll()
    }

    /**
     * 删除用户信息表中第一个数据
     */
    fun deleteRealmOne() {
        mRealm?.beginTransaction()
        val user = mRealm?.where(RealmUserInfoBean::class.java)?.findFirst()
        if (user == null) {
            // The open transaction is still committed when the table is empty, so the Realm is not
            // left inside a write transaction.
            mRealm?.commitTransaction()
            return
        }
        user.deleteFromRealm()
        mRealm?.commitTransaction()
    }

    /**
     * 删除用户信息表中所有数据
     */
    fun deleteRealmAll() {
        mRealm?.beginTransaction()
        val results = mRealm?.where(RealmUserInfoBean::class.java)?.findAll()
        if (results == null) {
            mRealm?.commitTransaction()
            return
        }
        results.deleteAllFromRealm()
        mRealm?.commitTransaction()
    }

    val userHelper: RealmUserInfoBean
        get() {
            // Rereads the whole table on each access and refreshes the cached list.
            beans = queryData()
            if (bean == null) {
                bean = RealmUserInfoBean()
            }
            val infos = beans
            if (infos == null || infos.isEmpty()) {
                return bean!!
            }
            // Each row overwrites the same six fields, so with several rows the last row returned
            // wins. With no rows, a blank bean is returned.
            if (infos.isNotEmpty()) {
                for (info in infos) {
                    bean?.userid = info.userid
                    bean?.userPhone = info.userPhone
                    bean?.userName = info.userName
                    bean?.token = info.token
                    bean?.password = info.password
                    bean?.sex = info.sex
                }
            }
            return bean!!
        }

    /**
     * 关闭数据库
     */
    fun closeRealm(){
        // Prevents closing twice. A later access to mRealm reopens the instance through the
        // getter.
        if ((mRealm != null) && !mRealm!!.isClosed){
            mRealm?.close()
        }
    }

    /***************************************************** 用户认证信息  *****************************************************/

    /**
     * 保存用户信息到本地
     */
    fun saveUserDataByJsonInfo(jsonData : String) : Boolean {
        //过程顺序是：先清除本地的数据，然后再更新最新的用户数据
        deleteHistoryDataByClazz(RealmUser::class.java)

        if (mRealm != null) {
            // The query is only evaluated by findFirst after the commit. The old rows were deleted
            // before this, so the row found is the one parsed from jsonData.
            val realmPres = mRealm!!.where(RealmUser::class.java)
            mRealm?.beginTransaction()
            try {
                mRealm?.createObjectFromJson(RealmUser::class.java, jsonData)
                mRealm?.commitTransaction()
            } catch (e: Exception) {
                // A parse failure rolls back this transaction and rethrows the exception. The
                // table stays empty because the earlier delete was already committed.
                if (mRealm?.isInTransaction == true) mRealm?.cancelTransaction()
                throw e
            }
            val result = realmPres.findFirst() ?: return false
            //保存用户信息到本地单例中
            UserInstance.saveUser(result)
            return true
        }

        return false
    }

    /**
     * 删除指定表中的所有数据
     * @return  未查询到结果时返回 true，删除后返回 false
     */
    fun deleteHistoryDataByClazz(clazz: Class<out RealmObject>): Boolean {
        mRealm?.beginTransaction()
        val results = mRealm?.where(clazz)?.findAll()

        // Returns true only when no results were obtained and false after deleting. The
        // transaction is committed either way.
        if (results == null) {
            mRealm?.commitTransaction()
            return true
        }
        results.deleteAllFromRealm()
        mRealm?.commitTransaction()
        return false
    }

    /**
     * 查询用户数据
     */
    fun queryCurrentUser(): RealmUser? {
        if (mRealm != null) {
            val realmPres = mRealm!!.where(RealmUser::class.java)
            return realmPres.findFirst()
        }
        return null
    }

    /**
     * 插入用户token
     */
    fun insertUserToken(token : String , id : String){
        // Clearing first keeps a single token row, which queryUserToken reads back with findFirst.
        deleteHistoryDataByClazz(RealmUserToken::class.java)
        if (mRealm!=null){
            //新建一个token
            val realmToken = RealmUserToken()
            realmToken.token = token
            realmToken.id = id

            mRealm?.beginTransaction()
            mRealm?.insertOrUpdate(realmToken)
            mRealm?.commitTransaction()
        }
    }

    /**
     * 查询用户的token
     */
    fun queryUserToken(): RealmUserToken? {
        if (mRealm!=null){
            val tokenData = mRealm!!.where(RealmUserToken::class.java)
            return tokenData.findFirst()
        }
        return null
    }

    /***************************************************** 自己录入客户信息  *****************************************************/

    fun getRealm(): Realm {
        return mRealm!!
    }

    fun saveAllMyPresenter(list: ArrayList<MyPassengerBean>) {
        val realm = getRealm()
        // The list replaces the stored passengers, and an empty list just clears the table. Each
        // bean is written in its own transaction, so a failure partway leaves the earlier beans
        // saved.
        deleteHistoryDataByClazz(MyPassengerBean::class.java)
        for (bean in list) {
            realm.beginTransaction()
            realm.insertOrUpdate(bean)
            realm.commitTransaction()
        }
    }
}
