/*
 * Response shape for paged lists. It extends ResponseBean with a data block whose properties have
 * private setters, so code outside the class can read them but not assign them.
 */
package com.vellara.library.bean

//list的数据返回解析
open class ResponseListBean<T> : ResponseBean(){
                var data :Data<T>? = null
                    private set

                /**
                 * Paging data for one response; list stays null when no items are set.
                 */
                class Data<T> {
                        var pageNum: Int = 0
                            private set

                                var pageSize: Int = 0
                                    private set

                                        var list: List<T>?=null
                                            private set

                                        var pages: Int = 0
                                            private set

                                                var total: Int = 0
                                                    private set
                }
}
