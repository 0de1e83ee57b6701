/*
 * Adds the package name and, when the package manager can read this app's package info, its
 * version name and code to a request's parameters.
 */
package com.velsavex.statistics.params;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.velsavex.statistics.params.base.ParamProvider;

import java.util.Map;

/** App fields: package, version name and code. */
public class AndroidImportantParams implements ParamProvider {
    private final Context context;

    public AndroidImportantParams(Context context) {
        this.context = context;
    }

    @Override
    public void apply(Map<String, Object> params) {
        params.put("package_name", context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            params.put("app_version", info.versionName);
            params.put("app_version_code", info.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
