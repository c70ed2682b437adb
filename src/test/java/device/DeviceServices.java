package device;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's part of services: the app's own services (those its manifest declares) are created,
 * started, bound, unbound, stopped and destroyed as the system does it, each step posted to the
 * main looper (Robolectric alone only records the calls). Other services go to Robolectric's record.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class DeviceServices extends ShadowContextImpl {

    /** A service that runs: its controller, whether it was started, and the connections bound to it. */
    static final class Running {
        ServiceController<? extends Service> controller;
        IBinder binder;
        boolean started;
        int startId;
        final List<ServiceConnection> connections = new ArrayList<>();
    }

    /**
     * Insertion order is kept, so stopAll destroys services in the order they were created.
     */
    static final Map<ComponentName, Running> running = new LinkedHashMap<>();

    /** The running instance of an app service, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends Service> T get(Class<T> cls) {
        Running r = running.get(new ComponentName(RuntimeEnvironment.getApplication(), cls));
        return r == null ? null : (T) r.controller.get();
    }

    /** Destroys what runs (when the app is closed, and when a test ends). */
    public static void stopAll() {
        // The loop runs over a copy, so the map may change while services are destroyed.
        for (Running r : new ArrayList<>(running.values())) r.controller.destroy();
        running.clear();
        // Steps still queued are dropped, so none runs against the cleared map.
        steps.clear();
    }

    private static ComponentName own(Intent intent) {
        Context app = RuntimeEnvironment.getApplication();
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        // Null for an intent that resolves to nothing or to another package's service; those calls
        // stay with Robolectric.
        if (info == null || info.serviceInfo == null || !app.getPackageName().equals(info.serviceInfo.packageName)) return null;
        return new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
    }

    private static final ArrayDeque<Runnable> steps = new ArrayDeque<>();
    private static boolean stepping;

    /** Queues a step for the main looper; steps run one after another in the order they came. */
    private static void post(Runnable step) {
        steps.add(step);
        // Each step posts its own drain, and whichever drain runs first empties the queue.
        new Handler(Looper.getMainLooper()).post(DeviceServices::step);
    }

    // A controller's lifecycle call may run the looper again; the steps queued meanwhile wait for the running one.
    private static void step() {
        // Re-entered from a lifecycle call, this returns, and the outer loop runs the newly queued
        // steps in order.
        if (stepping) return;
        stepping = true;
        try {
            for (Runnable step; (step = steps.poll()) != null; ) step.run();
        } finally {
            stepping = false;
        }
    }

    private static Running create(ComponentName name, Intent intent) {
        Running r = running.get(name);
        // a started service that stopped itself (stopSelf) and has no connection is gone: a new start creates it again
        if (r != null && r.connections.isEmpty() && org.robolectric.Shadows.shadowOf(r.controller.get()).isStoppedBySelf()) {
            running.remove(name);
            r.controller.destroy();
            r = null;
        }
        if (r != null) return r;
        r = new Running();
        try {
            // The service class needs a public no-argument constructor; failing that, this throws
            // IllegalStateException.
            Service service = (Service) Class.forName(name.getClassName()).newInstance();
            r.controller = ServiceController.of(service, intent);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The service is registered before onCreate, so get() finds it from inside onCreate.
        running.put(name, r);
        r.controller.create();
        return r;
    }

    private static void destroyIfIdle(ComponentName name) {
        Running r = running.get(name);
        if (r != null && !r.started && r.connections.isEmpty()) {
            running.remove(name);
            r.controller.destroy();
        }
    }

    @Implementation
    @Override
    protected ComponentName startService(Intent service) {
        // The call is recorded for Robolectric even when this method handles the service itself.
        ComponentName recorded = super.startService(service);
        ComponentName name = own(service);
        if (name == null) return recorded;
        // A copy, so changes the caller makes after this call don't reach the queued step.
        Intent intent = new Intent(service);
        post(() -> {
            Running r = create(name, intent);
            r.started = true;
            // Start ids count from 1 for each instance; a service created again starts over.
            r.controller.get().onStartCommand(intent, 0, ++r.startId);
        });
        return name;
    }

    @Implementation
    @Override
    protected boolean stopService(Intent service) {
        boolean recorded = super.stopService(service);
        ComponentName name = own(service);
        if (name == null) return recorded;
        Running r = running.get(name);
        // The started flag clears at once. Destruction waits for the looper and happens only when
        // no connection remains.
        if (r == null || !r.started) return false;
        r.started = false;
        post(() -> destroyIfIdle(name));
        return true;
    }

    @Implementation
    @Override
    protected boolean bindService(Intent service, ServiceConnection conn, int flags) {
        ComponentName name = own(service);
        if (name == null) return super.bindService(service, conn, flags);
        Intent intent = new Intent(service);
        post(() -> {
            Running r = running.get(name);
            // Without BIND_AUTO_CREATE, a bind to a service that isn't running does nothing,
            // though true was already returned.
            if (r == null && (flags & Context.BIND_AUTO_CREATE) == 0) return;
            r = create(name, intent);
            // onBind runs once per instance, and later binds get the same binder.
            if (r.binder == null) r.binder = r.controller.get().onBind(intent);
            r.connections.add(conn);
            conn.onServiceConnected(name, r.binder);
        });
        return true;
    }

    @Implementation
    @Override
    protected void unbindService(ServiceConnection conn) {
        // A connection whose bind step hasn't run yet isn't found here, so it goes to
        // Robolectric's record.
        for (Map.Entry<ComponentName, Running> e : running.entrySet()) {
            if (e.getValue().connections.remove(conn)) {
                ComponentName name = e.getKey();
                post(() -> destroyIfIdle(name));
                return;
            }
        }
        super.unbindService(conn);
    }
}
