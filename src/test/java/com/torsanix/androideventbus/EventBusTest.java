/*
 * These tests check the default EventBus singleton. A registered object's methods marked with
 * @Subscriber receive events posted under their tag, but only when the parameter type accepts the
 * event. The thread mode sets where delivery runs: login, with no mode given, runs on the main
 * looper, POST runs inline on the thread that posts, and ASYNC runs on another thread. The bus is
 * shared by all tests, so each test registers the receiver and tearDown unregisters it.
 */
package com.torsanix.androideventbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    public static class Receiver {
        /**
         * These fields are written from the posting, main or async threads and read by the test
         * thread. That is why the list is synchronized and the thread fields are volatile.
         */
        final List<String> received = Collections.synchronizedList(new ArrayList<String>());
        volatile Thread mainThread;
        volatile Thread postThread;
        volatile Thread asyncThread;
        final CountDownLatch asyncDone = new CountDownLatch(1);

        @Subscriber(tag = "login")
        public void onLogin(String name) {
            received.add("login:" + name);
            mainThread = Thread.currentThread();
        }

        @Subscriber(tag = "logout")
        public void onLogout(String name) {
            received.add("logout:" + name);
        }

        @Subscriber(tag = "print", mode = ThreadMode.POST)
        public void onPrint(String text) {
            postThread = Thread.currentThread();
        }

        @Subscriber(tag = "upload", mode = ThreadMode.ASYNC)
        public void onUpload(String text) {
            asyncThread = Thread.currentThread();
            asyncDone.countDown();
        }
    }

    private final Receiver receiver = new Receiver();

    @After
    public void tearDown() {
        // Without this, the singleton would keep the receiver from one test and deliver events to
        // it during later tests.
        EventBus.getDefault().unregister(receiver);
    }

    private static Thread postFromBackground(final Object event, final String tag)
            throws InterruptedException {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event, tag);
            }
        });
        thread.start();
        // join makes sure post has returned before the test checks anything, so a POST-mode
        // handler has already run.
        thread.join();
        return thread;
    }

    @Test
    public void deliversOnlyToMethodsOfTheTagWhoseParameterAcceptsTheEvent() {
        EventBus.getDefault().register(receiver);

        EventBus.getDefault().post("amy", "login");
        // 42 is an Integer and onLogin takes a String, so nothing is delivered.
        EventBus.getDefault().post(42, "login");
        EventBus.getDefault().post("amy", "nobody_listens");

        assertEquals(Collections.singletonList("login:amy"), receiver.received);
    }

    @Test
    public void mainModeRunsOnTheMainLooperOnceItIsIdle() throws InterruptedException {
        EventBus.getDefault().register(receiver);

        postFromBackground("bob", "login");
        // The login handler runs on the main looper. The event was posted from another thread, so
        // it waits in the queue until the looper is idled.
        assertTrue(receiver.received.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("login:bob"), receiver.received);
        assertSame(Looper.getMainLooper().getThread(), receiver.mainThread);
    }

    @Test
    public void postModeRunsOnThePostingThreadAndAsyncModeOnAnother()
            throws InterruptedException {
        EventBus.getDefault().register(receiver);

        Thread poster = postFromBackground("ticket", "print");
        // POST mode calls the handler inside the post call, on the thread that posted.
        assertSame(poster, receiver.postThread);

        EventBus.getDefault().post("photo", "upload");
        // The latch is needed because the ASYNC handler finishes at a time the test cannot know.
        // If it has not run within five seconds, the test fails.
        assertTrue(receiver.asyncDone.await(5, TimeUnit.SECONDS));
        assertNotSame(Thread.currentThread(), receiver.asyncThread);
    }

    @Test
    public void unregisterStopsDeliveryAlsoOfQueuedEvents() throws InterruptedException {
        EventBus.getDefault().register(receiver);
        postFromBackground("queued", "login");

        // Unregistering also drops the event still queued from the background post, not only the
        // later "late" one.
        EventBus.getDefault().unregister(receiver);
        EventBus.getDefault().post("late", "login");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(receiver.received.isEmpty());
    }
}
