package com.evlevio.mihao.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.b.a.b.c_2;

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
		File file = new File(TMP_PIC_PATH);
		if(!file.isDirectory()){
			file.mkdirs();
		}
		
		//check
		if(!file.isDirectory()){
			Logger.error("AsyncBitmapLoader", "TMP_PIC_PATH create failed~");
			return;
		}
		
		File nomeidafile = new File(TMP_PIC_PATH + ".nomedia");
		if(nomeidafile.exists() && !nomeidafile.isDirectory()){
			//已经清除过
			return;
		}
		
		//清空目录
		String filename[] = file.list();
		for (int i = 0; i < filename.length; i++) {
			new File(TMP_PIC_PATH + filename[i]).delete();
		}
		//生成.nomedia文件, MediaStore会忽略此目录下的文件
		try {
			nomeidafile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

    // 通过url在ImageView上异步加载图片的方法，method 0
    public void loadImage(String url, ImageView imageView, c_2 options, com.b.a.b.f.a_2 listener) {
    	if(listener != null){
    		//method 0
            com.b.a.b.d_2.a().a(url, options, listener);
    	}else{
    		//method 1
            com.b.a.b.d_2.a().a(url, imageView, options);
    	}
    }

    /**
     * 构建默认的图片显示选项
     * @return
     */
    public static c_2.a_2 buildDefaultOptions() {
        return new c_2.a_2().a(true)
                .b(true)
                .a(com.b.a.b.a.d_2.EXACTLY)
                .a(Bitmap.Config.RGB_565)
                .d(true);
    }

    // Handler进行线程切换
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    LoadParams params0 = (LoadParams) msg.getData().getSerializable("MySerializable");
                    com.b.a.b.d_2.a().a(params0.getUrl(), params0.getOptions(), params0.getListener());
                    break;
                case 1:
                    LoadParams params1 = (LoadParams) msg.getData().getSerializable("MySerializable");
                    com.b.a.b.d_2.a().a(params1.getUrl(), params1.getImageView(), params1.getOptions());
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
        File cacheDir = com.b.a.c.e_2.a(context, "ctclient");
        com.b.a.b.e_2 config;
        if (Logger.isDebug) { // 测试环境：输出日志
            config = new com.b.a.b.e_2.a_2(context)
                    .a(3)
                    .b(3)
                    .a()
                    .a(new com.b.a.a.b.a.c_2())
                    .c(5 * 1024 * 1024)
                    .d(50 * 1024 * 1024)
                    .a(new com.b.a.a.a.b.c_2())
                    .a(com.b.a.b.a.g_2.LIFO)
                    .f(300)
                    .a(new com.b.a.a.a.a.b_2(cacheDir))
                    .a(new com.b.a.b.d.a_2(context, 10000, 30000))
                    .b()
                    .c();
        } else {
            config = new com.b.a.b.e_2.a_2(context)
                    .a(3)
                    .b(3)
                    .a()
                    .a(new com.b.a.a.b.a.c_2())
                    .c(5 * 1024 * 1024)
                    .d(50 * 1024 * 1024)
                    .a(new com.b.a.a.a.b.c_2())
                    .a(com.b.a.b.a.g_2.LIFO)
                    .f(300)
                    .a(new com.b.a.a.a.a.b_2(cacheDir))
                    .a(new com.b.a.b.d.a_2(context, 10000, 30000)) // 连接、读取超时时间
                    .c();
        }
        //initial image loader
        com.b.a.b.d_2.a().a(config);
    }

    // 参数Serializable
    private class LoadParams implements Serializable {

        private String url;

        private ImageView imageView;

        private c_2 options;

        private com.b.a.b.f.a_2 listener;

        public String getUrl() {
            return url;
        }

        public ImageView getImageView() {
            return imageView;
        }

        public c_2 getOptions() {
            return options;
        }

        public com.b.a.b.f.a_2 getListener() {
            return listener;
        }
    }

}
