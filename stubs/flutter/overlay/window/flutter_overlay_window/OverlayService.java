// Stand-in for flutter_overlay_window's OverlayService: the window state its move-step task works on.
package flutter.overlay.window.flutter_overlay_window;

import android.view.View;
import android.view.WindowManager;
import java.util.Timer;
import java.util.TimerTask;

public class OverlayService {
    public WindowManager d;
    public View e;
    public Timer w = new Timer();

    public static class a_2 extends TimerTask {
        public int a;
        public int b;
        public WindowManager.LayoutParams c;
        public final OverlayService this$0;

        public a_2(OverlayService service, int goalX, int goalY, WindowManager.LayoutParams params) {
            this$0 = service;
            a = goalX;
            b = goalY;
            c = params;
        }

        /**
         * Empty here; the plugin's task moves the window toward the goal.
         */
        @Override
        public void run() {}
    }
}
