/*
 * Carries one audio item's details, and being Serializable it can be put in an Intent or Bundle
 * extra. Only the favorite flag, the favorite count and the comment count have setters, so a
 * screen can change those in place. The other fields keep the values the object was created with.
 */
package com.obdedor.JiaBianSupermarket.ui.base.bean;

import java.io.Serializable;

/**
 * One happy-study audio item. isAudition 1 = free trial item, isCard 1 = the user is entitled;
 * prodLookNmu is the play count and profile is HTML.
 */
public class AudioItem implements Serializable {

    /**
     * Fixed version number; a serialized copy only reads back while this stays equal on both
     * sides.
     */
    private static final long serialVersionUID = 1L;

    private long id;
    private String prodName;
    private String prodImg;
    private String attribute;
    /**
     * Held as a long, unlike the int favorite and comment totals.
     */
    private long prodLookNmu;
    private int isFavorite;
    private int favoriteTotal;
    private int commentTotal;
    private int isAudition;
    private int isCard;
    private String audioUrl;
    private String profile;
    private String speaker;

    public long getId() {
        return id;
    }

    public String getProdName() {
        return prodName;
    }

    public String getProdImg() {
        return prodImg;
    }

    public String getAttribute() {
        return attribute;
    }

    public long getProdLookNmu() {
        return prodLookNmu;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public int getFavoriteTotal() {
        return favoriteTotal;
    }

    public void setFavoriteTotal(int favoriteTotal) {
        this.favoriteTotal = favoriteTotal;
    }

    public int getCommentTotal() {
        return commentTotal;
    }

    public void setCommentTotal(int commentTotal) {
        this.commentTotal = commentTotal;
    }

    public int getIsAudition() {
        return isAudition;
    }

    public int getIsCard() {
        return isCard;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getProfile() {
        return profile;
    }

    public String getSpeaker() {
        return speaker;
    }
}
