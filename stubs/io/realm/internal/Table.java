package io.realm.internal;

// Stand-in for Realm's io.realm.internal.Table, only its column names (migrations read them).

import java.util.List;

public class Table {
    private final List<String> columns;

    public Table(List<String> columns) {
        this.columns = columns;
    }

    public long getColumnCount() {
        return columns.size();
    }

    public String getColumnName(long columnIndex) {
        return columns.get((int) columnIndex);
    }
}
