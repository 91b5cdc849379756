package io.realm.internal;

// Stand-in for Realm's io.realm.internal.Row: here it names the table a managed object lives in.

public final class Row {
    private final String table;

    public Row(String table) {
        this.table = table;
    }

    public String getTable() {
        return table;
    }
}
