package cn.vellara.biztravel.entity

/**
 * The wallet as MyWalletActivity reads it from WALLET_URL's data: the fields of the payment
 * module's WalletBean.Data, kept as the text the response gives.
 */
class MyWalletEntity {
    var balance: String? = null
    var status: String? = null
    var updatetime: String? = null
    var userid: String? = null
    var id: String? = null
}
