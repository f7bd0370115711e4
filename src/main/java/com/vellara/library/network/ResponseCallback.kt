/*
 * Base RxJava Observer that turns a stream's results and errors into onSuccess and onFailed
 * callbacks with user-facing messages. Each subscription's Disposable is handed to the
 * DisposablesImp given at construction, so its owner can dispose it. Results and errors both pass
 * through CommonHelper.execute. They are then either called directly or posted, depending on
 * isRunInThread(). Errors are mapped to string resources by exception type, and otherwise by HTTP
 * status digits found in the message.
 */
package com.vellara.library.network

import android.accounts.NetworkErrorException

import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.vellara.library.CommonApplication
import com.vellara.library.R
import com.vellara.library.utils.CommonHelper

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import java.util.concurrent.TimeoutException

import org.json.JSONException

/**
 * @Description: this is ResponseCallback Class
 */
abstract class ResponseCallback<T>(disposablesImp: DisposablesImp): Observer<T> {
    var imp: DisposablesImp? = null

    init {
        imp = disposablesImp
    }

    override fun onSubscribe(d: Disposable) {
        imp?.addDisposable(d)
    }

    /**
     * Empty, so results arrive only through onNext.
     */
    override fun onComplete() {
    }

    abstract fun onSuccess(result: T)

    abstract fun onFailed(msg: String)

    override fun onNext(t: T) {
        CommonHelper.instance.execute {
            if (CommonHelper.instance.isRunInThread()){
                onSuccess(t)
            }else{
                CommonHelper.instance.post { onSuccess(t) }
            }
        }

    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        CommonHelper.instance.execute {
            if (CommonHelper.instance.isRunInThread()){
                error(e)
            }else{
                CommonHelper.instance.post { error(e) }
            }
        }
    }

    private fun error(e: Throwable){
        when {
            e is NetworkErrorException || e is UnknownHostException || e is ConnectException -> {
                onFailed(CommonApplication.instances.getString(R.string.netWork_failed))
            }
            // SocketTimeoutException is itself an InterruptedIOException, so either one lands
            // here.
            e is SocketTimeoutException || e is InterruptedIOException || e is TimeoutException -> {
                onFailed(CommonApplication.instances.getString(R.string.request_timeout))
            }
            // Gson's JsonSyntaxException extends JsonParseException, so this branch must stay
            // above the next one, or syntax errors would be reported as json_exception.
            e is JsonSyntaxException -> {
                onFailed(CommonApplication.instances.getString(R.string.parameter_error))
            }
            // This includes the JSONException that CustomResponseConverterFactory throws when a
            // body lacks an integer "code".
            e is JsonParseException || e is JSONException || e is ParseException -> {
                onFailed(CommonApplication.instances.getString(R.string.json_exception))
            }
            else -> {
                if (e.message == null) {
                    onFailed(e.message.toString())
                    return
                }
                // Plain substring tests run in the order 400, 500, 404, 403, 405, 504. "HTTP 404
                // Not Found" gives path_error, but any message containing those digits also
                // matches, so "id 14003" gives request_failed.
                val contains = e.message!!.contains("400")
                if (contains){
                    onFailed(CommonApplication.instances.getString(R.string.request_failed))
                    return
                }

                val contains1 = e.message!!.contains("500")
                if (contains1){
                    onFailed(CommonApplication.instances.getString(R.string.service_error))
                    return
                }

                val contains2 = e.message!!.contains("404")
                if (contains2){
                    onFailed(CommonApplication.instances.getString(R.string.path_error))
                    return
                }

                val contains3 = e.message!!.contains("403")
                if (contains3){
                    onFailed(CommonApplication.instances.getString(R.string.request_refer))
                    return
                }

                val contains4 = e.message!!.contains("405")
                if (contains4){
                    onFailed(CommonApplication.instances.getString(R.string.request_way_error))
                    return
                }

                val contains5 = e.message!!.contains("504")
                if (contains5){
                    onFailed(CommonApplication.instances.getString(R.string.gateway_error))
                    return
                }

                // A message with none of those codes is passed through unchanged.
                onFailed(e.message.toString())
            }
        }
    }
}
