// Stand-in for Realm's io.realm.RealmResults: the rows a query found.
package io.realm;

import java.util.ArrayList;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {
    public boolean deleteAllFromRealm() {
        boolean any = !isEmpty();
        for (E row : new ArrayList<>(this)) {
            row.deleteFromRealm();
        }
        clear();
        return any;
    }
}
