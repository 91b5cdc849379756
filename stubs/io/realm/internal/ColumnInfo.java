package io.realm.internal;

// Stand-in for Realm's io.realm.internal.ColumnInfo: the column positions of one class.

import java.util.List;

public class ColumnInfo {
    final List<String> columns;

    public ColumnInfo(OsObjectSchemaInfo schemaInfo) {
        this.columns = schemaInfo.getFieldNames();
    }
}
