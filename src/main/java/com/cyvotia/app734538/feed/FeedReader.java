/*
 * Declares three ways to read a Feed: from a URL string, from a URI, or from a URL string together
 * with an already opened stream of its content.
 */
package com.cyvotia.app734538.feed;

import com.cyvotia.app734538.feed.components.Feed;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedReader {
	public abstract Feed read(String url) throws ParserConfigurationException, SAXException, IOException, URISyntaxException;
	public abstract Feed read(URI url) throws ParserConfigurationException, SAXException, IOException;
	public abstract Feed read(String url, InputStream in) throws ParserConfigurationException, SAXException, IOException;
}
