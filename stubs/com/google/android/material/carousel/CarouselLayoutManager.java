// Stand-in for Material's CarouselLayoutManager: its renamed refresh step (plain).
package com.google.android.material.carousel;

public class CarouselLayoutManager {
    public void T0() {}
}
