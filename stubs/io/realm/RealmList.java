package io.realm;

// Stand-in for Realm's io.realm.RealmList: a list field of a model. Copying a model into a Realm
// copies the list's model elements into it too (ProxyHelper).

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }
}
