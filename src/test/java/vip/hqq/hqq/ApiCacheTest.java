/*
 * Round-trips a MineTabResp through TabDataCache's disk store and its load callback under
 * Robolectric.
 */
package vip.hqq.hqq;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vip.hqq.hqq.bean.response.mine.MineTabResp;
import vip.hqq.hqq.utils.cache.CacheKeyUtils;
import vip.hqq.hqq.utils.cache.JsonDiskCache;
import vip.hqq.hqq.utils.cache.TabDataCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiCacheTest {
    /**
     * Volatile because the callback may set it off the test thread while TestEnv.await polls it.
     */
    private volatile Object loaded;

    @Test
    public void savedMineTabComesBackThroughTheCallback() {
        TabDataCache cache = new TabDataCache(TestEnv.app(), result -> loaded = result);
        MineTabResp mine = new MineTabResp();
        mine.name = "幸福便利店";
        mine.unpaid_order_num = "2";
        cache.saveMineTab(mine);
        File file = new File(JsonDiskCache.cacheDir, CacheKeyUtils.toFileName("MINE_DATA_CACHE"));
        // Waiting for the file named by the cache key ensures the load below doesn't race the
        // write.
        assertTrue(TestEnv.await(file::exists));

        cache.loadMineTab();
        assertTrue(TestEnv.await(() -> loaded != null));
        MineTabResp back = (MineTabResp) loaded;
        assertEquals("幸福便利店", back.name);
        assertEquals("2", back.unpaid_order_num);
    }
}
