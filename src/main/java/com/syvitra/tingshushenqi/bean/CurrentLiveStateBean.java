/*
 * Pairs an int type with an optional channel id: the one-argument constructor leaves channel_id
 * null, the two-argument one sets both, and setters can change either later.
 */
package com.syvitra.tingshushenqi.bean;

public class CurrentLiveStateBean{
    private int type;

    private String channel_id;

   public CurrentLiveStateBean(int type){
       this.type = type;
   }

    public String getChannel_id() {
        return channel_id;
    }

    public int getType() {
        return type;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CurrentLiveStateBean(int type,String channel_id) {
        this.type = type;
        this.channel_id = channel_id;
    }
}
