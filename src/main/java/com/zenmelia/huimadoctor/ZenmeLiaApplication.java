package com.zenmelia.huimadoctor;

import android.app.Application;

import com.easemob.chat.EMChat;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.orm.SugarContext;

import java.io.File;

/**
 * The app: keeps the instance and the app folder, and sets up Sugar ORM, the image loader and chat.
 */
public class ZenmeLiaApplication extends Application {
    private static ZenmeLiaApplication instance;
    /** The app's own files folder; AppConfig reads it on Android 11 and later. */
    public String APP_PATH;

    public static ZenmeLiaApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        APP_PATH = getExternalFilesDir(null) + File.separator;
        SugarContext.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /** Screen width in pixels. */
    public int getmWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public void initChat() {
        EMChat.getInstance().init(this);
    }
}
