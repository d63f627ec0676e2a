// Stand-in for Bugsnag's storage module: lazily built device-id and last-run stores under the app's
// files dir, and the two device ids read through l3_2.
package com.bugsnag.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class o3_2 {
    public final Lazy<DeviceIdStore> c;
    public final Lazy<LastRunStore> r;
    public final Lazy<Object> d;
    public final Lazy<Object> b;

    public o3_2(Context context, a2_2 logger) {
        File dir = context.getFilesDir();
        c = LazyKt.lazy(() -> new DeviceIdStore(
                context.getSharedPreferences("com.bugsnag.android", Context.MODE_PRIVATE),
                new IdFile(new File(dir, "device-id")), new IdFile(new File(dir, "internal-device-id"))));
        r = LazyKt.lazy(() -> new LastRunStore(new File(dir, "last-run-info"), logger));
        d = LazyKt.lazy(new l3_2(this, 0));
        b = LazyKt.lazy(new l3_2(this, 1));
    }

    public static final class DeviceIdStore {
        public final boolean d = true;
        public final Prefs a;
        public final IdFile b;
        public final IdFile c;

        DeviceIdStore(SharedPreferences prefs, IdFile b, IdFile c) {
            this.a = new Prefs(prefs);
            this.b = b;
            this.c = c;
        }
    }

    public static final class Prefs {
        public final SharedPreferences a;

        Prefs(SharedPreferences a) {
            this.a = a;
        }
    }

    /** One id in a file; a(true) creates it when the file holds none. */
    public static final class IdFile {
        private final File file;

        IdFile(File file) {
            this.file = file;
        }

        public synchronized String a(boolean create) {
            try {
                if (file.exists() && file.length() > 0) {
                    return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                }
                if (!create) {
                    return null;
                }
                String id = UUID.randomUUID().toString();
                Files.write(file.toPath(), id.getBytes(StandardCharsets.UTF_8));
                return id;
            } catch (IOException e) {
                return null;
            }
        }
    }

    /** The last-run info as "crashes,crashed,crashedDuringLaunch" in one file. */
    public static final class LastRunStore {
        public final ReentrantReadWriteLock c = new ReentrantReadWriteLock();
        public final a2_2 b;
        private final File file;

        LastRunStore(File file, a2_2 b) {
            this.file = file;
            this.b = b;
        }

        /**
         * Reads without the read lock and lets malformed contents throw, while Bugsnag reads under
         * the lock and gives null on failure.
         */
        public w1_2 a() throws IOException {
            if (!file.exists()) {
                return null;
            }
            String[] parts = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).split(",");
            return new w1_2(Integer.parseInt(parts[0]), Boolean.parseBoolean(parts[1]), Boolean.parseBoolean(parts[2]));
        }

        public void b(w1_2 info) {
            c.writeLock().lock();
            try {
                Files.write(file.toPath(), (info.a + "," + info.b + "," + info.c).getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                b.d("Unexpectedly failed to persist LastRunInfo.", e);
            } finally {
                c.writeLock().unlock();
            }
        }
    }
}
