/*
 * Router module that sets up shared services when the application is created and reports moves to
 * the background. onVirtualCreate runs AppConfig.init first, then sets the cache directory, starts
 * DCommonSdk with two agent strings, sets the MobclickAgent scenario and last configures the
 * global ImageLoader. onCreateOnUI hands the application to Cts, and onAppBackGroup posts a
 * BackgroundEvent on the default EventBus after the base handling.
 */
package com.bellalia.common;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import com.bellalia.common.bean.BackgroundEvent;
import com.bellalia.common.consts.UserMapConst;
import com.bellalia.common.http.BaseAction;
import com.bellalia.common.json.PageTemplate;
import com.bellalia.common.toolbox.CommonUiToolsOld;
import com.bellalia.common.utils.CacheManager;
import com.bellalia.router.simpleImpl.DApplicationLike;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class CommonAppLike extends DApplicationLike {
    @Override
    public void onVirtualCreate(Application application) {
        // Runs first so the environment list exists; its network setup is put off if no lib
        // listener with an interceptor is available yet.
        AppConfig.init();
        CacheManager.setSysCachePath(application.getCacheDir().getPath());
        // getAgentInfo is called for the package once with false and once with true, and the SDK
        // gets both results.
        DCommonSdk.initSdk(application.getBaseContext(), BaseAction.getAgentInfo(application.getPackageName(), false), BaseAction.getAgentInfo(application.getPackageName(), true));
        initThirdMethods(application);
        initUniversalConfig(application);
    }

    @Override
    public void onCreateOnUI(Application application) {
        Cts.setContext(application);
    }

    @Override
    public void onAppBackGroup(Activity activity) {
        super.onAppBackGroup(activity);
        // Reached when AppManager's started-activity count drops to zero and it notifies the
        // router modules.
        EventBus.getDefault().post(new BackgroundEvent());
    }

    private void initUniversalConfig(Application application) {
        // Defaults for every load that has no options of its own: RGB_565 bitmaps, memory and disk
        // caching, a view reset before loading, a 360-pixel corner radius, and the default head
        // drawable for empty, failed and pending loads.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
                .displayer(new RoundedBitmapDisplayer(360))
                .showImageForEmptyUri(R.drawable.ic_default_head)
                .showImageOnFail(R.drawable.ic_default_head)
                .showImageOnLoading(R.drawable.ic_default_head).build();
        DisplayMetrics dm = application.getResources().getDisplayMetrics();
        // The disk cache sits in the external pictures directory of the inherited app reference,
        // not the parameter. 50 * 1024 * 1024 is 52,428,800 bytes; file names are MD5 hashes,
        // tasks run first in, first out on 4 threads at priority NORM_PRIORITY - 2, which is 3,
        // and the screen width and height set the size of disk-cached images.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration
                .Builder(application)
                .defaultDisplayImageOptions(defaultOptions)
                .diskCache(new UnlimitedDiscCache(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES)))// 文件缓存路径。
                .discCacheSize(50 * 1024 * 1024)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .threadPoolSize(4)
                .diskCacheExtraOptions(dm.widthPixels, dm.heightPixels, null)
                .build();
        // Must run before any ImageLoader display call.
        ImageLoader.getInstance().init(configuration);
    }

    private void initThirdMethods(Application application) {
        Log.i("snoopy", "===========================================================" + "initThirdMethods===" + "5" + "=====");
        // 友盟初始化
        MobclickAgent.setScenarioType(application, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // 提前加载工具类
        String userMapTag = UserMapConst.TAG;
        // The local values are never read; these statements are kept only for the class references
        // they make.
        String pageTemplateTag = PageTemplate.TAG;
        CommonUiToolsOld.class.getName();

    }

    @Override
    public String getModuleName() {
        // Name under which the router registers this module.
        return "CommonAppLike";
    }


    @Override
    public void onCreateOnThread(Application application) {

    }
}
