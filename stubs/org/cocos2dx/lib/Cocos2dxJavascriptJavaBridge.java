// Stand-in for cocos2d-x's JavaScript bridge: scripts are logged and recorded in `evaluated`, not run (no script engine).
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    public static final List<String> evaluated = Collections.synchronizedList(new ArrayList<String>());

    public static int evalString(String script) {
        Log.d("Cocos2dxStandIn", "evalString " + script);
        evaluated.add(script);
        return 1;
    }
}
