/*
 * Holder for one feed row's views plus its Entity and link. Callers fill and read the public
 * fields directly.
 */
package com.cyvotia.app734538.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app734538.feed.components.Entity;

public final class ViewHolder {
  public ViewGroup row;
  public ImageView imageView;
  public ImageView audioIcon;
  public ImageView movieIcon;
  public ImageView geoIcon;
  public TextView title;
  public TextView summary;
  public TextView pubDate;
  public TextView authorName;
  public Entity entry;
  /**
   * Starts as an empty string, not null.
   */
  public String url = "";
}
