// Stand-in for Realm's io.realm.RealmObject: base class of stored models; a stored object knows its Realm.
package io.realm;

public abstract class RealmObject {
    transient Realm realm;

    public void deleteFromRealm() {
        if (realm != null) {
            realm.remove(this);
        }
    }
}
