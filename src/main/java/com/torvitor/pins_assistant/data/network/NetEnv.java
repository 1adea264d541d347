/*
 * Maps each service interface to the server root it is built against, filling the map once from
 * the two baseUrl methods when the class loads and serving it through baseUrl.
 */
package com.torvitor.pins_assistant.data.network;

import com.torvitor.pins_assistant.app.utils.PinsLog;

import java.util.HashMap;
import java.util.Map;

public class NetEnv {

    /**
     * Keyed by the exact interface Class, so a lookup with any other class misses.
     */
    private static final Map<Class<?>, String> serviceBaseUrlMap= new HashMap<>();

    static {
        // Runs once at class load, so a later change of environment does not update these roots.
        serviceBaseUrlMap.put(APIService.class, APIService.baseUrl());
        serviceBaseUrlMap.put(LoginService.class, APIService.baseUrl());
        serviceBaseUrlMap.put(DoctorService.class, APIService.baseUrl());
        serviceBaseUrlMap.put(BusinessService.class, APIService.baseUrl());
        serviceBaseUrlMap.put(HomeService.class, APIService.baseUrl());
        serviceBaseUrlMap.put(PatientService.class, APIService.baseUrl());
        serviceBaseUrlMap.put(ReferService.class, APIService.baseUrl());
        serviceBaseUrlMap.put(JavaPinsDevApiService.class, JavaPinsDevApiService.baseUrl());
        serviceBaseUrlMap.put(KotlinPinsDevApiService.class, JavaPinsDevApiService.baseUrl());
    }

    /**
     * Returns the registered root and turns a missing key into the empty string and logs it, so
     * the result is never null; a null clazz fails at getName.
     */
    public static String baseUrl(Class clazz) {
        PinsLog.log("baseUrl: " + clazz.getName());
        String base = serviceBaseUrlMap.get(clazz);
        if (base == null) {
            base = "";
        }
        if (base.isEmpty()) {
            PinsLog.log("base url 错误" + clazz.getName());
        }
        return base;
    }
}
