/*
 * Forwards deeplink event maps to one of two optional logging SDKs, found at runtime by reflection
 * through the context's class loader. The constructor first tries the custom-log classes and stops
 * there when all of them resolve. When any step fails, it logs the failure and then tries the
 * sensor classes, leaving unresolved members null. sendDeeplinkEvent drops a repeat of the last
 * non-custom type and id and checks that the chosen SDK has started. When no cookie exists yet it
 * requests a page view first, then sends the event either immediately or after three seconds.
 * Checked reflection exceptions are logged, not rethrown.
 */
package jp.co.weltalin.approach;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import jp.co.weltalin.approach.data.ApproachLogInfo;

public class SensorEventBridge {

    /**
     * Sensor-side classes, instances and methods; they stay null when the custom-log classes all
     * resolve.
     */
    private Class<?> smartSensorClass = null;
    private Class<?> beaconerClass = null;
    private Class<?> pvRequestClass = null;
    private Object smartSensorInstance = null;
    private Object beaconerInstance = null;
    private Object pvRequestInstance = null;
    private Method smartSensorIsStarted = null;
    private Method doEventBeaconMethod = null;
    private Method pvRequestMethod = null;
    private Method getBcookieMethod = null;

    /**
     * Custom-log side; fields set before a failing step keep their values, so a partly resolved
     * custom side still selects that branch in sendDeeplinkEvent.
     */
    private Class<?> customLoggerClass = null;
    private Class<?> customLogSenderClass = null;
    private Class<?> customLogPvRequestClass = null;
    private Object customLoggerInstance = null;
    private Object customLogSenderInstance = null;
    private Object customLogPvRequestInstance = null;
    private Method customLoggerIsStarted = null;
    private Method logEventMethod = null;
    private Method customPvRequestMethod = null;
    private Method getEICookieMethod = null;

    private ClassLoader classLoader = null;
    private Context context;
    /**
     * Type and id of the last non-custom event that carried an id, used to drop an immediate
     * repeat.
     */
    private String lastDeeplinkId = "";
    private String lastAppType = "";

    /**
     * Runs the reflection setup right away, so each new instance repeats the class lookups.
     */
    public SensorEventBridge(@NonNull Context context) {
        this.context = context;
        classLoader = context.getClassLoader();
        try {
            customLoggerClass = classLoader.loadClass("jp.co.weltalin.android.customlog.CustomLogger");
            if (customLoggerClass == null) {
                return;
            }

            // getInstance is static, so it is invoked with a null receiver.
            Method m = customLoggerClass.getMethod("getInstance");
            customLoggerInstance = m.invoke(null);

            m = customLoggerClass.getMethod("isStarted");
            customLoggerIsStarted = m;

            customLogSenderClass = classLoader.loadClass("jp.co.weltalin.android.customlog.CustomLogSender");
            if (customLogSenderClass == null) {
                return;
            }

            Constructor<?> c = customLogSenderClass.getConstructor(Context.class, String.class, String.class);
            // The sender is built with the context, an empty string and a fixed numeric string;
            // the sensor beaconer below gets the same arguments.
            customLogSenderInstance = c.newInstance(this.context, "", "0000000000");

            m = customLogSenderClass.getMethod("logEvent",String.class, HashMap.class);
            logEventMethod = m;

            customLogPvRequestClass = classLoader.loadClass("jp.co.weltalin.android.customlog.CustomLogPvRequest");
            if (customLogPvRequestClass == null) {
                return;
            }

            c = customLogPvRequestClass.getConstructor(Context.class);
            customLogPvRequestInstance = c.newInstance(this.context);

            m = customLogPvRequestClass.getMethod("pvRequest", String.class, String.class);
            customPvRequestMethod = m;

            m = customLogPvRequestClass.getMethod("getEICookie");
            getEICookieMethod = m;

            // CustomLogger is available, so Smart Sensor is not set up.
            return;
        } catch (InvocationTargetException e) {
            // Any failure in the custom-log setup ends up in one of these handlers and then falls
            // through to the sensor setup below.
            ApproachLogger.log("ApproachSmartSensor", "Invocation error.(constructor)");
        } catch (IllegalAccessException e) {
            ApproachLogger.log("ApproachSmartSensor", "Illegal access error.(constructor)");
        } catch (InstantiationException e) {
            ApproachLogger.log("ApproachSmartSensor", "No such class: CustomLogSender");
        } catch (NoSuchMethodException e) {
            ApproachLogger.log("ApproachSmartSensor","Not such method: logEvent");
        } catch (ClassNotFoundException e) {
            ApproachLogger.log("ApproachSmartSensor", "CustomLogger SDK class not exists.");
        }

        try {
            // Reached only after the custom-log setup failed at some step, possibly after some
            // custom-log fields were already filled.
            smartSensorClass = classLoader.loadClass("jp.co.weltalin.android.yssens.YSmartSensor");
            if (smartSensorClass == null) {
                return;
            }
            Method m = smartSensorClass.getMethod("getInstance");
            smartSensorInstance = m.invoke(null);

            m = smartSensorClass.getMethod("isStarted");
            smartSensorIsStarted = m;

            beaconerClass = classLoader.loadClass("jp.co.weltalin.android.yssens.YSSensBeaconer");
            if (beaconerClass == null) {
                return;
            }

            Constructor<?> c = beaconerClass.getConstructor(Context.class, String.class, String.class);
            beaconerInstance = c.newInstance(this.context, "", "0000000000");

            m = beaconerClass.getMethod("doEventBeacon",String.class, HashMap.class);
            doEventBeaconMethod = m;

            pvRequestClass = classLoader.loadClass("jp.co.weltalin.android.yssens.YSSensPvRequest");
            if (pvRequestClass == null) {
                return;
            }

            c = pvRequestClass.getConstructor(Context.class);
            pvRequestInstance = c.newInstance(this.context);

            m = pvRequestClass.getMethod("pvRequest", String.class, String.class);
            pvRequestMethod = m;

            m = pvRequestClass.getMethod("getBcookie");
            getBcookieMethod = m;
        } catch (InvocationTargetException e) {
            // A failure here leaves the remaining sensor fields null; sendDeeplinkEvent
            // null-checks each field before use.
            ApproachLogger.log("ApproachSmartSensor", "Invocation error.(constructor)");
        } catch (IllegalAccessException e) {
            ApproachLogger.log("ApproachSmartSensor", "Illegal access error.(constructor)");
        } catch (InstantiationException e) {
            ApproachLogger.log("ApproachSmartSensor", "No such class: YSSensBeaconer");
        } catch (NoSuchMethodException e) {
            ApproachLogger.log("ApproachSmartSensor","Not such method: doEventBeacon");
        } catch (ClassNotFoundException e) {
            ApproachLogger.log("ApproachSmartSensor", "Smart Sensor SDK class not exists.");
        }
    }

    public void sendDeeplinkEvent(@NonNull final HashMap<String,String> params) {

        // Deduplication applies to every type except CUSTOM, and only when ap_dlid is present. For
        // example, two calls in a row with the same type and id send once, but one id, then
        // another id, then the first again send all three.
        if (params != null) {
            String appType = params.get("ap_type");

            if (!appType.equals(ApproachLogInfo.AP_TYPES.CUSTOM)) {
                String deeplinkId = params.get("ap_dlid");

                if (deeplinkId != null) {
                    if (lastAppType != null && lastDeeplinkId != null) {
                        if (appType.equals(lastAppType) && deeplinkId.equals(lastDeeplinkId)) {
                            return;
                        }
                    }
                    // The pair is recorded before any SDK check, so a call that later returns
                    // because the SDK has not started still suppresses the same pair next time.
                    lastAppType = appType;
                    lastDeeplinkId = deeplinkId;
                }
            }
        }

        // Using SmartSensor or CustomLogger
        if (customLoggerInstance != null || customLogPvRequestInstance != null) {
            // Non-null custom-log objects choose this branch even if sensor objects were also
            // created.
            try {
                // Skips the check when isStarted did not resolve, and returns when the logger
                // reports that it has not started.
                if (customLoggerInstance != null && customLoggerIsStarted != null) {
                    if (!(boolean)customLoggerIsStarted.invoke(customLoggerInstance)) {
                        ApproachLogger.log("ApproachSmartSensor", "CustomLogger has not yet started.");
                        return;
                    }
                }

                // Nothing is sent unless the page-view object and both of its methods resolved.
                if (customLogPvRequestInstance != null && customPvRequestMethod != null && getEICookieMethod != null) {
                    // When getEICookie returns null, a page-view request goes out first and the
                    // event follows after the delay; otherwise the event is sent at once.
                    if (getEICookieMethod.invoke(customLogPvRequestInstance) == null) {
                        customPvRequestMethod.invoke(customLogPvRequestInstance, new String("0000000000"), new String(""));
                        // Call logEvent after a 3-second delay.
                        Handler handler = new Handler();
                        // new Handler() binds to the calling thread's Looper, so this path must
                        // run on a Looper thread; the task runs on that thread after 3000 ms.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (customLogSenderInstance != null && logEventMethod != null) {
                                        // A copy of params is sent, so later changes to the
                                        // caller's map do not reach the SDK.
                                        logEventMethod.invoke(customLogSenderInstance, new String("deeplink"), new HashMap<String, String>(params));
                                    }
                                } catch (InvocationTargetException e) {
                                    ApproachLogger.log("ApproachSmartSensor", "Invocation error.(CustomLogger sendEvent)");
                                } catch (IllegalAccessException e) {
                                    ApproachLogger.log("ApproachSmartSensor", "Illegal access error.(CustomLogger sendEvent)");
                                }
                            }
                        }, 3000);
                    } else {
                        if (customLogSenderInstance != null && logEventMethod != null) {
                            logEventMethod.invoke(customLogSenderInstance, new String("deeplink"), new HashMap<String, String>(params));
                        }
                    }
                }
            } catch (InvocationTargetException e) {
                // Exceptions thrown inside the SDK arrive wrapped as InvocationTargetException and
                // are only logged; the event is lost.
                ApproachLogger.log("ApproachSmartSensor", "Invocation error.(CustomLogger sendEventBeacon)");
            } catch (IllegalAccessException e) {
                ApproachLogger.log("ApproachSmartSensor", "Illegal access error.(CustomLogger sendEventBeacon)");
            }
        } else {
            // Sensor branch, taken when neither custom-log instance exists; it mirrors the
            // custom-log flow using isStarted, getBcookie, pvRequest and doEventBeacon.
            try {
                // When the sensor classes did not resolve, every check below fails and the call
                // does nothing.
                if (smartSensorInstance != null && smartSensorIsStarted != null) {
                    if (!(boolean)smartSensorIsStarted.invoke(smartSensorInstance)) {
                        ApproachLogger.log("ApproachSmartSensor", "Smart Sensor has not yet started.");
                        return;
                    }
                }

                if (pvRequestInstance != null && pvRequestMethod != null && getBcookieMethod != null) {
                    if (getBcookieMethod.invoke(pvRequestInstance) == null) {
                        // Same fixed page-view arguments as the custom-log branch; the beacon
                        // follows after 3000 ms on the caller's Looper.
                        pvRequestMethod.invoke(pvRequestInstance, new String("0000000000"), new String(""));
                        // Call doEventBeacon after a 3-second delay.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (beaconerInstance != null && doEventBeaconMethod != null) {
                                        doEventBeaconMethod.invoke(beaconerInstance, new String("deeplink"), new HashMap<String, String>(params));
                                    }
                                } catch (InvocationTargetException e) {
                                    ApproachLogger.log("ApproachSmartSensor", "Invocation error.(SmartSensor sendEventBeacon)");
                                } catch (IllegalAccessException e) {
                                    ApproachLogger.log("ApproachSmartSensor", "Illegal access error.(SmartSensor sendEventBeacon)");
                                }
                            }
                        }, 3000);
                    } else {
                        if (beaconerInstance != null && doEventBeaconMethod != null) {
                            // The cookie is already present, so the beacon goes out immediately
                            // with a copy of params.
                            doEventBeaconMethod.invoke(beaconerInstance, new String("deeplink"), new HashMap<String, String>(params));
                        }
                    }
                }
            } catch (InvocationTargetException e) {
                ApproachLogger.log("ApproachSmartSensor", "Invocation error.(SmartSensor sendEventBeacon)");
            } catch (IllegalAccessException e) {
                ApproachLogger.log("ApproachSmartSensor", "Illegal access error.(SmartSensor sendEventBeacon)");
            }
        }
    }
}
