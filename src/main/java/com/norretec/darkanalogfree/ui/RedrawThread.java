/*
 * Repaints the view's surface on its own thread until setRunning(false): each pass locks the
 * canvas, draws through the static drawWatch while holding the holder's lock, posts the canvas,
 * then sleeps until the next 500 ms boundary of the wall clock.
 */
package com.norretec.darkanalogfree.ui;

import android.graphics.Canvas;

class RedrawThread extends Thread {
    private CompReloj view;
    private volatile boolean running = false;

    public RedrawThread(CompReloj view){
        this.view = view;
    }

    public void setRunning(boolean run){
        running = run;
    }

    @Override
    public void run() {
        long tick = 500; // Milisegundos
        while (running){
            Canvas canvas = null;
            long timeBeforeDraw = System.currentTimeMillis();
            try {
                canvas = view.getHolder().lockCanvas();
                synchronized (view.getHolder()){
                    // Checking running again inside the lock skips the draw when the thread was
                    // stopped while waiting for the canvas.
                    if (running)
                        CompReloj.drawWatch(canvas); // región crítica
                }
            } finally {
                if (canvas != null)
                    view.getHolder().unlockCanvasAndPost(canvas);
            }
            // Sleeping aligns each wake to a tick multiple: a draw started at a time ending in
            // 1230 ms gives 1230 % 500 = 230, so it sleeps 270 ms.
            try{
                // Espera hasta el siguiente múltiplo de tick
                long sleeping = tick - timeBeforeDraw % tick;
                if (sleeping > 0)
                    sleep(sleeping);
                else
                    sleep(tick);
            } catch (InterruptedException e1){
                e1.printStackTrace();
            }
        }
    }
}
