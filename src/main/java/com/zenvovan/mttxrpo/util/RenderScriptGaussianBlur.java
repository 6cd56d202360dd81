/*
 * Blurs a bitmap in place with RenderScript's built-in Gaussian blur; the constructor creates one
 * RenderScript context that every gaussianBlur call reuses.
 */
package com.zenvovan.mttxrpo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class RenderScriptGaussianBlur {

    private RenderScript renderScript;

    public RenderScriptGaussianBlur(Context mContext) {
        renderScript = RenderScript.create(mContext);
    }

    /**
     * RS implements gaussian fuzziness
     */
    public Bitmap gaussianBlur(int radii, Bitmap bitmap) {

        // Generate input blur memory
        Allocation input = Allocation.createFromBitmap(renderScript, bitmap);

        // The output allocation has the input's type, so copyTo can write the result back into the
        // same bitmap, which is then returned.
        Allocation output = Allocation.createTyped(renderScript, input.getType());

        //Generate blur object, set blur radius
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));

        // ScriptIntrinsicBlur accepts radii above 0 and up to 25; other values throw.
        blurScript.setRadius(radii);

        blurScript.setInput(input);

        //Execute gaussian fuzziness
        blurScript.forEach(output);

        //Copy the results to the output
        output.copyTo(bitmap);
        // The per-call allocations and the script are released here, while the RenderScript
        // context stays for later calls.
        input.destroy();
        output.destroy();
        blurScript.destroy();

        return bitmap;
    }
}
