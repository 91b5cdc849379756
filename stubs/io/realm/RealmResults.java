package io.realm;

// Stand-in for Realm's io.realm.RealmResults: the managed objects a query found, sortable by one
// or more fields (stable; null first in ascending order), first/last throwing when empty.

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> rows;

    /**
     * rows is a fixed list of the objects found when the query ran, so a later write to the Realm
     * does not change it, whereas Realm's RealmResults are live and follow committed writes.
     */
    RealmResults(Realm realm, Class<E> clazz, List<E> rows) {
        this.realm = realm;
        this.clazz = clazz;
        this.rows = rows;
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    public E first() {
        if (rows.isEmpty())
            throw new IndexOutOfBoundsException("No results were found.");
        return rows.get(0);
    }

    public E last() {
        if (rows.isEmpty())
            throw new IndexOutOfBoundsException("No results were found.");
        return rows.get(rows.size() - 1);
    }

    public RealmResults<E> sort(String fieldName) {
        return sort(new String[]{fieldName}, new Sort[]{Sort.ASCENDING});
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    public RealmResults<E> sort(String[] fieldNames, Sort[] sortOrders) {
        if (fieldNames.length == 0 || fieldNames.length != sortOrders.length)
            throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        Comparator<E> order = null;
        for (int i = 0; i < fieldNames.length; i++) {
            Comparator<E> next = by(ProxyHelper.field(clazz, fieldNames[i]));
            if (sortOrders[i] == Sort.DESCENDING)
                next = next.reversed();
            order = order == null ? next : order.thenComparing(next);
        }
        List<E> sorted = new ArrayList<>(rows);
        Collections.sort(sorted, order);
        return new RealmResults<>(realm, clazz, sorted);
    }

    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        if (rows.isEmpty())
            return false;
        for (E row : rows)
            ((RealmObject) row).deleteFromRealm();
        rows.clear();
        return true;
    }

    private Comparator<E> by(final Field field) {
        Class<?> type = field.getType();
        if (!Comparable.class.isAssignableFrom(type) && !type.isPrimitive())
            throw new IllegalArgumentException("Field '" + field.getName() + "' can't be sorted on.");
        return new Comparator<E>() {
            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public int compare(E a, E b) {
                Comparable x = (Comparable) ProxyHelper.get(field, a);
                Comparable y = (Comparable) ProxyHelper.get(field, b);
                if (x == null || y == null)
                    return x == null ? (y == null ? 0 : -1) : 1;
                return x.compareTo(y);
            }
        };
    }
}
