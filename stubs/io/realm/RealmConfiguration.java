/*
 * Unlike Realm, whose builder falls back to the default module when modules() is never called,
 * build() here throws; modules() also takes exactly one module, where Realm takes a base module
 * plus further ones.
 */
package io.realm;

// Stand-in for Realm's io.realm.RealmConfiguration: file name (under the directory given to
// Realm.init), module and encryption key. As Realm does, the module's mediator is found by its
// class name, "io.realm." + module simple name + "Mediator". Schema version and migration are
// checked and kept by the builder only: an in-memory store starts empty and never migrates.

import io.realm.annotations.RealmModule;
import io.realm.internal.RealmProxyMediator;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.Locale;

public class RealmConfiguration {
    private static final int KEY_LENGTH = 64;

    private final String path;
    private final byte[] key;
    private final RealmProxyMediator mediator;

    private RealmConfiguration(Builder builder) {
        this.path = new File(builder.directory, builder.name).getAbsolutePath();
        this.key = builder.key;
        this.mediator = mediatorOf(builder.module);
    }

    public String getPath() {
        return path;
    }

    public byte[] getEncryptionKey() {
        return key == null ? null : key.clone();
    }

    RealmProxyMediator getSchemaMediator() {
        return mediator;
    }

    private static RealmProxyMediator mediatorOf(Object module) {
        String name = "io.realm." + module.getClass().getSimpleName() + "Mediator";
        try {
            Constructor<?> constructor = Class.forName(name).getDeclaredConstructor();
            constructor.setAccessible(true);
            return (RealmProxyMediator) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not find " + name, e);
        }
    }

    public static class Builder {
        private final File directory;
        private String name = "default.realm";
        private byte[] key;
        private long schemaVersion;
        private RealmMigration migration;
        private Object module;

        public Builder() {
            this.directory = Realm.defaultDirectory();
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty())
                throw new IllegalArgumentException("A non-empty filename must be provided");
            this.name = filename;
            return this;
        }

        public Builder encryptionKey(byte[] key) {
            if (key == null)
                throw new IllegalArgumentException("A non-null key must be provided");
            if (key.length != KEY_LENGTH)
                throw new IllegalArgumentException(String.format(Locale.US, "The provided key must be %s bytes. Yours was: %s", KEY_LENGTH, key.length));
            this.key = key.clone();
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0)
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            if (migration == null)
                throw new IllegalArgumentException("A non-null migration must be provided");
            this.migration = migration;
            return this;
        }

        public Builder modules(Object module) {
            if (module == null || !module.getClass().isAnnotationPresent(RealmModule.class))
                throw new IllegalArgumentException(module + " is not a RealmModule. Add @RealmModule to the class definition.");
            this.module = module;
            return this;
        }

        public RealmConfiguration build() {
            if (module == null)
                throw new IllegalStateException("A RealmModule must be set with modules()");
            return new RealmConfiguration(this);
        }
    }
}
