/*
 * Returns a blurred copy of a bitmap made with RenderScript's built-in blur, leaving the source
 * bitmap as it was. The source is wrapped as the script's input, the blur writes to an output of
 * the same type, and the pixels are copied into a mutable copy.
 */
package com.fentazo.auctions.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class ImageBlurUtils {

    public static Bitmap blurBitmap(final Context context, final Bitmap bitmap, final int blurRadius) {
        Bitmap blurredBitmap = bitmap.copy(bitmap.getConfig(), true);
        RenderScript rs = RenderScript.create(context);
        Allocation input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        Allocation output = Allocation.createTyped(rs, input.getType());
        // U8_4 handles four 8-bit channels per pixel, which matches ARGB_8888 bitmaps.
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        // The blur intrinsic accepts only radii above 0 and up to 25.
        script.setRadius(blurRadius);
        script.setInput(input);
        script.forEach(output);
        output.copyTo(blurredBitmap);

        return blurredBitmap;
    }
}
