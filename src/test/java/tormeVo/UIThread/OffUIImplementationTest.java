/*
 * Robolectric tests for offUIImplementation, which runs the GenericAsync returned by
 * configTypeAsync and reports through sucess or fail. Job records each background run and each
 * callback in one thread-safe list, and its first runs can sleep 3.5 s to outlast the timeout. The
 * wait helpers pump the main looper while real time passes, because the task runs on another
 * thread. The tests cover plain success, timeout with automatic retries, retry behind a dialog,
 * and the extras store.
 */
package tormeVo.UIThread;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import tormeVo.Asyncron.GenericAsync;
import tormeVo.Util.ImageSelector;
import tormeVo.Util.ImageSelectorTest;
import tormeVo.Util.RequestParameters;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OffUIImplementationTest {

    /** Logs runs and results; its first slowRuns runs take 3.5 s. */
    static class Job extends offUIImplementation {
        /**
         * A CopyOnWriteArrayList is used because runs are added from a background thread while the
         * test thread reads the list.
         */
        final List<String> log = new CopyOnWriteArrayList<>();
        /**
         * getAndDecrement decides which runs are slow. With slowRuns 2, runs one and two see 2 and
         * 1 and sleep, and run three sees 0 and returns at once.
         */
        final AtomicInteger slow;

        Job(int timeout, int tries, boolean askRetry, Context context, int slowRuns) {
            super(timeout, tries, askRetry, context);
            slow = new AtomicInteger(slowRuns);
        }

        @Override
        public GenericAsync configTypeAsync() {
            return new GenericAsync() {
                @Override
                protected Object doInBackground(String... args) {
                    log.add("run");
                    try {
                        if (slow.getAndDecrement() > 0) Thread.sleep(3500);
                    } catch (InterruptedException ignored) { }
                    return null;
                }
            };
        }

        @Override public void sucess(GenericAsync async) { log.add("sucess"); }

        @Override public void fail(GenericAsync async) { log.add("fail"); }
    }

    /**
     * Polls up to 400 times, 50 ms apart (about 20 s), idling the main looper between checks so
     * that posted callbacks run. The final assert fails the test if the condition never held.
     */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Lets roughly millis of real time pass while still running main-looper tasks. It is used to
     * show that no further events arrive.
     */
    private static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void playRunsTaskAndCallsSucess() throws Exception {
        // With no slow runs, a single run is followed by sucess.
        Job job = new Job(0, 0, false, getApplication(), 0);
        job.play();
        idleUntil(() -> job.log.contains("sucess"));
        assertEquals(Arrays.asList("run", "sucess"), job.log);
    }

    @Test
    public void timeoutFailsAndRetriesAtOnceUntilTriesRunOut() throws Exception {
        // Timeout 1, tries 2 and two slow runs: each run outlasts the timeout and is followed by
        // fail. At least 2000 ms must pass before the first fail.
        Job job = new Job(1, 2, false, getApplication(), 2);
        long start = System.currentTimeMillis();
        job.play();
        idleUntil(() -> job.log.contains("fail"));
        assertTrue(System.currentTimeMillis() - start >= 2000);
        idleUntil(() -> job.log.size() == 4);
        // After the second fail, 600 ms with no new entries shows that no third run starts. With
        // askRetry false, no dialog appears.
        idleFor(600);
        assertEquals(Arrays.asList("run", "fail", "run", "fail"), job.log);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void askRetryWaitsForPositiveButton() throws Exception {
        // With askRetry true and an activity as context, the first fail is followed by an alert
        // dialog instead of an automatic rerun. Only the first run is slow.
        Job job = new Job(1, 2, true, Robolectric.buildActivity(Activity.class).setup().get(), 1);
        job.play();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        idleFor(600);
        assertEquals(Arrays.asList("run", "fail"), job.log);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> job.log.contains("sucess"));
        assertEquals(Arrays.asList("run", "fail", "run", "sucess"), job.log);
    }

    @Test
    public void extrasComeBackAsPut() throws Exception {
        Job job = new Job(0, 0, false, getApplication(), 0);
        // A key that was never put reads back as null.
        assertNull(job.getExtraString("s"));
        RequestParameters[] params = {new RequestParameters("k", "v")};
        job.putExtraString("s", "text");
        job.putExtraInt("i", 7);
        job.putExtraDouble("d", 2.5);
        job.putExtraLong("l", 9L);
        job.putExtraBoolean("b", true);
        job.putExtraFloat("f", 1.5f);
        job.setRequestParameters(params);
        File png = ImageSelectorTest.png(new File(job.getContext().getCacheDir(), "x.png"), 8, 8);
        job.putExtraImageBmp("img", ImageSelector.imageBmpFromLocal(png.getPath()));
        assertEquals(Arrays.asList("text", 7, 2.5, 9L, true, 1.5f), Arrays.asList(job.getExtraString("s"),
                job.getExtraInteger("i"), job.getExtraDouble("d"), job.getExtraLong("l"), job.getExtraBoolean("b"),
                job.getExtraFloat("f")));
        assertSame(params, job.getRequestParameters());
        // The image extra comes back as Base64. Bytes 1 to 3 of the PNG signature read "PNG", and
        // the width 300 shows the 8×8 source was enlarged when it was loaded.
        byte[] bytes = Base64.decode(job.getExtraBitmapBase64("img"), Base64.DEFAULT);
        assertEquals("PNG", new String(bytes, 1, 3, "US-ASCII"));
        assertEquals(300, BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getWidth());
    }
}
