/*
 * Holds display values for a transition: int alpha and color, a float alphaTwo, three image
 * strings and a next flag, each with a plain getter and setter and no checks or links between
 * them.
 */
package com.syvitra.tingshushenqi.bean;

public class ChangeAlphaBean {
    private int alpha;
    private int color;
    private float alphaTwo;
    private String img;
    private boolean isNext;
    private String nextImg;
    private String preImg;

    /**
     * The boolean field isNext yields accessors isNext and setNext, so JavaBeans tools see the
     * property as next.
     */
    public boolean isNext() {
        return isNext;
    }

    public String getNextImg() {
        return nextImg;
    }

    public String getPreImg() {
        return preImg;
    }

    public void setNext(boolean next) {
        isNext = next;
    }

    public void setNextImg(String nextImg) {
        this.nextImg = nextImg;
    }

    public void setPreImg(String preImg) {
        this.preImg = preImg;
    }

    public float getAlphaTwo() {
        return alphaTwo;
    }

    public void setAlphaTwo(float alphaTwo) {
        this.alphaTwo = alphaTwo;
    }

    public int getAlpha() {
        return alpha;
    }

    public String getImg() {
        return img;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
