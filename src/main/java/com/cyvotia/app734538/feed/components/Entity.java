/*
 * Persistent record for one feed item, mapped by ORMLite to the Entity table. Besides text fields
 * it holds links to images and playable media, a publication date, author name, and a geo point
 * kept as two strings. It also has a status and created and modified dates. Its url is both the
 * primary key and the identifier returned to IEntity callers, so two items with the same url stand
 * for the same row. Plain getters and setters are all it has, and nothing here fills the date
 * fields.
 */
package com.cyvotia.app734538.feed.components;

import com.cyvotia.app734538.orm.IEntity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = Entity.TABLE_NAME)
public class Entity implements IEntity<String> {
    public static final String TABLE_NAME = "Entity";

    /**
     * Primary key column. It must be set before the entity is stored, and calling setUrl on a
     * stored entity changes which row it refers to.
     */
    @DatabaseField(id = true)
    private String url = null;
    @DatabaseField
    private String link = null;
    @DatabaseField
    private String title = null;
    @DatabaseField
    private String content = null;
    @DatabaseField
    private String summary = null;
    @DatabaseField
    private String thumbnailUrl = null;
    @DatabaseField
    private String imageUrl = null;
    @DatabaseField
    private String category = null;
    @DatabaseField
    private Date pubdate = null;

    /**
     * The media links and their type are separate strings, and nothing here checks that
     * playableMediaType fits either url.
     */
    @DatabaseField
    private String playableAudioUrl = null;
    @DatabaseField
    private String playableVideoUrl = null;
    @DatabaseField
    private String playableMediaType = null;
    /**
     * Latitude and longitude are kept as text, so any arithmetic on them needs them parsed first.
     */
    @DatabaseField
    private String geoPointLat = null;
    @DatabaseField
    private String geoPointLong = null;

    /**
     * It has no explicit initialiser, but like the other object fields it starts as null.
     */
    @DatabaseField
    private String authorName;

    /**
     * Not nullable. New items start at STATUS_NEW unless setStatus is called.
     */
    @DatabaseField(canBeNull = false)
    private int status = STATUS_NEW;
    /**
     * Neither date is set by this class; both stay null until a setter is called.
     */
    @DatabaseField
    private Date dateModified;
    @DatabaseField
    private Date dateCreated;

    /**
     * Returns url rather than a separate key, which matches the id = true column above.
     */
    @Override
    public String getIdentifier() {
        return url;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getContent() {
        return content;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    /**
     * This method returns the summary of the story.
     *
     * @return String story summary
     */
    public final String getSummary() {
        return summary;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * This method returns the thumbnail for this item in the RSS feed.
     *
     * @return
     */
    public final String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public final void setThumbnailUrl(String thumbnail) {
        this.thumbnailUrl = thumbnail;
    }

    /**
     * This method returns the image that is related to this item in the RSS feed.
     * 
     * @return String
     */
    public final String getImageUrl() {
        return imageUrl;
    }

    /**
     * This method sets the image that is related to this item in the RSS feed.
     *
     * @param image
     */
    public final void setImageUrl(String image) {
        this.imageUrl = image;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getCategory() {
        return category;
    }

    public final void setCategory(String category) {
        this.category = category;
    }

    public final Date getPubdate() {
        return pubdate;
    }

    public final void setPubdate(Date pubdate) {
        this.pubdate = pubdate;
    }

    public final String getPlayableAudioUrl() {
        return playableAudioUrl;
    }

    public final void setPlayableAudioUrl(String playableAudioUrl) {
        this.playableAudioUrl = playableAudioUrl;
    }

    public final String getPlayableVideoUrl() {
        return playableVideoUrl;
    }

    public final void setPlayableVideoUrl(String playableVideoUrl) {
        this.playableVideoUrl = playableVideoUrl;
    }

    public final String getPlayableMediaType() {
        return playableMediaType;
    }

    public final void setPlayableMediaType(String playableMediaType) {
        this.playableMediaType = playableMediaType;
    }

    public final String getGeoPointLat() {
        return geoPointLat;
    }

    public final void setGeoPointLat(String geoPointLat) {
        this.geoPointLat = geoPointLat;
    }

    public final String getGeoPointLong() {
        return geoPointLong;
    }

    public final void setGeoPointLong(String geoPointLong) {
        this.geoPointLong = geoPointLong;
    }

    public final String getAuthorName() {
        return authorName;
    }

    public final void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public final String getLink() {
        return this.link;
    }
    
    public final void setLink(String link) {
        this.link = link;
    }

    /**
     * Fulfils the IEntity contract. The value is whatever setStatus last stored, or STATUS_NEW
     * from IEntity for a new object.
     */
    @Override
    public final int getStatus() {
        return status;
    }

    /**
     * Accepts any int, with no check against the IEntity status constants.
     */
    public final void setStatus(int status) {
        this.status = status;
    }

    public final Date getDateModified() {
        return dateModified;
    }

    public final void setDateModified(Date date) {
        dateModified = date;
    }

    public final Date getDateCreated() {
        return dateCreated;
    }

    public final void setDateCreated(Date date) {
        dateCreated = date;
    }
}
