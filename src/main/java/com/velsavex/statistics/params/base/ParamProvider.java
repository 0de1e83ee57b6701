package com.velsavex.statistics.params.base;

import java.util.Map;

/** Adds its fields to the parameters of a request. */
public interface ParamProvider {
    void apply(Map<String, Object> params);
}
