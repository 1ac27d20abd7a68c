// Stand-in for the GPU image library's renderer (see ImageFilter): it holds the filter to draw with.
package e.a.a.a.a;

public class Renderer {
    public ImageFilter filter;

    public void a(ImageFilter filter) {
        this.filter = filter;
    }
}
