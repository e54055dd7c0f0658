/*
 * Runs the app once from end to end inside a single Robolectric test and leaves pictures behind.
 * launch plays the watch, then opens the settings screen with and without a peer and prints what
 * each one shows. save turns a laid-out view tree into a PNG through render, and the face's last
 * frame goes through replay directly. render walks the views and places each one at its window
 * position, while replay turns what a Robolectric canvas recorded back into Java2D drawing, kind
 * by kind. font must be loaded before either of them runs, because both draw text with it.
 */
package com.norretec.darkanalogfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.wearable.Wearable;
import com.norretec.darkanalogfree.ui.CompColor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Starts the app in its host, Robolectric, doing only the host's part: the watch binds
 * ListenerService and shows MyWatchFace, the Wear app opens the settings screen with the watch's
 * node id, and once without. Prints what each shows and saves the screen and the face as PNGs in
 * target/screens. Run: mvn -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FrameSurface.OfSurfaceView.class, FrameSurface.OfEngine.class})
public class Launcher {
    private static final String PEER_ID = "android.support.wearable.watchface.extra.PEER_ID";
    // Relative to the working directory, which under Maven is the project root.
    private static final File OUT = new File("target/screens");
    private Font font;

    @Test
    public void launch() throws Exception {
        OUT.mkdirs();
        // Read relative to the working directory; createFont throws if the file is missing, before
        // anything is started.
        font = Font.createFont(Font.TRUETYPE_FONT, new File("src/main/assets/Roboto-Thin.ttf"));

        // The watch: Play services binds the listener, the system shows the face.
        Robolectric.buildService(ListenerService.class).create();
        WallpaperService.Engine face =
                Robolectric.buildService(MyWatchFace.class).create().get().onCreateEngine();
        FrameSurface faceSurface = FrameSurface.of(face);
        // Shown before onCreate, so the frame size is already set when the engine draws, although
        // the callbacks it adds later never get surfaceCreated.
        faceSurface.show(320, 320);
        face.onCreate(faceSurface);
        face.onVisibilityChanged(true);

        // The phone: the Wear app opens the settings for this watch.
        Intent intent = new Intent("com.norretec.darkanalogfree.CONFIG_COMPANION");
        // The extra goes on a copy, so intent stays without a peer for the second screen below.
        Activity screen = Robolectric.buildActivity(ActivityConfigCompanion.class,
                new Intent(intent).putExtra(PEER_ID, Wearable.LOCAL_NODE_ID)).setup().get();
        // Lets the client's delayed connection and its answers run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        SurfaceView preview = screen.findViewById(R.id.widget_reloj);
        // Real time, not looper time: the preview draws on its own thread, so only a pause lets it
        // post frames.
        Thread.sleep(700);

        System.out.println("Settings screen: " + screen.getActionBar().getTitle()
                + ((screen.getActionBar().getDisplayOptions() & android.app.ActionBar.DISPLAY_HOME_AS_UP) != 0
                ? ", with the up arrow" : ""));
        CompColor row = screen.findViewById(R.id.rad_aguja);
        System.out.println("  label: " + ((TextView) screen.findViewById(R.id.color_texto)).getText());
        // A byte, because getSwatch takes the id as a byte; id n shows colors[n - 1].
        for (byte id = 1; id <= 8; id++) {
            System.out.printf("  swatch %d: #%08X%s%n", id, ColorPalette.colors[id - 1],
                    row.getSwatch(id).isChecked() ? "  checked" : "");
        }
        System.out.println("  preview shown: " + (preview.getVisibility() == View.VISIBLE)
                + ", " + FrameSurface.of(preview).frames + " frames drawn");
        save(screen.getWindow().getDecorView(), "settings.png");
        // Hiding stops this preview's redraws before the second screen starts its own.
        FrameSurface.of(preview).hide();

        // Without the peer extra this screen shows the no-device dialog, which getLatestDialog
        // then picks up.
        Activity alone = Robolectric.buildActivity(ActivityConfigCompanion.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        System.out.println("Opened without a watch: dialog \"" + shadowOf(dialog).getMessage() + "\" ["
                + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "]");
        FrameSurface.of((SurfaceView) alone.findViewById(R.id.widget_reloj)).hide();

        ShadowCanvas frame = shadowOf(faceSurface.lastFrame);
        System.out.printf("Watch face: %d frames, %d numerals, accent #%08X%n", faceSurface.frames,
                frame.getTextHistoryCount(), frame.getDrawnLine(62).paint.getColor());
        // 320 by 320 matches the size the face's surface was shown at.
        BufferedImage image = new BufferedImage(320, 320, BufferedImage.TYPE_INT_ARGB);
        replay(faceSurface.lastFrame, image.createGraphics(), 0, 0);
        ImageIO.write(image, "png", new File(OUT, "face.png"));
        System.out.println("Saved " + new File(OUT, "settings.png") + " and " + new File(OUT, "face.png"));
    }

    private void save(View root, String name) throws Exception {
        // The root must be laid out, because BufferedImage rejects a width or height of 0.
        BufferedImage image = new BufferedImage(root.getWidth(), root.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        render(root, g);
        ImageIO.write(image, "png", new File(OUT, name));
    }

    /** Draws each view on its own canvas and paints what it recorded where the view sits. */
    private void render(View view, Graphics2D g) {
        // An invisible or unsized view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        int[] at = new int[2];
        // Each view is painted at its own window position, so nothing is translated down the
        // recursion.
        view.getLocationInWindow(at);
        if (view instanceof SurfaceView) {
            // A SurfaceView's content lives in its FrameSurface, not in what the view itself
            // draws, so its last posted frame is replayed instead.
            replay(FrameSurface.of((SurfaceView) view).lastFrame, g, at[0], at[1]);
            return;
        }
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        // For a group only the background goes on the canvas, since view.draw would also record
        // the children, and the recursion below paints those at their own positions.
        if (view instanceof ViewGroup) {
            Drawable background = view.getBackground();
            if (background != null) {
                background.setBounds(0, 0, view.getWidth(), view.getHeight());
                background.draw(canvas);
            }
            // The background is replayed before the children, so they land on top of it.
            replay(canvas, g, at[0], at[1]);
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                render(((ViewGroup) view).getChildAt(i), g);
            }
        } else {
            view.draw(canvas);
            replay(canvas, g, at[0], at[1]);
        }
        if (view instanceof TextView) {
            // Its text is laid out in runs, which the canvas does not record.
            TextView text = (TextView) view;
            g.setColor(new Color(text.getCurrentTextColor(), true));
            g.setFont(font.deriveFont(text.getTextSize()));
            g.drawString(text.getText().toString(), at[0] + text.getTotalPaddingLeft(), at[1] + text.getBaseline());
        }
    }

    /** Robolectric's canvas records shapes rather than pixels: paint them, kind by kind. */
    private void replay(Canvas canvas, Graphics2D g, int x, int y) {
        if (canvas == null) {
            return;
        }
        ShadowCanvas recorded = shadowOf(canvas);
        // Works on a copy, so the translation and hints do not leak to the caller; the copy is
        // disposed at the end.
        g = (Graphics2D) g.create();
        g.translate(x, y);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Fills the whole canvas with the first drawColor found in the recorded description,
        // before any shape is drawn.
        Matcher fill = Pattern.compile("draw color (-?\\d+)").matcher(recorded.getDescription());
        if (fill.find()) {
            g.setColor(new Color(Integer.parseInt(fill.group(1)), true));
            g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
        }
        // Kinds are replayed in a fixed order (rects, ovals, circles, lines, then text), not in
        // the order they were drawn, so a line drawn before a rect still lands above it.
        for (int i = 0; i < recorded.getRectPaintHistoryCount(); i++) {
            RectF r = recorded.getDrawnRect(i).rect;
            paint(g, new Rectangle2D.Float(r.left, r.top, r.width(), r.height()), recorded.getDrawnRect(i).paint);
        }
        for (int i = 0; i < recorded.getOvalPaintHistoryCount(); i++) {
            RectF r = recorded.getDrawnOval(i).oval;
            paint(g, new Ellipse2D.Float(r.left, r.top, r.width(), r.height()), recorded.getDrawnOval(i).paint);
        }
        for (int i = 0; i < recorded.getCirclePaintHistoryCount(); i++) {
            ShadowCanvas.CirclePaintHistoryEvent c = recorded.getDrawnCircle(i);
            paint(g, new Ellipse2D.Float(c.centerX - c.radius, c.centerY - c.radius, 2 * c.radius, 2 * c.radius), c.paint);
        }
        for (int i = 0; i < recorded.getLinePaintHistoryCount(); i++) {
            ShadowCanvas.LinePaintHistoryEvent l = recorded.getDrawnLine(i);
            g.setColor(new Color(l.paint.getColor(), true));
            // A hairline width of 0 becomes 1, so such lines still show.
            g.setStroke(new BasicStroke(Math.max(1f, l.paint.getStrokeWidth()), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
            g.draw(new Line2D.Float(l.startX, l.startY, l.stopX, l.stopY));
        }
        for (int i = 0; i < recorded.getTextHistoryCount(); i++) {
            ShadowCanvas.TextHistoryEvent t = recorded.getDrawnTextEvent(i);
            g.setColor(new Color(t.paint.getColor(), true));
            g.setFont(font.deriveFont(t.paint.getTextSize()));
            // Centred text starts half its width left of x: text 40 wide at x 160 starts at 140.
            // Any other alignment starts at x.
            float width = t.paint.getTextAlign() == Paint.Align.CENTER ? g.getFontMetrics().stringWidth(t.text) : 0;
            g.drawString(t.text, t.x - width / 2, t.y);
        }
        g.dispose();
    }

    private static void paint(Graphics2D g, Shape shape, Paint paint) {
        g.setColor(new Color(paint.getColor(), true));
        // FILL only fills, STROKE only outlines and FILL_AND_STROKE does both; an outline of width
        // 0 is skipped.
        if (paint.getStyle() != Paint.Style.STROKE) {
            g.fill(shape);
        }
        if (paint.getStyle() != Paint.Style.FILL && paint.getStrokeWidth() > 0) {
            g.setStroke(new BasicStroke(paint.getStrokeWidth()));
            g.draw(shape);
        }
    }
}
