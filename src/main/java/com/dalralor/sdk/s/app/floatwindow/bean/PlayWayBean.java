/*
 * Describes one payment way as an id, a channel, an image and a name, made only through
 * PlayWayBuilder because the constructor is private, and read-only once built. The builder
 * constructor takes the image first, then the id, then the channel, so argument order matters;
 * payName is optional and stays null if setPayName is never called.
 */
package com.dalralor.sdk.s.app.floatwindow.bean;

public class PlayWayBean {
    private int payid;
    private String payName;
    /**
     * PayWayListAdapter passes this to setImageResource, so it must be a drawable resource id.
     */
    private int payimage;
    private int paychannel;
    private PlayWayBean(PlayWayBuilder playWayBuilder){
        payid=playWayBuilder.payid;
        payimage=playWayBuilder.payimage;
        paychannel=playWayBuilder.paychannel;
        payName = playWayBuilder.payName;
    }
    public int getPayid() {
        return payid;
    }

    public int getPaychannel() {
        return paychannel;
    }

    public String getPayName() {
        return payName;
    }

    public int getPayimage() {
        return payimage;
    }
    public static class PlayWayBuilder{
        private int payid;
        private String payName;
        private int payimage;
        private int paychannel;
        public PlayWayBuilder(int payimage,int payid,int paychannel){
             this.payimage=payimage;
             this.payid=payid;
             this.paychannel = paychannel;
        }
        public PlayWayBuilder setPayName(String payName){
            this.payName=payName;
            return this;
        }
        public PlayWayBean build(){
            return new PlayWayBean(this);
        }
    }
}
