/*
 * Lazily starts a background worker thread and routes CPU sampling requests to it. Until the
 * worker exists, collect, remove and write requests wait in pendingTasks. initTask runs on the
 * main thread, either ten seconds after construction or at once through startNow. It creates the
 * worker, drains the queue in order and drops its one-time setup fields. Requests then run on the
 * worker against the sampler, which calls back into collectData to build one CpuResult and hand it
 * to every callback.
 */
package gallalix;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class CpuDataCollector {
	private static CpuDataCollector instance;
	Handler workHandler;
	volatile int batteryTemp;
	/**
	 * Guarded by its own monitor; the schedule methods fill it and initTask drains it.
	 */
	final LinkedList<Runnable> pendingTasks = new LinkedList<Runnable>();
	Runnable initTask = new Runnable() {
		public void run() {
			// compareAndSet lets only the first run do the setup, even if the task is posted more
			// than once.
			if (CpuDataCollector.this.initialized.compareAndSet(false, true)) {
				Logger.logInfo("CpuDataCollection", "initing...");
				HandlerThread workerThread = new HandlerThread("Cpu Collection");
				workerThread.start();
				CpuDataCollector.this.workHandler = new Handler(workerThread.getLooper());
				synchronized (CpuDataCollector.this.pendingTasks) {
					while (!CpuDataCollector.this.pendingTasks.isEmpty()) {
						CpuDataCollector.this.workHandler
								.post(CpuDataCollector.this.pendingTasks.poll());
					}
				}
				// Setup is over, so these one-time fields are released; later calls see
				// initialized as null.
				CpuDataCollector.this.initTask = null;
				CpuDataCollector.this.mainHandler = null;
				CpuDataCollector.this.initialized = null;
			}
		}
	};
	final CpuSampler sampler = new CpuSampler(this);
	private final CpuCalculator calculator = new CpuCalculator();
	Handler mainHandler = new Handler(Looper.getMainLooper());
	AtomicBoolean initialized = new AtomicBoolean(false);

	private CpuDataCollector() {
		// Setup is deferred ten seconds unless startNow moves it up.
		this.mainHandler.postDelayed(this.initTask, 10000L);
	}

	public static CpuDataCollector getInstance() {
		if (instance == null) {
			instance = new CpuDataCollector();
		}
		return instance;
	}

	public void setCollecting(boolean active) {
		this.sampler.setCollecting(active);
	}

	public void startNow() {
		Logger.logInfo("CpuDataCollection", "startWorkRightNow called");
		// Acts only before setup has run; after setup, initialized and mainHandler are null.
		if ((this.initialized != null) && (!this.initialized.get()) && (this.mainHandler != null)) {
			this.mainHandler.removeCallbacks(this.initTask);
			this.mainHandler.post(this.initTask);
			this.mainHandler = null;
			Logger.logInfo("CpuDataCollection", "startWorkRightNow: cancel last init msg and post it right now");
		}
	}

	public void setBatteryTemp(int temp) {
		this.batteryTemp = temp;
		Logger.logInfo("CpuDataCollection", "updateBatteryTemp with temp:" + temp);
	}

	public boolean scheduleCollect(final CpuCallback callback, final int expectedData) {
		boolean expectedCollectable = isCollectable(callback, expectedData);
		if (expectedCollectable) {
			Runnable task = new Runnable() {
				public void run() {
					CpuDataCollector.this.sampler.collect(callback, expectedData);
				}
			};
			// Before setup the task waits in the queue; after setup it goes straight to the
			// worker.
			if (this.workHandler == null) {
				synchronized (this.pendingTasks) {
					this.pendingTasks.add(task);
				}
			} else {
				this.workHandler.post(task);
			}
		}
		return expectedCollectable;
	}

	private static boolean isCollectable(CpuCallback callback, int expectedData) {
		// Exactly one of bits 4 and 8 must be set: 5 passes because 5 & 12 = 4, while 12 fails and
		// 3 fails.
		return (callback != null) && ((expectedData & 0xF & 0xC) != 0) && ((expectedData & 0xF & 0xC) != 12);
	}

	public void scheduleRemove(final CpuCallback callback) {
		if (callback != null) {
			Runnable task = new Runnable() {
				public void run() {
					CpuDataCollector.this.sampler.remove(callback);
				}
			};
			if (this.workHandler == null) {
				synchronized (this.pendingTasks) {
					this.pendingTasks.add(task);
				}
			} else {
				this.workHandler.post(task);
			}
		}
	}

	public boolean scheduleWrite(final CpuCallback callback, final int expectedData) {
		boolean expectedWriteable = isCollectable(callback, expectedData);
		if (expectedWriteable) {
			Runnable task = new Runnable() {
				public void run() {
					CpuDataCollector.this.sampler.write(callback, expectedData);
				}
			};
			if (this.workHandler == null) {
				synchronized (this.pendingTasks) {
					this.pendingTasks.add(task);
				}
			} else {
				this.workHandler.post(task);
			}
		}
		return expectedWriteable;
	}

	private int calculateIndex(int freq, int cpuUsage) {
		return this.calculator.calculate(freq, cpuUsage);
	}

	final void collectData(int curFreq, List<CpuCallback> callbacks, CpuReading cpuReading) {
		// Flag 2 turns on per-detail data and flag 1 turns on the computed index; without flag 1
		// the index is 0.
		boolean withDetails = this.sampler.isEnabled(2);
		cpuReading.setWithDetails(withDetails);
		int cpuUsage = cpuReading.getTotal();
		List<CpuReading.Detail> details = withDetails ? cpuReading.getDetails() : null;
		int index = this.sampler.isEnabled(1) ? calculateIndex(curFreq, cpuUsage) : 0;

		// All callbacks share this one result object.
		CpuResult cpuResult = new CpuResult(index, cpuUsage, details);
		for (CpuCallback callback : callbacks)
			callback.onCpuResult(cpuResult);
	}
}
