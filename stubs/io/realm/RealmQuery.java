package io.realm;

// Stand-in for Realm's io.realm.RealmQuery, evaluated in memory with Realm's rules: conditions are
// joined by AND unless or() stands between them, AND binds tighter than OR, beginGroup/endGroup
// bracket, and a query whose or() has no left-hand (or right-hand) side is refused when run.
// Fields are checked by name and type as the conditions are added.

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmModel> {

    private interface Condition {
        boolean test(Object row);
    }

    /** Terms joined by OR, each a list of conditions joined by AND. */
    private static final class Group implements Condition {
        final List<List<Condition>> terms = new ArrayList<>();

        Group() {
            terms.add(new ArrayList<Condition>());
        }

        List<Condition> current() {
            return terms.get(terms.size() - 1);
        }

        @Override
        public boolean test(Object row) {
            for (List<Condition> term : terms) {
                boolean all = true;
                for (Condition condition : term)
                    if (!condition.test(row)) {
                        all = false;
                        break;
                    }
                if (all)
                    return true;
            }
            return false;
        }
    }

    private enum Kind { STRING, INTEGER, BOOLEAN }

    private final Realm realm;
    private final Class<E> clazz;
    private final Deque<Group> groups = new ArrayDeque<>();
    private String error;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        groups.push(new Group());
    }

    /**
     * String matching is always case-sensitive here; Realm's equalTo also has an overload taking a
     * Case argument to ignore case.
     */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, Kind.STRING, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, Kind.INTEGER, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return add(fieldName, Kind.INTEGER, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, Kind.BOOLEAN, value, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return add(fieldName, Kind.STRING, value, false);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return add(fieldName, Kind.INTEGER, value, false);
    }

    public RealmQuery<E> contains(String fieldName, final String value) {
        final Field field = field(fieldName, Kind.STRING);
        return add(new Condition() {
            @Override
            public boolean test(Object row) {
                Object actual = ProxyHelper.get(field, row);
                return actual != null && value != null && ((String) actual).contains(value);
            }
        });
    }

    /**
     * Only long bounds exist here and field() admits only integer fields, while Realm also
     * compares double, float and Date fields.
     */
    public RealmQuery<E> lessThan(String fieldName, long value) {
        return compare(fieldName, value, -1, false);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, long value) {
        return compare(fieldName, value, -1, true);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, long value) {
        return compare(fieldName, value, 1, true);
    }

    public RealmQuery<E> or() {
        if (groups.peek().current().isEmpty())
            fail("Missing left-hand side of OR");
        groups.peek().terms.add(new ArrayList<Condition>());
        return this;
    }

    public RealmQuery<E> beginGroup() {
        Group group = new Group();
        groups.peek().current().add(group);
        groups.push(group);
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() == 1)
            fail("Unbalanced endGroup");
        else
            check(groups.pop());
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, clazz, matches(false));
    }

    public E findFirst() {
        List<E> rows = matches(true);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return matches(false).size();
    }

    public Number max(String fieldName) {
        return extreme(fieldName, 1);
    }

    public Number min(String fieldName) {
        return extreme(fieldName, -1);
    }

    /**
     * Only integer fields are accepted here and the result is a Long or null; Realm's max and min
     * also take float and double fields and return a Double for them.
     */
    private Number extreme(String fieldName, int sign) {
        Field field = field(fieldName, Kind.INTEGER);
        Long best = null;
        for (E row : matches(false)) {
            Object value = ProxyHelper.get(field, row);
            if (value != null && (best == null || Long.compare(((Number) value).longValue(), best) * sign > 0))
                best = ((Number) value).longValue();
        }
        return best;
    }

    private List<E> matches(boolean firstOnly) {
        if (groups.size() > 1)
            fail("Missing endGroup");
        check(groups.peekLast());
        if (error != null)
            throw new UnsupportedOperationException(error);
        Group root = groups.peekLast();
        List<E> result = new ArrayList<>();
        for (E row : realm.snapshot(clazz)) {
            if (root.test(row)) {
                result.add(row);
                if (firstOnly)
                    break;
            }
        }
        return result;
    }

    private void check(Group group) {
        if (group.terms.size() > 1 && group.current().isEmpty())
            fail("Missing right-hand side of OR");
    }

    private void fail(String message) {
        if (error == null)
            error = message;
    }

    private RealmQuery<E> add(String fieldName, Kind kind, final Object value, final boolean equal) {
        final Field field = field(fieldName, kind);
        return add(new Condition() {
            @Override
            public boolean test(Object row) {
                Object actual = ProxyHelper.get(field, row);
                boolean same = actual instanceof Number && value instanceof Number
                        ? ((Number) actual).longValue() == ((Number) value).longValue()
                        : Objects.equals(actual, value);
                return same == equal;
            }
        });
    }

    private RealmQuery<E> compare(String fieldName, final long value, final int sign, final boolean orEqual) {
        final Field field = field(fieldName, Kind.INTEGER);
        return add(new Condition() {
            @Override
            public boolean test(Object row) {
                Object actual = ProxyHelper.get(field, row);
                if (actual == null)
                    return false;
                int order = Long.compare(((Number) actual).longValue(), value);
                return order == 0 ? orEqual : order == sign;
            }
        });
    }

    private RealmQuery<E> add(Condition condition) {
        groups.peek().current().add(condition);
        return this;
    }

    private Field field(String fieldName, Kind kind) {
        Field field = ProxyHelper.field(clazz, fieldName);
        Class<?> type = field.getType();
        boolean fits;
        switch (kind) {
            case STRING:
                fits = type == String.class;
                break;
            case BOOLEAN:
                fits = type == boolean.class || type == Boolean.class;
                break;
            default:
                fits = type == int.class || type == long.class || type == short.class || type == byte.class
                        || type == Integer.class || type == Long.class || type == Short.class || type == Byte.class;
        }
        if (!fits)
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was " + type.getSimpleName() + ", expected " + kind + ".");
        return field;
    }
}
