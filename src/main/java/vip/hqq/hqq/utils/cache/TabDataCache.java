/*
 * Keeps tab screen responses on disk through two JsonDiskCache instances whose read results all go
 * to one ResultCallback. Each cache's listener ignores writes and forwards only non-null read
 * results, so a missing or unparseable file produces no callback at all. saveMineTab and
 * loadMineTab go through mineCache under one fixed key. The callback fires on the worker thread
 * that JsonDiskCache starts, not on the main thread, so UI work must be posted back.
 */
package vip.hqq.hqq.utils.cache;

import android.content.Context;

import vip.hqq.hqq.bean.response.home.HomeNewResp;
import vip.hqq.hqq.bean.response.mine.MineTabResp;

public class TabDataCache {

    JsonDiskCache<HomeNewResp> homeCache;
    JsonDiskCache<MineTabResp> mineCache;
    private Context context;
    /**
     * Raw type: the same callback receives both HomeNewResp and MineTabResp, so callers must check
     * the type.
     */
    private ResultCallback listener;
    /**
     * Listeners are attached right after each cache is built, before any load from this class can
     * start.
     */
    public TabDataCache(Context context, ResultCallback listener) {
        this.context = context;
        this.listener = listener;
        homeCache = new JsonDiskCache<HomeNewResp>(context);
        homeCache.setListener(new JsonDiskCache.CacheListener<HomeNewResp>() {
            @Override
            public void onWritten(String path){

            }

            @Override
            public void onRead(String path, HomeNewResp result) {
                if (result != null) {
                    if (TabDataCache.this.listener != null) {
                        TabDataCache.this.listener.onResult(result);
                    }
                }
            }
        });
        mineCache = new JsonDiskCache<MineTabResp>(context);
        mineCache.setListener(new JsonDiskCache.CacheListener<MineTabResp>() {
            @Override
            public void onWritten(String path){

            }

            @Override
            public void onRead(String path, MineTabResp result) {
                if (result != null) {
                    if (TabDataCache.this.listener != null) {
                        TabDataCache.this.listener.onResult(result);
                    }
                }
            }
        });
    }

    public void saveMineTab(MineTabResp mineTabResp) {
        mineCache.put("MINE_DATA_CACHE", mineTabResp);
    }

    public void loadMineTab() {
        mineCache.load("MINE_DATA_CACHE", MineTabResp.class);
    }
}
