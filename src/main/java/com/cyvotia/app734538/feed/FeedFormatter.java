/*
 * Builds the HTML fragment for one entry's detail view. The fragment holds a style block coloured
 * from the app theme, the escaped title and author, and the formatted publication date. Audio,
 * video and map buttons are added when the entry has that data, followed by the body with web URLs
 * and e-mail addresses turned into links.
 */
package com.cyvotia.app734538.feed;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.util.Linkify;

import com.cyvotia.app734538.R;
import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.feed.components.Entity;
import com.cyvotia.app734538.util.DateUtils;
import com.cyvotia.app734538.util.StringUtils;

public class FeedFormatter {
	public String format(Context context, Entity entry) {
		
		StringBuilder html = new StringBuilder();
		
		html.append("<style>");

		// All three header styles use the same theme title colour and differ only in font size.
		html.append("#cyvotia-header-title {font-size:16pt;color:");
		html.append(SystemManager.getInstance().getConfigSystem().getAppConfig().getTheme().getDescriptionTitleColorHTMLRGB());
		html.append("}");
		
		html.append("#cyvotia-header-author {font-size:12pt;color:");
		html.append(SystemManager.getInstance().getConfigSystem().getAppConfig().getTheme().getDescriptionTitleColorHTMLRGB());
		html.append("}");
		
		html.append("#cyvotia-header-date {font-size:10pt;color:");
		html.append(SystemManager.getInstance().getConfigSystem().getAppConfig().getTheme().getDescriptionTitleColorHTMLRGB());
		html.append("}");
		
		html.append("</style>");
		
		// htmlEncode makes markup characters in the title and author show as text instead of being
		// parsed.
		if (!StringUtils.isNull(entry.getTitle())) {
			html.append("<p id='cyvotia-header-title'>");
			html.append(TextUtils.htmlEncode(entry.getTitle()));
			html.append("</p>");
		}
		
		if (!StringUtils.isNull(entry.getAuthorName())) {
			html.append("<p id='cyvotia-header-author'>");
			html.append(TextUtils.htmlEncode(entry.getAuthorName()));
			html.append("</p>");
		}
		
		if (entry.getPubdate() != null) {
			html.append("<p id='cyvotia-header-date'>");
			html.append(DateUtils.FEED_ENTRY_FORMATTER.format(entry.getPubdate()));
			html.append("</p>");
		}
		
		if (!StringUtils.isNull(entry.getPlayableAudioUrl())) {
			// Only the scheme of each button link (playaudio, playvideo, showmap) tells the
			// buttons apart; the rest of the href is fixed text.
			html.append("<a href='playaudio://this-does-not-matter' id='cyvotia-media-audio' class='UIButton UIButton-audio'><span>");
			html.append(context.getString(R.string.button_audio));
			html.append("</span></a>");
		}
		
		if (!StringUtils.isNull(entry.getPlayableVideoUrl())) {
			html.append("<a href='playvideo://this-does-not-matter' id='cyvotia-media-video' class='UIButton UIButton-video'><span>");
			html.append(context.getString(R.string.button_video));
			html.append("</span></a>");
		}
		
		// The map button depends on the latitude alone; the longitude is not checked.
		if (!StringUtils.isNull(entry.getGeoPointLat())) {
			html.append("<a href='showmap://this-does-not-matter' id='cyvotia-media-geo' class='UIButton UIButton-geo'><span>");
			html.append(context.getString(R.string.button_map));
			html.append("</span></a>");
		}
		
		// getContent() must not be null, because replaceAll is called on it directly.
		String content = entry.getContent().replaceAll("\n", " ");
		Spanned unlinked = Html.fromHtml(content);
		SpannableString spannable = new SpannableString(unlinked.toString());
		// When Linkify finds at least one link, the body is rebuilt from the stripped plain text,
		// so the original markup such as images and formatting is dropped. Otherwise the original
		// HTML, with newlines turned into spaces, is used as is.
		if (Linkify.addLinks(spannable, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES)) {
			content = Html.toHtml(spannable);
		}
		
		html.append(content);
		
		return html.toString();
	}

}
