package com.mivorio.dev623844.app779605;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

// Glide configuration that decodes images as ARGB_8888

public class GlideConfiguration implements com.bumptech.glide.d.a
{
	/**
	 * ARGB_8888 costs 4 bytes per pixel, e.g. a 1080x1920 image takes about 8.3 MB.
	 */
	@Override
	public void a(GlideBuilder builder)
	{
		// Prefer ARGB_8888 decoding
		builder.g = DecodeFormat.PREFER_ARGB_8888;
	}
}
