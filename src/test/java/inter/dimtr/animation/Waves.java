package inter.dimtr.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;

import com.android.internal.view.BaseSurfaceHolder;

import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/** Test support: frames of the waves in a bitmap, and the shared static state saved and restored. */
public final class Waves {

    private final Map<Field, Object> saved = new HashMap<>();

    public Waves(Class<?>... classes) throws IllegalAccessException {
        for (Class<?> c : classes)
            for (Field f : c.getDeclaredFields())
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    saved.put(f, f.get(null));
                }
    }

    public void restore() throws IllegalAccessException {
        for (Map.Entry<Field, Object> e : saved.entrySet())
            e.getKey().set(null, e.getValue());
    }

    public static Bitmap draw(Interdimensional waves, int frames) {
        Bitmap bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < frames; i++)
            waves.doDraw(canvas);
        return bitmap;
    }

    /** Lit pixels (neither black nor transparent), or else the transparent ones (never painted). */
    public static int count(Bitmap bitmap, boolean lit) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int n = 0;
        for (int p : pixels)
            if (lit ? (p & 0xFFFFFF) != 0 : p == 0)
                n++;
        return n;
    }

    /**
     * Does what the window the host attaches does for a wallpaper engine: gives its holder a
     * surface, here the bitmap, and allows drawing. posted[0] counts the frames posted to it.
     */
    public static void attach(WallpaperService.Engine engine, Bitmap screen, int[] posted) {
        BaseSurfaceHolder holder = (BaseSurfaceHolder) engine.getSurfaceHolder();
        holder.mSurface = new Surface() {
            @Override
            public Canvas lockCanvas(Rect dirty) {
                return new Canvas(screen);
            }

            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
                posted[0]++;
            }
        };
        ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
    }
}
