/*
 * Drops colored circle views into a FrameLayout and lets them fall one fixed step per frame until
 * they hit the bottom or another ball. getMaxHeight sizes the balls and stores the ball limit, so
 * it must run before doGravityBalls adds any ball. doGravityBalls starts a 10 ms frame timer plus
 * either a 200 ms auto-fill timer or a touch listener. Timer callbacks run off the Handler's
 * thread and post their view work to that Handler. Detaching the layout cancels both timers.
 */
package la.blend.android.ui.collision;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SimpleCollisionUtil {

    Random random = new Random();
    ArrayList<Ball> balls = new ArrayList<>();
    int currentX = 0, maxBallsNo = 0, offsetX = 0, currentBallsNo, radius;

    /**
     * Bound to the Looper of the thread that creates this object; timer callbacks post here to
     * touch Views on that thread.
     */
    Handler handler = new Handler();
    Timer addBallsTimer = new Timer(), timer = new Timer();
    TimerTask addBallsTimerTask, timerTask = new TimerTask() {
        @Override
        public void run() {
            executeFrame();
        }
    };

    FrameLayout main;

    /**
     * Derives the ball radius from width / perRow and the layout height for maxBallsNo balls in
     * alternating full and short rows, minus a fixed overlap per row after the first. Example:
     * maxBallsNo 10, perRow 4, width 400 gives diameter 100, radius 50, rows 4+3+4 = 3, overlap
     * (int)(2*100*0.067) = 13, height 300-13 = 287.
     */
    public int getMaxHeight(int maxBallsNo, int perRow, int width) {
        width /= perRow;
        radius = width / 2;
        // Stored before the loop below uses up the parameter; the auto-fill task compares
        // currentBallsNo with this field.
        this.maxBallsNo = maxBallsNo;
        int currentRowNo = 0;
        boolean isCurrentRowFull = true;
        // rows alternate between full rows and rows with one ball less
        while (maxBallsNo > 0) {
            if (isCurrentRowFull)
                maxBallsNo -= perRow;
            else
                maxBallsNo -= perRow - 1;
            currentRowNo++;
            isCurrentRowFull ^= true;
        }
        int formula = (int) ((currentRowNo - 1) * 2 * radius * Math.sin(0.261799) * Math.sin(0.261799));
        formula = currentRowNo * width - formula;
        return formula;
    }

    public void doGravityBalls(FrameLayout main, boolean isAutoFill) {
        this.main = main;
        // A Timer cannot schedule again after cancel, so once the layout detaches this instance
        // cannot be restarted.
        timer.schedule(timerTask, 0, 10);
        // Leaving the screen detaches the layout, and both timers end with it.
        main.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                timer.cancel();
                addBallsTimer.cancel();
            }
        });
        if (!isAutoFill) {
            // Cancelling the unused timer also ends its background thread.
            addBallsTimer.cancel();
            main.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) addBallsOnTouch();
                    // Returning false leaves the event to the layout's own touch handling.
                    return false;
                }
            });
        } else {
            addBallsTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Read on the timer thread while increments happen on the handler thread, so
                    // some posts may already be queued when the limit is reached.
                    if (currentBallsNo == maxBallsNo) {
                        addBallsTimerTask.cancel();
                        addBallsTimer.cancel();
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again here so that posts queued before the limit was reached
                            // add no extra balls.
                            if (currentBallsNo >= maxBallsNo) return;
                            // Auto-filled balls start 300 px above the top so they fall into view.
                            Ball ball = addBall(currentX, -300f);
                            currentX += ball.getDiameter();
                            // Wraps when the next ball would pass the right edge, and alternating
                            // offsetX between 0 and one radius staggers each new row by half a
                            // ball; with 100 px balls on a 400 px layout, x runs 0, 100, 200, 300,
                            // then the next row starts at 50.
                            if (currentX + ball.getDiameter() > main.getWidth()) {
                                if (offsetX == 0)
                                    offsetX = ball.getRadius();
                                else
                                    offsetX = 0;
                                currentX = 0 + offsetX;
                            }
                            currentBallsNo++;
                        }
                    });
                }
            };
            addBallsTimer.schedule(addBallsTimerTask, 0, 200);
        }
    }

    /** adds a ball on touch at the next position in the row */
    private void addBallsOnTouch() {
        // Touch balls start at the top edge with a 2 px gap, and are neither counted in
        // currentBallsNo nor limited by maxBallsNo.
        Ball ball = addBall(currentX, 0);
        currentX += ball.getDiameter() + 2;
        if (currentX + ball.getDiameter() > main.getWidth()) {
            if (offsetX == 0)
                offsetX = ball.getRadius();
            else
                offsetX = 0;
            currentX = 0 + offsetX;
        }
    }

    /** set vars on Ball */
    private Ball addBall(float x, float y) {
        // Size follows the list index: even indices shrink by 20, odd multiples of 3 keep the base
        // radius, other odd ones grow by 20, so indices 0 to 5 give -20, +20, -20, 0, -20, +20.
        int radius = this.radius;
        if (balls.size() % 2 == 0) radius -= 20;
        else if (balls.size() % 3 == 0) radius -= 0;
        else radius += 20;
        // Fully opaque random color; setX and setY place the view's top-left corner.
        Ball ball = new Ball(main.getContext()).setRadius(radius).setColor(Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256)));
        ball.setX(x);
        ball.setY(y);
        balls.add(ball);
        main.addView(ball);
        return ball;
    }

    /** executes each frame controlling balls movement and collision */
    private void executeFrame() {
        // Runs on the timer thread, so the frame's work is posted to the handler to move Views on
        // its thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Each falling ball tries to move its center down 15 px, nominally 1500 px per
                // second at one frame per 10 ms.
                for (Ball tempBall : balls) {
                    if (tempBall.stop) continue;
                    int expectedY = tempBall.getCenter().y + 15;
                    // Clamps the ball to rest on the layout's bottom edge and freezes it.
                    if (expectedY + tempBall.getRadius() > main.getHeight()) {
                        expectedY = main.getHeight() - tempBall.getRadius();
                        tempBall.stop = true;
                    }
                    // Tests the proposed center against every other ball, stopped or not; an
                    // overlap freezes the ball, but its move to expectedY still applies this
                    // frame, so stop only takes effect from the next frame.
                    for (Ball ball2 : balls) {
                        if (ball2 == tempBall) continue;
                        double distance = Math.sqrt(
                                (tempBall.getCenter().x - ball2.getCenter().x) *
                                        (tempBall.getCenter().x - ball2.getCenter().x) +
                                        (expectedY - ball2.getCenter().y) * (expectedY - ball2.getCenter().y));
                        if (distance < tempBall.radius + ball2.radius) tempBall.stop = true;
                    }
                    // Converts the center back to the top-left coordinate that setY expects.
                    tempBall.setY(expectedY - tempBall.getRadius());
                }
            }
        });
    }

    /**
     * Circle view set up through chained setters; once stop is true, executeFrame skips it and it
     * never moves again.
     */
    private class Ball extends View {

        private int radius, color;
        public boolean stop;

        private void init() {
        }

        public Ball(Context context) {
            super(context);
        }

        public Ball(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public Ball(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public Ball(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            Paint paint = new Paint();
            paint.setColor(color);
            // Drawn in the view's own coordinates, so the circle fills the square from (0,0) to
            // one diameter.
            canvas.drawCircle(radius, radius, radius, paint);
        }

        public Ball setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Ball setColor(int color) {
            this.color = color;
            return this;
        }

        public int getRadius() {
            return radius;
        }

        public int getDiameter() {
            return radius << 1;
        }

        /**
         * Adds the radius to the top-left position from getX and getY, truncating to whole pixels.
         */
        public Point getCenter() {
            return new Point((int) (getX() + radius), (int) (getY() + radius));
        }

    }

}
