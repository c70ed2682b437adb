/*
 * Holds one DAO per entity table for a single session on the greenDAO database. The constructor
 * copies each DAO config from the master's map and gives the copy an identity scope of the
 * requested type. It then builds the DAO on that copy and registers it by entity class. The
 * getters hand out those same DAO instances.
 */
package com.syvitra.tingshushenqi.greendao;

import com.syvitra.tingshushenqi.bean.DetailBean;
import com.syvitra.tingshushenqi.bean.HisToryItem;
import com.syvitra.tingshushenqi.bean.LocalAudioBean;
import com.syvitra.tingshushenqi.bean.response.ChapterListBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig chapterListBeanDaoConfig;
    private final DaoConfig detailBeanDaoConfig;
    private final DaoConfig hisToryItemDaoConfig;
    private final DaoConfig localAudioBeanDaoConfig;

    private final ChapterListBeanDao chapterListBeanDao;
    private final DetailBeanDao detailBeanDao;
    private final HisToryItemDao hisToryItemDao;
    private final LocalAudioBeanDao localAudioBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope private to this session, so two sessions do not share
        // cached entities. A DAO class missing from the map would throw here; DaoMaster registers
        // all four.
        chapterListBeanDaoConfig = daoConfigMap.get(ChapterListBeanDao.class).clone();
        chapterListBeanDaoConfig.initIdentityScope(type);

        detailBeanDaoConfig = daoConfigMap.get(DetailBeanDao.class).clone();
        detailBeanDaoConfig.initIdentityScope(type);

        hisToryItemDaoConfig = daoConfigMap.get(HisToryItemDao.class).clone();
        hisToryItemDaoConfig.initIdentityScope(type);

        localAudioBeanDaoConfig = daoConfigMap.get(LocalAudioBeanDao.class).clone();
        localAudioBeanDaoConfig.initIdentityScope(type);

        // Each DAO is built on its config only after that config has its identity scope.
        chapterListBeanDao = new ChapterListBeanDao(chapterListBeanDaoConfig, this);
        detailBeanDao = new DetailBeanDao(detailBeanDaoConfig, this);
        hisToryItemDao = new HisToryItemDao(hisToryItemDaoConfig, this);
        localAudioBeanDao = new LocalAudioBeanDao(localAudioBeanDaoConfig, this);

        // Registering by entity class lets the base session's generic methods, such as insert or
        // load by class, find the matching DAO.
        registerDao(ChapterListBean.class, chapterListBeanDao);
        registerDao(DetailBean.class, detailBeanDao);
        registerDao(HisToryItem.class, hisToryItemDao);
        registerDao(LocalAudioBean.class, localAudioBeanDao);
    }

    public ChapterListBeanDao getChapterListBeanDao() {
        return chapterListBeanDao;
    }

    public DetailBeanDao getDetailBeanDao() {
        return detailBeanDao;
    }

    public HisToryItemDao getHisToryItemDao() {
        return hisToryItemDao;
    }

    public LocalAudioBeanDao getLocalAudioBeanDao() {
        return localAudioBeanDao;
    }

}
