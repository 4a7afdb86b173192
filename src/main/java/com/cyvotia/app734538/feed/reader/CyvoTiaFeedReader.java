/*
 * Parses a feed document with a namespace-aware SAX parser into a Feed of Entity items. key turns
 * each element's namespace URI and local name into a prefixed name such as "dc:creator", so RSS
 * 2.0, RSS 1.0 and Atom elements that mean the same thing share one name. FeedHandler holds the
 * parse state: startElement reads attributes (links, enclosures, media), endElement reads element
 * text, and the current Entity exists only between an item or entry start and its end, where it is
 * completed and added. Outside items, only the feed's title, base link and date are kept.
 */
package com.cyvotia.app734538.feed.reader;

import android.text.Html;

import com.cyvotia.app734538.feed.FeedReader;
import com.cyvotia.app734538.feed.components.Entity;
import com.cyvotia.app734538.feed.components.Feed;
import com.cyvotia.app734538.util.DateUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX reader of RSS 2.0, RSS 1.0 and Atom. Elements are matched by namespace prefix and local name.
 */
public class CyvoTiaFeedReader extends FeedReader {
	/**
	 * The empty URI covers elements with no namespace, as in RSS 2.0. Namespaces not listed get
	 * "?:" from key and so match none of the names tested.
	 */
	private static final Map<String, String> PREFIXES = new HashMap<String, String>();

	static {
		PREFIXES.put("", "");
		PREFIXES.put("http://www.w3.org/2005/Atom", "");
		PREFIXES.put("http://purl.org/rss/1.0/", "");
		PREFIXES.put("http://purl.org/rss/1.0/modules/content/", "content:");
		PREFIXES.put("http://purl.org/dc/elements/1.1/", "dc:");
		PREFIXES.put("http://search.yahoo.com/mrss/", "media:");
		PREFIXES.put("http://www.w3.org/2003/01/geo/wgs84_pos#", "geo:");
		PREFIXES.put("http://www.georss.org/georss", "georss:");
	}

	@Override
	public Feed read(String url) throws ParserConfigurationException, SAXException, IOException, URISyntaxException {
		return read(new URI(url));
	}

	@Override
	public Feed read(URI url) throws ParserConfigurationException, SAXException, IOException {
		// toURL needs an absolute URI; the stream is closed even when parsing throws.
		InputStream in = url.toURL().openStream();
		try {
			return read(url.toString(), in);
		} finally {
			in.close();
		}
	}

	/**
	 * Malformed XML or a document that is neither RSS nor Atom throws SAXException.
	 */
	@Override
	public Feed read(String url, InputStream in) throws ParserConfigurationException, SAXException, IOException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Without namespace awareness the uri and localName passed to the handler are not filled,
		// and key would mismatch every element.
		factory.setNamespaceAware(true);
		FeedHandler handler = new FeedHandler();
		handler.feed.setUrl(url);
		factory.newSAXParser().parse(in, handler);
		// isFeed becomes true when any rss, channel or feed element appears anywhere in the
		// document.
		if (!handler.isFeed) {
			throw new SAXException("Not an RSS or Atom feed: " + url);
		}
		return handler.feed;
	}

	private static String plainText(String html) {
		// Tags turn into spaces before Html.fromHtml decodes entities, so "<p>a</p><p>b</p>" keeps
		// a and b apart rather than giving "ab", and "a &amp; b" becomes "a & b".
		return Html.fromHtml(html.replaceAll("<[^>]*>", " ")).toString().trim();
	}

	private static final class FeedHandler extends DefaultHandler {
		final Feed feed = new Feed();
		boolean isFeed;
		/**
		 * Cleared at every start and end tag, so it holds only the text since the last tag. An
		 * Atom author's name is read at its name element's end, and the author element's own value
		 * is empty.
		 */
		private final StringBuilder text = new StringBuilder();
		private Entity entity;
		/**
		 * True inside a channel-level image, whose title and link must not be taken as the feed's.
		 */
		private boolean inImage;
		/**
		 * These pending values are reset at each item start and combined when the item ends.
		 */
		private String description;
		private String encoded;
		private String guid;

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attrs) {
			text.setLength(0);
			String name = key(uri, localName);
			if (name.equals("rss") || name.equals("channel") || name.equals("feed")) {
				isFeed = true;
			} else if (name.equals("item") || name.equals("entry")) {
				entity = new Entity();
				description = encoded = guid = null;
			} else if (name.equals("image") && entity == null) {
				inImage = true;
			} else if (entity == null || inImage) {
				return;
			} else if (name.equals("link") && attrs.getValue("href") != null) {
				String rel = attrs.getValue("rel");
				if ("enclosure".equals(rel)) {
					media(attrs.getValue("href"), attrs.getValue("type"));
				} else if ((rel == null || rel.equals("alternate")) && entity.getLink() == null) {
					entity.setLink(attrs.getValue("href"));
				}
			} else if (name.equals("enclosure")) {
				media(attrs.getValue("url"), attrs.getValue("type"));
			} else if (name.equals("media:content")) {
				// The type falls back to medium and then to "image", so medium "video" counts as
				// video and a bare media:content as an image.
				String type = attrs.getValue("type") != null ? attrs.getValue("type") : attrs.getValue("medium");
				media(attrs.getValue("url"), type != null ? type : "image");
			} else if (name.equals("media:thumbnail") && entity.getThumbnailUrl() == null) {
				entity.setThumbnailUrl(attrs.getValue("url"));
			} else if (name.equals("category") && attrs.getValue("term") != null && entity.getCategory() == null) {
				entity.setCategory(attrs.getValue("term"));
			}
		}

		@Override
		public void characters(char[] ch, int start, int length) {
			text.append(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			String name = key(uri, localName);
			String value = text.toString().trim();
			text.setLength(0);
			if (name.equals("image")) {
				inImage = false;
			} else if (inImage) {
				return;
			} else if (entity == null) {
				if (name.equals("title") && feed.getTitle() == null) {
					feed.setTitle(value);
				} else if (name.equals("link") && value.length() > 0 && feed.getBaseUrl() == null) {
					feed.setBaseUrl(value);
				} else if ((name.equals("pubDate") || name.equals("lastBuildDate") || name.equals("updated"))
						&& feed.getPublicationDate() == null) {
					feed.setPublicationDate(DateUtils.parseRSSDate(value));
				}
			} else if (name.equals("item") || name.equals("entry")) {
				// Content prefers content:encoded or Atom content, then description or summary,
				// else "". The summary prefers the description as plain text, and the url is the
				// link, else the guid or id.
				String content = encoded != null ? encoded : description != null ? description : "";
				entity.setContent(content);
				entity.setSummary(plainText(description != null ? description : content));
				entity.setUrl(entity.getLink() != null ? entity.getLink() : guid);
				feed.addItem(entity);
				entity = null;
			} else if (value.length() == 0) {
				return;
			} else if (name.equals("title")) {
				entity.setTitle(value);
			} else if (name.equals("link") && entity.getLink() == null) {
				entity.setLink(value);
			} else if (name.equals("guid") || name.equals("id")) {
				guid = value;
			} else if (name.equals("description") || name.equals("summary")) {
				description = value;
			} else if (name.equals("content:encoded") || name.equals("content")) {
				encoded = value;
			} else if (name.equals("pubDate") || name.equals("published") || name.equals("updated") || name.equals("dc:date")) {
				// The first date element wins, so an Atom entry with updated before published
				// keeps the updated date.
				if (entity.getPubdate() == null) {
					entity.setPubdate(DateUtils.parseRSSDate(value));
				}
			} else if ((name.equals("author") || name.equals("dc:creator") || name.equals("name"))
					&& entity.getAuthorName() == null) {
				entity.setAuthorName(value);
			} else if (name.equals("category") && entity.getCategory() == null) {
				entity.setCategory(value);
			} else if (name.equals("geo:lat")) {
				entity.setGeoPointLat(value);
			} else if (name.equals("geo:long")) {
				entity.setGeoPointLong(value);
			} else if (name.equals("georss:point")) {
				// A point holds "lat long" split by whitespace: "45.25 -71.92" gives lat "45.25"
				// and long "-71.92"; other forms are ignored.
				String[] point = value.split("\\s+");
				if (point.length == 2) {
					entity.setGeoPointLat(point[0]);
					entity.setGeoPointLong(point[1]);
				}
			}
		}

		/**
		 * Audio and video become playable urls; images (or media:content without a type) the image.
		 */
		private void media(String url, String type) {
			// A later audio or video url replaces an earlier one, and both write the shared media
			// type, so the type is that of the last one seen; the first image is kept.
			if (url == null || type == null) {
				return;
			}
			if (type.startsWith("audio")) {
				entity.setPlayableAudioUrl(url);
				entity.setPlayableMediaType(type);
			} else if (type.startsWith("video")) {
				entity.setPlayableVideoUrl(url);
				entity.setPlayableMediaType(type);
			} else if (type.startsWith("image") && entity.getImageUrl() == null) {
				entity.setImageUrl(url);
			}
		}

		private static String key(String uri, String localName) {
			// A null uri counts as no namespace. Atom "link" gives "link", Media RSS "thumbnail"
			// gives "media:thumbnail", and an unlisted namespace gives "?:link".
			String prefix = PREFIXES.get(uri == null ? "" : uri);
			return (prefix != null ? prefix : "?:") + localName;
		}
	}
}
