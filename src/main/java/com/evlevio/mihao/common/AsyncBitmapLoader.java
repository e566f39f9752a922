/*
 * Configures the Universal Image Loader singleton and passes image requests to it. init first runs
 * clearTmpPicDir, which empties a fixed scratch directory once and leaves a .nomedia marker. It
 * then builds a configuration around a private cache directory named ctclient and initializes the
 * singleton. init must run before loadImage, because the library will not load without a
 * configuration. loadImage and the private handler both choose between fetching with a listener
 * and displaying straight into an ImageView.
 */
package com.evlevio.mihao.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

/**
 * <p/>
 * 图片下载
 */
public class AsyncBitmapLoader {
	
	/**
	 * 图片下载缓存目录
	 */
	private final static String TMP_PIC_PATH = "/mnt/sdcard/ctclient/";
	
	/**
	 * 
	  * clearTmpPicDir(清空缓存目录)
	  * @param  
	  * @return void
	  * @throws
	 */
	public static void clearTmpPicDir(){
		// Creates the directory when it is missing, then checks again because mkdirs can fail;
		// with no directory it logs and stops.
		File file = new File(TMP_PIC_PATH);
		if(!file.isDirectory()){
			file.mkdirs();
		}
		
		//check
		if(!file.isDirectory()){
			Logger.error("AsyncBitmapLoader", "TMP_PIC_PATH create failed~");
			return;
		}
		
		// The .nomedia file doubles as a done-marker: once it exists as a file, later calls return
		// here, so the directory is wiped only on the first call after the marker is gone.
		File nomeidafile = new File(TMP_PIC_PATH + ".nomedia");
		if(nomeidafile.exists() && !nomeidafile.isDirectory()){
			//已经清除过
			return;
		}
		
		//清空目录
		String filename[] = file.list();
		// Deletes each direct entry; File.delete does not remove a subdirectory that still has
		// contents.
		for (int i = 0; i < filename.length; i++) {
			new File(TMP_PIC_PATH + filename[i]).delete();
		}
		//生成.nomedia文件, MediaStore会忽略此目录下的文件
		try {
			// The marker is created after the wipe so that it survives it; a failure is only
			// printed, and the next call would wipe again.
			nomeidafile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

    // 通过url在ImageView上异步加载图片的方法，method 0
    public void loadImage(String url, ImageView imageView, DisplayImageOptions options, com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener) {
    	// With a listener the image is only fetched and handed to the listener, and imageView is
    	// ignored; without one it is shown in imageView.
    	if(listener != null){
    		//method 0
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(url, options, listener);
    	}else{
    		//method 1
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView, options);
    	}
    }

    /**
     * 构建默认的图片显示选项
     * @return
     */
    public static DisplayImageOptions.Builder buildDefaultOptions() {
        // RGB_565 takes 2 bytes per pixel against 4 for ARGB_8888, halving decoded memory but
        // dropping transparency. The builder is returned unbuilt so callers can add settings
        // before build().
        return new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true);
    }

    // Handler进行线程切换
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Codes mirror loadImage: 0 fetches through the stored listener, 1 displays into the
            // stored ImageView; both read a LoadParams under the bundle key MySerializable, and
            // other codes are ignored.
            switch (msg.what) {
                case 0:
                    LoadParams params0 = (LoadParams) msg.getData().getSerializable("MySerializable");
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(params0.getUrl(), params0.getOptions(), params0.getListener());
                    break;
                case 1:
                    LoadParams params1 = (LoadParams) msg.getData().getSerializable("MySerializable");
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(params1.getUrl(), params1.getImageView(), params1.getOptions());
                    break;
            }
        }
    };

    /**
     * 初始化 ImageLoader
     *
     * @param context
     */
    public static void init(Context context) {                        
    	//初始化前清空图片缓存目录
    	clearTmpPicDir();
    	//应用目录下创建图片缓存目录
        File cacheDir = com.nostra13.universalimageloader.utils.StorageUtils.getOwnCacheDirectory(context, "ctclient");
        com.nostra13.universalimageloader.core.ImageLoaderConfiguration config;
        // The two builds match except that this one adds writeDebugLogs. Both use 3 threads and a
        // 5 MB (5,242,880 bytes) memory cache. Both name disk files by the MD5 of the URL and time
        // out after 10000 ms connecting and 30000 ms reading.
        if (Logger.isDebug) { // 测试环境：输出日志
            config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context)
                    .threadPoolSize(3)
                    .threadPriority(3)
                    .denyCacheImageMultipleSizesInMemory()
                    .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache())
                    .memoryCacheSize(5 * 1024 * 1024)
                    .diskCacheSize(50 * 1024 * 1024)
                    .diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
                    .tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO)
                    .diskCacheFileCount(300)
                    .diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(cacheDir))
                    .imageDownloader(new com.nostra13.universalimageloader.core.download.BaseImageDownloader(context, 10000, 30000))
                    .writeDebugLogs()
                    .build();
        } else {
            config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context)
                    .threadPoolSize(3)
                    .threadPriority(3)
                    .denyCacheImageMultipleSizesInMemory()
                    .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache())
                    .memoryCacheSize(5 * 1024 * 1024)
                    .diskCacheSize(50 * 1024 * 1024)
                    .diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
                    .tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO)
                    .diskCacheFileCount(300)
                    .diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(cacheDir))
                    .imageDownloader(new com.nostra13.universalimageloader.core.download.BaseImageDownloader(context, 10000, 30000)) // 连接、读取超时时间
                    .build();
        }
        //initial image loader
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
    }

    // 参数Serializable
    private class LoadParams implements Serializable {

        /**
         * Holds the arguments the handler reads back for message codes 0 and 1.
         */
        private String url;

        private ImageView imageView;

        private DisplayImageOptions options;

        private com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener;

        public String getUrl() {
            return url;
        }

        public ImageView getImageView() {
            return imageView;
        }

        public DisplayImageOptions getOptions() {
            return options;
        }

        public com.nostra13.universalimageloader.core.listener.ImageLoadingListener getListener() {
            return listener;
        }
    }

}
