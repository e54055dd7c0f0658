/*
 * Stand-in for the Wear watch-face library, which no registry here serves: the real class name,
 * only the members this project calls. The watch itself attaches the engine and shows its surface.
 */
package android.support.wearable.watchface;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public abstract class CanvasWatchFaceService extends WallpaperService {

    public class Engine extends WallpaperService.Engine {

        /** Draws a frame through onDraw on the engine's surface, when there is one to draw on. */
        public void invalidate() {
            // Draws at once here; the real library's invalidate only schedules a draw for a later
            // frame.
            final SurfaceHolder holder = getSurfaceHolder();
            final Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                try {
                    onDraw(canvas, holder.getSurfaceFrame());
                } finally {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }

        public void onDraw(Canvas canvas, Rect bounds) {
        }
    }
}
