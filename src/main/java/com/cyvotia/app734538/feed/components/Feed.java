/*
 * In-memory and persistent model of one feed, mapped by ORMLite to the Feed table. Only the
 * annotated fields are stored. The entry list and the url index built by addItem live only in
 * memory, so a Feed read back from the database has no entries. addItem keeps the list and the
 * index in step, while setEntries replaces the list without touching the index.
 */
package com.cyvotia.app734538.feed.components;

import com.cyvotia.app734538.orm.IEntity;
import com.cyvotia.app734538.util.StringUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@DatabaseTable(tableName = Feed.TABLE_NAME)
public class Feed implements IEntity<String> {
    public static final String TABLE_NAME = "Feed";
    
    private List<Entity> entries;

    @DatabaseField
    private String title;
    @DatabaseField
    private Date publicationDate;
    @DatabaseField
    private Date lastUpdated;
    @DatabaseField
    private String url;
    @DatabaseField
    private String baseUrl;
    /**
     * The database key is this generated id, yet getIdentifier returns url, so the row key and the
     * IEntity identifier differ.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String feedId;
    @DatabaseField(canBeNull = false)
    private int status = STATUS_NEW;

    /**
     * Keyed by entity url and written only by addItem; it stays null until an item with a
     * non-empty url is added.
     */
    private Map<String, Entity> idMap;
    
    @Override
    public String getIdentifier() {
        return url;
    }
    
    public final List<Entity> getEntries() {
        return entries;
    }
    
    public final void setEntries(List<Entity> entries) {
        this.entries = entries;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
    
    public final Date getPublicationDate() {
        return publicationDate;
    }

    public final void setPublicationDate(Date publicationDate) {
        this.publicationDate = publicationDate;
    }

    public final String getUrl() {
        return this.url;
    }
    
    public final void setUrl(String uri) {
        this.url = uri;
    }

    public final Integer getId() {
        return id;
    }

    public final void setId(Integer id) {
        this.id = id;
    }

    public final String getFeedId() {
        return feedId;
    }

    public final void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    @Override
    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }
    
    public final String getBaseUrl() {
        return baseUrl;
    }
    
    public final void setBaseUrl(String link) {
        this.baseUrl = link;
    }
    
    public final Date getLastUpdated() {
        return lastUpdated;
    }
    
    public final void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }
    
    /**
     * Returns null instead of throwing when there are no entries or the index is past the end.
     * With 3 entries, get(2) gives the last one and get(3) gives null.
     */
    public final Entity get(int index) {
        if (entries != null && entries.size() > index) {
            return entries.get(index);
        }
        
        return null;
    }
    
    /**
     * Finds only items added through addItem; after setEntries alone this returns null for every
     * url.
     */
    public final Entity findByUrl(String id) {
        if (idMap != null) {
            return idMap.get(id);
        }
        
        return null;
    }
    
    /**
     * Synchronized so concurrent adds do not race on creating the list or the map. Two items with
     * the same url both stay in entries, but the index keeps the later one.
     */
    public synchronized void addItem(Entity rssItem) {
        if (entries == null) {
            entries = new LinkedList<Entity>();
        }
        
        entries.add(rssItem);
        if (!StringUtils.isEmpty(rssItem.getUrl())) {
            if (idMap == null) {
                idMap = new TreeMap<String, Entity>();
            }
            
            idMap.put(rssItem.getUrl(), rssItem);
        }
    }
}
