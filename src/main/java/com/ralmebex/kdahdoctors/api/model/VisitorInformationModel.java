/*
 * Binds one visitor information item from server JSON by key name: text, image paths, timestamps,
 * a video link and page meta fields. Only title, time and notes carry @Expose. If the Gson
 * instance is built to exclude fields without @Expose, every other field stays null or 0.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Values are stored as sent and nothing here converts them: created and updated stay raw strings.
 * isScorecard is an int, so its key must hold a JSON number, and it reads 0 when absent.
 */
public class VisitorInformationModel {


    //****************id****************
    @SerializedName("id")
    public int id;

    //****************slug****************
    @SerializedName("slug")
    public String slug;

    //****************title****************
    @Expose
    @SerializedName("title")
    public String title;

    //****************time****************
    @Expose
    @SerializedName("time")
    public String time;

    //****************parent_menu****************
    @SerializedName("parent_menu")
    public String parentMenu;

    //****************photo****************
    @SerializedName("photo")
    public String photo;

    //****************description****************
    @SerializedName("description")
    public String description;

    //****************head_img****************
    @SerializedName("head_img")
    public String headImg;

    //****************display_photo****************
    @SerializedName("display_photo")
    public String displayPhoto;

    //****************display_head_img****************
    @SerializedName("display_head_img")
    public String displayHeadImg;


    //****************created****************
    @SerializedName("created")
    public String created;

    //****************updated****************
    @SerializedName("updated")
    public String updated;

    //****************is_scorecard****************
    @SerializedName("is_scorecard")
    public int isScorecard;


    //****************submenu****************
    @SerializedName("submenu")
    public String submenu;

    //****************remote_ip****************
    @SerializedName("remote_ip")
    public String remoteIp;

    //****************notes****************
    @Expose
    @SerializedName("notes")
    public String notes;

    //****************video_url****************
    @SerializedName("video_url")
    public String videoUrl;

    /**
     * The meta keywords, title and description arrive as plain strings and are kept unchanged.
     */
    @SerializedName("meta_keywords")
    public String metaKeywords;

    @SerializedName("meta_title")
    public String metaTitle;

    @SerializedName("meta_description")
    public String metaDescription;

    /**
     * Declared as Object, so Gson builds whatever JSON shape arrives: a map for an object, a list
     * for an array, a String, a Double for any number, a Boolean, or null.
     */
    @SerializedName("canonical_tags")
    public Object canonicalTags;

    /**
     * Typed as Object like canonicalTags, so callers must check the runtime type before casting.
     */
    @SerializedName("og_tags")
    public Object ogTags;

    /**
     * Same untyped binding as the other tag fields. It holds a map, list or primitive wrapper
     * depending on the JSON.
     */
    @SerializedName("amp_tags")
    public Object ampTags;

    /**
     * Also untyped, so a string, object or array under twitter_card is accepted without a parse
     * error.
     */
    @SerializedName("twitter_card")
    public Object twitterCard;


}
