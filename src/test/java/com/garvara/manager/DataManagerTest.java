/*
 * Checks that rows written through DataManager's DAO sessions survive a restart, and that the
 * caching writes keep one result per key. restart reruns the database step of StepManager, so
 * every later DataManager call works on reopened sessions. saveItems and savePromotion do the same
 * delete-then-insert writes the app's save actions make. The expected single rows therefore follow
 * from those deletes and from the data being kept across the restart.
 */
package com.garvara.manager;

import static org.junit.Assert.assertEquals;

import com.garvara.dao.CommItemEntity;
import com.garvara.dao.CommItemEntityDao;
import com.garvara.dao.IndexEntity;
import com.garvara.dao.PromotionEntity;
import com.garvara.dao.PromotionEntityDao;
import com.garvara.initialize.StepManager;
import com.garvara.lc.UserEntity;
import com.garvara.lc.UserEntityDao;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    @Test
    public void signedInUserIsKept() {
        UserEntity user = new UserEntity();
        user.setUsername("alice");
        user.setToken("t0ken");
        user.setGuid("g-1");
        // The user table is emptied first, so the single row read after restart is this one
        // whatever earlier tests stored.
        UserEntityDao dao = DataManager.getInstance().getSafeDaoSession().getUserEntityDao();
        dao.deleteAll();
        dao.insert(user);

        // The reads that follow go through the reopened databases.
        restart();
        List<UserEntity> users = DataManager.getInstance().getSafeDaoSession().getUserEntityDao()
                .queryBuilder().limit(1).list();
        assertEquals(1, users.size());
        assertEquals("alice", users.get(0).getUsername());
        assertEquals("t0ken", users.get(0).getToken());
        assertEquals("g-1", users.get(0).getGuid());
    }

    @Test
    public void cachesKeepTheLastResult() {
        // Three saves: the third replaces the first for the same category and type, while the
        // review type is kept apart. After restart that leaves one article row holding [3] and p3,
        // and one review row holding [2].
        saveItems("phones", "article", "[1]", "p1");
        saveItems("phones", "review", "[2]", "p2");
        saveItems("phones", "article", "[3]", "p3");
        // Each promotion save clears the table, so only the second ({b}, time 20, token k2)
        // remains.
        savePromotion("{a}", 10L, "k1");
        savePromotion("{b}", 20L, "k2");
        IndexEntity index = new IndexEntity();
        index.setContent("{i}");
        index.setTime(30L);
        index.setMore_time(40L);
        // Both times are set with different values, so reading back more_time checks it is stored
        // apart from time.
        DataManager.getInstance().getDataDaoSession().getIndexEntityDao().insert(index);

        restart();
        List<CommItemEntity> items = queryItems("phones", "article");
        assertEquals(1, items.size());
        assertEquals("[3]", items.get(0).getContent());
        assertEquals("p3", items.get(0).getPage_token());
        assertEquals("[2]", queryItems("phones", "review").get(0).getContent());

        List<PromotionEntity> promotions = DataManager.getInstance().getDataDaoSession().getPromotionEntityDao().loadAll();
        assertEquals(1, promotions.size());
        assertEquals("{b}", promotions.get(0).getContent());
        assertEquals(20L, (long) promotions.get(0).getTime());
        assertEquals("k2", promotions.get(0).getPage_token());

        IndexEntity read = DataManager.getInstance().getDataDaoSession().getIndexEntityDao().loadAll().get(0);
        assertEquals("{i}", read.getContent());
        assertEquals(40L, (long) read.getMore_time());
    }

    /** Opens the databases again, as the next start does. */
    private static void restart() {
        StepManager.getStep(StepManager.STEP_DATABASE).run();
    }

    /** As community DatabaseSaveAction stores a refreshed first page. */
    private static void saveItems(String category, String type, String content, String pageToken) {
        CommItemEntityDao dao = DataManager.getInstance().getDataDaoSession().getCommItemEntityDao();
        // Removes every row for this category and type before inserting, so each pair holds at
        // most one row. The delete runs as SQL without detaching already loaded entities.
        dao.queryBuilder().where(CommItemEntityDao.Properties.Identify.eq(category),
                CommItemEntityDao.Properties.Type.eq(type)).buildDelete().executeDeleteWithoutDetachingEntities();
        CommItemEntity entity = new CommItemEntity();
        entity.setContent(content);
        entity.setIdentify(category);
        entity.setTime(System.currentTimeMillis());
        entity.setType(type);
        entity.setPage_token(pageToken);
        dao.insert(entity);
    }

    /** As community DatabaseQueryFunc reads it. */
    private static List<CommItemEntity> queryItems(String category, String type) {
        // Returns every row for the pair, so a size of 1 shows the earlier row was deleted.
        return DataManager.getInstance().getDataDaoSession().getCommItemEntityDao().queryBuilder()
                .where(CommItemEntityDao.Properties.Identify.eq(category), CommItemEntityDao.Properties.Type.eq(type))
                .list();
    }

    /** As promotion CacheSaveAction stores a result. */
    private static void savePromotion(String content, Long time, String pageToken) {
        PromotionEntityDao dao = DataManager.getInstance().getDataDaoSession().getPromotionEntityDao();
        // Clears all promotions regardless of token, so the table keeps only the last result.
        dao.deleteAll();
        PromotionEntity entity = new PromotionEntity();
        entity.setTime(time);
        entity.setContent(content);
        entity.setPage_token(pageToken);
        dao.insert(entity);
    }
}
