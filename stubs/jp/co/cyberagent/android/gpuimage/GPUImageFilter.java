// Stand-in for the GPU image filter library (its served build renders with OpenGL ES, which the
// host here lacks): each filter is a colour matrix applied on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

/** A colour filter; at its neutral setting it leaves the image as it is. */
public abstract class GPUImageFilter {
    /**
     * Abstract here. The library's GPUImageFilter is a plain pass-through filter.
     */
    public abstract ColorMatrix colorMatrix();
}
