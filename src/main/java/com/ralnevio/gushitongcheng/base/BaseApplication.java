/*
 * The application object holds process-wide state. In onCreate it records itself as a static
 * singleton, measures the screen, starts push and crash handling, and sets the cache directories
 * for the image and HTTP layers. Four named preference stores are created on first use and shared
 * after that. The home, errand and login beans are cached in memory and, when null, read back from
 * those stores by key. Under memory pressure onTrimMemory clears the bitmap memory cache and drops
 * the home bean. getInstance returns null until onCreate has run.
 */
package com.ralnevio.gushitongcheng.base;

import android.content.Context;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;
import android.util.SparseArray;

import cn.jpush.android.api.JPushInterface;

import com.ralnevio.gushitongcheng.core.bitmap.BitmapConfig;
import com.ralnevio.gushitongcheng.core.http.HttpConfig;
import com.ralnevio.gushitongcheng.core.utils.OLog;
import com.ralnevio.gushitongcheng.core.utils.PreferenceUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.core.utils.SystemTool;
import com.ralnevio.gushitongcheng.core.widget.App;
import com.ralnevio.gushitongcheng.data.HomeResultBean;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.ProviceBean;
import com.ralnevio.gushitongcheng.data.delivery.RunErrandsMainBean;
import com.ralnevio.gushitongcheng.data.find.ProdTypePartBean;
import com.ralnevio.gushitongcheng.utils.ParsProviceXml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseApplication extends App {
    public static volatile HashMap<String, Integer> integerCache = new HashMap<String, Integer>();
    private static BaseApplication instance;
    /**
     * Static preference holders are shared by every caller. Each getter builds its store on the
     * first call and re-initialises the same object with the caller's context on later calls.
     */
    private static PreferenceUtils sysPreference;
    private static PreferenceUtils userPreference;
    private static PreferenceUtils plateformPreference;
    private static PreferenceUtils splashPreference;
    /**
     * The parsed province list is kept static, so the XML parse only runs again while this list is
     * null or empty.
     */
    private static List<ProviceBean> staticProvinces;
    /**
     * The screen size in pixels is filled by initScreenSize during onCreate and stays 0 before
     * that.
     */
    public static int screenWidth;
    public static int screenHeight;
    public Handler handler = new Handler();
    private HomeResultBean homeResultBean;
    private RunErrandsMainBean runErrandsMainBean;
    private LoginBean loginBean;
    private List<ProviceBean> provinces;
    private boolean flag;

    public static BaseApplication getInstance() {
        return instance;
    }

    private void initScreenSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * Dropping homeResultBean loses nothing for good, because getHomeResultBean reads it again
     * from the platform preference store under the same key.
     */
    private void releaseMemory() {
        if (BitmapConfig.memoryCache != null) {
            BitmapConfig.memoryCache.clean();
        }
        if(homeResultBean!=null){
            homeResultBean = null;
        }
        System.gc();
    }

    private SparseArray<ProdTypePartBean> prodTypeParts = new SparseArray<ProdTypePartBean>();

    public SparseArray<ProdTypePartBean> getProdTypeParts() {
        return prodTypeParts;
    }

    /**
     * The first call creates the store named "APP_SYS_INFO". Later calls re-run init on that same
     * object, so all callers get one shared instance.
     */
    public PreferenceUtils getSysPreference(Context context) {
        if (sysPreference == null) {
            sysPreference = new PreferenceUtils(context, "APP_SYS_INFO");
        } else {
            if (sysPreference != null) {
                sysPreference.init(context, "APP_SYS_INFO");
            }
        }
        return sysPreference;
    }

    public void setHomeResultBean(HomeResultBean homeResultBean) {
        this.homeResultBean = homeResultBean;
    }

    public void setLoginBean(LoginBean loginBean) {
        this.loginBean = loginBean;
    }

    public void setRunErrandsMainBean(RunErrandsMainBean runErrandsMainBean) {
        this.runErrandsMainBean = runErrandsMainBean;
    }

    public void setProvinces(List<ProviceBean> provinces) {
        this.provinces = provinces;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can load
        // by the time onCreate and everything it calls run.
        MultiDex.install(this);
    }

    public PreferenceUtils getUserPreference(Context context) {
        if (userPreference == null) {
            userPreference = new PreferenceUtils(context, "APP_USER_INFO");
        } else {
            if (userPreference != null) {
                userPreference.init(context, "APP_USER_INFO");
            }
        }
        return userPreference;
    }

    public PreferenceUtils getPlateformPreference(Context context) {
        if (plateformPreference == null) {
            plateformPreference = new PreferenceUtils(context, "APP_PLATEFORM_INFO");
        } else {
            if (plateformPreference != null) {
                plateformPreference.init(context, "APP_PLATEFORM_INFO");
            }
        }
        return plateformPreference;
    }

    public HomeResultBean getHomeResultBean() {
        // Lazy load: if the preference store has no saved home object, this returns null and tries
        // the store again on the next call.
        if (homeResultBean == null) {
            homeResultBean = (HomeResultBean) getPlateformPreference(this).getObject("APP_PLATEFORM_HOME_INDEX_KEY_NEW1");
        }
        return homeResultBean;
    }

    public PreferenceUtils getSplashPreference(Context context) {
        if (splashPreference == null) {
            splashPreference = new PreferenceUtils(context, "APP_SPLASH_INFO");
        } else {
            if (splashPreference != null) {
                splashPreference.init(context, "APP_SPLASH_INFO");
            }
        }
        return splashPreference;
    }

    public RunErrandsMainBean getRunErrandsMainBean() {
        // Like the home bean, a null result here is not remembered, so each call retries the
        // platform store until a saved object appears.
        if (runErrandsMainBean == null) {
            runErrandsMainBean = (RunErrandsMainBean) getPlateformPreference(this).getObject("APP_PLATEFORM_RUNER_INDEX_KEY");
        }
        return runErrandsMainBean;
    }

    public LoginBean getLoginBean() {
        if (loginBean == null) {
            // The login bean comes from the user store, not the platform store, under its own key.
            loginBean = (LoginBean) getUserPreference(this).getObject("APP_USER_KEY");
        }
        return loginBean;
    }

    /**
     * The area this app serves; searches are limited to it. It is the area 1 that the main search
     * (SearchActivity) names.
     */
    public int getAreaId() {
        return 1;
    }

    public String getSystemInfo() {
        return SystemTool.getSystemInfo();
    }

    public String getDeviceIdString() {
        return SystemTool.getDeviceId(instance);
    }

    public String getLoginUserId() {
        // Falls back to "0" when there is no bean or its id is empty. It reads the field directly
        // instead of calling getLoginBean, so it never triggers a reload from preferences.
        return loginBean != null && !StringUtils.isEmpty(loginBean.id) ? loginBean.id : "0";
    }

    public List<ProviceBean> loadProvinceList() {
        // A cached list is reused only when it is non-empty. An empty parse result makes the next
        // call parse the XML again.
        if (staticProvinces != null && staticProvinces.size() > 0) {
            return staticProvinces;
        } else {
            staticProvinces = new ArrayList<ProviceBean>();
            staticProvinces = ParsProviceXml.parse(instance);
            return staticProvinces;
        }
    }

    public List<ProviceBean> getProvinces() {
        return provinces;
    }

    public boolean isFlag() {
        return flag;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is set first because the JPush init below and later calls such as
        // getDeviceIdString and loadProvinceList pass it as the context.
        instance = this;
        initScreenSize();
        JPushInterface.setDebugMode(true);
        JPushInterface.init(instance);
        // Both cache paths are set during onCreate, before any activity starts loading images or
        // sending requests through these config classes.
        BitmapConfig.cachePath = "com.ralnevio.gushitongcheng/ImageCache";
        HttpConfig.cachePath = "com.ralnevio.gushitongcheng/HttpCache";
        CrashHandler.init(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_MODERATE and the stronger COMPLETE level are the only ones that trigger the
        // release. The RUNNING_*, UI_HIDDEN and BACKGROUND levels are below it and are ignored.
        if (level >= TRIM_MEMORY_MODERATE) {
            OLog.debug("onTrimMemory");
            releaseMemory();
        }
    }

}
