/*
 * Upgrades a second Realm schema by version. Version 1 gains the ParameterModel columns and
 * primary key. Version 4 makes string and binary fields nullable across every class.
 */
package com.talvetia.mbank.realm.modules;

import io.realm.DynamicRealm;
import io.realm.RealmFieldType;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;
import io.realm.internal.Table;

public class UserMigration implements RealmMigration {

    /**
     * Scans the table's columns in order and returns the index of the first column whose name
     * matches exactly. It returns -1 when none does, which includes an empty table.
     */
    private long getIndexForProperty(Table table, String name) {
        for (int i = 0; i < table.getColumnCount(); i++) {
            if (table.getColumnName(i).equals(name)) {
                return i;
            }
        }
        return -1; // property does not exist
    }

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();

        if (oldVersion == 1) {
            RealmObjectSchema parameters = schema.get("ParameterModel");
            // addPrimaryKey below needs distinct uid values, and every row that already exists
            // holds null in uid right after this addField.
            parameters.addField("uid", Long.class);
            parameters.addField("type", Integer.class);
            parameters.addField("name", String.class);
            parameters.addField("value", String.class);

            // The primary key brings its own index; a second addIndex would throw.
            parameters.addPrimaryKey("uid");
            oldVersion++;
        }

        if (oldVersion == 4) {
            // Version 4: the same pass as DataMigration's step from 6, making each non-nullable
            // STRING or BINARY field nullable in every class.
            for (RealmObjectSchema oldObSchema : schema.getAll()) {

                System.out.println("realm " + "TABLE : " + oldObSchema.getClassName());

                for (String fieldName : oldObSchema.getFieldNames()) {
                    RealmFieldType oldFieldType = oldObSchema.getFieldType(fieldName);

                    if ((oldFieldType == RealmFieldType.STRING || oldFieldType == RealmFieldType.BINARY)) {
                        if (!oldObSchema.isNullable(fieldName)) {

                            System.out.println("realm " + "COLUMN : : " + fieldName);
                            oldObSchema.setNullable(fieldName, true);
                        }
                    }
                }
            }
        }
    }
}
