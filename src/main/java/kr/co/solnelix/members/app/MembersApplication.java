/*
 * Application subclass that stores itself as a static instance in onCreate, caches the package
 * versionName, creates the FirebaseAnalytics instance at startup and passes itself to
 * LogUtil.setDebuging. getInstance returns null until onCreate has run. getTransformation loads
 * the cipher transformation name from a string resource lazily.
 */
package kr.co.solnelix.members.app;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import kr.co.solnelix.members.R;
import kr.co.solnelix.members.util.AppUtil;
import kr.co.solnelix.members.util.LogUtil;

public class MembersApplication extends Application {

    /**
     * Stays empty if the package lookup fails.
     */
    private String appVersion ="";

    private static MembersApplication sAppInstance;
    private FirebaseAnalytics mFirebaseAnalytics;

    private String transformation ="";


    @Override
    public void onCreate()
    {
        super.onCreate();
        initInstance();
        getFirebaseAnalytics();

        initDebug();
    }

    public static MembersApplication getInstance() {

        return sAppInstance;
    }

    private synchronized void initInstance() {
        sAppInstance = this;
        setAppVersion();
    }

    private void setAppVersion(){
        try {
            PackageInfo pkgInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion = pkgInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.INSTANCE.e(e);
        }

    }

    /**
     * Creates the analytics instance on first use and caches it. The method is synchronized so
     * concurrent first calls share one instance.
     */
    public synchronized FirebaseAnalytics getFirebaseAnalytics()
    {
        if(mFirebaseAnalytics == null)
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        return mFirebaseAnalytics;
    }


    private void initDebug() {
        LogUtil.INSTANCE.setDebuging(this);
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getTransformation() {

        // The resource is read only while the cached value fails AppUtil.isStrNotNull; after that
        // the cached value is reused.
        if(!AppUtil.INSTANCE.isStrNotNull(transformation))
            transformation = getResources().getString(R.string.tranlformation);

        return transformation;
    }

    public boolean isCipherApplyYN() {
        return true;
    }
}
