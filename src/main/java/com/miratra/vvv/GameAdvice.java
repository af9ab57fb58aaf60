package com.miratra.vvv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.commonsdk.UMConfigure;
import com.vivo.unionsdk.open.DynamicShortcutsCallback;
import com.vivo.unionsdk.open.GameTaskCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class GameAdvice extends Activity {
    /**
     * Created lazily by getSharedPreferences(); read it through that method, because it stays null
     * until the first call.
     */
    private SharedPreferences mSharedPreferences;
    private static final String PRIVACY_FILE = "privacy_pfs";
    private static final String PRIVACY_HAS_AGREE = "privacy_has_agree";
    /**
     * Read from manifest meta-data in onCreate before any UMConfigure call, and kept static so the
     * network thread and the dialog callbacks see the same values.
     */
    private static String umengAppKey;
    private static String umengChannel;
    /**
     * Bound to the main looper, so parsing and init run on the UI thread even though the message
     * is sent from the network thread in getAdConfig.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    try {
                        // message.obj is the raw response body. A malformed body or a missing
                        // datas list throws here, and the catch still calls init with whatever
                        // placement ids were already set.
                        MyApplication.adResult = new Gson().fromJson( (String) message.obj, AdResult.class);
                        // Each entry's pos picks the placement it configures. A later entry with
                        // the same pos overwrites an earlier one, and other pos values are
                        // ignored. For example, an entry with pos 10003, codeid X and delayTime
                        // 30000 sets interPlacementId to X and postDelayedTimeInter to 30000.
                        for (Ad data : MyApplication.adResult.getDatas()) {
                            if (data.getPos() == 10001) {
                                // Splash entries copy only the id; no delay is stored for them.
                                MyApplication.splashPlacementId = data.getCodeid();
                            }
                            if (data.getPos() == 10002) {
                                MyApplication.bannerPlacementId = data.getCodeid();
                                MyApplication.postDelayedTimeBanner = data.getDelayTime();
                            }
                            if (data.getPos() == 10003) {
                                MyApplication.interPlacementId = data.getCodeid();
                                MyApplication.postDelayedTimeInter = data.getDelayTime();
                            }
                            if (data.getPos() == 10004) {
                                MyApplication.rewardPlacementId = data.getCodeid();
                                MyApplication.postDelayedTimeReward = data.getDelayTime();
                            }
                            if (data.getPos() == 10005) {
                                MyApplication.nativePlacementId = data.getCodeid();
                                MyApplication.postDelayedTimeNative = data.getDelayTime();
                            }
                        }
                        // Runs once, after all entries are applied, so the ad SDK starts with the
                        // new ids in place.
                        init();
                    }catch (Exception e){
                        init();
                    }
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before showPrivacy, which passes these keys to UMConfigure.preInit.
        umengAppKey = getMetaData("UMENG_APPKEY");
        umengChannel = getMetaData("UMENG_CHANNEL");
        // requestWindowFeature has to be called before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Layout and view ids are resolved by name at runtime rather than through R, so renaming
        // porvicy_layout, tv_1 or tv_2 is only caught when the activity runs.
        setContentView(getLayoutInflater().inflate(getResources().getIdentifier("porvicy_layout", "layout", getPackageName()), null));
        TextView tv1 = findViewById(getResources().getIdentifier("tv_1", "id", getPackageName()));
        TextView tv2 = findViewById(getResources().getIdentifier("tv_2", "id", getPackageName()));
        // When a meta-data key is absent, getMetaData returns null, and string concatenation then
        // shows the text null.
        tv1.setText("著作权人:"+getMetaData("tv1"));
        tv2.setText("软著登记号:"+getMetaData("tv2"));
        showPrivacy();//弹出隐私协议
    }


    /**
     * Completes the Umeng init and then fetches the config asynchronously; it is reached only
     * after consent is recorded. The request runs on a new thread because network access on the
     * main thread is not allowed.
     */
    public void getAdConfig(){
        UMConfigure.init(this, umengAppKey, umengChannel, UMConfigure.DEVICE_TYPE_PHONE, null);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int versionCode =  getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                    // The query carries the package name and the integer versionCode, for example
                    // SERVER + /modelv1?pkg=<package>&vn=12.
                    URL url = new URL(MyApplication.SERVER + "/modelv1?pkg="+getPackageName()+"&vn="+versionCode);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    connection.connect();

                    int responseCode = connection.getResponseCode();
                    // Only a 200 reply is read. Lines are joined without separators, which leaves
                    // a JSON body parseable.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        StringBuilder response = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            response.append(line);
                        }
                        reader.close();
                        // The body goes to the main-thread handler instead of being parsed here,
                        // so the static fields and init are only touched on the UI thread.
                        Message message = handler.obtainMessage();
                        message.what = 0;
                        message.obj = response.toString();
                        handler.sendMessage(message);
                    } else {
                        // A non-200 reply skips parsing and goes straight to init, keeping the
                        // default delays and any ids already set.
                        runOnUiThread(GameAdvice.this::init);
                        LogUitls.LogE(" responseData ===============xxx");
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    // Any failure still reaches init, including an unreachable host or a
                    // MalformedURLException when SERVER is null, so startup continues.
                    runOnUiThread(GameAdvice.this::init);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * A stored true goes straight to getAdConfig. Otherwise the custom privacy dialog is shown,
     * and its callback drives the rest of startup.
     */
    private void showPrivacy() {
        // preInit runs before consent is known; the full UMConfigure.init waits until getAdConfig
        // or init.
        UMConfigure.preInit(this, umengAppKey, umengChannel);
        boolean hasPrivacyAgree = getSharedPreferences().getBoolean(PRIVACY_HAS_AGREE, false);
        if (hasPrivacyAgree) {
            LogUitls.LogE("已同意隐私协议，开始初始化...");
            getAdConfig();
            return;
        }
        LogUitls.LogE("开始弹出隐私协议...");


        // Confirmation dialog shown only after a decline. Its positive button records refusal and
        // closes the activity, and its negative button just dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("拒绝将退出游戏!");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences.Editor editor = getSharedPreferences().edit();
                // Writes false instead of removing the key, so the next launch shows the privacy
                // dialog again.
                editor.putBoolean(PRIVACY_HAS_AGREE, false);
                editor.apply();
                finish();

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        final AlertDialog dialog = builder.create();




        final PorvicyDia porvicyDia = new PorvicyDia(this, getResources().getDisplayMetrics().heightPixels);
        // Back presses and outside taps cannot close the dialog, so the user must choose agree or
        // decline.
        porvicyDia.setCancelable(false);
        int height = 0;
        int width = 0;
       // In landscape the dialog is tall and narrow, and in portrait the ratios swap. For example,
       // with metrics of 2400×1080 in landscape the size is 1560 wide by 1026 high. For any other
       // orientation value, width and height stay 0.
       int orientation =  getResources().getConfiguration().orientation;
       if (orientation == Configuration.ORIENTATION_LANDSCAPE){
           height = (int) (getResources().getDisplayMetrics().heightPixels * 0.95);
           width = (int) (getResources().getDisplayMetrics().widthPixels * 0.65);
           // 执行横屏操作
       } else if (orientation == Configuration.ORIENTATION_PORTRAIT){
           height = (int) (getResources().getDisplayMetrics().heightPixels * 0.65);
           width = (int) (getResources().getDisplayMetrics().widthPixels * 0.95);
           // 执行竖屏操作
       }

        // The size is applied through the dialog window's attributes, and only when a window
        // exists.
        Window window = porvicyDia.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = width;
            layoutParams.height = height;
            window.setAttributes(layoutParams);
        }

        porvicyDia.setCallback(new PorvicyCallBack() {
            @Override
            public void onAgree() {

                // apply writes to disk asynchronously, but the in-memory preferences already
                // return true before getAdConfig starts.
                SharedPreferences.Editor editor = getSharedPreferences().edit();
                editor.putBoolean(PRIVACY_HAS_AGREE, true);
                editor.apply();


                getAdConfig();

            }

            @Override
            public void onDecline() {
                // Declining opens the confirmation dialog on top instead of exiting at once.
                dialog.show();
            }
        });
        porvicyDia.show();

    }

    /**
     * Runs on the UI thread after the config step. It finishes Umeng init, starts the ad SDK,
     * tells the union SDK that consent was given, registers shortcut and game-task listeners that
     * only log, and then starts login.
     */
    private void init() {
        UMConfigure.init(this, umengAppKey, umengChannel, UMConfigure.DEVICE_TYPE_PHONE, "");
        MyApplication.initSdk(getApplicationContext());

        // Within this class, init is called only from getAdConfig's paths, which need consent
        // first.
        VivoUnionSDK.onPrivacyAgreed(this);
        VivoUnionSDK.setDynamicShortcuts(this, true, new DynamicShortcutsCallback() {
            @Override
            public void onDynamicShortcutsStatus(int status) {
                LogUitls.LogE("setDynamicShortcuts status: " + status);
            }
        });


        VivoUnionSDK.registerGameTaskCallback(this, new GameTaskCallback() {
            @Override
            public void onGameTaskStart(String taskId) {
                LogUitls.LogE("onGameTaskStart taskId " + taskId);
            }


            @Override
            public void onGameTaskFail(String taskId, int code) {

                LogUitls.LogE("onGameTaskFail taskId " + taskId + ", reason " + code);
            }


            @Override
            public void onGameTaskEnd(String taskId, int reason) {
                LogUitls.LogE("onGameTaskEnd taskId " + taskId + ", reason " + reason);
            }
        });
        login();
    }

    /**
     * Starts the union login and registers the account callback. Only a successful login moves on;
     * a cancel just logs and leaves this activity showing.
     */
    public void login() {
        VivoUnionSDK.login(this);
        VivoUnionSDK.registerAccountCallback(this, new VivoAccountCallback() {

            @Override
            public void onVivoAccountLogin(String typeid, String nickname, String accesstoken) {
                LogUitls.LogE("登录成功   ");
                // Reports code "0" with an empty message, then replaces this activity with
                // SplashActivity.
                VivoUnionSDK.reportLoginResult(getApplicationContext(), "0", "");
                Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                startActivity(intent);
                finish();

            }

            @Override
            public void onVivoAccountLogout(int i) {

            }

            @Override
            public void onVivoAccountLoginCancel() {
                LogUitls.LogE("onVivoAccountLoginCancel");
            }
        });

    }





    /**
     * Caches the private file privacy_pfs. This no-argument version sits alongside
     * Context.getSharedPreferences(String, int).
     */
    public SharedPreferences getSharedPreferences() {
        if (null == mSharedPreferences) {
            mSharedPreferences = getSharedPreferences(PRIVACY_FILE, MODE_PRIVATE);
        }
        return mSharedPreferences;
    }


    /**
     * Reads a string from the application's manifest meta-data. It returns null for an absent key
     * and the literal erreo when the package lookup fails.
     */
    public String getMetaData(String meta_name) {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData.getString(meta_name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "erreo";
        }
    }


}
