/*
 * Declares the accessor pairs Realm uses for a user root object: an unread count, one linked
 * base-info record and a list of scene entries.
 */
package io.realm;

import com.vellara.library.database.dao.RealmSceneModelList;
import com.vellara.library.database.dao.RealmUserBaseInfo;

public interface RealmUserRealmProxyInterface {
    /**
     * unReadCount is a boxed Long, so it can be null, unlike a primitive long.
     */
    public Long realmGet$unReadCount();
    public void realmSet$unReadCount(Long value);
    public RealmUserBaseInfo realmGet$userBasicInfo();
    public void realmSet$userBasicInfo(RealmUserBaseInfo value);
    public RealmList<RealmSceneModelList> realmGet$sceneModelList();
    public void realmSet$sceneModelList(RealmList<RealmSceneModelList> value);
}
