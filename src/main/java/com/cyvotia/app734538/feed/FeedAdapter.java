/*
 * Concrete feed list adapter for the feed_entry row layout. It finds the title, description,
 * author, date and media icon views once per row and, on each bind, fills them from the Entity and
 * colours them from the app theme. Every view is null-checked before use, so a layout that lacks
 * any of these views still binds. The video, audio and location icons appear only when the entry
 * has the matching value, and the author and date fields collapse when they are missing.
 */
package com.cyvotia.app734538.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app734538.R;
import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.config.AppConfig;
import com.cyvotia.app734538.feed.components.Entity;
import com.cyvotia.app734538.image.callback.ThumbnailLoadCallBack;
import com.cyvotia.app734538.ui.ViewHolder;
import com.cyvotia.app734538.util.DateUtils;
import com.cyvotia.app734538.util.StringUtils;

public class FeedAdapter extends AbstractFeedAdapter<ThumbnailLoadCallBack> {

	public FeedAdapter(Context context, ThumbnailLoadCallBack callback){
		super(context, callback);
	}
	
	@Override
	public View createView(LayoutInflater inflater) {
		// Inflated with no parent, so the layout params on the root of the XML are not applied.
		return inflater.inflate(R.layout.feed_entry, null);
	}

	@Override
	public void initViewHolder(View view, ViewHolder holder) {
		holder.row = (ViewGroup)view.findViewById(R.id.list_row);
		holder.title = (TextView) view.findViewById(R.id.entryTitle);
		holder.summary = (TextView)view.findViewById(R.id.entryDescription);
		holder.authorName = (TextView) view.findViewById(R.id.authorName);
		holder.pubDate=(TextView) view.findViewById(R.id.pubDate);
		holder.audioIcon=(ImageView)view.findViewById(R.id.entryAudioIcon);
		holder.geoIcon=(ImageView)view.findViewById(R.id.entryGeoIcon);
		holder.movieIcon=(ImageView)view.findViewById(R.id.entryMovieIcon);
		// The title and description colours set here are applied again on every bind in
		// updateViewHolder.
		if(holder.summary!=null)
			holder.summary.setTextColor(SystemManager.getInstance().getConfigSystem().getAppConfig().getTheme().getDescriptionColor());
		if(holder.title!=null)
			holder.title.setTextColor(SystemManager.getInstance().getConfigSystem().getAppConfig().getTheme().getDescriptionTitleColor());
		if(holder.pubDate!=null)
			holder.pubDate.setTextColor(context.getResources().getColor(R.color.lightgray));
	}

	@Override
	public void updateViewHolder(View view, ViewHolder holder, Entity entry) {
		String audioUrl = entry.getPlayableAudioUrl();
		String movieUrl = entry.getPlayableVideoUrl();
		// Only the latitude decides whether the location icon shows.
		String geoPoint = entry.getGeoPointLat();
		AppConfig appConfig = SystemManager.getInstance().getConfigSystem().getAppConfig();
		
		// Each icon is set both ways because a recycled row may still carry the previous entry's
		// visibility.
		if(holder.movieIcon!=null){
			if(!StringUtils.isNull(movieUrl)){
	            holder.movieIcon.setVisibility(View.VISIBLE);
			}else{
				holder.movieIcon.setVisibility(View.GONE);
			}
		}

        if(holder.audioIcon!=null){
            if(!StringUtils.isNull(audioUrl)){
            	holder.audioIcon.setVisibility(View.VISIBLE);
            }else{
            	holder.audioIcon.setVisibility(View.GONE);
            }
        }
        
        if(holder.geoIcon!=null){
            if(!StringUtils.isNull(geoPoint)){
            	holder.geoIcon.setVisibility(View.VISIBLE);
            }else{
            	holder.geoIcon.setVisibility(View.GONE);
            }
        }

		if(holder.title!=null){
			holder.title.setText(entry.getTitle());
            holder.title.setTextColor(appConfig.getTheme().getDescriptionTitleColor());
		}

		if(holder.summary!=null){
			holder.summary.setText(entry.getSummary());
            holder.summary.setTextColor(appConfig.getTheme().getDescriptionColor());
		}

		if(holder.authorName!=null){
			if(!StringUtils.isNull(entry.getAuthorName())){
                holder.authorName.setVisibility(View.VISIBLE);
                holder.authorName.setTextColor(appConfig.getTheme().getDescriptionTitleColor());
                holder.authorName.setText(entry.getAuthorName());
			}else{
                holder.authorName.setVisibility(View.GONE);
			}
		}

        if(holder.pubDate!=null){
            if(entry.getPubdate()!=null){
            	holder.pubDate.setVisibility(View.VISIBLE);
            	// Dates use the shared FEED_ENTRY_FORMATTER; a null pubdate hides the field
            	// instead.
            	holder.pubDate.setText(DateUtils.FEED_ENTRY_FORMATTER.format(entry.getPubdate()));
            }else{
            	holder.pubDate.setVisibility(View.GONE);
            }
        }
	
	}

	@Override
	public ImageView getImageView(View view) {
		return (ImageView)view.findViewById(R.id.entryIcon);
	}

}
