/*
 * Base list adapter that binds feed entries to recycled row views and fills each row's image from
 * the shared image cache. getView creates or reuses a row through the subclass hooks createView,
 * initViewHolder, getImageView and updateViewHolder. It then looks for a cached thumbnail and
 * falls back to the full image. On a cache miss it asks the image cache for the URL, handing it
 * the callback, and records the URL in requests so that a row bound again does not request it a
 * second time until reset clears the set. The reload flags are separate state for callers, guarded
 * by the adapter's lock.
 */
package com.cyvotia.app734538.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.error.ErrorHandler;
import com.cyvotia.app734538.event.ICallback;
import com.cyvotia.app734538.feed.components.Entity;
import com.cyvotia.app734538.feed.components.Feed;
import com.cyvotia.app734538.image.cache.ImageCacheRef;
import com.cyvotia.app734538.systems.LogSystem;
import com.cyvotia.app734538.ui.ViewHolder;
import com.cyvotia.app734538.util.StringUtils;
import com.cyvotia.app734538.util.Vector2D;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public abstract class AbstractFeedAdapter<C extends ICallback<ImageCacheRef>>  extends BaseAdapter {
    private boolean canReload = true;

    private boolean pendingReload = false;


    protected Context context;

    private List<Entity>        entries;
    private LayoutInflater      inflater;
    /**
     * URLs already handed to the image cache. A URL leaves this set only through reset, or when
     * its cached bitmap is found recycled, which allows one new request.
     */
    private Set<String> requests = null;
    private C callback;
    private Feed feed;
    private String              url;

    public AbstractFeedAdapter(Context context, C callback) {
        inflater = LayoutInflater.from(context);
        this.callback = callback;
        requests = new TreeSet<String>();
        this.context=context;
    }

    public final List<Entity> getEntries() {
        return entries;
    }

    public final void setEntries(List<Entity> entries) {
        this.entries = entries;
    }

    @Override
    public int getCount() {
        return entries == null ? 0 : entries.size();

    }

    @Override
    public Object getItem(int position) {
        return entries == null ? null : entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the position rather than the entry when
        // the list changes.
        return position;
    }

    public void reset(){
        LogSystem.getLogger().info("Adapter reset");
        if (requests != null) {
            requests.clear();
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Assumes entries is set; getCount reports 0 when it is null.
        Entity entry = entries.get(position);

        ViewHolder holder;
        // For a new row the subclass builds the layout and finds its views once, and the holder is
        // stored in the tag so that recycled rows skip these lookups.
        if (view == null) {
            view = createView(inflater);
            holder = new ViewHolder();

            initViewHolder(view, holder);
            holder.imageView = getImageView(view);
            holder.imageView.setVisibility(View.GONE);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.entry = entry;


        // A failure in subclass binding is reported, but it does not stop the image handling
        // below.
        try {
            updateViewHolder(view, holder, entry);
        } catch (Exception e) {
            ErrorHandler.handleException(e);
        }

        String thumbUrl = entry.getThumbnailUrl();
        String imageUrl = entry.getImageUrl();
        ImageCacheRef thumb = null;

        if (!StringUtils.isNull(thumbUrl)) {
            LogSystem.getLogger().debug("Feed entry has thumbnail ["+thumbUrl+"]");
            thumb = getImageForList(thumbUrl);
        }
        // The thumbnail is preferred; the full image is used only when no displayable thumbnail is
        // cached.
        if ( (null == thumb) && (!StringUtils.isNull(imageUrl))) {
            LogSystem.getLogger().debug("Feed entry has image ["+imageUrl+"]");
            thumb = getImageForList(imageUrl);
        }

        // Cleared first because a recycled row may still show the previous entry's picture.
        holder.imageView.setImageBitmap(null);
        holder.imageView.setVisibility(View.GONE);

        if (thumb != null) {

            holder.imageView.setImageDrawable(thumb.getThumbnail());

            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            // On a miss both URLs are requested, each at most once while it stays in requests.
            if (!StringUtils.isEmpty(thumbUrl)) {
                if (!requests.contains(thumbUrl)) {
                    LogSystem.getLogger().debug("No image for ["+thumbUrl+"]. Requesting...");
                    requests.add(thumbUrl);
                    SystemManager.getInstance().getCacheSystem().getImageCache().get(thumbUrl, callback);
                }
            }
            if (!StringUtils.isEmpty(imageUrl)) {
                if (!requests.contains(imageUrl)) {
                    LogSystem.getLogger().debug("No image for ["+imageUrl+"]. Requesting...");
                    requests.add(imageUrl);
                    SystemManager.getInstance().getCacheSystem().getImageCache().get(imageUrl, callback);
                }
            }
        }

        return view;
    }

    /**
     * Used to get the ImageCacheRef for display in the list view. Also checks
     * to make sure the image is not too small or that it is recycled
     */
    protected ImageCacheRef getImageForList(String url) {
        ImageCacheRef thumb = SystemManager.getInstance().getCacheSystem().getImageCache().get(url);
        boolean okToDisplay =true;
        // A recycled bitmap cannot be drawn, so the URL is dropped from requests to let a later
        // getView request it again.
        if(null!=thumb && null!=thumb.getThumbnail() && thumb.getThumbnail().isRecycled()){
            requests.remove(url);
            okToDisplay = false;
        }
        if(okToDisplay && null!=thumb){
            Vector2D vector = thumb.getOriginalDimensions();
            // The size check adds width and height: 40x50 gives 90 and is rejected, while 50x50
            // gives 100 and passes.
            int area = vector.x + vector.y;
            okToDisplay = (area>=100);
            if(!okToDisplay){
                LogSystem.getLogger().debug("image is too small [" + area + "], ");
                thumb=null;
            }
        }
        return thumb;
    }

    public abstract View createView(LayoutInflater inflater);

    public abstract ImageView getImageView(View view);

    /**
     * Called once for each newly created row, before getImageView.
     */
    public abstract void initViewHolder(View view, ViewHolder holder);

    /**
     * Called on every bind, for new and recycled rows alike; getView catches its exceptions.
     */
    public abstract void updateViewHolder(View view, ViewHolder holder, Entity entry);

    public final synchronized boolean isCanReload() {
        return canReload;
    }

    protected final synchronized void setCanReload(boolean canReload) {
        this.canReload = canReload;
    }

    /**
     * Reload flags are written and read under the adapter's lock.
     */
    public synchronized void markReloadPending(){
        pendingReload = true;
    }

    public synchronized void clearReloadPending(){
        pendingReload = false;
    }

    public synchronized boolean isPendingReload() {
        return pendingReload;
    }

    public final Feed getFeed() {
        return feed;
    }

    public final void setFeed(Feed feed) {
        this.feed = feed;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

}
