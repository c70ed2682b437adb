/*
 * Models a reply listing chat bubble styles: each Bubble carries a title, icon addresses at
 * several densities, a font color, a selection flag and ownership details. getChat_icon picks the
 * icon for the current screen density through BaseActivity.getSize.
 */
package com.syvitra.tingshushenqi.live.model;

import com.syvitra.tingshushenqi.activity.BaseActivity;
import com.syvitra.tingshushenqi.bean.response.BaseResponse;

import java.util.List;

public class ChatBg extends BaseResponse {
    List<Bubble> data;

    public List<Bubble> getData() {
        return data;
    }

    public void setData(List<Bubble> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so every Bubble instance is tied to an enclosing ChatBg instance.
     */
    public class Bubble {
        String title;
        String chat_icon;
        String chat_icon2x;
        String chat_icon3x;
        /**
         * Has its own getter and takes no part in the density choice made by getChat_icon.
         */
        String chat_icon9;
        String fontColor;
        boolean isSelect;
        int type;
        int is_get;
        int get_level;

        /**
         * Only 1 gives true; 0 and any other stored value give false.
         */
        public boolean getIs_get() {
            return is_get == 1;
        }

        public int getGet_level() {
            return get_level;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Returns the 3x icon when BaseActivity.getSize() is 3 and the 2x icon for every other
         * value; the value given to setChat_icon is never returned here.
         */
        public String getChat_icon() {
            if (BaseActivity.getSize() == 3){
                return chat_icon3x;
            }
            return chat_icon2x;
        }

        public void setChat_icon(String chat_icon) {
            this.chat_icon = chat_icon;
        }

        public String getChat_icon9() {
            return chat_icon9;
        }


        public String getFontColor() {
            return fontColor;
        }

        public void setFontColor(String fontColor) {
            this.fontColor = fontColor;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getChat_icon2x() {
            return chat_icon2x;
        }

        public void setChat_icon2x(String chat_icon2x) {
            this.chat_icon2x = chat_icon2x;
        }

        public String getChat_icon3x() {
            return chat_icon3x;
        }

        public void setChat_icon3x(String chat_icon3x) {
            this.chat_icon3x = chat_icon3x;
        }

        public void setIs_get(int is_get) {
            this.is_get = is_get;
        }

        public void setGet_level(int get_level) {
            this.get_level = get_level;
        }
    }


}
