// Stand-in for the GPU image library's renderer (see GPUImageFilter): it holds the filter to draw with.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageRenderer {
    public GPUImageFilter filter;

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }
}
