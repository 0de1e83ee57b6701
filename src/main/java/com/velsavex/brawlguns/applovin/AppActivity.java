/*
 * Hosts the Cocos2d-x game screen, relays ad and purchase results from SdkBridge to the game's
 * JavaScript, and forwards lifecycle events to SdkBridge. The listener fields are handed to
 * SdkBridge.init in onCreate. Each overridden callback posts a Runnable through
 * mActivity.runOnGLThread, and that Runnable calls Cocos2dxJavascriptJavaBridge.evalString on a
 * cc.NativeCallBack function. Status 1 marks completion and 2 marks failure in both videoCallBack
 * and purchaseCallBack.
 */
package com.velsavex.brawlguns.applovin;

import aa.b.c.SdkBridge;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.velsavex.common.LogUtil;
import com.velsavex.sdk.IAdListeners;
import com.velsavex.sdk.ILoginListeners;
import com.velsavex.sdk.IPayListeners;
import com.velsavex.sdk.IShareListeners;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AppActivity extends Cocos2dxActivity {

    /**
     * Only ad results whose type equals "Video" reach the game, while sendEvent forwards every
     * message whatever its type.
     */
    private IAdListeners iAdListeners = new IAdListeners() {

        @Override
        public void doFail(final String type, final String err) {
            try {
                // mActivity is assigned in onCreate; a callback arriving while it is still null
                // throws a NullPointerException that the catch below prints and drops.
                mActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        if (type.equals("Video")) {
                            LogUtil.debug("JNIHelper", "<<<<<:cocos 平台广告播放成功回调");
                            // err is escaped so a quote cannot close the JS literal early; err
                            // it's is sent as it\'s.
                            Cocos2dxJavascriptJavaBridge.evalString("cc.NativeCallBack.videoCallBack(2,'" + escapeJs(err) + "')");
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void doComplete(final String type) {
            try {
                mActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        if (type.equals("Video")) {
                            LogUtil.debug("JNIHelper", "<<<<<:cocos 平台广告播放失败回调");
                            // type is inserted unescaped, but this branch only runs when it equals
                            // "Video", which needs no escaping.
                            Cocos2dxJavascriptJavaBridge.evalString("cc.NativeCallBack.videoCallBack(1,'" + type + "')");
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void sendEvent(final String eventName, final String msg) {
            // The inherited sendEvent runs first; eventName is not passed to the game, only the
            // escaped msg.
            super.sendEvent(eventName, msg);
            com.velsavex.common.LogUtil.debug("VivoAd", msg);
            try {
                mActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("cc.NativeCallBack.sendEvent('" + escapeJs(msg) + "')");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


	/**
	 * The login and share listeners override nothing and keep the inherited behaviour.
	 */
	private ILoginListeners iLoginListeners = new ILoginListeners() {
	};
	private IShareListeners iShareListeners = new IShareListeners() {
	};
	/**
	 * Purchase outcomes reach purchaseCallBack with status 2 for failure and 1 for completion,
	 * with the result text escaped in both.
	 */
	private IPayListeners iPayListeners = new IPayListeners() {
		@Override
		public void doFail(final String result) {
			try {
				mActivity.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxJavascriptJavaBridge.evalString("cc.NativeCallBack.purchaseCallBack(2,'" + escapeJs(result) + "')");
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void doComplete(final String result) {
			try {
				mActivity.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxJavascriptJavaBridge.evalString("cc.NativeCallBack.purchaseCallBack(1,'" + escapeJs(result) + "')");
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};



    Cocos2dxActivity mActivity = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
		// initSdk has an empty body, so this call does nothing; SdkBridge setup happens below.
		initSdk();

		// From API 28, the window may draw into the short-edge display cutout area, so the game
		// can fill notched screens.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			final WindowManager.LayoutParams attributes = getWindow().getAttributes();
			attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(attributes);
		}

		// An instance that is not the root of its task skips SdkBridge logging, init and
		// full-screen setup; the cutout mode above still applies.
		if (!isTaskRoot()) {
			return;
		}

      	SdkBridge.isLog(false);
       	SdkBridge.init(this, iAdListeners, iPayListeners, iLoginListeners, iShareListeners);
      	SdkBridge.fullScreen(this);

    }



    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
         // EGL config: 5-6-5 RGB, no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
         glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}

    private void initSdk() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        SdkBridge.doPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Full-screen mode is re-applied on every resume, not only at creation, before SdkBridge
        // gets the resume event.
        SdkBridge.fullScreen(this);
        SdkBridge.doResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SdkBridge.doRestart();
    }


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results go to SdkBridge after the framework handles them, so activities the SDK started
		// can report back.
		SdkBridge.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}


    /**
     * Resolves the label resource of this package. On any failure it prints the error and returns
     * null; for example, a labelRes of 0 makes getString throw a not-found exception. Because it
     * is static synchronized, concurrent calls serialize on the class.
     */
    public static synchronized String getAppName(Context context) {
        String appName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

    // Escapes a value for use inside a single-quoted JS string literal
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first, so the ones added by the later replacements are not
        // doubled again: a'b\ becomes a\'b\\. A null value returns null, which concatenation
        // writes as the text null inside the quotes.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

}
