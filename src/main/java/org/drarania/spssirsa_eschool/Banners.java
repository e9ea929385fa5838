/*
 * Shows three banner images from the client's server one at a time, with menu items that step
 * forward and backward in a loop, and lets the user drag and pinch-zoom the image. onCreate builds
 * the three URLs from db.Get_clientURL(), and showNextImage loads imgName[nextImage] with Picasso
 * when a network is available. Touch events go to viewTransformation, a small state machine over
 * NONE, DRAG and ZOOM that uses spacing and midPoint for two-finger gestures.
 */
package org.drarania.spssirsa_eschool;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

public class Banners extends AppCompatActivity {
    Context context;
    ProgressDialog progressBar;
    DatabaseHandler db;
    ImageView img, photoview2;
    String[] imgName;
    /**
     * lastEvent holds both fingers' coordinates, and d their angle, from the moment a second
     * finger touches down; lastEvent is cleared whenever the gesture ends.
     */
    float[] lastEvent = null;
    float d = 0f, newRot = 0f;
    /**
     * After an up or outside event, isOutSide blocks further moves until the next first-finger
     * down.
     */
    private boolean isZoomAndRotate, isOutSide;

    private static final int NONE = 0, DRAG = 1, ZOOM = 2;
    private int mode = NONE;
    private PointF start = new PointF(), mid = new PointF();
    float oldDist = 1f;
    /**
     * Index into imgName, kept between 0 and imgName.length - 1 by the menu handler.
     */
    int nextImage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banners);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        try {
            db = new DatabaseHandler(this);
        } catch (Exception ignored) {
        }
        context = this;
        progressBar = new ProgressDialog(context);
        progressBar.setMessage("Please wait...");
        progressBar.setCancelable(true);
        progressBar.setCanceledOnTouchOutside(true);
        imgName = new String[3];
        imgName[0] = db.Get_clientURL() + "/Images/Banners/Banner1.JPG";
        imgName[1] = db.Get_clientURL() + "/Images/Banners/Banner2.JPG";
        imgName[2] = db.Get_clientURL() + "/Images/Banners/Banner3.JPG";
        photoview2 = (ImageView) findViewById(R.id.imageView);
        // Returning true consumes every event, so the view receives the whole gesture from down
        // through moves to up; bringToFront draws it above its siblings while it moves.
        photoview2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageView view = (ImageView) v;
                view.bringToFront();
                viewTransformation(view, event);
                return true;
            }
        });
        showNextImage();
    }

    private void showNextImage() {
        try {
            // Without a network only a toast appears and the image view keeps its current picture.
            if (DatabaseHandler.isNetworkAvailable(getApplicationContext())) {
                // With both caches off, each step fetches the image again; a failed load shows the
                // notfound drawable.
                Picasso.with(this).load(imgName[nextImage])
                        .fit().centerInside()
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .error(R.drawable.notfound)
                        .transform(new CircleTransform(20, 0))
                        .into(photoview2);
            } else
                Toast.makeText(getApplicationContext(), "No/Slow internet connection...", Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Offset between the view's position and the raw finger position, kept so the point first
     * touched stays under the finger while dragging.
     */
    private float xCoOrdinate, yCoOrdinate;

    private void viewTransformation(View view, MotionEvent event) {
        // ACTION_MASK removes the pointer index bits, so pointer down and up events match
        // whichever finger caused them.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // For example, a view at x 100 touched at raw x 250 stores -150; moving the finger
                // to raw x 300 then places the view at x 150.
                xCoOrdinate = view.getX() - event.getRawX();
                yCoOrdinate = view.getY() - event.getRawY();
                start.set(event.getX(), event.getY());
                isOutSide = false;
                mode = DRAG;
                lastEvent = null;
                break;
            case MotionEvent.ACTION_UP:
                isZoomAndRotate = false;
                if (mode == DRAG) {
                    float x = event.getX();
                    float y = event.getY();
                }
                // fall through
            case MotionEvent.ACTION_OUTSIDE:
                isOutSide = true;
                mode = NONE;
                lastEvent = null;
                // fall through
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                lastEvent = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isOutSide) {
                    if (mode == DRAG) {
                        isZoomAndRotate = false;
                        // A duration of 0 moves the view at once instead of animating it.
                        view.animate().x(event.getRawX() + xCoOrdinate).y(event.getRawY() + yCoOrdinate).setDuration(0).start();
                    }
                    if (mode == ZOOM && event.getPointerCount() == 2) {
                        float newDist1 = spacing(event);
                        // Spacings of 10 px or less are skipped. For example, oldDist 200, a new
                        // spacing of 220 and a current scale of 1 give a scale of 1.1.
                        if (newDist1 > 10f) {
                            float scale = (newDist1 / oldDist) * view.getScaleX();
                            view.setScaleX(scale);
                            view.setScaleY(scale);
                            // The next move scales from this distance, not again from the first.
                            oldDist = newDist1;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Fingers 10 px apart or closer leave the mode unchanged, so that gesture does not
                // zoom.
                oldDist = spacing(event);
                if (oldDist > 10f) {
                    midPoint(mid, event);
                    mode = ZOOM;
                }
                lastEvent = new float[4];
                lastEvent[0] = event.getX(0);
                lastEvent[1] = event.getX(1);
                lastEvent[2] = event.getY(0);
                lastEvent[3] = event.getY(1);
                d = rotation(event);
                break;
        }
    }

    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        // atan2 measures the angle of the line between the two fingers, so the result lies between
        // -180 and 180 degrees.
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        // The cast truncates the distance to whole pixels; for example, offsets of 3 and 4 give 5.
        return (int) Math.sqrt(x * x + y * y);
    }

    /**
     * Calculate the mid point of the first two fingers
     */
    private void midPoint(PointF point, MotionEvent event) {
        // For example, fingers at (100, 200) and (300, 400) give a midpoint of (200, 300).
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.nextprevious, menu);
        return true;
    }

    /**
     * Forwards to onOptionsItemSelected so both ways of selecting an item share one switch.
     */
    public void onGroupItemClick(MenuItem item) {
        onOptionsItemSelected(item);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.mNext:
                // Steps wrap around: next from the last index returns to 0, and previous from 0
                // goes to the last index.
                ++nextImage;
                if (nextImage >= imgName.length)
                    nextImage = 0;
                showNextImage();
                return true;
            case R.id.mPrev:
                --nextImage;
                if (nextImage < 0)
                    nextImage = imgName.length-1;
                showNextImage();
                return true;
            case android.R.id.home:
                // Up closes this screen and opens MainActivity with the screens above it cleared.
                finish();
                intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 0);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
