// Stand-in for Realm's io.realm.RealmList: a plain list of linked objects.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
