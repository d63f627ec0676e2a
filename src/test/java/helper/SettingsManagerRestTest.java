/*
 * Robolectric tests of SettingsManager, whose constructors set it up as different helpers. They
 * cover a hex decoder, a ViewModel provider, a JSON file store guarded by a read-write lock, a
 * date parser and a converter loader. They also cover gradient colour and position arrays, a
 * ViewPager insets listener, a task counted down on a latch, and a kind-14 send response. Results
 * that are not returned are read from its public first and second fields, cast to the type that
 * kind stores there.
 */
package helper;

import static org.junit.Assert.*;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

import androidx.lifecycle.c0_2;
import androidx.lifecycle.e0_2;
import androidx.lifecycle.g0_2;
import androidx.viewpager.widget.ViewPager;

import com.bugsnag.android.a2_2;
import com.bugsnag.android.t1_2;
import com.bugsnag.android.u1_2;

import compat.ViewInsets;
import json.ConverterConfig;
import message.SendStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

@RunWith(RobolectricTestRunner.class)
public class SettingsManagerRestTest {
    /**
     * Keeps the implicit public no-argument constructor, which e0_2 calls reflectively through
     * getDeclaredConstructor.
     */
    public static class ModelA extends c0_2 {
    }

    public static class ModelB extends c0_2 {
        boolean cleared;

        @Override
        public void a() {
            cleared = true;
        }
    }

    /**
     * Writes itself as {"v": value} through the writer held in stream.a.
     */
    static class Box implements t1_2 {
        final int value;

        Box(int value) {
            this.value = value;
        }

        @Override
        public void toStream(u1_2 stream) throws IOException {
            stream.a.beginObject().name("v").value(value).endObject();
        }
    }

    @Test
    public void hexDecodesPairsAcrossWhitespaceAndRefusesBadCharacters() throws IOException {
        SettingsManager hex = new SettingsManager(17);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Whitespace is skipped even inside a pair and case is ignored: "4f", "2A" and "4 f" give
        // 0x4f, 0x2a, 0x4f.
        hex.decodeHex(out, "4f 2A\n4 f \t");
        assertArrayEquals(new byte[] {0x4f, 0x2a, 0x4f}, out.toByteArray());
        for (String bad : new String[] {"4g", "g4"}) {
            try {
                hex.decodeHex(new ByteArrayOutputStream(), bad);
                fail(bad);
            } catch (IOException expected) {
            }
        }
    }

    @Test
    public void viewModelIsMadeOncePerClassAndAnotherCachedTypeIsReplaced() {
        g0_2 store = new g0_2();
        SettingsManager provider = new SettingsManager(store, new e0_2(), 8);
        c0_2 first = provider.getViewModel(ModelA.class);
        assertSame(first, provider.getViewModel(ModelA.class));

        ModelB stale = new ModelB();
        // Puts a ModelB under ModelA's default key, so the next lookup finds the wrong type: it
        // builds a fresh ModelA and calls a() on the stale model.
        store.a.put("androidx.lifecycle.ViewModelProvider.DefaultKey:" + ModelA.class.getCanonicalName(), stale);
        c0_2 fresh = provider.getViewModel(ModelA.class);
        assertTrue(fresh instanceof ModelA);
        assertTrue(stale.cleared);
    }

    @Test
    public void fileStoreWritesAndReadsBackAndFreesItsLock() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "store.json");
        SettingsManager fileStore = new SettingsManager(file);
        fileStore.persist(new Box(7));
        // The callback gets the file as a JSON reader and returns the value; here it reads back
        // the {"v":7} that persist wrote.
        Box loaded = (Box) fileStore.load(reader -> {
            try {
                reader.beginObject();
                reader.nextName();
                return new Box(reader.nextInt());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
        assertEquals(7, loaded.value);
        try {
            fileStore.load(r -> { throw new IllegalStateException("bad file"); });
            fail();
        } catch (IllegalStateException expected) {
        }
        // second holds the file's lock; after a good load and a failing one, neither a read lock
        // nor the write lock is still held.
        ReentrantReadWriteLock lock = (ReentrantReadWriteLock) fileStore.second;
        assertEquals(0, lock.getReadLockCount());
        assertFalse(lock.isWriteLocked());
    }

    @Test
    public void dateFallsBackToHeldFormatOnlyWhenIsoRefusesIt() throws ParseException {
        SettingsManager dates = new SettingsManager(new a2_2());
        // 1704164645678 is 2024-01-02T03:04:05.678Z in epoch milliseconds: 1704067200 s at
        // 2024-01-01, plus 86400 + 10800 + 240 + 5 s, then 678 ms; with no fraction the millis are
        // 000.
        assertEquals(1704164645678L, dates.parseDate("2024-01-02T03:04:05.678Z").getTime());
        assertEquals(1704164645000L, dates.parseDate("2024-01-02T03:04:05Z").getTime());
        try {
            dates.parseDate("yesterday");
            fail();
        } catch (ParseException expected) {
        }
    }

    @Test
    public void converterNamesAndGradientArrays() {
        // For a dotted name the candidates are _Name_DslJsonConverter in the same package, the
        // same class under a dsl_json. prefix, and NameDslJsonConverter under that prefix; a name
        // with no package gives only the first.
        assertArrayEquals(new String[] {"com.x._Foo_DslJsonConverter", "dsl_json.com.x._Foo_DslJsonConverter",
                "dsl_json.com.x.FooDslJsonConverter"}, SettingsManager.converterClassNames("com.x.Foo"));
        assertArrayEquals(new String[] {"_Foo_DslJsonConverter"}, SettingsManager.converterClassNames("Foo"));
        // the generated converter of a type configures the manager, once
        SettingsManager converters = new SettingsManager(new HashSet<>(Arrays.asList(getClass().getClassLoader())));
        // Finds helper._SettingsManagerRestTest_DslJsonConverter by the first pattern through the
        // given loader; the second call does not configure again, so the list holds the manager
        // once.
        converters.loadConverters(SettingsManagerRestTest.class);
        converters.loadConverters(SettingsManagerRestTest.class);
        assertEquals(Arrays.asList(converters), _SettingsManagerRestTest_DslJsonConverter.configured);

        // n colours get evenly spaced positions i/(n-1): two give 0 and 1, three give 0, 0.5 and
        // 1.
        assertArrayEquals(new float[] {0f, 1f}, (float[]) new SettingsManager(1, 2).second, 0f);
        assertArrayEquals(new float[] {0f, 0.5f, 1f}, (float[]) new SettingsManager(1, 2, 3).second, 0f);
        // Colours go to first as int[] and positions to second as float[], one per colour, so the
        // third position 1f is dropped.
        SettingsManager listed = new SettingsManager(new ArrayList<>(Arrays.asList(5, 6)),
                new ArrayList<>(Arrays.asList(0.2f, 0.9f, 1f)));
        assertArrayEquals(new int[] {5, 6}, (int[]) listed.first);
        assertArrayEquals(new float[] {0.2f, 0.9f}, (float[]) listed.second, 0f);
        try {
            new SettingsManager(new ArrayList<>(Arrays.asList(5, 6)), new ArrayList<>(Arrays.asList(0.2f)));
            fail();
        } catch (IndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void pagerInsetsKeepTheSmallestSideOfItsChildren() {
        ViewPager pager = new ViewPager(RuntimeEnvironment.getApplication());
        View plain = new View(pager.getContext());
        View top = new View(pager.getContext());
        top.setOnApplyWindowInsetsListener((v, in) -> in.replaceSystemWindowInsets(10, 0, 2, 20));
        pager.addView(plain);
        pager.addView(top);
        WindowInsets insets = new WindowInsets.Builder().setSystemWindowInsets(Insets.of(10, 40, 10, 20)).build();
        // Each side keeps the smallest value over the children. The plain child passes back
        // (10,40,10,20) and the other (10,0,2,20). That gives left 10, top min(40,0)=0, right
        // min(10,2)=2 and bottom 20.
        ViewInsets result = new SettingsManager(pager).onApplyWindowInsets(pager, new ViewInsets(insets));
        assertEquals(Arrays.asList(10, 0, 2, 20),
                Arrays.asList(result.leftInset(), result.topInset(), result.rightInset(), result.bottomInset()));
    }

    @Test
    public void latchCountsDownAfterItsTaskEvenWhenItFailsAndKind14PrintsItsText() throws Exception {
        boolean[] ran = new boolean[1];
        SettingsManager done = new SettingsManager(() -> ran[0] = true);
        // The latch in second reaches zero once the task has run; the five-second bound keeps a
        // stuck task from hanging the test.
        assertTrue(((CountDownLatch) done.second).await(5, TimeUnit.SECONDS));
        assertTrue(ran[0]);
        SettingsManager failed = new SettingsManager(() -> {
            throw new IllegalStateException();
        });
        assertTrue(((CountDownLatch) failed.second).await(5, TimeUnit.SECONDS));

        assertEquals("SendMessageResponse{receiverId='u1', status='SENT'}",
                new SettingsManager(14, SendStatus.SENT, "u1").toString());
    }
}

/**
 * Its name fits the first candidate pattern for helper.SettingsManagerRestTest, so loadConverters
 * finds it; the static list records every manager it configures.
 */
class _SettingsManagerRestTest_DslJsonConverter implements ConverterConfig {
    static final List<SettingsManager> configured = new ArrayList<>();

    @Override
    public void configure(SettingsManager manager) {
        configured.add(manager);
    }
}
