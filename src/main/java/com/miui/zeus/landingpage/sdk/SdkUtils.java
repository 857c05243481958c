/*
 * Static helpers shared across the SDK: null checks, package and app-name lookups, orientation,
 * parameter encryption and two call throttles. Both throttles share one lazily created map of
 * last-call times in milliseconds. isDuplicateCall uses plain names as keys and isRateLimited adds
 * a suffix, so the two checks never share an entry.
 */
package com.miui.zeus.landingpage.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SdkUtils {
    // 按 key 记录上次调用的时间
    private static Map<String, Long> cooldownTimes;

    // requireNonNull 的实现
    public static <T> T requireNonNull(T obj, Object message) {
        if (obj == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return obj;
    }

    //获取手机上安装的所有软件的包名
    public static List<String> getInstalledPackageNames(Context context) {
        List<String> packNames = new ArrayList<>();
        // Flag 0 asks for no extra details; package visibility rules on newer Android versions can
        // shorten the list.
        List<ApplicationInfo> appInfos = context.getPackageManager().getInstalledApplications(0);
        for (ApplicationInfo appInfo : appInfos) {
            packNames.add(appInfo.packageName);
        }
        return packNames;
    }

    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            return (String) pm.getApplicationLabel(context.getApplicationInfo());// 通过PackageManager获取应用名称
        } catch (Exception e) {
            Logger.debug("getAppName() called with: context = [" + context + "]");
            // Any failure yields an empty string instead of propagating.
            return "";
        }
    }


    /**
     * 检查同一 key 是否在短时间内被调用多次
     * 与上次的调用时间比较来判断，
     * 间隔大于0且小于1000毫秒才判定为重复调用。
     */
    public static boolean isDuplicateCall(String name) {
        if (cooldownTimes == null) {
            cooldownTimes = new HashMap<>();
        }
        // 获取当前时间
        Long now = System.currentTimeMillis();
        // 检查这次访问是否在1000毫秒内
        if (cooldownTimes.containsKey(name)) {
            Long last = cooldownTimes.get(name);
            if (last != null) {
                long duration = now - last;
                // A call counts as a repeat only when it comes strictly between 0 and 1000 ms
                // after the stored time, and a repeat does not update that time. Example: calls at
                // 0, 600 and 1100 ms return false, true and false.
                if (0 < duration && duration < 1000) {
                    return true;
                }
            }
        }
        // 更新调用时间
        cooldownTimes.put(name, now);
        return false;
    }

    /**
     * 同一接口在间隔时间内只能执行一次
     * @param name 接口名
     * @param interval 间隔时间（秒）
     * @return 是否在间隔
     */
    public static boolean isRateLimited(String name,double interval) {
        if (cooldownTimes == null) {
            cooldownTimes = new HashMap<>();
        }
        // 获取当前时间
        Long now = System.currentTimeMillis();
        // 检查这次访问是否在间隔时间内
        String key = name+"_callInterval";
        if (cooldownTimes.containsKey(key)) {
            Long last = cooldownTimes.get(key);
            if (last != null) {
                long duration = now - last;
                // interval is in seconds. Example: an interval of 2.5 blocks calls within 2500 ms
                // of the last accepted call, while a duration of 0 is not treated as limited.
                if (0 < duration && duration < interval * 1000) {
                    return true;
                }
            }
        }
        // 更新调用时间
        cooldownTimes.put(key, now);
        return false;
    }

    /**
     * 判断屏幕是否为竖屏
     */
    public static boolean isPortrait(Activity activity) {
        // Any orientation other than portrait returns false.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static String encryptParams(String appKey, Map<String, Object> map) {
        // The map is serialized to JSON text before encryption.
        JSONObject jsonObject = new JSONObject(map);
        // Only the first 16 characters of the app key are passed to encrypt, so the key must be at
        // least 16 characters long or substring throws.
        String aesKey = appKey.substring(0, 16);
        return com.ixtevo.common.security.CryptoUtils.encrypt(aesKey, jsonObject.toString());
    }


}
