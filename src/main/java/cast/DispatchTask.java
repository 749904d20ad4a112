/*
 * A single Runnable whose run() does one of several unrelated jobs, chosen by taskType. Case 0
 * reports an application status change to a cast session listener, and case 1 sets up a script
 * engine with message handlers and a timeout. Cases 2 and 3 hand the argument to the target, case
 * 4 stores a config lookup in an AtomicReference and wakes a waiter, and any other value installs
 * a connected measurement service. target and argument are untyped and cast in each case, so the
 * creator must pair them with the right type number.
 */
package cast;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.internal.ads.at;
import com.google.android.gms.internal.ads.b41;
import com.google.android.gms.internal.ads.gt;
import com.google.android.gms.internal.ads.h30;
import com.google.android.gms.internal.ads.ht;
import com.google.android.gms.internal.ads.ip1;
import com.google.android.gms.internal.ads.is1;
import com.google.android.gms.internal.ads.jk_2;
import com.google.android.gms.internal.ads.l30;
import com.google.android.gms.internal.ads.rs;
import com.google.android.gms.internal.ads.sk_2;
import com.google.android.gms.internal.ads.ts;
import com.google.android.gms.internal.ads.xa1;
import com.google.android.gms.internal.ads.xs;
import com.google.android.gms.internal.ads.ys;
import com.google.android.gms.internal.ads.zs;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import adsclient.AdsFlags;
import adsclient.ClientRunnable;
import adsinternal.AdsServices;
import adstasks.IndexedRunnable;
import adsutil.AdsLog;
import adsutil.UiThread;
import castinternal.ApplicationStatus;
import cast.internal.Helpers;
import cast.internal.Logger;
import common.Preconditions;
import measurement.ConfigFlags;
import measurement.ConnectionState;
import measurement.MeasurementLogger;
import measurement.MeasurementRuntime;
import measurement.MeasurementService;
import measurement.RuntimeComponent;
import measurement.ServiceClient;
import tasks.TaskCompletion;
import values.ValueHolder;

public final class DispatchTask implements Runnable {
    public final Object argument;
    public final Object target;
    public final int taskType;

    /**
     * This constructor and the next store the same three values and differ only in parameter
     * order.
     */
    public DispatchTask(int taskType, Object target, Object argument) {
        this.taskType = taskType;
        this.target = target;
        this.argument = argument;
    }

    public DispatchTask(Object argument, Object target, int taskType) {
        this.taskType = taskType;
        this.argument = argument;
        this.target = target;
    }

    /**
     * Always builds a type-1 task, with the ht as target and the gt as argument.
     */
    public DispatchTask(ht target, gt argument) {
        this.taskType = 1;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0: {
                SessionHolder sessionHolder = (SessionHolder) this.target;
                ApplicationStatus applicationStatus = (ApplicationStatus) this.argument;

                CastSessionManager manager = sessionHolder.manager;
                Logger logger = CastSessionManager.LOG;

                // hasChanged is cleared only when the new text equals the stored one, and a
                // different text is stored on the manager before the listener is called.
                boolean hasChanged = true;
                String newStatusText = applicationStatus.statusText;
                String currentStatus = manager.applicationStatus;
                boolean areEqual = Helpers.areEqual(newStatusText, currentStatus);

                if (!areEqual) {
                    manager.applicationStatus = newStatusText;
                } else {
                    hasChanged = false;
                }

                Object[] args = {Boolean.valueOf(hasChanged), Boolean.valueOf(manager.firstApplicationStatusUpdate)};
                logger.debug("hasChanged=%b, mFirstApplicationStatusUpdate=%b", args);

                CastApi.Listener listener = manager.listener;
                // A first update fires even when its text is unchanged, for example a first update
                // that repeats the stored text, but a second identical update does not.
                if (listener != null && (hasChanged || manager.firstApplicationStatusUpdate)) {
                    listener.onApplicationStatusChanged();
                }
                // This is cleared after every update, even with no listener set, so the
                // first-update override applies at most once.
                manager.firstApplicationStatusUpdate = false;
                break;
            }
            case 1: {
                ht javascriptFactory = (ht) this.target;
                gt engineCallback = (gt) this.argument;
                javascriptFactory.getClass();
                AdsServices.INSTANCE.clock.getClass();
                // This start time goes to the xs listener, the /jsLoaded handler and the at
                // timeout task below, and xs and at also share the same list.
                long currentTimeMillis = System.currentTimeMillis();
                ArrayList list = new ArrayList<>();
                AdsLog.debug("loadJavascriptEngine > Before createJavascriptEngine");
                ts engine = null;
                Context context = javascriptFactory.b;
                l30 engineConfig = javascriptFactory.d;
                // If construction throws, the error is logged and reported, engineCallback.d() is
                // called, and no handler or timeout is set up.
                try {
                    engine = new ts(context, engineConfig);
                    AdsLog.debug("loadJavascriptEngine > After createJavascriptEngine");
                } catch (Throwable th) {
                    h30.e("Error creating webview.", th);
                    AdsServices.INSTANCE.errorReporter.report("SdkJavascriptFactory.loadJavascriptEngine", th);
                    engineCallback.d();
                    return;
                }
                AdsLog.debug("loadJavascriptEngine > Before setting new engine loaded listener");
                ts newEngine = engine;
                newEngine.a.v0().k = new xa1(2, new xs(currentTimeMillis, newEngine, engineCallback, javascriptFactory, list));
                AdsLog.debug("loadJavascriptEngine > Before registering GmsgHandler for /jsLoaded");
                newEngine.O("/jsLoaded", new ys(javascriptFactory, currentTimeMillis, engineCallback, newEngine));
                // The zs handler is added to listenerSet, which it also receives, and is
                // registered for /requestReload.
                b41 listenerSet = new b41(4);
                zs reloadHandler = new zs(javascriptFactory, newEngine, listenerSet);
                listenerSet.f(reloadHandler);
                AdsLog.debug("loadJavascriptEngine > Before registering GmsgHandler for /requestReload");
                newEngine.O("/requestReload", reloadHandler);
                String javascriptPath = javascriptFactory.c;
                AdsLog.debug("loadJavascriptEngine > javascriptPath: ".concat(String.valueOf(javascriptPath)));
                // A path ending in .js is wrapped in a minimal HTML page with a script tag, one
                // starting with <html> goes to IndexedRunnable, and any other path goes to
                // ClientRunnable, each passed to ts.b. A null path throws here.
                if (javascriptPath.endsWith(".js")) {
                    AdsLog.debug("loadJavascriptEngine > Before newEngine.loadJavascript");
                    String format = String.format("<!DOCTYPE html><html><head><script src=\"%s\"></script></head><body></body></html>", javascriptPath);
                    ts.b(new rs(0, format, newEngine));
                    AdsLog.debug("loadJavascriptEngine > After newEngine.loadJavascript");
                } else {
                    if (javascriptPath.startsWith("<html>")) {
                        AdsLog.debug("loadJavascriptEngine > Before newEngine.loadHtml");
                        ts.b(new IndexedRunnable(3, newEngine, javascriptPath));
                        AdsLog.debug("loadJavascriptEngine > After newEngine.loadHtml");
                    } else {
                        AdsLog.debug("loadJavascriptEngine > Before newEngine.loadHtmlWrapper");
                        ts.b(new ClientRunnable(4, newEngine, javascriptPath));
                        AdsLog.debug("loadJavascriptEngine > After newEngine.loadHtmlWrapper");
                    }
                }
                AdsLog.debug("loadJavascriptEngine > Before calling ADMOB_UI_HANDLER.postDelayed");
                Handler handler = UiThread.HANDLER;
                at timeoutTask = new at(currentTimeMillis, newEngine, engineCallback, javascriptFactory, list);
                jk_2 delayFlag = sk_2.c;
                // The delay is read from the flag registry as an Integer and unboxed, and
                // postDelayed treats it as milliseconds; it is posted only after all handlers are
                // registered.
                handler.postDelayed(timeoutTask, ((Integer) AdsFlags.INSTANCE.registry.get(delayFlag)).intValue());
                break;
            }
            case 2: {
                ((is1) this.target).p((ip1) this.argument);
                break;
            }
            case 3: {
                ((TaskCompletion) this.target).setResult(((ValueHolder) this.argument).getValue());
                break;
            }
            case 4: {
                AtomicReference atomicReference = (AtomicReference) this.target;
                // notify needs this monitor and runs in finally, so a thread waiting on the same
                // reference is woken even when the lookup throws.
                synchronized (atomicReference) {
                    try {
                        atomicReference.set(((MeasurementRuntime) ((RuntimeComponent) this.argument).runtime).config.lookup(((MeasurementRuntime) ((RuntimeComponent) this.argument).runtime).getAppInfo().getAppId(), ConfigFlags.LOOKUP_FLAG));
                    } finally {
                        ((AtomicReference) this.target).notify();
                    }
                }
                break;
            }
            default: {
                ConnectionState connectionState = (ConnectionState) this.argument;
                MeasurementService service = (MeasurementService) this.target;
                // connecting is always cleared under the lock. The service is stored, and
                // onConnected and flushPending are called after it, only when the client has no
                // service yet, so a second delivery keeps the first service.
                synchronized (connectionState) {
                    connectionState.connecting = false;
                    if (!connectionState.client.hasService()) {
                        MeasurementLogger measurementLogger = ((MeasurementRuntime) connectionState.client.runtime).logger;
                        MeasurementRuntime.ensureInitialized(measurementLogger);
                        measurementLogger.verbose.log("Connected to remote service");
                        ServiceClient serviceClient = connectionState.client;
                        serviceClient.verifyThread();
                        Preconditions.checkNotNull(service);
                        serviceClient.service = service;
                        serviceClient.onConnected();
                        serviceClient.flushPending();
                    }
                }
                break;
            }
        }
    }
}
