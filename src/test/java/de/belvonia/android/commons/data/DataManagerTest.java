/*
 * Tests DataManager against a real DataService that Robolectric creates and binds through the
 * shadow application. Req is a network request that can block on a latch and records its name in
 * log when it loads. DbReq answers from the database side with the package name. Listener records
 * every callback and asserts that it arrives on the main looper. ServiceLog records when the
 * service receives and when it finishes each request. The tests cover both request kinds, ordering
 * by priority, failure and cancellation, stopping with requests still queued, a quick stop-start
 * sequence, and commands that need the bound service.
 */
package de.belvonia.android.commons.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import de.belvonia.android.commons.data.listener.DefaultDataServiceListener;
import de.belvonia.android.commons.data.listener.RequestListener;
import de.belvonia.android.commons.data.request.DataRequest;
import de.belvonia.android.commons.data.request.DatabaseRequest;
import de.belvonia.android.commons.data.request.NetworkRequest;
import de.belvonia.android.commons.utils.ServiceHelper;
import de.lanvono.wasserwege.AppRun;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

	/** Netzwerk-Anfrage: wartet ggf. auf gate, schreibt ihren Namen in log, "fail" wirft */
	class Req extends DataRequest<String> implements NetworkRequest<String> {
		final String name;
		final CountDownLatch gate;

		Req(String name, int priority, CountDownLatch gate) {
			super(String.class);
			this.name = name;
			this.gate = gate;
			setPriority(priority);
		}

		Req(String name) {
			this(name, DataRequest.PRIORITY_NORMAL, null);
		}

		@Override
		public List<String> loadDataFromNetwork() throws Exception {
			// With a null gate the request loads at once. With a latch, it keeps a service thread
			// occupied until the test counts the latch down.
			if (gate != null) {
				gate.await();
			}
			// Logged before the failure check, so a failing request still appears in log, as the
			// failure test asserts.
			log.add(name);
			if (name.equals("fail")) {
				throw new IOException(name);
			}
			return Arrays.asList(name, "ok");
		}
	}

	static class DbReq extends DataRequest<String> implements DatabaseRequest<String> {
		DbReq() {
			super(String.class);
		}

		@Override
		public List<String> loadDataFromDatabase(Context c) {
			return Collections.singletonList(c.getPackageName());
		}
	}

	static class Listener implements RequestListener<String> {
		/**
		 * Copy-on-write because callbacks add from the main thread while the test thread reads the
		 * size.
		 */
		final List<Object> calls = new CopyOnWriteArrayList<Object>();

		@Override
		public void onRequestSuccess(List<String> list) {
			// Both success and failure must be delivered on the main thread; a call from a worker
			// thread fails this assertion.
			assertSame(Looper.getMainLooper(), Looper.myLooper());
			calls.add(list);
		}

		@Override
		public void onRequestFailure(Exception exception) {
			assertSame(Looper.getMainLooper(), Looper.myLooper());
			calls.add(exception);
		}
	}

	/** Schreibt "+name" beim Hinzufuegen und "-name" nach der Verarbeitung einer Anfrage mit */
	class ServiceLog extends DefaultDataServiceListener {
		final List<String> events = new CopyOnWriteArrayList<String>();

		@Override
		public void onRequestAdded(DataRequest<?> request, RequestProcessingContext context) {
			events.add("+" + name(request));
		}

		@Override
		public void onRequestProcessed(DataRequest<?> request, RequestProcessingContext context) {
			events.add("-" + name(request));
		}

		String name(DataRequest<?> request) {
			// Any request that is not a Req, in these tests only DbReq, is logged as db.
			return request instanceof Req ? ((Req) request).name : "db";
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<String> log = new CopyOnWriteArrayList<String>();
	private final ServiceLog serviceLog = new ServiceLog();
	/**
	 * Starts unbound. Requests passed to execute before start(app) wait in the manager, which the
	 * priority and failure tests rely on.
	 */
	private final DataManager manager = new DataManager(DataService.class);
	private ServiceController<DataService> controller;

	@Before
	public void declareService() {
		ComponentName component = new ComponentName(app, DataService.class);
		// Robolectric's package manager does not list DataService at first; after the component is
		// added, ServiceHelper reports it as declared.
		assertFalse(ServiceHelper.isServiceProperlyDeclaredInManifest(app, DataService.class));
		shadowOf(app.getPackageManager()).addServiceIfNotPresent(component);
		assertTrue(ServiceHelper.isServiceProperlyDeclaredInManifest(app, DataService.class));
		// Robolectric erzeugt beim Binden keinen Dienst: er wird hier erzeugt und als Binder hinterlegt
		controller = Robolectric.buildService(DataService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(component, controller.get().onBind(null));
		// Registered before any test starts the manager, so no add or processed event is missed.
		controller.get().addDataServiceListener(serviceLog);
	}

	@After
	public void tearDown() throws Exception {
		if (manager.isStarted()) {
			manager.stop();
			// wartet auf das Loesen der Bindung: ein spaeteres unbindService zaehlte schon im naechsten Test
			AppRun.waitUntil(() -> !shadowOf(app).getUnboundServiceConnections().isEmpty());
		}
		controller.destroy();
	}

	@Test
	public void executeRunsNetworkAndDatabaseRequestsAndTellsTheListeners() throws Exception {
		Listener net = new Listener();
		Listener db = new Listener();
		manager.start(app);
		manager.execute(new Req("net"), net);
		manager.execute(new DbReq(), db);

		// Four events: each request is both added and processed. containsAll below leaves their
		// order open, since the two requests may interleave.
		AppRun.waitUntil(() -> net.calls.size() == 1 && db.calls.size() == 1 && serviceLog.events.size() == 4);
		assertEquals(Arrays.asList("net", "ok"), net.calls.get(0));
		assertEquals(Collections.singletonList(app.getPackageName()), db.calls.get(0));
		assertTrue(serviceLog.events.containsAll(Arrays.asList("+net", "-net", "+db", "-db")));
	}

	@Test
	public void requestsRunByPriorityInTheManagerAndOnTheServiceThreads() throws Exception {
		CountDownLatch first = new CountDownLatch(1);
		CountDownLatch others = new CountDownLatch(1);
		Listener listener = new Listener();
		try {
			// vor dem Start: die drei blockierenden (hoechste Prioritaet) belegen die drei Threads des Dienstes
			manager.execute(new Req("low", 100, null), listener);
			manager.execute(new Req("b1", DataRequest.PRIORITY_HIGH, first), listener);
			manager.execute(new Req("b2", DataRequest.PRIORITY_HIGH, others), listener);
			manager.execute(new Req("b3", DataRequest.PRIORITY_HIGH, others), listener);
			manager.start(app);
			AppRun.waitUntil(() -> serviceLog.events.contains("+low"));
			// Index 3: the manager handed over b1, b2 and b3 first, so low, although queued first,
			// reaches the service fourth.
			assertEquals("+low", serviceLog.events.get(3));
			// nacheinander zum Dienst geschickt, wartend in seiner Warteschlange
			manager.execute(new Req("normal"), listener);
			AppRun.waitUntil(() -> serviceLog.events.contains("+normal"));
			// Arrives last but must still run before normal and low once a thread frees up.
			manager.execute(new Req("high", 10, null), listener);
			AppRun.waitUntil(() -> serviceLog.events.contains("+high"));
			// Nothing has loaded yet: b1, b2 and b3 occupy all three service threads and wait on
			// their latches.
			assertTrue(log.isEmpty());

			first.countDown();
			AppRun.waitUntil(() -> log.size() == 4);
			// Only b1's thread is freed, so the waiting requests run on it one at a time in
			// priority order. b2 and b3 are still blocked and do not appear.
			assertEquals(Arrays.asList("b1", "high", "normal", "low"), log);
		} finally {
			// Released in finally so that b2 and b3 cannot leave service threads waiting if an
			// assertion fails. The wait for six calls below then covers all six requests.
			others.countDown();
		}
		AppRun.waitUntil(() -> listener.calls.size() == 6);
	}

	@Test
	public void failureReachesTheListenerAndCancelledRequestIsNotLoaded() throws Exception {
		Listener failing = new Listener();
		Listener cancelled = new Listener();
		Req cancel = new Req("cancel");
		// Cancelled before it is handed over. The service still reports it as processed (-cancel),
		// but it is never loaded and its listener is never called.
		cancel.cancel();
		manager.execute(cancel, cancelled);
		manager.execute(new Req("fail"), failing);
		manager.start(app);

		AppRun.waitUntil(() -> failing.calls.size() == 1 && serviceLog.events.contains("-cancel"));
		// The IOException thrown in loadDataFromNetwork reaches the listener with its message
		// unchanged.
		assertEquals("fail", ((IOException) failing.calls.get(0)).getMessage());
		assertEquals(Collections.singletonList("fail"), log);
		assertTrue(cancelled.calls.isEmpty());
	}

	@Test
	public void stopHandsOnQueuedRequestsWithoutListenersAndUnbinds() throws Exception {
		CountDownLatch entered = holdFirstAdded(() -> {
		});
		Listener first = new Listener();
		Listener queued = new Listener();
		manager.start(app);
		manager.execute(new Req("first"), first);
		AppRun.waitUntil(() -> entered.getCount() == 0);
		manager.execute(new Req("queued"), queued);
		// Stops while queued is still with the manager. The test expects queued to be loaded
		// anyway, but without a callback to its listener, and expects one unbinding.
		manager.stop();

		AppRun.waitUntil(() -> serviceLog.events.contains("-queued") && first.calls.size() == 1
				&& shadowOf(app).getUnboundServiceConnections().size() == 1);
		assertTrue(log.containsAll(Arrays.asList("first", "queued")));
		assertTrue(queued.calls.isEmpty());
	}

	@Test
	public void startSoonAfterStopLeavesTheQueueToTheNewWorker() throws Exception {
		// der alte Thread des Managers laeuft erst weiter, wenn start() folgt
		CountDownLatch entered = holdFirstAdded(() -> {
			// Spins until the second start, so the old worker resumes only once a new one exists.
			while (!manager.isStarted()) {
				Thread.yield();
			}
		});
		Listener late = new Listener();
		manager.start(app);
		manager.execute(new Req("first"), new Listener());
		AppRun.waitUntil(() -> entered.getCount() == 0);
		manager.stop();
		manager.start(app);
		manager.stop();
		// After stop, start, stop, the test waits for one recorded unbinding before queuing late.
		AppRun.waitUntil(() -> shadowOf(app).getUnboundServiceConnections().size() == 1);
		// bleibt bis zum naechsten Start in der Warteschlange
		manager.execute(new Req("late"), late);
		// Starting again must take late from the queue and deliver its result to its listener.
		manager.start(app);
		AppRun.waitUntil(() -> late.calls.size() == 1);
	}

	@Test
	public void commandRunsWithTheBoundServiceAndReportsItsException() throws Exception {
		DataManager.DataManagerCommand<DataService> get = new DataManager.DataManagerCommand<DataService>(manager) {
			@Override
			protected DataService executeWhenBound(DataService service) {
				return service;
			}
		};
		DataManager.DataManagerCommand<Void> failing = new DataManager.DataManagerCommand<Void>(manager) {
			@Override
			protected Void executeWhenBound(DataService service) throws Exception {
				throw new IOException("boom");
			}
		};
		// Before start there is no service: the command returns null and reports no success
		// instead of waiting forever.
		assertNull(offMainThread(get));
		assertFalse(get.isSuccessFull());

		manager.start(app);
		// The bound service is the same instance the controller created in declareService.
		assertSame(controller.get(), offMainThread(get));
		assertTrue(get.isSuccessFull());
		// An exception from executeWhenBound is caught. The result is null, isSuccessFull is
		// false, and the exception is kept for getException.
		assertNull(offMainThread(failing));
		assertFalse(failing.isSuccessFull());
		assertEquals("boom", failing.getException().getMessage());
	}

	/** Haelt den Thread des Managers an, waehrend er die erste Anfrage an den Dienst gibt, bis stop() ihn unterbricht */
	private CountDownLatch holdFirstAdded(Runnable afterInterrupt) {
		CountDownLatch entered = new CountDownLatch(1);
		controller.get().addDataServiceListener(new DefaultDataServiceListener() {
			@Override
			public void onRequestAdded(DataRequest<?> request, RequestProcessingContext context) {
				// Only the first added request blocks; later ones pass straight through because
				// the latch is already at zero.
				if (entered.getCount() > 0) {
					entered.countDown();
					try {
						// Nothing ever counts this fresh latch down, so only an interrupt of this
						// thread ends the wait.
						new CountDownLatch(1).await();
					} catch (InterruptedException e) {
						// Catching InterruptedException clears the thread's interrupt flag before
						// afterInterrupt runs.
						afterInterrupt.run();
					}
				}
			}
		});
		return entered;
	}

	/** Ein Kommando wartet auf das Binden, das erst mit dem Main-Looper geschieht */
	private static <T> T offMainThread(Callable<T> command) throws Exception {
		FutureTask<T> task = new FutureTask<T>(command);
		// A separate thread lets the command block until binding while the test thread keeps
		// polling in waitUntil.
		new Thread(task).start();
		AppRun.waitUntil(task::isDone);
		// If the command threw, get rethrows that exception wrapped in an ExecutionException.
		return task.get();
	}
}
