package com.vellara.library.network

import io.reactivex.disposables.Disposable

/**
 * @Description: this is DisposablesImp interface
 */
interface DisposablesImp {

    /**
     * Gets the Disposable of each subscription from ResponseCallback.onSubscribe, which ignores
     * the result.
     */
    fun addDisposable(disposable: Disposable): Boolean

}
