/*
 * Opens the scene picker dialog and fills it from the server. A user who is not logged in is sent
 * to login instead. Otherwise the scene list request is sent and the dialog is shown at once,
 * without waiting for the reply. When the reply arrives, the scenes are filtered by the fragment's
 * current action and handed to the adapter. Until then, the dialog shows whatever the adapter
 * already held.
 */
package cn.vellara.biztravel.ui.home.main

import android.view.View
import cn.vellara.biztravel.common.Urls
import cn.vellara.biztravel.common.UserCenter
import cn.vellara.biztravel.entity.SceneEntity
import cn.vellara.biztravel.utils.http.EntityCallback
import cn.vellara.biztravel.utils.http.HttpException
import cn.vellara.biztravel.utils.http.HttpRequest
import okhttp3.Call
import okhttp3.Response

/** 场景选择弹窗的显示监听 */
class SceneInfoClickListener(
        private val fragment: HomeFragment,
        private val adapter: SceneAdapter
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (!UserCenter.getInstance(fragment.context).isLogin) {
            fragment.gotoLogin()
            return
        }
        HttpRequest.post(Urls.SceneListUrl)
                .build(fragment.requireContext())
                .enqueue(
                        object : EntityCallback<SceneEntity.SceneList>() {
                            override fun onEntityResponse(
                                    call: Call?,
                                    entity: SceneEntity.SceneList?,
                                    response: Response?
                            ) {
                                val newData = ArrayList<SceneEntity.Scene>()
                                // Action 3 keeps only the "free", "internalTransfer" and
                                // "overseasTransfer" codes. Every other action keeps "free",
                                // "overtime", "businessTrip", "commuter", "approval" and "other".
                                // Server order is kept and codes outside the set are dropped.
                                if (fragment.currentAction == 3) {
                                    // The `!!` means a reply without data throws here instead of
                                    // updating the adapter.
                                    for (oneScene in entity?.data!!.sceneModelList) {
                                        if (oneScene.sceneCode == "free" ||
                                                        oneScene.sceneCode == "internalTransfer" ||
                                                        oneScene.sceneCode == "overseasTransfer"
                                        ) {
                                            newData.add(oneScene)
                                        }
                                    }
                                } else {
                                    for (oneScene in entity?.data!!.sceneModelList) {
                                        if (oneScene.sceneCode == "free" ||
                                                        oneScene.sceneCode == "overtime" ||
                                                        oneScene.sceneCode == "businessTrip" ||
                                                        oneScene.sceneCode == "commuter" ||
                                                        oneScene.sceneCode == "approval" ||
                                                        oneScene.sceneCode == "other"
                                        ) {
                                            newData.add(oneScene)
                                        }
                                    }
                                }
                                // The adapter's contents are replaced rather than merged, then the
                                // list is redrawn.
                                adapter.setData(newData)
                                adapter.notifyDataSetChanged()
                            }

                            // Failures only get the base callback's handling, and the adapter is
                            // not touched.
                            override fun onException(call: Call?, e: HttpException?) {
                                super.onException(call, e)
                            }
                        }
                )
        // This runs right after enqueue, before any reply arrives.
        fragment.sceneDialog.show()
    }
}
