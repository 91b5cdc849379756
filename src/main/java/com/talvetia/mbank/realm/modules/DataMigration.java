/*
 * Upgrades a Realm schema one version step at a time. Each block checks oldVersion, changes one
 * model's fields, and then increments oldVersion, so a later block whose version now matches runs
 * in the same call. Steps that add a field through a transform also fill that field on every row
 * that already exists.
 */
package com.talvetia.mbank.realm.modules;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.RealmFieldType;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class DataMigration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();

        // 1 to 2: owner is added as a nullable String, so existing accounts read null until
        // something writes it.
        if (oldVersion == 1) {
            schema.get("AccountModel")
                    .addField("owner", String.class);
            oldVersion++;
        }

        if (oldVersion == 2) {
            // 2 to 3: the boxed Long makes realBalance nullable, so existing cards start at null
            // rather than 0.
            schema.get("CardModel")
                    .addField("realBalance", Long.class);

            oldVersion++;
        }

        if (oldVersion == 3) {
            // 3 to 4: show is a boxed, nullable Boolean, so the transform writes true into every
            // existing account instead of leaving it null.
            schema.get("AccountModel")
                    .addField("show", Boolean.class)
                    .transform(new RealmObjectSchema.Function() {
                        @Override
                        public void apply(DynamicRealmObject obj) {
                            obj.set("show", true);
                        }
                    });

            oldVersion++;
        }

        if (oldVersion == 6) {
            // 6 to 7: visits every class and makes each non-nullable STRING or BINARY field
            // nullable. Stored values are kept. Fields that are already nullable are skipped, so a
            // repeat pass changes nothing.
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
            oldVersion++;
        }

        if (oldVersion == 7) {
            RealmObjectSchema cardObSchema = schema.get("CardModel");
            // 7 to 8: removeField drops cvv2 together with its data rather than renaming it, so
            // every existing card's new cvv starts as null.
            cardObSchema.removeField("cvv2");
            cardObSchema.addField("cvv", String.class);
            oldVersion++;
        }

        // Runs for an upgrade from 8 to 9 or later. REQUIRED makes show non-null, and the transform
        // sets it to true on existing cards.
        if (oldVersion == 8 && newVersion >= 9) {
            RealmObjectSchema cardObSchema = schema.get("CardModel");
            cardObSchema.addField("show", Boolean.class, FieldAttribute.REQUIRED).transform(new RealmObjectSchema.Function() {
                @Override
                public void apply(DynamicRealmObject obj) {
                    obj.set("show", true);
                }
            });
            oldVersion++;
        }

        // Runs for an upgrade from 9 to 10 or later. Existing transactions get an empty payId rather
        // than null.
        if (oldVersion == 9 && newVersion >= 10) {
            RealmObjectSchema transactionSchema = schema.get("TransactionModel");
            transactionSchema.addField("payId", String.class).transform(new RealmObjectSchema.Function() {
                @Override
                public void apply(DynamicRealmObject obj) {
                    obj.set("payId", "");
                }
            });
        }

    }
}
