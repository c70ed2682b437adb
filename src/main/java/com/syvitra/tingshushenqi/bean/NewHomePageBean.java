/*
 * Holds the home screen as fixed slots: two tag lists plus nine section fields. Each section is a
 * SectionBean subclass that adds nothing but gives its slot its own type. Every field has a
 * setter, so the page can be filled slot by slot, and a slot never set returns null, so readers
 * must null-check each section. TagList implements Serializable while the outer class does not, so
 * a tag list can be serialized apart from the page. RadioBean describes a station whose category
 * appears both as a number and as text.
 */
package com.syvitra.tingshushenqi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页数据：标签栏和各个推荐区块。由首页接口（ApiUrls.index）的 HomePageBean2 按 area_list 的顺序拼成，
 * 并作为 json 缓存在本地。
 */
public class NewHomePageBean {
    /**
     * tag_list and other_tag_list share the TagList type, so a tag keeps its id, title and del
     * flag whichever list holds it.
     */
    private List<TagList> tag_list;
    private List<TagList> other_tag_list;
    /**
     * Because each section field has its own subclass, the compiler keeps sections in their slots;
     * setBanner, for example, will not accept a CityBean.
     */
    private BannerBean banner;
    private IndexTopBean index_top;
    private FriendFavoriteBean friend_favorite;
    private PlayRankBean play_rank;
    private FemaleChoicenessBean female_choiceness;
    private PresidentBean president;
    private MaleHotBean male_hot;
    private CityBean city;
    private NewestRankBean newest_rank;

    public List<TagList> getTag_list() {
        return tag_list;
    }

    /**
     * Stores the caller's list reference without copying it, so later edits to that list show up
     * here.
     */
    public void setTag_list(List<TagList> tag_list) {
        this.tag_list = tag_list;
    }

    public List<TagList> getOther_tag_list() {
        return other_tag_list;
    }

    public void setOther_tag_list(List<TagList> other_tag_list) {
        this.other_tag_list = other_tag_list;
    }

    public BannerBean getBanner() {
        return banner;
    }

    /**
     * A slot left unset keeps returning null from its getter, so build order does not matter but
     * every slot needs a null check on read.
     */
    public void setBanner(BannerBean banner) {
        this.banner = banner;
    }

    public IndexTopBean getIndex_top() {
        return index_top;
    }

    public void setIndex_top(IndexTopBean index_top) {
        this.index_top = index_top;
    }

    public FriendFavoriteBean getFriend_favorite() {
        return friend_favorite;
    }

    public void setFriend_favorite(FriendFavoriteBean friend_favorite) {
        this.friend_favorite = friend_favorite;
    }

    public PlayRankBean getPlay_rank() {
        return play_rank;
    }

    public void setPlay_rank(PlayRankBean play_rank) {
        this.play_rank = play_rank;
    }

    public FemaleChoicenessBean getFemale_choiceness() {
        return female_choiceness;
    }

    public void setFemale_choiceness(FemaleChoicenessBean female_choiceness) {
        this.female_choiceness = female_choiceness;
    }

    public PresidentBean getPresident() {
        return president;
    }

    public void setPresident(PresidentBean president) {
        this.president = president;
    }

    public MaleHotBean getMale_hot() {
        return male_hot;
    }

    public void setMale_hot(MaleHotBean male_hot) {
        this.male_hot = male_hot;
    }

    public CityBean getCity() {
        return city;
    }

    public void setCity(CityBean city) {
        this.city = city;
    }

    public NewestRankBean getNewest_rank() {
        return newest_rank;
    }

    public void setNewest_rank(NewestRankBean newest_rank) {
        this.newest_rank = newest_rank;
    }

    /**
     * 首页的一个区块：标题、区块 id（position_id）和其中的书。
     */
    public static class SectionBean {
        private String title;
        private int position_id;
        /**
         * Books are held as the shared ListBean, so a book has the same shape here as in search
         * results and book lists.
         */
        private List<ListBean> list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getPosition_id() {
            return position_id;
        }

        public void setPosition_id(int position_id) {
            this.position_id = position_id;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Stores the given list as is, with no copy, so do not reuse the same list object for
         * another section.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }
    }

    /** 轮播图 */
    public static class BannerBean extends SectionBean {
    }

    /** 顶部推荐 */
    public static class IndexTopBean extends SectionBean {
    }

    /** 好评 */
    public static class FriendFavoriteBean extends SectionBean {
    }

    /** 播放排行 */
    public static class PlayRankBean extends SectionBean {
    }

    /** 女生精选 */
    public static class FemaleChoicenessBean extends SectionBean {
    }

    /** 总裁 */
    public static class PresidentBean extends SectionBean {
    }

    /** 男生热门 */
    public static class MaleHotBean extends SectionBean {
    }

    /** 都市 */
    public static class CityBean extends SectionBean {
    }

    /** 最近更新 */
    public static class NewestRankBean extends SectionBean {
    }

    /**
     * 分类标签。
     */
    public static class TagList implements Serializable {
        private int id;
        private String title;
        /**
         * 编辑标签时是否显示为可删除。
         */
        private boolean del;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        /**
         * del has only a setter here and defaults to false, so every tag reads as not deletable
         * until this is called with true.
         */
        public void setDel(boolean del) {
            this.del = del;
        }
    }

    /**
     * 电台。
     */
    public static class RadioBean {
        /**
         * type_id (an int) and type (a String) are separate fields, and nothing here keeps them
         * consistent.
         */
        private int id;
        private int type_id;
        private String type;
        private String name;
        private String image;

        public int getId() {
            return id;
        }

        public int getType_id() {
            return type_id;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }
}
