/*
 * Models one live-room chat or control message and its payload, read from and written to JSON with
 * Gson. The int type, drawn from the constants below, says how the message should be read. The
 * nested ContentBean in params carries the text, gift, user and channel details, and user holds
 * the sender's label data. fromJsonString builds a Message from received JSON. The constructors
 * build outgoing messages, and toJsonString on Message or on ContentBean turns them back into
 * JSON. Field names double as JSON keys, so renaming a field changes the wire format.
 */
package com.syvitra.tingshushenqi.live.model;

import com.google.gson.Gson;

import com.syvitra.tingshushenqi.bean.response.BaseResponse;

import java.util.List;

public class Message extends BaseResponse {
    /**
     * The codes are compared against type, and all values below are distinct. They fall into bands
     * of ten thousand: text, mic seat actions, gifts, room entry and exit, mute packages, and
     * notices. A few are negative, such as -40008 beside 40008, and these are separate codes
     * rather than variants.
     */
    public static final int MESSAGE_TYPE_TEXT = 10000;//文字
    public static final int MESSAGE_TYPE_IMAGE = 0;//图片
    public static final int MESSAGE_TYPE_GIFT = 30000;//礼物
    public static final int MESSAGE_TYPE_INVITE_WHEAT = 20000;//邀请上麦
    public static final int MESSAGE_TYPE_INVITE_SUCCESS = 20001;//接受上麦邀请成功
    public static final int MESSAGE_TYPE_LOWER_WHEAT = 20002;//下麦
    public static final int MESSAGE_TYPE_UPPER_WHEAT = 20003;//上麦
    public static final int MESSAGE_TYPE_MANNER_LOWER_WHEAT = 20004;//主播直接强制下麦
    public static final int MESSAGE_TYPE_WHEAT_BAN = 20005;//主播更改上麦权限
    public static final int MESSAGE_TYPE_JIE_MAI = 20006;//系统掐麦
    public static final int MESSAGE_TYPE_SEALING_WHEAT = 20007;//禁麦
    public static final int MESSAGE_TYPE_UNSEALING = 20008;//解除禁麦
    public static final int MESSAGE_TYPE_WHEAT_MUTE_ANTHOR = 20009;//主播禁言
    public static final int MESSAGE_TYPE_WHEAT_MUTE_USER = 20010;//禁言用户
    public static final int MESSAGE_TYPE_RELIEVE_MUTE_ANTHOR = 20011;//取消禁言主播
    public static final int MESSAGE_TYPE_RELIEVE_MUTE_USER = 20012;//取消用户禁言
    public static final int MESSAGE_TYPE_INVITE_WHEAT_SUCCESS = 20013;//邀请上麦成功
    public static final int MESSAGE_TYPE_ONLY_SHOW = -1;//只显示的类型
    public static final int MESSAGE_TYPE_JOIN_CHANNEL = 40000;//用户加入直播间
    public static final int MESSAGE_TYPE_LEAVE_CHANNEL = 40001;//用户离开直播间 用户主动退出
    public static final int MESSAGE_TYPE_LEAVE_CHANNEL_DROP_LINE = 40002;//用户离开直播间 用户掉线
    public static final int MESSAGE_TYPE_LEAVE_CHANNEL_AUTHOR_KICK = 40003;//用户离开直播间 主播踢出
    public static final int MESSAGE_TYPE_LEAVE_CHANNEL_SYSTEM_KICK = 40004;//用户离开直播间 系统踢出
    public static final int MESSAGE_TYPE_LIVE_END = 40005;//直播结束
    public static final int MESSAGE_TYPE_MANNER_CLOSE_LIVE = 40006;//无正当理由关闭直播间
    public static final int CODE_CHANNEL_SHARE = 40007;//分享直播间
    public static final int CODE_CHANNEL_OPEN_MASTER = 40008;//开播
    public static final int CODE_CHANNEL_OPEN_LIVE = -40008;//当前主播正在开播

    public static final int CODE_CHANNEL_CONNECTION = 40009;//连麦
    public static final int CODE_CHANNEL_NOVICE_HINT = -40009;//更新新手提示
    public static final int MESSAGE_TYPE_UPDATA_NOTICE = 60000;//更换公告
    public static final int CODE_NOTICE_STSTEM = 60001;//系统通知
    public static final int MESSAGE_TYPE_UPDATA_ROOM_BG = 60002;//修改直播间背景
    public static final int MESSAGE_TYPE_BULLET_CHAT = 60003;//弹幕公聊
    public static final int MESSAGE_TYPE_FORBIDDEN_WORDS_AUTHOR = 50000;//主播的禁言套餐
    public static final int MESSAGE_TYPE_FORBIDDEN_WORDS_SYSTEM = 50001;//系统的禁言套餐
    public static final int CODE_SAFE_MASTER = 60004;//不安全主播
    public static final int CODE_SAFE_STSTEM = 60005;//安全的消息
    public static final int CODE_FOLLOW_MASTER = 60006;//关注主播
    public static final int CODE_JOIN_FANS_GROUP_SUCCESS = 60007;//加入粉丝团成功
    public static final int CODE_FOLLOW_SUCCESS_MASTER = 60008;//关注主播成功通知
    public static final int CODE_ADD_FANS_GROUP = -60004;//加入粉丝团

    /**
     * The sender's badge and level data, parsed from the "user" key. It is public so callers read
     * it directly, and it is null when the JSON has no such key.
     */
    public UserLiveLable user;

    /**
     * Parses with a fresh Gson each call. Message has a no-arg constructor, so Gson runs the field
     * initializers, and JSON without a "type" key yields MESSAGE_TYPE_TEXT. Malformed JSON makes
     * Gson throw, while null or empty input returns null.
     */
    public static Message fromJsonString(String jsonString) {
        Message message = new Gson().fromJson(jsonString, Message.class);
        return message;
    }

    /**
     * One entry of ContentBean.user: a user id and a coin amount, both kept as strings exactly as
     * the JSON carries them.
     */
    public class UserReward {
        String user_id;
        String coins;

        public String getUser_id() {
            return user_id;
        }

        public String getCoins() {
            return coins;
        }
    }

    /**
     * Payload sent under the params key. Each constructor fills only the fields its kind of
     * message needs and leaves the rest null or zero, and Gson leaves null fields out of its
     * output. With no no-arg constructor, Gson creates instances without running any constructor,
     * so type stays null when received JSON lacks it.
     */
    public static class ContentBean {
        private String content;
        private String type;
        private String user_id;
        private String user_avatar;
        private String user_nickname;
        private int amount;//For礼物
        private String gift_id;
        private String bubble;//For礼物
        private String font_color;//For礼物
        private String content_chat_icon;
        private int is_fans_group; //是否是粉丝组成员
        private String content_chat_icon2x;

        private String content_chat_icon3x;
        private String content_split_char;
        private String friend;
        private String online_count;//在线人数

        private Channel channel;

        /**
         * Per-user coin entries, parsed from the payload's own user key, which is separate from
         * Message.user.
         */
        private List<UserReward> user;

        /**
         * Plain text payload. The type is set to the string "1" here and in the next two
         * constructors, which take no type argument.
         */
        public ContentBean(String content) {
            this.content = content;
            this.type = "1";
        }

        public ContentBean(String content, String bubble, String font_color) {
            this.content = content;
            this.bubble = bubble;
            this.font_color = font_color;
            this.type = "1";
        }

        /**
         * Stores the numeric id as its decimal string, so 42 becomes "42".
         */
        public ContentBean(String content, int user_id) {
            this.content = content;
            this.user_id = user_id + "";
            this.type = "1";
        }

        /**
         * The caller picks the type string; the id is converted the same way as above.
         */
        public ContentBean(int user_id, String type, String content) {
            this.content = content;
            this.user_id = user_id + "";
            this.type = type;
        }

        /**
         * Carries a friend value and an online count as strings, with the caller choosing the
         * type.
         */
        public ContentBean(String content, String friend, String type, String online_count) {
            this.content = content;
            this.friend = friend;
            this.type = type;
            this.online_count = online_count;
        }

        /**
         * Gift payload. The type is not set and stays null, and user_id is taken from the buffer's
         * current text, so a null buffer throws NullPointerException.
         */
        public ContentBean(String gift_id, int amount, StringBuffer user_id, String bubble, String font_color) {
            this.gift_id = gift_id;
            this.amount = amount;
            this.user_id = user_id.toString();
            this.bubble = bubble;
            this.font_color = font_color;
        }

        public String getContent() {
            return content;
        }

        public String getType() {
            return type;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getContent_chat_icon() {
            return content_chat_icon;
        }

        public int getIs_fans_group() {
            return is_fans_group;
        }

        public void setIs_fans_group(int is_fans_group) {
            this.is_fans_group = is_fans_group;
        }

        public String getContent_chat_icon2x() {
            return content_chat_icon2x;
        }

        public String getContent_chat_icon3x() {
            return content_chat_icon3x;
        }

        public String getBubble() {
            return bubble;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public String getGift_id() {
            return gift_id;
        }

        public void setGift_id(String gift_id) {
            this.gift_id = gift_id;
        }

        public String getFont_color() {
            return font_color;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        /**
         * Serializes only this payload, not the wrapping Message; Gson's default settings leave
         * out null fields.
         */
        public String toJsonString() {
            return new Gson().toJson(this);
        }

        public void setUser_avatar(String user_avatar) {
            this.user_avatar = user_avatar;
        }

        public String getContent_split_char() {
            return content_split_char;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public List<UserReward> getUser() {
            return user;
        }

        public void setUser(List<UserReward> user) {
            this.user = user;
        }

        public Channel getChannel() {
            return channel;
        }
    }

    /**
     * Null for a message made by the no-arg constructor until setParams or parsing fills it;
     * getContent guards against that.
     */
    private ContentBean params;

    /**
     * Defaults to text, so a Message built without a type, or parsed from JSON that lacks one,
     * reads as a text message.
     */
    private int type = MESSAGE_TYPE_TEXT;

    private String id;

    private String user_id;

    private String user_avatar;

    private String user_nickname;

    private String channel_id;//房间id

    private String create_time;//时间

    /**
     * Used by Gson when parsing. It leaves params null and type at text.
     */
    public Message() {
    }

    /**
     * Delegates to the two-argument constructor first, then overwrites the default text type. For
     * example, (20000, "hi", 7) gives type 20000, content "hi", and user_id "7" in both the
     * message and its payload.
     */
    public Message(int type, String content, int user_id) {
        this(content, user_id);
        this.type = type;
    }

    /**
     * The sender id is written twice, as a string on the message and inside the new ContentBean,
     * so both JSON levels carry it.
     */
    public Message(String content, int user_id) {
        this.params = new ContentBean(content, user_id);
        this.user_id = String.valueOf(user_id);
    }

    /**
     * Uses the given payload as is. Its own user_id is not touched, so it may differ from the
     * message's user_id.
     */
    public Message(int type, ContentBean contentBean, int user_id) {
        this.params = contentBean;
        this.user_id = String.valueOf(user_id);
        this.type = type;
    }


    public int getMessageType() {
        return type;
    }

    /**
     * Reads content from the payload, returning an empty string rather than null when params is
     * missing.
     */
    @Override
    public String getContent() {
        return params != null ? params.getContent() : "";
    }

    public String getUser_id() {
        return user_id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getId() {
        return id;
    }

    public ContentBean getParams() {
        return params;
    }

    public void setParams(ContentBean params) {
        this.params = params;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * Serializes the whole message with a new Gson, including params and user; null fields are
     * omitted.
     */
    public String toJsonString() {
        return new Gson().toJson(this);
    }

}
