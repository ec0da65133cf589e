/*
 * Glide module that only sets the preferred decode format while Glide builds its instance and
 * registers no extra components.
 */
package com.mivorio.dev623844.app779605;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

// Glide configuration that decodes images as ARGB_8888

public class GlideConfiguration implements GlideModule
{
	@Override
	public void applyOptions(Context context, GlideBuilder builder)
	{
		// Prefer ARGB_8888 decoding
		builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
	}

	@Override
	public void registerComponents(Context context, Glide glide)
	{
	}
}
