/*
 * Carries the decoded Bitmap of an image load; getData returns null until setData stores one.
 */
package com.cyvotia.app734538.image.provider;

import android.graphics.Bitmap;

import com.cyvotia.app734538.provider.ProviderResult;

public final class ImageProviderResult extends ProviderResult<Bitmap>
{
	private Bitmap image;

	@Override
	public Bitmap getData()
	{
		return image;
	}

	public void setData(Bitmap image)
	{
		this.image = image;
	}
}
