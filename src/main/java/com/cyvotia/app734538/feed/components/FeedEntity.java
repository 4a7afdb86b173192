/*
 * Join row linking one Feed to one Entity for ORMLite, with its own generated id. The foreign
 * columns feed_id and entity_id hold the ids of the linked objects, which for Entity is its url.
 */
package com.cyvotia.app734538.feed.components;

import com.j256.ormlite.field.DatabaseField;

public class FeedEntity {
    @DatabaseField(columnName = "feed_id", foreign = true)
    private Feed feed;
    @DatabaseField(columnName = "entity_id", foreign = true)
    private Entity entity;
    
    @DatabaseField(generatedId = true)
    private Integer id;
    
    /**
     * No-argument constructor for ORMLite, which builds rows this way before setting their fields.
     */
    public FeedEntity() {
        
    }
    
    public FeedEntity(Feed feed, Entity entity) {
        this.feed = feed;
        this.entity = entity;
    }

    public final Feed getFeed() {
        return feed;
    }

    public final void setFeed(Feed feed) {
        this.feed = feed;
    }

    public final Entity getEntity() {
        return entity;
    }

    public final void setEntity(Entity entity) {
        this.entity = entity;
    }
    
    public final Integer getId() {
        return id;
    }
    
    public final void setId(Integer id) {
        this.id = id;
    }
}
