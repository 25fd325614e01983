/*
 * Holds one content entry whose fields cover text (title, content, summary, author), recharge data
 * (recharge money, order), a time, an id and an int named stated. Instances come from
 * ContentBuilder, which starts every string as an empty string and every int at 0, collects values
 * through chained setters and hands itself to the constructor in build(). The bean's own setters
 * let callers change any field afterwards; StrategyListAdapter reads title, summary and time, and
 * RechargeListAdapter reads recharge money, order and time.
 */
package com.dalralor.sdk.s.app.floatwindow.bean;

public class ContentBean {
    private String title;
    private String content;
    private String time;
    private int stated;
    private String rechargeMoney;
    private String order;
    private int id;
    private String summary;
    private String author;
    /**
     * Copies all nine builder fields; the constructor is public, so passing a builder in directly
     * gives the same result as build().
     */
    public ContentBean(ContentBuilder builder){
        this.title=builder.title;
        this.content=builder.content;
        this.time=builder.time;
        this.stated=builder.stated;
        this.rechargeMoney=builder.rechargeMoney;
        this.order=builder.order;
        this.id=builder.id;
        this.summary=builder.summary;
        this.author=builder.author;
    }
    public String getTitle() {
        return title;
    }
    public String getContent() {
        return content;
    }
    public String getTime() {
        return time;
    }
    public int getStated() {
        return stated;
    }
    public String getRechargeMoney() {
        return rechargeMoney;
    }
    public String getOrder() {
        return order;
    }
    public int getId() {
        return id;
    }
    public String getSummary() {
        return summary;
    }

   /**
    * Fields never set keep their defaults, so new ContentBuilder().setTitle("A").build() has title
    * "A", empty content, time, recharge money, order, summary and author, and 0 for stated and id.
    */
   public static class ContentBuilder{
    private String title="";
    private String content="";
    private String time="";
    private int stated=0;
    private String rechargeMoney="";
    private String order="";
    private int id=0;
    private String summary="";
    private String author="";
            public ContentBuilder setTitle(String title){
                this.title=title;
                 return this;
             }
                public ContentBuilder setContent(String content){
                this.content=content;
                 return this;
             }
               public ContentBuilder setTime(String time){
                this.time=time;
                 return this;
             }
                public ContentBuilder setStated(int stated){
                this.stated=stated;
                return this;
             }
            public ContentBuilder setRechargeMoney(String rechargeMoney){
                this.rechargeMoney=rechargeMoney;
                   return this;
            }
             public ContentBuilder setOrder(String order){
                this.order=order;
                 return this;
             }
            public ContentBuilder setId(int id){
                this.id=id;
                 return this;
             }
             public ContentBuilder setSummary(String summary){
                this.summary=summary;
                 return this;
             }
             public ContentBuilder setAuthor(String author){
                this.author=author;
                 return this;
            }
      /**
       * Each call makes a new bean from the current builder values, so one builder can produce
       * several beans.
       */
      public ContentBean build(){
        return  new ContentBean(this);
      }
   }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setStated(int stated) {
        this.stated = stated;
    }

    public void setRechargeMoney(String rechargeMoney) {
        this.rechargeMoney = rechargeMoney;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return author;
    }
}
