/*
 * Sets up the process-wide application object and the typed preference wrappers the rest of the
 * app reads and writes through. On start, onCreate initialises the map, push, analytics,
 * social-share and xUtils libraries, then opens two private SharedPreferences files, reads the
 * package version, installs the crash handler, creates the SD-card directories and builds a memory
 * bitmap cache and a disk cache. Other code reaches the instance through getInstance(), which
 * returns null until onCreate has run. Writes through ProfilePreferences or SettingPreferences
 * must follow the order beginEdit(), then setters, then apply(), all on one wrapper object,
 * because each getter of a wrapper builds a new one.
 */
package com.galnevel.naliwan.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.support.v4.util.LruCache;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qcloud.sdk.Constants;
import com.tencent.qcloud.timchat.MyApplication;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.galnevel.naliwan.disklrucache.SimpleDiskCache;
import com.galnevel.naliwan.messageerror.NlwAndroidException;
import com.galnevel.naliwan.utils.CrashHandler;
import com.galnevel.naliwan.utils.FileUtils;
import com.galnevel.naliwan.utils.ToastHelperUtils;

import java.io.File;

import org.xutils.x;

public class NlwApplication extends MyApplication implements NlwComponentContext {

    static final String TAG = "NlwApplication";

    static final String PREFERENCES_PROFILE = "profile_pref";
    static final String PREFERENCES_SETTING = "setting_pref";

    /**
     * 1024 * 1024 * 32 = 33,554,432 bytes (32 MiB); it is used only for the first open in
     * initDiskCache, while resetDiskCache reuses whatever maximum size the open cache reports.
     */
    private static final int DISK_CACHE_SIZE = 1024 * 1024 * 32;
    /**
     * Assigned in onCreate after the parent's onCreate returns, so it is null before that point.
     */
    private static NlwApplication sSingleton;
    private SharedPreferences mProfilePreferences;
    private SharedPreferences mSettingPreferences;
    private Config mConfig;

    /**
     * Both version fields are filled in onCreate; if the package lookup fails they hold "" and -1
     * instead of real values.
     */
    private String mAppVersionName;
    private int mAppVersionCode;
    private LruCache<String, Bitmap> mLruCache;
    private SimpleDiskCache mDiskCache;

    /**
     * Assigned only inside registToWX; it stays null until that method runs.
     */
    public IWXAPI mWxApi;

    /**
     * Returns null if called before onCreate has stored this instance, for example from code that
     * the parent's onCreate runs.
     */
    public static NlwApplication getInstance() {
        return sSingleton;
    }

    @Override
    public void onCreate() {
        SDKInitializer.initialize(this);
        super.onCreate();

        // Set only after super.onCreate(), so anything the parent's onCreate triggers cannot rely
        // on getInstance() yet.
        sSingleton = this;

        // 初始化 JPush
        JPushInterface.init(this);

        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "umeng", 1, "");

        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");

        x.Ext.init(this);
        // Both handles must exist before getProfilePreferences or getSettingPreferences is called,
        // because the wrappers read and edit these objects directly.
        mProfilePreferences = getSharedPreferences(PREFERENCES_PROFILE,
                Context.MODE_PRIVATE);
        mSettingPreferences = getSharedPreferences(PREFERENCES_SETTING,
                Context.MODE_PRIVATE);
        PackageInfo packageInfo = null;
        try {
            // Flag 0 asks for no extra package data; only versionCode and versionName are read
            // from the result.
            packageInfo = getPackageManager().getPackageInfo(getPackageName(),
                    0);
            mAppVersionCode = packageInfo.versionCode;
            mAppVersionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Fallback values when the package cannot be found: a code of -1 then also becomes the
            // version passed to SimpleDiskCache.open.
            mAppVersionCode = -1;
            mAppVersionName = "";
        }
        // Config declares no members, so this single instance carries no data; getConfig returns
        // this same object on every call.
        mConfig = new Config();

        // Installed before the directory and cache setup, so a failure in those later steps
        // already passes through the crash handler.
        CrashHandler.getInstance().init(getApplicationContext());

        // Order matters: initDiskCache reads mAppVersionCode, set above, and opens the thumbnails
        // directory that initFileDirectory tries to create first.
        initFileDirectory();
        initLruCache();
        initDiskCache();
    }

    @Override
    public void onBeingKickedLogout() {
        super.onBeingKickedLogout();
        // Sent after the parent's own handling; any receiver registered for the action
        // "broadcast_being_kicked_logout" gets it, using the application context so no activity
        // needs to be alive.
        getApplicationContext().sendBroadcast(new Intent("broadcast_being_kicked_logout"));
    }

    @Override
    protected void attachBaseContext(Context base) {
        // super.attachBaseContext must run first so the application has a base context for
        // MultiDex.install, which in turn runs before onCreate so classes in secondary dex files
        // can load there.
        super.attachBaseContext(base);
        // MultiDex 分包方法 必须最先初始化
        MultiDex.install(this);
    }

    @Override
    public void onTerminate() {
        // Cancels any toast still showing; Android calls onTerminate only in emulated process
        // environments, so on real devices this step is not reached.
        ToastHelperUtils.cancelToast();
        super.onTerminate();
    }


    /**
     * Builds the social SDK API object and registers the app ID with it; the result is kept in the
     * public mWxApi field for callers that need it.
     */
    private void registToWX() {
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
        //将应用的appId注册到微信
        mWxApi.registerApp("YOUR_WEIXIN_APP_ID");
    }

    // 获取设备名称
    public String getDeviceName() {
        // Example: manufacturer "samsung" and model "SM-G950F" give "Samsung SM-G950F"; a model
        // "Samsung Galaxy" with manufacturer "Samsung" starts with it, so only the model is
        // returned, avoiding a doubled brand name.
        final String manufacturer = Build.MANUFACTURER;
        final String model = Build.MODEL;
        // startsWith is case-sensitive, so manufacturer "samsung" and model "Samsung X" do not
        // match and produce "Samsung Samsung X".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Null or empty input gives "", a string whose first character is already upper case comes
     * back unchanged, and otherwise only the first character is upper-cased: "nexus 5" becomes
     * "Nexus 5".
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Returns "" when the package lookup in onCreate failed.
     */
    public String getAppVersionName() {
        return mAppVersionName;
    }

    /**
     * Returns -1 when the package lookup in onCreate failed.
     */
    public int getAppVersionCode() {
        return mAppVersionCode;
    }

    @Override
    public Config getConfig() {
        return mConfig;
    }

    // 初始化文件存储
    public void initFileDirectory() {
        //在存在SD卡的时候建立以下文件目录
        FileUtils.createSDCardDirectory(Constants.DIR_SD_APP_CACHE_XML);
        FileUtils.createSDCardDirectory(Constants.DIR_SD_APP_CACHE_PIC);
        // This thumbnails directory is the same path getDiskCacheDir() returns, so the disk cache
        // is opened inside it.
        FileUtils.createSDCardDirectory(Constants.DIR_SD_APP_CACHE_THUMBNAILS);
        FileUtils.createSDCardDirectory(Constants.DIR_SD_APP_CACHE_CAMERA);
    }

    private void initLruCache() {
        // maxMemory() is in bytes; dividing by 1024 gives KiB, which keeps the int cast within
        // range and matches the KiB units sizeOf returns.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // One eighth of the heap limit: a 256 MiB heap gives 262,144 KiB, so the cache holds up to
        // 32,768 KiB of bitmaps.
        int cacheSize = maxMemory / 8;
        // Entries are evicted least-recently-used first once the summed sizeOf values exceed
        // cacheSize.
        mLruCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            @SuppressLint("NewApi")
            protected int sizeOf(String key, Bitmap bitmap) {
                // getByteCount exists from API 12; below that, rowBytes times height gives the
                // same byte count. Example: a 100x100 ARGB_8888 bitmap is 40,000 bytes, counted as
                // 39 KiB after integer division.
                if (Integer.valueOf(android.os.Build.VERSION.SDK_INT) >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {
                    return bitmap.getByteCount() / 1024;
                }
                // Integer division means a bitmap under 1,024 bytes counts as 0 KiB toward the
                // cache limit.
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
    }

    /**
     * Returns the shared cache created in onCreate; callers put and get bitmaps on this one
     * object, so all screens share the same size budget.
     */
    public LruCache<String, Bitmap> getLruCache() {
        return mLruCache;
    }

    public void clearLruCache() {
        // Empties the memory cache; the disk cache is left untouched.
        mLruCache.evictAll();
    }

    private void initDiskCache() {
        // The directory comes from the thumbnails constant, not from the platform cache-directory
        // helper below.
        File cacheDir = getDiskCacheDir();
        try {
            // Passing the version code as the cache version ties stored entries to the installed
            // app version.
            mDiskCache = SimpleDiskCache.open(cacheDir, mAppVersionCode,
                    DISK_CACHE_SIZE);
        } catch (Exception e) {
            // On any failure mDiskCache stays null, so getDiskCache() can return null and callers
            // must check for it.
            e.printStackTrace();
        }
    }

    public void resetDiskCache() {
        // If the first open failed, mDiskCache is null and this method does nothing, so it does
        // not retry the open.
        if (mDiskCache != null) {
            // Directory and size are read from the current cache before its directory is removed,
            // so the reopened cache uses the same location and limit.
            File diskCacheDir = mDiskCache.getCache().getDirectory();
            long diskCacheSize = mDiskCache.getCache().getMaxSize();
            mDiskCache.removeDir(diskCacheDir);
            try {
                // If this open throws, mDiskCache keeps referring to the previous cache object.
                mDiskCache = SimpleDiskCache.open(diskCacheDir, mAppVersionCode,
                        diskCacheSize);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("NewApi")
    private File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        // External cache is chosen when external storage is mounted or is built in (not
        // removable); otherwise the internal cache directory is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        // Example: uniqueName "bitmap" gives the file "<chosen cache dir>/bitmap".
        return new File(cachePath + File.separator + uniqueName);
    }

    private File getDiskCacheDir() {
        // Returns a File for the thumbnails path constant; the File is only a path and the
        // directory may not exist if creation failed.
        String path = Constants.DIR_SD_APP_CACHE_THUMBNAILS;
        return new File(path);
    }

    public SimpleDiskCache getDiskCache() {
        // May be null when opening in initDiskCache failed.
        return mDiskCache;
    }

    @Override
    public ProfilePreferences getProfilePreferences() {
        // A new wrapper is built on every call, and the editor lives in the wrapper, so beginEdit,
        // setters and apply must be chained on the same returned object; a setter on a fresh
        // wrapper throws.
        return new ProfilePreferences(mProfilePreferences);
    }

    @Override
    public SettingPreferences getSettingPreferences() {
        return new SettingPreferences(mSettingPreferences);
    }

    public void clearApplicationData() {
        // Clears only the profile file; the "setting_pref" file is left as it is, and apply()
        // writes the removal asynchronously on API 9 and above.
        getProfilePreferences().beginEdit().clear().apply();
    }

    @Override
    public NlwApplication getNlwApplication() {
        return this;
    }

    /**
     * Inner (non-static) class, so each wrapper holds a reference to the application. T is the
     * subclass type, letting clear and beginEdit return the subclass for chaining; the casts to T
     * are unchecked.
     */
    public class NlwPreferences<T> {

        /**
         * Null until beginEdit runs; every editing method checks it through ensureBeginEdit.
         */
        protected SharedPreferences.Editor mEditor;
        protected SharedPreferences sharedPreferences;

        public NlwPreferences(SharedPreferences sharedPreferences) {
            this.sharedPreferences = sharedPreferences;
        }

        /**
         * The clear takes effect only when apply() runs, and per SharedPreferences.Editor it is
         * performed before any puts queued on the same editor, whatever their call order.
         */
        public T clear() {
            ensureBeginEdit();

            mEditor.clear();
            // The cast is unchecked; it holds because each subclass passes itself as T.
            return (T) this;
        }

        @SuppressLint("NewApi")
        public void apply() {
            // After apply the editor is not reset, so further setters on this wrapper keep passing
            // the check and go into the same editor.
            ensureBeginEdit();

            // SDK_INT > 8 means API 9 or higher, where apply() writes in the background; on older
            // versions commit() writes synchronously on the calling thread.
            if (Build.VERSION.SDK_INT > 8) {
                mEditor.apply();
            } else {
                mEditor.commit();
            }
        }

        public T beginEdit() {
            // Each call creates a new editor, so changes made with a previous editor that were
            // never applied are dropped.
            mEditor = sharedPreferences.edit();
            return (T) this;
        }

        public void ensureBeginEdit() {
            if (mEditor == null) {
                // NlwAndroidException is thrown without a throws clause, so it is an unchecked
                // exception and callers need no try block.
                throw new NlwAndroidException(
                        "beginEdit() must be called before any editing");
            }
        }

    }

    /**
     * Getters read straight from the SharedPreferences, so they see only applied or committed
     * values, not changes still pending in mEditor. Defaults: strings "", ints 0, longs 0L,
     * booleans false except the chat prompt and time-sync flags, which default to true.
     */
    public class ProfilePreferences extends NlwPreferences<ProfilePreferences> {

        private final String PROFILE_IS_GUIDED = "isGuided";
        private final String PROFILE_TIME_IS_SYNC = "isSync";
        private final String PROFILE_TIME_MISTIMING = "mistiming";
        private final String PROFILE_REFERRER_ID = "referrer_id";
        private final String PROFILE_IS_LOGINED = "isLogined";
        private final String PROFILE_USER_ID = "user_id";
        private final String PROFILE_IS_BINDING = "isBinding";
        private final String PROFILE_IS_NEWUSER = "isNewUser";
        private final String PROFILE_COUNT = "count";
        private final String PROFILE_EMPLOYEE_ID = "employee_id";
        private final String PROFILE_GRADE_ID = "grade_id";
        private final String PROFILE_LOGIN_NAME = "login_name";
        private final String PROFILE_REAL_NAME = "real_name";
        private final String PROFILE_BIRTH_DAY = "birth_day";
        private final String PROFILE_SEX = "sex";
        private final String PROFILE_ID_CARD = "id_card";
        private final String PROFILE_MOBILE = "mobile";
        private final String PROFILE_EMAIL = "email";
        private final String PROFILE_DIST_ID = "dist_id";
        private final String PROFILE_ADDRESS = "address";
        private final String PROFILE_PHOTO = "photo";
        private final String PROFILE_CREATE_DATE = "create_date";
        private final String PROFILE_END_TIME = "end_time";
        private final String PROFILE_STATUS = "status";
        private final String PROFILE_UNION_ID = "union_id";
        private final String PROFILE_PROFIT_TYPE = "profit_type";
        private final String PROFILE_APP_VERSION = "app_version";
        private final String PROFILE_LAST_VERI_CODE_TIME = "last_veri_code_time";
        private final String PROFILE_LAST_VERI_CODE_TIME_2 = "last_veri_code_time_2";
        private final String PROFILE_HTTP_JSESSIONID = "jsession_id";
        private final String PROFILE_LOCATION_LAT = "location_lat";
        private final String PROFILE_LOCATION_LNG = "location_lng";
        private final String PROFILE_TOKEN_ID = "token_id";
        private final String PROFILE_OPEN_ID = "open_id";
        private final String PROFILE_NICK_NAME = "nick_name";
        private final String PROFILE_TAKE_CAR_TOKEN = "take_car_token";
        private final String PROFILE_IS_PROMISSION = "profile_is_promission";
        private final String PROFILE_LOGIN_USERSIG = "login_userSig";
        private final String PROFILE_REAL_IDENTIFIER = "real_identifier";
        private final String PROFILE_MATCH_STATUS = "match_status";
        private final String PROFILE_PLAYER_TYPE = "player_type";
        private final String PROFILE_FANS_NUM = "fans_num";
        private final String PROFILE_OCCUPATION = "occupation";
        private final String PROFILE_LANGUAGE = "language";
        private final String PROFILE_INTRO = "intro";
        private final String PROFILE_SERVICE_AREA = "service_area";
        private final String PROFILE_PLAYER_LEVEL = "player_level";
        private final String PARENT_LOGIN_NAME = "parentLoginName";
        /**
         * The only public key, and as a compile-time constant it is allowed as a static member of
         * this inner class, so other code can refer to the key name directly.
         */
        public static final String PROFILE_IS_SHOW_CHAT_PROMPT = "profile_is_show_chat_prompt";
        private final String PROFILE_LOGIN_CHANGE_TYPE = "profile_login_change_type";
        private final String PROFILE_CANCEL_MATCHING_TYPE = "profile_cancel_matching_type";
        private final String PROFILE_LEVEL_URL_ICON = "profile_level_url_icon";
        private final String PROFILE_TRAVEL_SEND_IDENTIFY = "profile_travel_send_identify";

        public ProfilePreferences(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        /**
         * Defaults to true, so the prompt counts as enabled until setIsShowChatPrompt(false) has
         * been applied.
         */
        public boolean getIsShowChatPrompt() {
            return sharedPreferences.getBoolean(
                    PROFILE_IS_SHOW_CHAT_PROMPT, true);
        }

        public ProfilePreferences setIsShowChatPrompt(boolean isShow) {
            ensureBeginEdit();

            mEditor.putBoolean(PROFILE_IS_SHOW_CHAT_PROMPT,
                    isShow);
            return ProfilePreferences.this;
        }

        public String getTravelSendIdentify() {
            return sharedPreferences.getString(
                    PROFILE_TRAVEL_SEND_IDENTIFY, "");
        }

        public ProfilePreferences setTravelSendIdentify(String value) {
            ensureBeginEdit();

            mEditor.putString(PROFILE_TRAVEL_SEND_IDENTIFY,
                    value);
            return ProfilePreferences.this;
        }

        public String getPlayerLevelUrlImage() {
            return sharedPreferences.getString(
                    PROFILE_LEVEL_URL_ICON, "");
        }

        public ProfilePreferences setPlayerLevelUrlImage(String value) {
            ensureBeginEdit();

            mEditor.putString(PROFILE_LEVEL_URL_ICON,
                    value);
            return ProfilePreferences.this;
        }

        /**
         * Defaults to 0 when nothing has been stored under this key.
         */
        public int getCancelMatching() {
            return sharedPreferences.getInt(
                    PROFILE_CANCEL_MATCHING_TYPE, 0);
        }

        public ProfilePreferences setCancelMatching(int value) {
            ensureBeginEdit();

            mEditor.putInt(PROFILE_CANCEL_MATCHING_TYPE,
                    value);
            return ProfilePreferences.this;
        }

        public String getPlayerLevel() {
            return sharedPreferences.getString(
                    PROFILE_PLAYER_LEVEL, "");
        }

        public ProfilePreferences setPlayerLevel(String value) {
            ensureBeginEdit();

            mEditor.putString(PROFILE_PLAYER_LEVEL, value);
            return ProfilePreferences.this;
        }


        /**
         * Defaults to 0 when nothing has been stored under this key.
         */
        public int getLoginChangeType() {
            return sharedPreferences.getInt(
                    PROFILE_LOGIN_CHANGE_TYPE, 0);
        }

        public ProfilePreferences setLoginChangeType(int value) {
            ensureBeginEdit();

            mEditor.putInt(PROFILE_LOGIN_CHANGE_TYPE, value);
            return ProfilePreferences.this;
        }

        /**
         * 获取是否学习了登录守护教程
         */
        public boolean isGuided() {
            return sharedPreferences.getBoolean(PROFILE_IS_GUIDED, false);
        }

        /**
         * 设置学习了登录守护教程
         */
        public ProfilePreferences setGuided(boolean isGuided) {
            ensureBeginEdit();

            mEditor.putBoolean(PROFILE_IS_GUIDED, isGuided);
            return ProfilePreferences.this;
        }

        /**
         * 获取服务器时间与本地时间是否同步<br>
         * {@code false} 没有同步,<br>
         * {@code true} 已同步
         */
        public boolean isTimeSync() {
            // Defaults to true, so a fresh install reports the times as synced until
            // setTimeSync(false) has been applied.
            return sharedPreferences.getBoolean(PROFILE_TIME_IS_SYNC, true);
        }

        /**
         * 设置服务器时间与本地时是否同步
         */
        public ProfilePreferences setTimeSync(boolean isSync) {
            ensureBeginEdit();

            mEditor.putBoolean(PROFILE_TIME_IS_SYNC, isSync);
            return ProfilePreferences.this;
        }

        public String getReferrerId() {
            return sharedPreferences.getString(PROFILE_REFERRER_ID, "");
        }

        public ProfilePreferences setReferrerId(String referrerId) {
            ensureBeginEdit();

            mEditor.putString(PROFILE_REFERRER_ID, referrerId);
            return ProfilePreferences.this;
        }


        public String getMatchStatus() {
            return sharedPreferences.getString(PROFILE_MATCH_STATUS, "");
        }

        public ProfilePreferences setMatchStatus(String matchStatus) {
            ensureBeginEdit();

            mEditor.putString(PROFILE_MATCH_STATUS, matchStatus);
            return ProfilePreferences.this;
        }

        public String getPlayerType() {
            return sharedPreferences.getString(PROFILE_PLAYER_TYPE, "");
        }

        public ProfilePreferences setPlayerType(String playerType) {
            ensureBeginEdit();

            mEditor.putString(PROFILE_PLAYER_TYPE, playerType);
            return ProfilePreferences.this;
        }

        public String getFansNum() {
            return sharedPreferences.getString(PROFILE_FANS_NUM, "");
        }

        public ProfilePreferences setFansNum(String fansNum) {
            ensureBeginEdit();

            mEditor.putString(PROFILE_FANS_NUM, fansNum);
            return ProfilePreferences.this;
        }

        public String getOccupation() {
            return sharedPreferences.getString(PROFILE_OCCUPATION, "");
        }

        public ProfilePreferences setOccupation(String occupation) {
            ensureBeginEdit();

            mEditor.putString(PROFILE_OCCUPATION, occupation);
            return ProfilePreferences.this;
        }

        public String getLanguage() {
            return sharedPreferences.getString(PROFILE_LANGUAGE, "");
        }

        public ProfilePreferences setLanguage(String language) {
            ensureBeginEdit();

            mEditor.putString(PROFILE_LANGUAGE, language);
            return ProfilePreferences.this;
        }

        public String getIntro() {
            return sharedPreferences.getString(PROFILE_INTRO, "");
        }

        public ProfilePreferences setIntro(String intro) {
            ensureBeginEdit();

            mEditor.putString(PROFILE_INTRO, intro);
            return ProfilePreferences.this;
        }

        public String getServiceArea() {
            return sharedPreferences.getString(PROFILE_SERVICE_AREA, "");
        }

        public ProfilePreferences setServiceArea(String serviceArea) {
            ensureBeginEdit();

            mEditor.putString(PROFILE_SERVICE_AREA, serviceArea);
            return ProfilePreferences.this;
        }

        public String getIdentifier() {
            return sharedPreferences.getString(PROFILE_REAL_IDENTIFIER, "");
        }

        public ProfilePreferences setIdentifier(String identifier) {
            ensureBeginEdit();

            mEditor.putString(PROFILE_REAL_IDENTIFIER, identifier);
            return ProfilePreferences.this;
        }

        public String getUserSig() {
            return sharedPreferences.getString(PROFILE_LOGIN_USERSIG, "");
        }

        public ProfilePreferences setUserSig(String userSig) {
            ensureBeginEdit();

            mEditor.putString(PROFILE_LOGIN_USERSIG, userSig);
            return ProfilePreferences.this;
        }

        public String getTokenId() {
            return sharedPreferences.getString(PROFILE_TOKEN_ID, "");
        }

        public ProfilePreferences setTokenId(String tokenId) {
            ensureBeginEdit();

            mEditor.putString(PROFILE_TOKEN_ID, tokenId);
            return ProfilePreferences.this;
        }

        public String getTakeCarToken() {
            return sharedPreferences.getString(PROFILE_TAKE_CAR_TOKEN, "");
        }

        public ProfilePreferences setTakeCarToken(String taxiTokenId) {
            ensureBeginEdit();

            mEditor.putString(PROFILE_TAKE_CAR_TOKEN, taxiTokenId);
            return ProfilePreferences.this;
        }

        public String getMistiming() {
            return sharedPreferences.getString(PROFILE_TIME_MISTIMING, "");
        }

        /**
         * Stores the string passed in, named serverTime, under the "mistiming" key; getMistiming
         * returns it unchanged.
         */
        public ProfilePreferences setMistiming(String serverTime) {
            ensureBeginEdit();

            mEditor.putString(PROFILE_TIME_MISTIMING, serverTime);
            return ProfilePreferences.this;
        }

        public boolean isLogined() {
            return sharedPreferences.getBoolean(PROFILE_IS_LOGINED, false);
        }

        public ProfilePreferences setLogined(boolean isLogined) {
            ensureBeginEdit();

            mEditor.putBoolean(PROFILE_IS_LOGINED, isLogined);
            return ProfilePreferences.this;
        }

        /**
         * Stored as a string, not a boolean; callers compare the text, and the default is "".
         */
        public String getNewUser() {
            return sharedPreferences.getString(PROFILE_IS_NEWUSER, "");
        }

        public ProfilePreferences setNewUser(String isNewUser) {
            ensureBeginEdit();

            mEditor.putString(PROFILE_IS_NEWUSER, isNewUser);
            return ProfilePreferences.this;
        }

        /**
         * Also stored as a string; "" is returned when the value has never been set.
         */
        public String getBinding() {
            return sharedPreferences.getString(PROFILE_IS_BINDING, "");
        }

        public ProfilePreferences setBinding(String isBinding) {
            ensureBeginEdit();

            mEditor.putString(PROFILE_IS_BINDING, isBinding);
            return ProfilePreferences.this;
        }
        /**
         * Read side of the "count" key, which is written by setInviteCount.
         */
        public String getCount() {
            return sharedPreferences.getString(PROFILE_COUNT, "");
        }

        /**
         * Writes the same "count" key that getCount reads, despite the different method name.
         */
        public ProfilePreferences setInviteCount(String count) {
            ensureBeginEdit();

            mEditor.putString(PROFILE_COUNT, count);
            return ProfilePreferences.this;
        }

        public String getParentLoginName() {
            return sharedPreferences.getString(PARENT_LOGIN_NAME, "");
        }

        public ProfilePreferences setParentLoginName(String parentLoginName) {
            ensureBeginEdit();

            mEditor.putString(PARENT_LOGIN_NAME, parentLoginName);
            return ProfilePreferences.this;
        }

        public String getUserId() {
            return sharedPreferences.getString(PROFILE_USER_ID, "");
        }

        public ProfilePreferences setUserId(String value) {
            ensureBeginEdit();

            mEditor.putString(PROFILE_USER_ID, value);
            return ProfilePreferences.this;
        }

        public String getEmployeeId() {
            return sharedPreferences.getString(PROFILE_EMPLOYEE_ID, "");
        }

        public ProfilePreferences setEmployeeId(String value) {
            ensureBeginEdit();

            mEditor.putString(PROFILE_EMPLOYEE_ID, value);
            return ProfilePreferences.this;
        }

        public String getGradeId() {
            return sharedPreferences.getString(PROFILE_GRADE_ID, "");
        }

        public ProfilePreferences setGradeId(String value) {
            ensureBeginEdit();

            mEditor.putString(PROFILE_GRADE_ID, value);
            return ProfilePreferences.this;
        }

        public String getLoginName() {
            return sharedPreferences.getString(PROFILE_LOGIN_NAME, "");
        }

        public ProfilePreferences setLoginName(String value) {
            ensureBeginEdit();

            mEditor.putString(PROFILE_LOGIN_NAME, value);
            return ProfilePreferences.this;
        }

        public String getRealName() {
            return sharedPreferences.getString(PROFILE_REAL_NAME, "");
        }

        public ProfilePreferences setRealName(String value) {
            ensureBeginEdit();

            mEditor.putString(PROFILE_REAL_NAME, value);
            return ProfilePreferences.this;
        }

        public String getBirthDay() {
            return sharedPreferences.getString(PROFILE_BIRTH_DAY, "");
        }

        public ProfilePreferences setBirthDay(String value) {
            ensureBeginEdit();

            mEditor.putString(PROFILE_BIRTH_DAY, value);
            return ProfilePreferences.this;
        }

        public String getSex() {
            return sharedPreferences.getString(PROFILE_SEX, "");
        }

        public ProfilePreferences setSex(String value) {
            ensureBeginEdit();

            mEditor.putString(PROFILE_SEX, value);
            return ProfilePreferences.this;
        }

        public String getIdCard() {
            return sharedPreferences.getString(PROFILE_ID_CARD, "");
        }

        public ProfilePreferences setIdCard(String value) {
            ensureBeginEdit();

            mEditor.putString(PROFILE_ID_CARD, value);
            return ProfilePreferences.this;
        }

        public String getMobile() {
            return sharedPreferences.getString(PROFILE_MOBILE, "");
        }

        public ProfilePreferences setMobile(String value) {
            ensureBeginEdit();

            mEditor.putString(PROFILE_MOBILE, value);
            return ProfilePreferences.this;
        }

        public String getEmail() {
            return sharedPreferences.getString(PROFILE_EMAIL, "");
        }

        public ProfilePreferences setEmail(String value) {
            ensureBeginEdit();

            mEditor.putString(PROFILE_EMAIL, value);
            return ProfilePreferences.this;
        }

        public String getDistId() {
            return sharedPreferences.getString(PROFILE_DIST_ID, "");
        }

        public ProfilePreferences setDistId(String value) {
            ensureBeginEdit();

            mEditor.putString(PROFILE_DIST_ID, value);
            return ProfilePreferences.this;
        }

        public String getAddress() {
            return sharedPreferences.getString(PROFILE_ADDRESS, "");
        }

        public ProfilePreferences setAddress(String value) {
            ensureBeginEdit();

            mEditor.putString(PROFILE_ADDRESS, value);
            return ProfilePreferences.this;
        }

        public String getPhoto() {
            return sharedPreferences.getString(PROFILE_PHOTO, "");
        }

        public ProfilePreferences setPhoto(String value) {
            ensureBeginEdit();

            mEditor.putString(PROFILE_PHOTO, value);
            return ProfilePreferences.this;
        }

        public String getCreateDate() {
            return sharedPreferences.getString(PROFILE_CREATE_DATE, "");
        }

        public ProfilePreferences setCreateDate(String value) {
            ensureBeginEdit();

            mEditor.putString(PROFILE_CREATE_DATE, value);
            return ProfilePreferences.this;
        }

        public String getEndDate() {
            return sharedPreferences.getString(PROFILE_END_TIME, "");
        }

        public ProfilePreferences setEndDate(String value) {
            ensureBeginEdit();

            mEditor.putString(PROFILE_END_TIME, value);
            return ProfilePreferences.this;
        }

        public String getStatus() {
            return sharedPreferences.getString(PROFILE_STATUS, "");
        }

        public ProfilePreferences setStatus(String value) {
            ensureBeginEdit();

            mEditor.putString(PROFILE_STATUS, value);
            return ProfilePreferences.this;
        }

        public String getUnionId() {
            return sharedPreferences.getString(PROFILE_UNION_ID, "");
        }

        public ProfilePreferences setUnionId(String value) {
            ensureBeginEdit();

            mEditor.putString(PROFILE_UNION_ID, value);
            return ProfilePreferences.this;
        }

        public String getOpenId() {
            return sharedPreferences.getString(PROFILE_OPEN_ID, "");
        }

        public ProfilePreferences setOpenId(String value) {
            ensureBeginEdit();

            mEditor.putString(PROFILE_OPEN_ID, value);
            return ProfilePreferences.this;
        }

        public String getNickName() {
            return sharedPreferences.getString(PROFILE_NICK_NAME, "");
        }

        public ProfilePreferences setNickName(String value) {
            ensureBeginEdit();

            mEditor.putString(PROFILE_NICK_NAME, value);
            return ProfilePreferences.this;
        }

        public String getProfitType() {
            return sharedPreferences.getString(PROFILE_PROFIT_TYPE, "");
        }

        public ProfilePreferences setProfitType(String value) {
            ensureBeginEdit();

            mEditor.putString(PROFILE_PROFIT_TYPE, value);
            return ProfilePreferences.this;
        }

        /**
         * Returns 0L when no time has been stored yet.
         */
        public long getLastVeriCodeTime() {
            return sharedPreferences.getLong(PROFILE_LAST_VERI_CODE_TIME, 0L);
        }

        public ProfilePreferences setLastVeriCodeTime(long value) {
            ensureBeginEdit();

            mEditor.putLong(PROFILE_LAST_VERI_CODE_TIME, value);
            return ProfilePreferences.this;
        }

        /**
         * A separate key from the one above, so two timestamps are tracked independently.
         */
        public long getLastVeriCodeTime2() {
            return sharedPreferences.getLong(PROFILE_LAST_VERI_CODE_TIME_2, 0L);
        }

        public ProfilePreferences setLastVeriCodeTime2(long value) {
            ensureBeginEdit();

            mEditor.putLong(PROFILE_LAST_VERI_CODE_TIME_2, value);
            return ProfilePreferences.this;
        }

        public String getAppVersion() {
            return sharedPreferences.getString(PROFILE_APP_VERSION, "");
        }

        public ProfilePreferences setAppVersion(String value) {
            ensureBeginEdit();

            mEditor.putString(PROFILE_APP_VERSION, value);
            return ProfilePreferences.this;
        }

        public String getJsessionId() {
            return sharedPreferences.getString(PROFILE_HTTP_JSESSIONID, "");
        }

        public ProfilePreferences setJsessionId(String value) {
            ensureBeginEdit();

            mEditor.putString(PROFILE_HTTP_JSESSIONID, value);
            return ProfilePreferences.this;
        }

        public String getLocationLat() {
            return sharedPreferences.getString(PROFILE_LOCATION_LAT, "");
        }

        public ProfilePreferences setLocationLat(String value) {
            ensureBeginEdit();
            mEditor.putString(PROFILE_LOCATION_LAT,
                    value);
            return ProfilePreferences.this;
        }

        public String getLocationLng() {
            return sharedPreferences.getString(PROFILE_LOCATION_LNG, "");
        }

        public ProfilePreferences setLocationLng(String value) {
            ensureBeginEdit();

            mEditor.putString(PROFILE_LOCATION_LNG,
                    value);
            return ProfilePreferences.this;
        }

        /**
         * Defaults to false until a value has been committed.
         */
        public boolean getIsPromission() {
            return sharedPreferences.getBoolean(
                    PROFILE_IS_PROMISSION, false);
        }

        /**
         * Unlike the other setters, this one writes at once with a synchronous commit(), which
         * also saves every change already queued in the same editor by earlier setters in the
         * chain; a later apply() writes again.
         */
        public ProfilePreferences setIsPromission(boolean promission) {
            ensureBeginEdit();

            mEditor.putBoolean(PROFILE_IS_PROMISSION,
                    promission);
            mEditor.commit();
            return ProfilePreferences.this;
        }
    }

    /**
     * Declares no keys of its own; only the inherited beginEdit, clear and apply act on the
     * "setting_pref" file.
     */
    public class SettingPreferences extends NlwPreferences<SettingPreferences> {

        public SettingPreferences(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

    }

    /**
     * Has no fields or methods; onCreate creates one instance and getConfig returns it.
     */
    public class Config {
    }
}
