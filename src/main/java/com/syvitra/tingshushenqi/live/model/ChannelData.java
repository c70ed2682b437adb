/*
 * Keeps the in-memory state of one live channel room: eight seat slots, the member list, the chat
 * message list, per-user online and mute flags, the anchor's id, name and avatar, and the gift
 * list. Seats are looked up by index or by occupant id. Members are found through a map keyed by
 * user id that getMember fills lazily from the list. Online and mute status share one map, where a
 * present key means online and its value means muted.
 */
package com.syvitra.tingshushenqi.live.model;

import android.text.TextUtils;

import com.syvitra.tingshushenqi.MyApplication;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.GiftBean;
import com.syvitra.tingshushenqi.bean.LocalAudioBean;
import com.syvitra.tingshushenqi.bean.UserInfo;
import com.syvitra.tingshushenqi.greendao.LocalAudioBeanDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelData {
    public static final int MAX_SEAT_NUM = 8;

    private Seat[] mSeatArray;
    private String channelId;
    private List<Member> mMemberList = new ArrayList<>();
    private List<Message> mMessageList = new ArrayList<>();
    /**
     * Keyed by the decimal text of a user id; a present key marks the user online and its value
     * marks whether that user is muted.
     */
    private Map<String, Boolean> mUserStatus = new HashMap<>();
    private String mAnchorId;
    private String mAnchorName;
    private String mAnchorAvatar;
    /**
     * Cache from user id to Member, filled by addOrUpdateMember and by getMember; removeMember and
     * replaceMemberList do not touch it.
     */
    private Map<String, Member> seatMemberMap = new HashMap<>();
    private List<GiftBean.Gift> giftList;
    private int masterAnchor;
    private boolean disenableInput;
    /**
     * Static, so it is shared by every ChannelData; isAnchorMyself compares against it, while
     * isMyself reads UserInfo instead.
     */
    public static int member_user_id = 0;
    private List<LocalAudioBean> musicList;

    public static int[] fans_chat_bubble = {R.drawable.fans_chat_bubble1
            , R.drawable.fans_chat_bubble2
            , R.drawable.fans_chat_bubble3
            , R.drawable.fans_chat_bubble4
            , R.drawable.fans_chat_bubble5
            , R.drawable.fans_chat_bubble6
            , R.drawable.fans_chat_bubble7};

    public static int noble_chat_bubble[] = {R.drawable.noble_chat_bubble1
            , R.drawable.noble_chat_bubble2
            , R.drawable.noble_chat_bubble3
            , R.drawable.noble_chat_bubble4
            , R.drawable.noble_chat_bubble5
            , R.drawable.noble_chat_bubble6
            , R.drawable.noble_chat_bubble7
            , R.drawable.noble_chat_bubble8};

    public static int fans_enter_bg[] = {R.mipmap.fans_enter_bg1,
            R.mipmap.fans_enter_bg2,
            R.mipmap.fans_enter_bg3,
            R.mipmap.fans_enter_bg4,
            R.mipmap.fans_enter_bg5,
            R.mipmap.fans_enter_bg6,
            R.mipmap.fans_enter_bg7};

    public ChannelData() {
        mSeatArray = new Seat[MAX_SEAT_NUM];
    }

    /**
     * Returns the new message's position, for example 4 when the list held 4 messages before the
     * call.
     */
    public int addMessage(Message message) {
        mMessageList.add(message);
        return mMessageList.size() - 1;
    }

    public boolean addOrUpdateMember(Member member) {
        // indexOf finds an existing entry through Member.equals, so what counts as the same member
        // is decided there.
        int index = mMemberList.indexOf(member);
        boolean replace;
        if (index >= 0) {
            replace = true;
            mMemberList.set(index, member);
        } else {
            replace = false;
            mMemberList.add(member);
        }
        seatMemberMap.put(member.getUser_id(), member);
        return replace;
    }

    /**
     * The int id is stored as its decimal text, so 1024 becomes "1024", and lookups by String must
     * use that same form.
     */
    public void addOrUpdateUserStatus(int uid, boolean flag) {
        mUserStatus.put(String.valueOf(uid), flag);
    }

    /**
     * Returns the first slot that is null, or whose occupant has no status entry while the seat is
     * not closed. Example: seat 0 held by an online user and seat 1 by an offline user on an open
     * seat gives 1. Returns -1 when every seat is held by an online user or closed.
     */
    public int firstIndexOfEmptySeat() {
        for (int i = 0; i < mSeatArray.length; i++) {
            Seat seat = mSeatArray[i];
            if (seat == null) {
                //空的
                return i;
            }

            if (!isUserOnline(seat.getUserId()) && seat != null && !seat.isClosed()) {
                //此用户掉线了，且座位没有被关闭
                return i;
            }
        }

        return -1;
    }

    public String getAnchorId() {
        return mAnchorId;
    }

    public String getChannelId() {
        return channelId;
    }

    /**
     * Linear search matching gift_id against each gift's callback id; returns null when no list is
     * set or nothing matches.
     */
    public GiftBean.Gift getGifData(String gift_id) {
        if (giftList != null) {
            for (GiftBean.Gift gifdata : giftList) {
                if (TextUtils.equals(gift_id, gifdata.getCallback_id())) {
                    return gifdata;
                }
            }
        }
        return null;

    }

    public List<GiftBean.Gift> getGiftList() {
        return giftList;
    }

    /**
     * Only the stored value 2 gives true; the default 0 and any other value give false.
     */
    public boolean getMasterAnchor() {
        if (masterAnchor == 2)
            return true;
        else
            return false;
    }

    /**
     * Checks the map first, then scans the list and caches the match, so a second lookup for the
     * same id skips the scan; returns null when neither holds the id.
     */
    public Member getMember(String uid) {
        Member member = seatMemberMap.get(uid);
        if (member == null) {
            List<Member> members = mMemberList;
            for (Member m : members) {
                if (TextUtils.equals(uid, m.getUser_id())) {
                    member = m;
                    seatMemberMap.put(uid, m);
                    break;
                }
            }
        }
        return member;
    }

    public String getMemberAvatar(String uid) {
        Member member = getMember(uid);
        if (member == null) {
            // Unknown users get an empty string rather than null.
            return "";
        }
        return member.getUser_avatar();
    }

    public List<Member> getMemberList() {
        return mMemberList;
    }

    public List<Message> getMessageList() {
        return mMessageList;
    }

    public List<LocalAudioBean> getMusicList() {
        // Reads the whole table from the local greenDAO database on every call, ordered by id
        // ascending, on the calling thread; the field keeps only the latest result.
        musicList = MyApplication.getInstance().getLocalAudioBeanDao().queryBuilder().orderAsc(LocalAudioBeanDao.Properties.id).list();
        return musicList;
    }

    public Seat[] getSeatArray() {
        return mSeatArray;
    }

    public Map<String, Member> getSeatMemberMap() {
        return seatMemberMap;
    }

    public String getmAnchorAvatar() {
        return mAnchorAvatar;
    }

    public String getmAnchorName() {
        return mAnchorName;
    }

    public boolean hasAnchor() {
        return !TextUtils.isEmpty(mAnchorId);
    }

    public int indexOfMemberList(String account) {
        // Builds a probe Member from the account and relies on Member.equals to find it; returns
        // -1 when absent.
        return mMemberList.indexOf(new Member(account));
    }

    public int indexOfSeatArray(String uid) {
        for (int i = 0; i < mSeatArray.length; i++) {
            Seat seat = mSeatArray[i];
            if (seat != null && TextUtils.equals(uid, seat.getUserId())) {
                return i;
            }
        }

        return -1;
    }

    public boolean isAnchor(String uid) {
        return TextUtils.equals(uid, mAnchorId);
    }

    public boolean isAnchorMyself() {
        return isAnchor(String.valueOf(member_user_id));
    }

    public boolean isDisenableInput() {
        return disenableInput;
    }

    public boolean isMyself(String uid) {
        return TextUtils.equals(uid, String.valueOf(UserInfo.getInstance().getUser_id()));
    }

    /**
     * A user with no entry counts as not muted.
     */
    public boolean isUserMuted(String uid) {
        Boolean b = mUserStatus.get(uid);
        return b == null ? false : b;
    }

    /**
     * Any entry counts as online, whether the user is muted or not.
     */
    public boolean isUserOnline(String uid) {
        return mUserStatus.get(uid) != null;
    }

    /**
     * Leaves the message list, channel id, anchor name and avatar, gift list and master anchor
     * value as they are.
     */
    public void release() {
        mAnchorId = null;
        Arrays.fill(mSeatArray, 0, mSeatArray.length, null);
        mUserStatus.clear();
        mMemberList.clear();
        seatMemberMap.clear();
    }

    /**
     * Removes the member from the list only; the seat member map keeps the entry, so getMember can
     * still return it.
     */
    public void removeMember(String account) {
        Member member = new Member(account);
        mMemberList.remove(member);
    }

    public void removeUserStatus(int uid) {
        mUserStatus.remove(String.valueOf(uid));
    }

    public void replaceMemberList(List<Member> list) {
        mMemberList = list;
    }

    /**
     * Returns false when the id equals the current one, null to null included, and true after
     * storing a different id.
     */
    public boolean setAnchorId(String anchorId) {
        if (TextUtils.equals(anchorId, mAnchorId)) {
            return false;
        }

        mAnchorId = anchorId;
        return true;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDisenableInput(boolean disenableInput) {
        this.disenableInput = disenableInput;
    }

    public void setGiftList(List<GiftBean.Gift> giftList) {
        this.giftList = giftList;
    }

    public void setMasterAnchor(int masterAnchor) {
        this.masterAnchor = masterAnchor;
    }

    public void setMusicList(List<LocalAudioBean> musicList) {
        this.musicList = musicList;
    }

    public void setmAnchorAvatar(String mAnchorAvatar) {
        this.mAnchorAvatar = mAnchorAvatar;
    }

    public void setmAnchorName(String mAnchorName) {
        this.mAnchorName = mAnchorName;
    }

    public void setmMemberList(List<Member> mMemberList) {
        // When a non-empty list is already held, each incoming member is merged through
        // addOrUpdateMember. Otherwise the given list itself is adopted, and the member map fills
        // later through getMember.
        if (this.mMemberList != null && this.mMemberList.size() > 0) {
            for (Member member : mMemberList) {
                addOrUpdateMember(member);
            }
        } else {
            this.mMemberList = mMemberList;
        }

    }

    /**
     * Returns false and stores nothing when the new seat is the same object, or when both seats
     * are non-null with the same user id. Example: slot 2 holds user "15", and passing another
     * Seat for "15" returns false and keeps the old one. An index outside 0..7 throws
     * ArrayIndexOutOfBoundsException.
     */
    public boolean updateSeat(int index, Seat seat) {
        Seat s = mSeatArray[index];
        if (seat == s) {
            return false;
        }

        if (seat != null && s != null && TextUtils.equals(seat.getUserId(), s.getUserId())) {
            return false;
        }

        mSeatArray[index] = seat;
        return true;
    }
}
