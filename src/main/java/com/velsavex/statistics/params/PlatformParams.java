package com.velsavex.statistics.params;

import com.velsavex.statistics.params.base.ParamProvider;

import java.util.Map;

/** Fields found by the startup routine (install and first-launch times). */
public class PlatformParams implements ParamProvider {
    private final Map<String, Object> fields;

    public PlatformParams(Map<String, Object> fields) {
        this.fields = fields;
    }

    @Override
    public void apply(Map<String, Object> params) {
        params.putAll(fields);
    }
}
