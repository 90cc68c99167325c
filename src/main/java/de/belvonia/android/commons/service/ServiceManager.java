package de.belvonia.android.commons.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import roboguice.util.Ln;

/**
 * Binds to a service and runs a worker thread that calls {@link #onRun()} until the manager is
 * stopped ({@link #start(Context)}, {@link #stop()}). Work still queued when {@link #stop()} is called is still handed on if the
 * service is bound by then (subclasses see {@link #isStarted()} false then), else dropped; the service is unbound when the worker ends.
 * A {@link #start(Context)} before the old worker has ended leaves the queued work and the binding to the new worker.
 * <p>
 * Locks for {@link #lock(int)}: {@link #LOCK_SERVICE} guards binding and the service,
 * {@link #LOCK_SEND} the work with the bound service.
 */
public abstract class ServiceManager {
    protected static final int LOCK_SERVICE = 1;
    protected static final int LOCK_SEND = 2;

    /**
     * Binder the managed service returns in onBind, gives the service itself.
     */
    public static class ServiceBinder extends Binder {
        private final Service service;

        public ServiceBinder(Service service) {
            this.service = service;
        }

        public Service getService() {
            return service;
        }
    }

    /**
     * Volatile because the worker reads it outside this monitor; it starts as true, so a manager
     * that was never started counts as stopped.
     */
    protected volatile boolean isStopped = true;

    private final Class<? extends Service> serviceClass;
    /**
     * Indexed by the lock constant minus one. Both locks are always taken in the order
     * LOCK_SERVICE, then LOCK_SEND; keep that order to avoid a deadlock.
     */
    private final ReentrantLock[] locks = { new ReentrantLock(), new ReentrantLock() };
    /**
     * Await and signal need LOCK_SERVICE held.
     */
    private final Condition serviceBound = locks[LOCK_SERVICE - 1].newCondition();
    private final ServiceConnection connection = new ManagerServiceConnection();
    private volatile Service service;
    private boolean isBound;
    private Context context;
    private Thread runner;

    public ServiceManager(Class<? extends Service> serviceClass) {
        this.serviceClass = serviceClass;
    }

    /**
     * Called by the worker thread while not stopped or while there is work in the queue.
     */
    protected abstract void onRun() throws InterruptedException;

    protected abstract boolean isWorkInQueue();

    /**
     * Called by {@link #stop()}.
     */
    protected void onStop() {
    }

    /**
     * Called when the service got bound.
     */
    protected void doOnServiceConnected() {
    }

    /**
     * Called before the service gets unbound.
     */
    protected void doOnServiceUnbinding() {
    }

    /**
     * Binds to the service and starts the worker thread.
     */
    public synchronized void start(Context context) {
        if (runner != null) {
            throw new IllegalStateException("Already started.");
        }
        // The application context, because the binding outlives the caller.
        this.context = context.getApplicationContext();
        // Set before binding, so an old worker still ending sees the restart and keeps the
        // binding.
        isStopped = false;
        bindToService();
        runner = new Thread(new Runnable() {
            @Override
            public void run() {
                work();
            }
        }, getClass().getSimpleName());
        // Lowest priority, so the worker yields to the UI thread.
        runner.setPriority(Thread.MIN_PRIORITY);
        runner.start();
    }

    /**
     * Stops the manager; the worker hands on the queued work and then unbinds the service.
     */
    public synchronized void stop() {
        if (runner == null) {
            throw new IllegalStateException("Not started yet.");
        }
        isStopped = true;
        onStop();
        // Wakes a worker blocked in onRun() or waiting for the binding.
        runner.interrupt();
        // Cleared, so start() may be called again at once.
        runner = null;
        lock(LOCK_SERVICE);
        try {
            // Wakes a worker waiting for the binding so it rechecks isStopped.
            serviceBound.signalAll();
        } finally {
            unlock(LOCK_SERVICE);
        }
    }

    public boolean isStarted() {
        return !isStopped;
    }

    protected Service getService() {
        return service;
    }

    /**
     * Blocks until the service is bound, the binding failed or the manager is stopped.
     */
    protected void waitForServiceToBeBound() throws InterruptedException {
        lock(LOCK_SERVICE);
        try {
            // Waits only while a bind is pending: after a failed bindService, isBound is false and
            // this returns at once with no service.
            while (service == null && isBound && !isStopped) {
                serviceBound.await();
            }
        } finally {
            unlock(LOCK_SERVICE);
        }
    }

    protected void lock(int lock) {
        locks[lock - 1].lock();
    }

    protected void unlock(int lock) {
        locks[lock - 1].unlock();
    }

    private void work() {
        try {
            waitForServiceToBeBound();
            // No service (the bind failed or the manager stopped first): nothing runs, and finally
            // still unbinds.
            if (getService() == null) {
                return;
            }
            // a worker that a newer start() replaced leaves the work to the new one
            while (isStopped ? isWorkInQueue() : runner == Thread.currentThread()) {
                try {
                    onRun();
                } catch (InterruptedException e) {
                    // stop() interrupts a waiting onRun(): check again
                }
            }
        } catch (InterruptedException e) {
            Ln.d("Interrupted while waiting for the service.");
        } finally {
            unbindFromService();
        }
    }

    private void bindToService() {
        lock(LOCK_SERVICE);
        // Holding both locks means no send is running while the binding changes.
        lock(LOCK_SEND);
        try {
            // isBound records whether unbindService must be called later.
            isBound = context.bindService(new Intent(context, serviceClass), connection, Context.BIND_AUTO_CREATE);
            if (!isBound) {
                Ln.e("Binding to %s failed. Is it declared in the manifest?", serviceClass.getName());
            }
        } finally {
            unlock(LOCK_SEND);
            unlock(LOCK_SERVICE);
        }
    }

    private void unbindFromService() {
        lock(LOCK_SERVICE);
        lock(LOCK_SEND);
        try {
            // a newer start() keeps the binding
            if (!isStopped) {
                return;
            }
            if (service != null) {
                // Subclasses still see the service here, with both locks held.
                doOnServiceUnbinding();
            }
            if (isBound) {
                context.unbindService(connection);
            }
            isBound = false;
            service = null;
            // Wakes waiters so they see that no service is bound.
            serviceBound.signalAll();
        } finally {
            unlock(LOCK_SEND);
            unlock(LOCK_SERVICE);
        }
    }

    private class ManagerServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            lock(LOCK_SERVICE);
            try {
                // A connection arriving after unbinding is ignored; a binder of another type
                // leaves the service null.
                if (isBound && binder instanceof ServiceBinder) {
                    service = ((ServiceBinder) binder).getService();
                    doOnServiceConnected();
                }
                serviceBound.signalAll();
            } finally {
                unlock(LOCK_SERVICE);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            lock(LOCK_SERVICE);
            try {
                // isBound stays true, so with BIND_AUTO_CREATE the system may reconnect and
                // onServiceConnected sets the service again.
                service = null;
            } finally {
                unlock(LOCK_SERVICE);
            }
        }
    }
}
