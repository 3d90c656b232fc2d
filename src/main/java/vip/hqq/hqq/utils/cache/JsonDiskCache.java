/*
 * Saves one object per key as UTF-8 JSON in a file under the shared cacheDir and reads it back.
 * Each put or load with a non-empty key runs on a newly started thread. The key becomes a file
 * name, and WriteTask or ReadTask carries it to writeFile or readFile. Results come back only
 * through the CacheListener, on that worker thread. Writes go to a .tmp file that is then renamed
 * over the target, and the instance's read-write lock keeps reads from overlapping a write.
 */
package vip.hqq.hqq.utils.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import vip.hqq.hqq.common.file.FileUtils;

/**
 * 把数据json化 写到磁盘
 *
 * 先写到一个.tmp 文件，再替换
 * write/read 分开锁
 *
 */
public class JsonDiskCache<Result> {
    /**
     * One lock per instance: readFile takes the read side and writeFile the write side, so loads
     * can overlap each other but a load waits for a running write. Separate instances each have
     * their own lock.
     */
    private ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Static, so every instance uses the directory computed by the most recent constructor; it
     * ends with a separator, or is an empty string when no root was found.
     */
    public static String cacheDir;

    /**
     * onRead is called on both success and failure; a null result means the file was missing,
     * unreadable or not parseable.
     */
    public interface CacheListener<Result> {
        void onWritten(String filePath);

        void onRead(String filePath, Result result);
    }

    private CacheListener<Result> listener;

    public JsonDiskCache(Context context) {
        initCacheDir(context);
    }

    private void initCacheDir(Context context) {
        cacheDir = getCacheDir(context);
    }

    /**
     * Returns at once and the write happens on a new thread; a null or empty key is ignored, and
     * puts and loads started close together run in no fixed order.
     */
    public void put(String key, Result result) {
        String path = resolvePath(key);
        if(!TextUtils.isEmpty(path)) {
            new Thread(new WriteTask(path, result)).start();
        }
    }

    /**
     * Returns nothing: the parsed object, or null on failure, reaches the listener's onRead from
     * the worker thread, not the caller's thread.
     */
    public void load(String key, Class<Result> clazz) {
        String path = resolvePath(key);
        if(!TextUtils.isEmpty(path)) {
            new Thread(new ReadTask(path, clazz)).start();
        }
    }

    private String resolvePath(String key) {
        String path = null;
        if(!TextUtils.isEmpty(key)) {
            path = CacheKeyUtils.toFileName(key);
        }
        return path;
    }

    private class ReadTask implements Runnable {
        String path;
        Class<Result> clazz;

        public ReadTask(String path, Class<Result> clazz) {
            this.path = path;
            this.clazz = clazz;
        }

        @Override
        public void run() {
            readFile(path, clazz);
        }
    }

    private class WriteTask implements Runnable {
        String path;
        Result result;

        public WriteTask(String path, Result result) {
            this.path = path;
            this.result = result;
        }

        @Override
        public void run() {
            writeFile(path, result);
        }
    }

    public void setListener(CacheListener<Result> listener) {
        this.listener = listener;
    }

    private void writeFile(String path, Result result) {
        BufferedOutputStream bos = null;
        try {
            // Serializing before taking the lock keeps JSON conversion from blocking readers.
            String json = JSON.toJSONString(result);
            File temp = new File(cacheDir, path + ".tmp");
            FileUtils.prepareFile(temp.getAbsolutePath());
            lock.writeLock().lock();
            bos = new BufferedOutputStream(new FileOutputStream(temp));
            bos.write(json.getBytes("utf-8"));
            bos.flush();
            File file = new File(cacheDir, path);
            // Writing to the .tmp file first means a failure partway through leaves the previous
            // file under path in place, and readers stay blocked by the write lock until the
            // rename is done.
            temp.renameTo(file);
            // onWritten runs while the write lock is still held, and is skipped when any step
            // above throws, since the catch is empty.
            if (listener != null) {
                listener.onWritten(file.getAbsolutePath());
            }
        } catch (Exception e) {
        } finally {
            try {
                lock.writeLock().unlock();
                if (null != bos) bos.close();
            } catch (Exception e) {
            }
        }
    }

    private Result readFile(String path, Class<Result> clazz){
        Result result = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        File file = new File(cacheDir, path);
        FileInputStream fis = null;
        try {
            lock.readLock().lock();
            fis = new FileInputStream(file);
            byte[] buff = new byte[1024];
            int len = 0;
            while ((len = fis.read(buff)) != -1) {
                bos.write(buff, 0, len);
            }
            result = JSON.parseObject(bos.toString("utf-8"), clazz);
            if (listener != null) {
                listener.onRead(file.getAbsolutePath(), result);
            }
        } catch (Exception e) {
            // A missing file also ends here, because FileInputStream throws, so the listener gets
            // null.
            result = null;
            if (listener != null) {
                listener.onRead(file.getAbsolutePath(), null);
            }
        } finally {
            try {
                lock.readLock().unlock();
                if (fis != null) {
                    fis.close();
                }
                bos.close();
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Deletes each entry directly inside cacheDir; listFiles returns null when the directory is
     * missing, and then nothing happens.
     */
    public void clear(){
        File dir = new File(cacheDir);
        File[] files = dir.listFiles();
        if(files==null){
            return;
        }
        try{
            lock.readLock().lock();
            for (int i=0;i<files.length;i++){
                files[i].delete();
            }
        }finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Uses the external cache root when external storage is mounted, otherwise the app's internal
     * files directory, then appends caches between separators and creates it. A root of /r gives
     * /r/caches/, and a null or empty root yields an empty string.
     */
    public static final String getCacheDir(Context context) {
        String dir = null;
        if (StorageUtils.isExternalStorageMounted()) {
            dir = StorageUtils.getCacheRoot(context);
        } else {
            String path = context.getFilesDir().getAbsolutePath();
            Log.d("zc", "path" + path);
            dir = context.getFilesDir().getAbsolutePath();
        }
        if (!TextUtils.isEmpty(dir)) {
            dir += File.separator + "caches" + File.separator;
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            dir = "";
        }
        return dir;
    }
}
