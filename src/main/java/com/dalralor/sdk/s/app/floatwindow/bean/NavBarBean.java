/*
 * Mutable holder for one nav bar entry: a name, a load URL, an int image_Int, and two images, one
 * horizontal and one port, each kept both as a URL and as a Bitmap. There is no constructor or
 * validation, so every String and Bitmap is null and image_Int is 0 until its setter runs; the URL
 * and Bitmap of each variant are stored independently and nothing keeps them in step.
 */
package com.dalralor.sdk.s.app.floatwindow.bean;

import android.graphics.Bitmap;

public class NavBarBean {
     private String name;
     private String horizontalImageUrl;
     private String  portImageUrl;
     private int image_Int;
     private Bitmap portBitmap;
     private Bitmap horizontalBitmap;
     private  String load_url;
    public String getLoad_url() {
        return load_url;
    }

    public void setLoad_url(String load_url) {
        this.load_url = load_url;
    }


    public Bitmap getHorizontalBitmap() {
        return horizontalBitmap;
    }

    public void setHorizontalBitmap(Bitmap horizontalBitmap) {
        this.horizontalBitmap = horizontalBitmap;
    }

    public Bitmap getPortBitmap() {
        return portBitmap;
    }

    public void setPortBitmap(Bitmap portBitmap) {
        this.portBitmap = portBitmap;
    }

    public int getImage_Int() {
        return image_Int;
    }

    public void setImage_Int(int image_Int) {
        this.image_Int = image_Int;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHorizontalImageUrl() {
        return horizontalImageUrl;
    }


    public void setHorizontalImageUrl(String horizontalImageUrl) {
        this.horizontalImageUrl = horizontalImageUrl;
    }

    public String getPortImageUrl() {
        return portImageUrl;
    }

    public void setPortImageUrl(String portImageUrl) {
        this.portImageUrl = portImageUrl;
    }
}
